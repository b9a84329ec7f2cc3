// Stand-in for Flutter's messenger between the host and Dart (io.flutter.plugin.common.BinaryMessenger).
// Messages are passed as the decoded values themselves: with no Dart side there is no wire format.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
