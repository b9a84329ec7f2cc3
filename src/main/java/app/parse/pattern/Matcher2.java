/*
 * A matcher that accepts results, takes text and listeners, reports pending or finished status,
 * returns a Quantifier from match and can be reset.
 */
package app.parse.pattern;

import app.parse.result.MatchResult2;

import messaging.listener.MessageListener;

public interface Matcher2 {
  boolean accept(MatchResult2 result);

  void addToken(MessageListener listener);

  void append(CharSequence charSequence);

  MatchResult2 getResult();

  boolean isFinished();

  boolean isPending();

  Quantifier match(MatchContext matchContext);

  void reset();
}
