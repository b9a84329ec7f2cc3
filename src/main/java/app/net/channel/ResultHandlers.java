/*
 * Holds a value and three three-argument callbacks, for success, failure and cancel. All four are
 * stored in final fields by the constructor and returned as-is by the getters.
 */
package app.net.channel;

import kotlin.jvm.functions.Function3;

public final class ResultHandlers implements HandlerHolder {
  private final Object value;
  private final Function3 onSuccess;
  private final Function3 onFailure;
  private final Function3 onCancel;

  /**
   * The arguments run value, success, failure, cancel; swapping the last three routes outcomes to
   * the wrong callback without any error.
   */
  public ResultHandlers(Object value, Function3 resultHandler, Function3 resultHandler2, Function3 resultHandler3) {
    this.value = value;
    this.onSuccess = resultHandler;
    this.onFailure = resultHandler2;
    this.onCancel = resultHandler3;
  }

  @Override
  public Function3 getOnCancel() {
    return onCancel;
  }

  @Override
  public Function3 getOnFailure() {
    return onFailure;
  }

  @Override
  public Function3 getOnSuccess() {
    return onSuccess;
  }

  @Override
  public Object getValue() {
    return value;
  }
}
