/*
 * Parses a dot spec once into a list of FieldReference steps, then walks any number of maps or
 * lists with them. The constructor scans the spec left to right, each step call returning where
 * the next step starts. Matching runs collect recursively, one step per depth, with select
 * choosing what a step takes from one container. The step list is the only state, so every match
 * call shares the parsed steps.
 */
package com.symelia.tcson.query;

import com.symelia.tcson.SonList;
import com.symelia.tcson.SonMap;
import com.symelia.tcson.SonType;
import com.symelia.tcson.SonValue;
import com.symelia.tcson.parser.FieldReference;
import com.symelia.tcson.parser.query.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed dot spec, and the values it selects in a map or a list. A spec is a sequence of steps
 * separated by dots: a field name ({@code name}, or {@code "any name"} quoted), {@code *} for every
 * value, or {@code [n]} for the value at list index n, which needs no dot before it. So
 * {@code orders[0].lines.*.price} is the price of every line of the first order.
 */
public class SonDotTraversal {

  private final List<FieldReference> steps = new ArrayList<>();

  public SonDotTraversal(String spec) throws ParseException {
    int at = 0;
    while (at < spec.length()) {
      // Every step but the first needs a dot before it, except an index step: a[0].b parses, while
      // a..b fails with Unexpected '.' and a. with Expected a step.
      if (!steps.isEmpty() && spec.charAt(at) != '[') {
        if (spec.charAt(at) != '.') {
          throw error(spec, at, "Expected '.'");
        }
        at++;
      }
      // An empty spec leaves no steps, and matches then finds nothing.
      at = step(spec, at);
    }
  }

  /**
   * Parses the step at the given position.
   *
   * @return the position after it
   */
  private int step(String spec, int at) throws ParseException {
    if (at == spec.length()) {
      throw error(spec, at, "Expected a step");
    }
    char c = spec.charAt(at);
    if (c == '*') {
      steps.add(FieldReference.wild());
      return at + 1;
    } else if (c == '[') {
      // A missing ']' leaves inside empty, which then fails as a bad index.
      int close = spec.indexOf(']', at);
      String inside = close < 0 ? "" : spec.substring(at + 1, close);
      if (inside.equals("*")) {
        steps.add(FieldReference.wild());
      } else if (inside.matches("\\d{1,9}")) {
        steps.add(FieldReference.index(Integer.parseInt(inside)));
      } else {
        throw error(spec, at, "Expected [index] or [*]");
      }
      return close + 1;
    } else if (c == '"') {
      StringBuilder name = new StringBuilder();
      for (at++; at < spec.length() && spec.charAt(at) != '"'; at++) {
        // A backslash takes the next character literally, so the spec "a\"b" names a"b; a
        // backslash as the very last character is kept, and the name is then unterminated.
        if (spec.charAt(at) == '\\' && at + 1 < spec.length()) {
          at++;
        }
        name.append(spec.charAt(at));
      }
      if (at == spec.length()) {
        throw error(spec, at, "Unterminated \"");
      }
      steps.add(FieldReference.field(name.toString()));
      return at + 1;
    } else {
      int end = at;
      // Letters, digits, _, $ and - make an unquoted name; any other character needs quotes.
      while (end < spec.length() && (Character.isLetterOrDigit(spec.charAt(end)) || "_$-".indexOf(spec.charAt(end)) >= 0)) {
        end++;
      }
      if (end == at) {
        throw error(spec, at, "Unexpected '" + c + "'");
      }
      steps.add(FieldReference.field(spec.substring(at, end)));
      return end;
    }
  }

  private static ParseException error(String spec, int at, String message) {
    return new ParseException(message + " at " + at + " in dot spec '" + spec + "'");
  }

  /**
   * The steps, in order. The list is this traversal's own: a step removed from it is no longer
   * matched.
   */
  public List<FieldReference> getTraversalSpec() {
    return steps;
  }

  /**
   * @param firstOnly {@code true} to stop at the first value found
   * @return the values the steps select in map, in document order
   */
  public List<SonValue> matches(SonMap<?> map, boolean firstOnly) {
    return matchesIn(map, firstOnly);
  }

  /**
   * @param firstOnly {@code true} to stop at the first value found
   * @return the values the steps select in list, in document order
   */
  public List<SonValue> matches(SonList<?> list, boolean firstOnly) {
    return matchesIn(list, firstOnly);
  }

  private List<SonValue> matchesIn(Iterable<? extends SonValue> container, boolean firstOnly) {
    List<SonValue> found = new ArrayList<>();
    // With no steps the result stays empty instead of holding the container itself.
    if (!steps.isEmpty()) {
      collect(container, 0, firstOnly, found);
    }
    return found;
  }

  /**
   * Applies the step at depth to container; a value selected by a step that is not the last one is
   * walked into if it is a map or a list, and dropped otherwise.
   */
  private void collect(Iterable<? extends SonValue> container, int depth, boolean firstOnly, List<SonValue> found) {
    for (SonValue value : select(steps.get(depth), container)) {
      // Checked before each value, so once one is found the remaining values here and in every
      // caller are skipped.
      if (firstOnly && !found.isEmpty()) {
        return;
      } else if (depth == steps.size() - 1) {
        found.add(value);
      } else if (value.getType() == SonType.MAP) {
        collect(value.mapValue(), depth + 1, firstOnly, found);
      } else if (value.getType() == SonType.LIST) {
        collect(value.listValue(), depth + 1, firstOnly, found);
      }
    }
  }

  private static List<SonValue> select(FieldReference step, Iterable<? extends SonValue> container) {
    List<SonValue> selected = new ArrayList<>();
    switch (step.getType()) {
      case WILD:
        // Takes every value, map values as well as list items, in iteration order; map keys are
        // never selected.
        container.forEach(selected::add);
        break;
      case MAP:
        // A name step on a list, or an index step on a map, selects nothing instead of failing.
        if (container instanceof SonMap) {
          SonValue value = ((SonMap<?>) container).get(step.mapRef().getFieldName());
          if (value != null) {
            selected.add(value);
          }
        }
        break;
      case LIST:
        int index = step.listRef().getIndex();
        // An index past the end selects nothing: [3] on a list of three values misses.
        if (container instanceof SonList && index < ((SonList<?>) container).size()) {
          selected.add(((SonList<?>) container).get(index));
        }
        break;
      default:
        break;
    }
    return selected;
  }
}
