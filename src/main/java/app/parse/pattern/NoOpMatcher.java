/*
 * Abstract base giving defaults for every Matcher2 method except getResult and match. accept,
 * isFinished and isPending return false, while append, addToken and reset do nothing.
 */
package app.parse.pattern;

import app.parse.result.MatchResult2;

import messaging.listener.MessageListener;

public abstract class NoOpMatcher implements Matcher2 {
  @Override
  public boolean accept(MatchResult2 result) {
    return false;
  }

  @Override
  public boolean isFinished() {
    return false;
  }

  @Override
  public boolean isPending() {
    return false;
  }

  @Override
  public void append(CharSequence charSequence) {
  }

  @Override
  public void addToken(MessageListener listener) {
  }

  @Override
  public void reset() {
  }
}
