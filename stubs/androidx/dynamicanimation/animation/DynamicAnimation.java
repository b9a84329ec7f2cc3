// Stand-in for androidx.dynamicanimation.animation.DynamicAnimation (androidx.dynamicanimation): an
// animation that steps a view property frame by frame (on the Choreographer) until it comes to rest.
package androidx.dynamicanimation.animation;

import android.view.Choreographer;
import android.view.View;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
    /** A float property of a View that an animation drives. */
    public abstract static class ViewProperty {
        final String name;

        ViewProperty(String name) {
            this.name = name;
        }

        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }
    };

    final View target;
    final ViewProperty property;
    float value;
    float velocity;
    boolean running;
    private long lastFrameNanos;

    private final Choreographer.FrameCallback frame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!running) return;
            // The first frame steps by an assumed 16 ms, where the library's first frame only
            // records its time and does not move.
            long delta = lastFrameNanos == 0 ? 16_000_000L : frameTimeNanos - lastFrameNanos;
            lastFrameNanos = frameTimeNanos;
            boolean finished = updateValueAndVelocity(Math.max(0L, delta) / 1_000_000L);
            property.setValue(target, value);
            if (finished) {
                running = false;
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    DynamicAnimation(View target, ViewProperty property) {
        this.target = target;
        this.property = property;
    }

    /**
     * Unlike the library, no main-thread check is made here.
     */
    public void start() {
        if (running) return;
        value = property.getValue(target);
        running = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(frame);
    }

    public void cancel() {
        if (!running) return;
        running = false;
        Choreographer.getInstance().removeFrameCallback(frame);
    }

    public boolean isRunning() {
        return running;
    }

    /** Advances by deltaMs; returns true once the animation is at rest. */
    abstract boolean updateValueAndVelocity(long deltaMs);
}
