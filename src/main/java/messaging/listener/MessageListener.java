/*
 * Callback invoked with a MessagePayload and its receiverUid string.
 */
package messaging.listener;

import messaging.MessagePayload;

public interface MessageListener {
    void onMessage(String receiverUid, MessagePayload message);

}
