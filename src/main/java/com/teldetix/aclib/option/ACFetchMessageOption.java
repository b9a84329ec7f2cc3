/*
 * Holds the search direction for fetching messages; it starts as UP until a caller sets another
 * value.
 */
package com.teldetix.aclib.option;

import com.teldetix.aclib.bean.ACConversation;

public class ACFetchMessageOption {
    /**
     * An option left untouched searches UP.
     */
    ACConversation.ACSearchDirection acSearchDirection = ACConversation.ACSearchDirection.UP;

    public ACConversation.ACSearchDirection getAcSearchDirection() {
        return acSearchDirection;
    }

    public void setAcSearchDirection(ACConversation.ACSearchDirection acSearchDirection) {
        this.acSearchDirection = acSearchDirection;
    }
}
