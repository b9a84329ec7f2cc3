/*
 * Holds three groups of address strings, each a public field with a matching getter and setter.
 */
package com.teldetix.aclib.foundation.net.http.bean;

import java.util.List;

public class GatewayBean {

    public List<String> antiDosAttackIpGroup;

    public List<String> foreignIpGroup;

    public List<String> normalIpGroup;

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this bean; null
     * when never set.
     */
    public List<String> getAntiDosAttackIpGroup() {
        return antiDosAttackIpGroup;
    }

    public List<String> getForeignIpGroup() {
        return foreignIpGroup;
    }

    public List<String> getNormalIpGroup() {
        return normalIpGroup;
    }

    public void setAntiDosAttackIpGroup(List<String> antiDosAttackIpGroup) {
        this.antiDosAttackIpGroup = antiDosAttackIpGroup;
    }

    public void setForeignIpGroup(List<String> foreignIpGroup) {
        this.foreignIpGroup = foreignIpGroup;
    }

    public void setNormalIpGroup(List<String> normalIpGroup) {
        this.normalIpGroup = normalIpGroup;
    }
}
