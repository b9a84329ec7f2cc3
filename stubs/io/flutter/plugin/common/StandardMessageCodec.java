// Stand-in for Flutter's standard codec (io.flutter.plugin.common.StandardMessageCodec). Values
// pass through as they are here, so the codec only names the kind of arguments a factory takes.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
