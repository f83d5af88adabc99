/*
 * Turns a SON map or list into text by walking it depth first into one StringBuilder. A comma goes
 * before each entry after the first, and in the indented form every entry starts on a new line two
 * spaces deeper than its container.
 */
package com.symelia.tcson;

import java.util.Base64;

/**
 * Prints SON maps and lists as text that {@link SonParser} reads back with the same types: a LONG
 * ends in {@code L}, a DOUBLE always has a point or an exponent, a CHAR is single-quoted, and BYTES
 * are base64 between angle brackets.
 */
public class SonPrinter {

  private final boolean compact;

  SonPrinter(boolean compact) {
    this.compact = compact;
  }

  public String printMap(SonMap<?> map) {
    StringBuilder out = new StringBuilder();
    map(out, map, 0);
    return out.toString();
  }

  public String printList(SonList<?> list) {
    StringBuilder out = new StringBuilder();
    list(out, list, 0);
    return out.toString();
  }

  private void map(StringBuilder out, SonMap<?> map, int depth) {
    out.append('{');
    String separator = "";
    for (SonMapValue value : map) {
      out.append(separator);
      newLine(out, depth + 1);
      quoted(out, value.getKey(), '"');
      out.append(compact ? ":" : ": ");
      value(out, value, depth + 1);
      separator = ",";
    }
    // An empty map prints as {} in both forms, with no line break inside.
    if (map.size() > 0) {
      newLine(out, depth);
    }
    out.append('}');
  }

  private void list(StringBuilder out, SonList<?> list, int depth) {
    out.append('[');
    String separator = "";
    for (SonValue value : list) {
      out.append(separator);
      newLine(out, depth + 1);
      value(out, value, depth + 1);
      separator = ",";
    }
    if (list.size() > 0) {
      newLine(out, depth);
    }
    out.append(']');
  }

  private void newLine(StringBuilder out, int depth) {
    if (!compact) {
      out.append('\n');
      for (int i = 0; i < depth; i++) {
        // Two spaces per level: a value inside a map inside a list starts after four spaces.
        out.append("  ");
      }
    }
  }

  private void value(StringBuilder out, SonValue value, int depth) {
    switch (value.getType()) {
      case MAP:
        map(out, value.mapValue(), depth);
        break;
      case LIST:
        list(out, value.listValue(), depth);
        break;
      case STRING:
        quoted(out, (String) value.getValue(), '"');
        break;
      case CHAR:
        quoted(out, value.getValue().toString(), '\'');
        break;
      case LONG:
        // The L suffix makes the parser read the number back as a LONG even when it fits an int.
        out.append(value.getValue()).append('L');
        break;
      case BYTES:
        // Padded base64, which the parser's decoder reads back; the byte type tag is not written.
        out.append('<').append(Base64.getEncoder().encodeToString(value.bytesValue().asArray())).append('>');
        break;
      default:
        // BOOL, INT, DOUBLE and NULL print as Java does: true, 12, 1.5, 1.0E10, NaN, null
        out.append(value.getValue());
        break;
    }
  }

  private static void quoted(StringBuilder out, String text, char quote) {
    out.append(quote);
    for (char c : text.toCharArray()) {
      switch (c) {
        case '\\':
          out.append("\\\\");
          break;
        case '\n':
          out.append("\\n");
          break;
        case '\r':
          out.append("\\r");
          break;
        case '\t':
          out.append("\\t");
          break;
        default:
          // Only the quote in use is escaped, so a ' inside a string or a " inside a char is
          // written as is.
          if (c == quote) {
            out.append('\\').append(c);
          } else if (c < ' ') {
            out.append(String.format("\\u%04x", (int) c));
          } else {
            out.append(c);
          }
          break;
      }
    }
    out.append(quote);
  }
}
