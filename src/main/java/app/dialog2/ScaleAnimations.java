/*
 * Provides two ValueAnimator helpers that scale a view uniformly on both axes. The pulse runs from
 * 1 to 0.8 and is returned unstarted, so the caller owns starting and cancelling it. The scale-out
 * runs from 1 to 0, starts immediately and forwards its end event to an optional listener.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

public abstract class ScaleAnimations {
    public static ValueAnimator createPulseAnimator(View viewDrawable, long duration) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, 0.8f);
        // Each frame writes the animated value to scaleX and scaleY, and the callback also sets a
        // 1000-repeat count in REVERSE mode, so odd passes run from 0.8 back to 1.
        scaleAnimator.addUpdateListener((animation) -> {
            animation.setDuration(duration);
            animation.setRepeatCount(1000);
            scaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            // The write is skipped for a null view or a value that is not a Float, so the animator
            // can still run without a target.
            if (!(animation.getAnimatedValue() instanceof Float) || viewDrawable == null) return;
            viewDrawable.setScaleX((float) animation.getAnimatedValue());
            viewDrawable.setScaleY((float) animation.getAnimatedValue());
        });
        return scaleAnimator;
    }
    public static void playScaleOut(View viewDrawable, long duration, AnimatorListenerAdapter listener) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1, 0f);
        scaleAnimator.addUpdateListener((animation) -> {
            animation.setDuration(duration);
            animation.setRepeatCount(0);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            if (!(animation.getAnimatedValue() instanceof Float) || viewDrawable == null) return;
            viewDrawable.setScaleX((float) animation.getAnimatedValue());
            viewDrawable.setScaleY((float) animation.getAnimatedValue());
        });
        // The end event is forwarded only when a listener was given, so passing null is allowed.
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        scaleAnimator.start();
    }
}
