/*
 * Reads SON text from a Reader one character at a time with one character of lookahead, building
 * MutableSonValue trees by recursive descent. use sets the source and must come before any read;
 * tc, map and list each take one top-level value and can be called again for the next. value
 * dispatches on the first character to the map, list, quoted, bytes and word readers, each of
 * which consumes its own opening character. Error messages carry the count of characters consumed
 * so far.
 */
package com.symelia.tcson;

import com.symelia.tcson.mutable.MutableSonValue;
import com.symelia.tcson.parser.ParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Base64;
import java.util.regex.Pattern;

/**
 * Reads SON text, as {@link SonPrinter} writes it, one top-level value after another. A number with
 * no point, exponent or {@code L} is an INT if it fits one, else a LONG.
 */
public class SonParser {

  /**
   * Accepts for example 12, -3L, 1.5, 2e10 and 1.0E-5, but not .5, 1. or +1.
   */
  private static final Pattern NUMBER = Pattern.compile("-?\\d+(L|(\\.\\d+)?([eE][+-]?\\d+)?)");

  private Reader in;
  /**
   * The character looked at but not consumed yet, -1 at the end of the input, NONE if none.
   */
  private int next;
  private long offset;
  private static final int NONE = -2;

  public SonParser use(Reader reader) {
    this.in = reader;
    this.next = NONE;
    this.offset = 0;
    return this;
  }

  public SonParser use(String text) {
    return use(new StringReader(text));
  }

  /**
   * Reads the next top-level value.
   *
   * @return the value, or null at the end of the input
   */
  public MutableSonValue tc() throws ParseException {
    // Null only when nothing but white space is left, so a caller can loop until null.
    return skipWhitespace() < 0 ? null : value();
  }

  /**
   * Reads the next top-level value, which must be a map.
   */
  public MutableSonMap map() throws ParseException {
    return next(SonType.MAP).mapValue();
  }

  /**
   * Reads the next top-level value, which must be a list.
   */
  public MutableSonList list() throws ParseException {
    return next(SonType.LIST).listValue();
  }

  private MutableSonValue next(SonType type) throws ParseException {
    MutableSonValue value = tc();
    // Reached at end of input as well as on a value of another type.
    if (value == null || value.getType() != type) {
      throw error("Expected a " + type);
    }
    return value;
  }

  private MutableSonValue value() throws ParseException {
    // The opening character is only peeked here; each reader below consumes it itself.
    switch (skipWhitespace()) {
      case '{':
        return new MutableSonValue(SonType.MAP, readMap());
      case '[':
        return new MutableSonValue(SonType.LIST, readList());
      case '"':
        return new MutableSonValue(SonType.STRING, quoted('"'));
      case '\'':
        // After escapes exactly one character must remain: 'a' and '\n' pass, '' and 'ab' fail.
        String c = quoted('\'');
        if (c.length() != 1) {
          throw error("A char holds one character");
        }
        return new MutableSonValue(SonType.CHAR, c.charAt(0));
      case '<':
        return new MutableSonValue(SonType.BYTES, bytes());
      default:
        // Anything else, including a stray ',' or closing bracket, goes to word, which rejects it
        // when no word characters follow.
        return word();
    }
  }

  private MutableSonMap readMap() throws ParseException {
    MutableSonMap map = new MutableSonMap();
    // Consumes '{'; an empty map {} returns before the loop demands a key.
    read();
    if (skipWhitespace() == '}') {
      read();
      return map;
    }
    do {
      if (skipWhitespace() != '"') {
        throw error("Expected a quoted key");
      }
      String key = quoted('"');
      if (skipWhitespace() != ':') {
        throw error("Expected ':'");
      }
      read();
      MutableSonValue value = value();
      // The parsed value is rewrapped as a MapValue holding the key; a key seen twice keeps its
      // first position and its last value.
      map.put(new MutableSonValue.MapValue(key, value.getType(), value.getValue()));
    } while (separator('}'));
    return map;
  }

  private MutableSonList readList() throws ParseException {
    MutableSonList list = new MutableSonList();
    // A trailing comma, as in [1,], fails: after ',' value meets ']' and word throws Unexpected
    // ']'.
    read();
    if (skipWhitespace() == ']') {
      read();
      return list;
    }
    do {
      list.add(value());
    } while (separator(']'));
    return list;
  }

  /**
   * @return true after a ',', false after the closing character
   */
  private boolean separator(char close) throws ParseException {
    int c = skipWhitespace();
    if (c != ',' && c != close) {
      throw error("Expected ',' or '" + close + "'");
    }
    // Consumes the separator or closer, so the caller's loop resumes after it.
    read();
    return c == ',';
  }

