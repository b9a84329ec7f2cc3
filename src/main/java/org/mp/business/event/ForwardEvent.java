/*
 * Bundles extra data with a conversation type and a dialog id for one forward action. All fields
 * are set once in the constructor and only read afterwards.
 */
package org.mp.business.event;

import android.os.Bundle;

public class ForwardEvent {

    private Bundle bundle;

    private int conversationType;
    private long dialogId;

    public ForwardEvent(Bundle bundle, int conversationType, long dialogId) {
        this.bundle = bundle;
        this.conversationType = conversationType;
        this.dialogId = dialogId;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getConversationType() {
        return conversationType;
    }

    public long getDialogId() {
        return dialogId;
    }
}
