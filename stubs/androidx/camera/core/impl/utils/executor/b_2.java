// Stand-in for the helper under this name in androidx.camera.core.impl.utils.executor that closes an
// ExecutorService the way ExecutorService.close() does: shut down, then wait for the tasks to end.
// It is no CameraX class: it is the Android build's backport of ExecutorService.close() (Java 19),
// which the minifier put in this package under a short name. Java 17, which this build compiles
// for and runs on, has no ExecutorService.close(), so the helper keeps the name that the code calls.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class b_2 {
    private b_2() {
    }

    public static void a(ExecutorService executor) {
        if (executor.isTerminated()) return;
        executor.shutdown();
        boolean interrupted = false;
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                if (!interrupted) {
                    executor.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
    }
}
