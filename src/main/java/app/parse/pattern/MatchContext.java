/*
 * Exposes the current matcher, position values and remaining text during a match.
 */
package app.parse.pattern;

public interface MatchContext {
  int getColumn();

  Matcher2 getCurrentMatcher();

  int getEnd();

  int getIndex();

  CharSequence getRemaining();

  int getStart();

  boolean hasNext();
}
