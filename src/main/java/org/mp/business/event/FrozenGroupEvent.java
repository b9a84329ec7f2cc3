/*
 * Carries only a group id, exposed as a public mutable field.
 */
package org.mp.business.event;

public class FrozenGroupEvent {
    public long groupId;

    public FrozenGroupEvent(long groupId) {
        this.groupId = groupId;
    }
}
