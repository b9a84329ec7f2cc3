// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), a host program
// that can't run here. It owns one DartExecutor, the messenger that platform channels use.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        dartExecutor.clearHandlers();
    }
}
