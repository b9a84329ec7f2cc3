/*
 * Pairs a matcher with the text it is given to match.
 */
package app.parse.pattern;

public interface MatchInput {
  Matcher2 getMatcher();

  CharSequence getText();
}
