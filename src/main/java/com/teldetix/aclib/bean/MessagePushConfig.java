/*
 * Holds the title, content and extra data string of a push notification for a message. Instances
 * come from obtain, which passes the three values straight to the private constructor. Null values
 * are accepted, and each field can be replaced later through its setter.
 */
package com.teldetix.aclib.bean;

public class MessagePushConfig {

    private String pushTitle;
    private String pushContent;
    private String pushData;

    public static MessagePushConfig obtain(final String pushTitle, final String pushContent,
            final String pushData) {
        return new MessagePushConfig(pushTitle, pushContent, pushData);
    }

    private MessagePushConfig(final String pushTitle, final String pushContent,
            final String pushData) {
        super();
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushContent() {
        return this.pushContent;
    }

    public String getPushData() {
        return this.pushData;
    }

    public String getPushTitle() {
        return this.pushTitle;
    }

    public void setPushContent(final String pushContent) {
        this.pushContent = pushContent;
    }

    public void setPushData(final String pushData) {
        this.pushData = pushData;
    }

    public void setPushTitle(final String pushTitle) {
        this.pushTitle = pushTitle;
    }
}
