/*
 * Adapts a Flutter MethodCall and its MethodChannel.Result to the Call type. Argument lookups,
 * presence checks and the method name are read straight from the wrapped MethodCall. The reply is
 * a ChannelReply around the Result, so error and success calls from a handler go straight back
 * over the channel.
 */
package app.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ChannelCall extends Call {
  final MethodCall call;
  private final ChannelReply reply;

  public ChannelCall(MethodCall call, MethodChannel.Result result) {
    this.call = call;
    // Built once here, so every getReply call returns the same wrapper around the one Result.
    this.reply = new ChannelReply(result);
  }


  @Override
  public Object argument(String key) {
    return call.argument(key);
  }

  @Override
  public boolean hasArgument(String key) {
    return call.hasArgument(key);
  }

  @Override
  public String getMethod() {
    return call.method;
  }

  @Override
  public ChannelResult getReply() {
    return reply;
  }

  static class ChannelReply implements ChannelResult {
    final MethodChannel.Result result;

    ChannelReply(MethodChannel.Result result) {
      this.result = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      result.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void success(Object result) {
      this.result.success(result);
    }
  }
}
