// Stand-in for the Flutter engine's Dart executor (io.flutter.embedding.engine.dart.DartExecutor).
// No Dart program runs here, so a message sent to Dart finds no listener and is answered with
// null, as the engine answers any channel that Dart doesn't listen on. Handlers that the host
// registers are kept per channel and get the messages that deliver() hands them.
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Hands a message from the Dart side to the handler of its channel; false when none listens. */
    public boolean deliver(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    public synchronized void clearHandlers() {
        handlers.clear();
    }
}
