package org.mp.business.event;

/** Posted when binding a phone number or e-mail to the account has finished. */
public class BindEvent {

    private final boolean result;

    public BindEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
