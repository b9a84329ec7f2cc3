/*
 * Abstract expression base. sequence wraps matchers in a SequenceMatcher, empty returns null, and
 * subclasses supply limit, offset and negate.
 */
package app.parse.pattern;

import app.parse.internal.SequenceMatcher;

public abstract class Expression2 {
  protected Expression2() {
  }

  public static Expression2 empty() {
    return null;
  }

  public static Expression2 sequence(Matcher2... matchers) {
    return new SequenceMatcher(matchers);
  }

  public abstract Expression2 limit(int count);

  public abstract Expression2 offset(int count);

  public abstract Expression2 negate();
}
