/*
 * Exposes a raw list of keys and finds a MessageEntry by attachment key.
 */
package messaging.listener;

import java.util.List;

import messaging.MessageEntry;

public interface Registry {
    List getKeys();


    MessageEntry lookupEntry(String attachmentKey);
}
