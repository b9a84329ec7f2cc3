/*
 * Static factories build RangeQuantifier instances, and none returns null. For example, atMost(3)
 * builds RangeQuantifier(-1, 3, false), atLeast(2) builds (2, -1, false), and unlimited builds
 * (-1, -1, true).
 */
package app.parse.pattern;

import app.parse.internal.RangeQuantifier;

public abstract class Quantifier {
  protected Quantifier() {
  }

  public static Quantifier atMost(int max) {
    return new RangeQuantifier(-1, max, false);
  }

  public static Quantifier atLeast(int min) {
    return new RangeQuantifier(min, -1, false);
  }

  public static Quantifier unlimited() {
    return new RangeQuantifier(-1, -1, true);
  }

  public static Quantifier none() {
    return null;
  }
}
