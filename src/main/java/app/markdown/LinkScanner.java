package app.markdown;

/** Methods for scanning link destinations, titles and labels. */
public abstract class LinkScanner {

  /**
   * Scans the link destination, either {@code <...>} or a destination with balanced parentheses
   * without spaces. If the link destination is successfully scanned, its end index (exclusive) is
   * returned, otherwise {@code -1}.
   */
  public static int scanLinkDestination(CharSequence content, int start) {
    if (start >= content.length()) {
      return -1;
    }
    if (content.charAt(start) == '<') {
      int i = start + 1;
      while (true) {
        if (i >= content.length()) {
          return -1;
        }
        char c = content.charAt(i);
        if (c == '\n' || c == '<') {
          return -1;
        }
        if (c == '>') {
          return i + 1;
        }
        // A backslash before an escapable character skips that character, so an escaped '>' or '<'
        // neither ends nor rejects the destination.
        if (c == '\\' && Escapes.isEscapable(content, i + 1)) {
          i++;
        }
        i++;
      }
    } else {
      return scanRawLinkDestination(content, start);
    }
  }

  /**
   * Scans a raw link destination, i.e. a link destination without {@code <...>}. If the link
   * destination is successfully scanned, its end index (exclusive) is returned, otherwise {@code
   * -1} returned.
   */
  private static int scanRawLinkDestination(CharSequence content, int start) {
    int parens = 0;
    int i = start;
    while (i < content.length()) {
      char c = content.charAt(i);
      switch (c) {
        case '\0':
        case ' ':
          // The first space or NUL terminates the link destination.
          if (i == start) return -1;
          else return i;
        case '\\':
          if (Escapes.isEscapable(content, i + 1)) {
            i++;
          }
          break;
        case '(':
          parens++;
          // Nesting deeper than 32 open parentheses rejects the whole destination.
          if (parens > 32) {
            return -1;
          }
          break;
        case ')':
          // An unmatched ')' ends the destination without being included. For "a(b))" from 0 the
          // result is 4.
          if (parens == 0) {
            return i;
          } else {
            parens--;
          }
          break;
        default:
          // Control characters, newlines included, terminate the link destination as well.
          if (Character.isISOControl(c)) {
            if (i == start) return -1;
            else return i;
          }
          break;
      }
      i++;
    }
    // Reaching the end of content counts as success, even with '(' still open.
    return content.length();
  }

  /**
   * Scans the content of a link label up to the closing {@code ]}. Backslash escapes are skipped.
   * Returns the index of the closing bracket, {@code -1} if an unescaped {@code [} comes first, or
   * the content length if no closing bracket is found.
   */
  public static int scanLinkLabel(CharSequence content, int start) {
    for (int i = start; i < content.length(); i++) {
      char c = content.charAt(i);
      if (c == ']') {
        return i;
      } else if (c == '[') {
        return -1;
      } else if (c == '\\' && Escapes.isEscapable(content, i + 1)) {
        i++;
      }
    }
    // An unterminated label returns content.length(), not -1, so callers must check for ']' at
    // that index.
    return content.length();
  }

  /**
   * Scans the link title between {@code "}, {@code '} or {@code (}, {@code )}. If successful,
   * returns its end index (exclusive), otherwise {@code -1} is returned.
   */
  public static int scanLinkTitle(CharSequence content, int start) {
    if (start >= content.length()) {
      return -1;
    }
    char marker = content.charAt(start);
    char endMarker;
    switch (marker) {
      case '"':
        endMarker = '"';
        break;
      case '\'':
        endMarker = '\'';
        break;
      case '(':
        endMarker = ')';
        break;
      default:
        return -1;
    }
    // Skips the opening marker; the content scan starts after it.
    start++;
    int endTitle = scanLinkTitleContent(content, start, endMarker);
    if (endTitle == -1) {
      return -1;
    }
    // The content scan returns content.length() when no end marker exists, so the marker is
    // checked here. For an unclosed "abc the result is -1.
    if (endTitle < content.length() && content.charAt(endTitle) == endMarker) {
      return endTitle + 1;
    } else {
      return -1;
    }
  }

  /**
   * Scans the content of a link title, i.e. the title without the surrounding markers.
   *
   * @param content CommonMark content (markdown) to scan in
   * @param start start index
   * @param endMarker {@code "}, {@code '} or {@code )}
   * @return end index (exclusive) of the link title, starting from {@code start}, or {@code -1}
   *     if an unescaped {@code (} appears in a parenthesized title
   */
  public static int scanLinkTitleContent(CharSequence content, int start, char endMarker) {
    int i = start;
    while (i < content.length()) {
      char c = content.charAt(i);
      if (c == '\\' && Escapes.isEscapable(content, i + 1)) {
        i++;
      } else if (c == endMarker) {
        return i;
      } else if (endMarker == ')' && c == '(') {
        return -1;
      }
      i++;
    }
    // Read until the end, no end marker found
    return content.length();
  }
}
