// Stand-in for Flutter's method channel (io.flutter.plugin.common.MethodChannel). Calls to Dart go
// through the messenger; a null reply (nobody listens on the Dart side) is reported as
// notImplemented, and calls from Dart reach the handler set here.
package io.flutter.plugin.common;


public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // A RuntimeException thrown by the handler propagates to the messenger in this stub,
        // whereas Flutter catches it and answers the caller with an error result coded "error"
        // that carries the exception's message.
        messenger.setMessageHandler(name, (message, reply) -> {
            final MethodCall call = (MethodCall) message;
            handler.onMethodCall(call, new Result() {
                @Override
                public void success(Object result) {
                    reply.reply(java.util.Collections.singletonList(result));
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    reply.reply(java.util.Arrays.asList(errorCode, errorMessage, errorDetails));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            });
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            if (callback == null) {
                return;
            }
            if (reply == null) {
                callback.notImplemented();
            } else if (reply instanceof java.util.List && ((java.util.List<?>) reply).size() == 3) {
                java.util.List<?> e = (java.util.List<?>) reply;
                callback.error((String) e.get(0), (String) e.get(1), e.get(2));
            } else {
                callback.success(((java.util.List<?>) reply).get(0));
            }
        });
    }
}
