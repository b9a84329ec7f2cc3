/*
 * Builds an Expression2 from a match context and a match input.
 */
package app.parse.pattern;

public interface Compiler {
  Expression2 compile(MatchContext matchContext, MatchInput matchInput);
}
