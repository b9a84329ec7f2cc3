/*
 * Runs when a claim dialog's animation ends. If the user was found among the packet's receivers,
 * it asks the owning cell to load the packet detail.
 */
package org.lanvizo.ui.Cells.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final RedPacketDetailCallback detailCallback;
    final boolean claimed;

    AnimationEndListener(RedPacketDetailCallback detailCallback, boolean claimed) {
        super();
        this.detailCallback = detailCallback;
        this.claimed = claimed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The true argument makes loadRedPacketDetail open the detail page rather than reopen the
        // dialog.
        if (claimed) {
            detailCallback.cell.loadRedPacketDetail(detailCallback.message,
                detailCallback.packet,true);
        }
    }
}
