// Stand-in for Flutter's message codec type (io.flutter.plugin.common.MessageCodec).
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
