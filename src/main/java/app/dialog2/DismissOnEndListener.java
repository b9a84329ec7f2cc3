/*
 * Chains the end of an animation into dialog closing: it dismisses the owning RedPacketDialog when
 * asked to, then forwards the same end event to an optional wrapped listener.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DismissOnEndListener extends AnimatorListenerAdapter {

    final RedPacketDialog owner;
    final boolean dismissOnEnd;
    final AnimatorListenerAdapter listener;

    DismissOnEndListener(RedPacketDialog owner, boolean dismissOnEnd, AnimatorListenerAdapter listener) {
        this.owner = owner;
        this.dismissOnEnd = dismissOnEnd;
        this.listener = listener;
    }

    /**
     * Dismissal happens before the wrapped listener is told, so that listener already sees a
     * closed dialog.
     */
    @Override public void onAnimationEnd(Animator animation) {
        if (dismissOnEnd) {
            owner.dismiss();
        }
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }
}
