package com.teldetix.aclib.push;

import java.util.EnumSet;
import java.util.Set;

/**
 * Which push channels the client enables; built with ACPushConfig.Builder.
 */
public class ACPushConfig {
    private final boolean enableFCM;

    private ACPushConfig(Builder builder) {
        this.enableFCM = builder.enableFCM;
    }

    /**
     * The push channels switched on.
     */
    public Set<ACPushType> getEnabledPushTypes() {
        Set<ACPushType> types = EnumSet.noneOf(ACPushType.class);
        if (enableFCM) {
            types.add(ACPushType.GOOGLE_FCM);
        }
        return types;
    }

    public static class Builder {
        private boolean enableFCM;

        public Builder enableFCM(boolean enable) {
            this.enableFCM = enable;
            return this;
        }

        public ACPushConfig build() {
            return new ACPushConfig(this);
        }
    }
}
