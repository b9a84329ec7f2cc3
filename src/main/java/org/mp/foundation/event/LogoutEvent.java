/*
 * Event object that carries a logout flag, which stays true unless the boolean constructor sets it
 * otherwise.
 */
package org.mp.foundation.event;

public class LogoutEvent {
    private boolean logout = true;

    public LogoutEvent() {
    }

    public boolean isLogout() {
        return this.logout;
    }

    public LogoutEvent(boolean logout) {
        this.logout = logout;
    }
}
