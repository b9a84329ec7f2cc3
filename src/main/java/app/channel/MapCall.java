/*
 * Represents a call whose arguments come from a plain Map, with the method name stored under the
 * "method" key. Handlers answer through the inner Reply, which only records the success value or
 * error fields and sends nothing. Afterwards the caller either forwards the recorded error to a
 * MethodChannel.Result with sendError, or appends a {"result": ...} or {"error": {code, message,
 * data}} map to a list. Silent calls add nothing to the list.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapCall extends Call {
  /**
   * Every Reply field stays null until a handler calls error or success.
   */
  final Reply reply = new Reply();

  final Map args;
  final boolean silent;

  public MapCall(Map arguments, boolean silent) {
    this.args = arguments;
    this.silent = silent;
  }

  @Override
  public Object argument(String key) {
    return args.get(key);
  }

  @Override
  public boolean hasArgument(String key) {
    return args.containsKey(key);
  }

  @Override
  public boolean isSilent() {
    return silent;
  }

  @Override
  public String getMethod() {
    return (String) args.get("method");
  }

  @Override
  public ChannelResult getReply() {
    return reply;
  }

  /**
   * Reads the recorded error fields as they are, so a call that never reported an error yields
   * null code, message and data.
   */
  public Map toErrorMap() {
    Map<String, Object> error = new HashMap<>();
    error.put("code", reply.errorCode);
    error.put("message", reply.errorMessage);
    error.put("data", reply.errorDetails);

    Map<String, Object> response = new HashMap<>();
    response.put("error", error);

    return response;
  }

  public Map toResultMap() {
    Map<String, Object> response = new HashMap<>();
    response.put("result", reply.result);

    return response;
  }

  public void sendError(MethodChannel.Result result) {
    result.error(reply.errorCode, reply.errorMessage, reply.errorDetails);
  }

  /**
   * Silent calls leave the list unchanged; the same rule applies to addResultTo.
   */
  public void addErrorTo(List list) {
    if (!isSilent()) {
      list.add(toErrorMap());
    }
  }

  public void addResultTo(List list) {
    if (!isSilent()) {
      list.add(toResultMap());
    }
  }

  public class Reply implements ChannelResult {
    Object result;
    String errorCode;
    String errorMessage;
    Object errorDetails;

    @Override
    public void error(String code, String message, Object details) {
      errorCode = code;
      errorMessage = message;
      errorDetails = details;
    }

    @Override
    public void success(Object result) {
      this.result = result;
    }
  }
}
