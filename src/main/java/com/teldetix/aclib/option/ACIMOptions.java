/*
 * Carries a push configuration that stays null until setPushConfig is called.
 */
package com.teldetix.aclib.option;

import com.teldetix.aclib.push.ACPushConfig;

public class ACIMOptions {
    private ACPushConfig pushConfig;

    public ACPushConfig getPushConfig() {
        return pushConfig;
    }

    public void setPushConfig(ACPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }
}