  private String quoted(char quote) throws ParseException {
    // Consumes the opening quote; an escaped quote does not end the text, so "a\"b" reads as a"b.
    read();
    StringBuilder out = new StringBuilder();
    for (int c = read(); c != quote; c = read()) {
      if (c < 0) {
        throw error("Unterminated " + quote);
      } else if (c == '\\') {
        c = read();
        switch (c) {
          case 'n':
            c = '\n';
            break;
          case 'r':
            c = '\r';
            break;
          case 't':
            c = '\t';
            break;
          case 'b':
            c = '\b';
            break;
          case 'f':
            c = '\f';
            break;
          case 'u':
            char[] hex = {(char) read(), (char) read(), (char) read(), (char) read()};
            try {
              c = Integer.parseInt(new String(hex), 16);
            } catch (NumberFormatException e) {
              throw error("Bad \\u escape");
            }
            break;
          case '\\':
          case '/':
          case '"':
          case '\'':
            break;
          default:
            throw error("Bad escape");
        }
      }
      out.append((char) c);
    }
    return out.toString();
  }

  private SonBytes bytes() throws ParseException {
    read();
    StringBuilder text = new StringBuilder();
    // Everything up to '>' is taken as base64 text; white space inside it reaches the decoder,
    // which rejects it.
    for (int c = read(); c != '>'; c = read()) {
      if (c < 0) {
        throw error("Unterminated <");
      }
      text.append((char) c);
    }
    try {
      // <> decodes to an empty array.
      return new SonBytes((byte) 0, Base64.getDecoder().decode(text.toString()));
    } catch (IllegalArgumentException e) {
      throw error("Bad base64 bytes");
    }
  }

  /**
   * true, false, null, NaN, Infinity, -Infinity or a number.
   */
  private MutableSonValue word() throws ParseException {
    StringBuilder word = new StringBuilder();
    // Takes letters, digits and - + . greedily, so 12abc is read as one word and rejected as
    // unknown, not as 12.
    while (Character.isLetterOrDigit(peek()) || peek() == '-' || peek() == '+' || peek() == '.') {
      word.append((char) read());
    }
    String w = word.toString();
    switch (w) {
      // No word characters at all: a stray character or the end of input.
      case "":
        throw error(peek() < 0 ? "Unexpected end of input" : "Unexpected '" + (char) peek() + "'");
      case "true":
      case "false":
        return new MutableSonValue(SonType.BOOL, Boolean.valueOf(w));
      case "null":
        return new MutableSonValue(SonType.NULL, null);
      case "NaN":
      case "Infinity":
      case "-Infinity":
        return new MutableSonValue(SonType.DOUBLE, Double.valueOf(w));
      default:
        break;
    }
    // Words such as abc or 1-2 fail here with their own message, before any number parse.
    if (!NUMBER.matcher(w).matches()) {
      throw error("Unknown value '" + w + "'");
    }
    try {
      // 12L is a LONG even though it fits an int.
      if (w.endsWith("L")) {
        return new MutableSonValue(SonType.LONG, Long.valueOf(w.substring(0, w.length() - 1)));
      } else if (w.contains(".") || w.contains("e") || w.contains("E")) {
        return new MutableSonValue(SonType.DOUBLE, Double.valueOf(w));
      }
      // 5 becomes an INT; 3000000000 fails the int round trip and becomes a LONG; a 20-digit
      // number overflows parseLong and lands in the catch.
      long number = Long.parseLong(w);
      return number == (int) number
          ? new MutableSonValue(SonType.INT, (int) number)
          : new MutableSonValue(SonType.LONG, number);
    } catch (NumberFormatException e) {
      throw error("Number out of range '" + w + "'");
    }
  }

  private int peek() throws ParseException {
    if (next == NONE) {
      try {
        // The -1 for end of input is cached like any character, so later peeks do not read again.
        next = in.read();
      } catch (IOException e) {
        throw new ParseException("Cannot read the input", e);
      }
    }
    return next;
  }

  private int read() throws ParseException {
    int c = peek();
    if (c >= 0) {
      next = NONE;
      offset++;
    }
    return c;
  }

  private int skipWhitespace() throws ParseException {
    while (Character.isWhitespace(peek())) {
      read();
    }
    return peek();
  }

  private ParseException error(String message) {
    return new ParseException(message + " at offset " + offset);
  }
}
