/*
 * Maps integer notification codes to the classes that represent them and turns a JSON payload into
 * an instance of the matching class. The constructor fills the table once. SGdeserialize looks up
 * the class for a code and hands the content to fastjson. contain lets callers test a code before
 * decoding it. One shared instance is kept in a static field and handed out by Instance().
 */
package com.teldetix.aclib.xlnet;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class ACXLNotificationStore {

    /**
     * Shared instance. It stays null until the first Instance() call creates it.
     */
    static ACXLNotificationStore store;
    /**
     * Keyed by each notification class's static constructor code. It is public, so entries can be
     * added or replaced after construction.
     */
    public Map<Integer, Class<? extends ACXLNotificationObject>> notificationStore;

    /**
     * Creates the shared store on first use, and later calls return that same object.
     */
    public static ACXLNotificationStore Instance() {
        if (store == null) {
            store = new ACXLNotificationStore();
        }
        return store;
    }

    /**
     * Builds a fresh table on every call, so an instance made directly with new shares no entries
     * with the one returned by Instance().
     */
    public ACXLNotificationStore() {
        notificationStore = new HashMap<>();
        // If two classes carry the same constructor code, the later put replaces the earlier
        // mapping, so the last registration wins.
        notificationStore.put(ACXLNotificationObject.SendPrivateChatArrivalAckNotification.constructor, ACXLNotificationObject.SendPrivateChatArrivalAckNotification.class);
        notificationStore.put(ACXLNotificationObject.SendPrivateChatReadAckNotification.constructor, ACXLNotificationObject.SendPrivateChatReadAckNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOnPrivateChatBurnAfterReadingNotification.constructor, ACXLNotificationObject.ACTurnOnPrivateChatBurnAfterReadingNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOffPrivateChatBurnAfterReadingNotification.constructor, ACXLNotificationObject.ACTurnOffPrivateChatBurnAfterReadingNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOnPrivateChatTakeScreenshotNotification.constructor, ACXLNotificationObject.ACTurnOnPrivateChatTakeScreenshotNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOffPrivateChatTakeScreenshotNotification.constructor, ACXLNotificationObject.ACTurnOffPrivateChatTakeScreenshotNotification.class);
        notificationStore.put(ACXLNotificationObject.ACRecallPrivateChatMessageNotification.constructor, ACXLNotificationObject.ACRecallPrivateChatMessageNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOnGroupChatBurnAfterReadingNotification.constructor, ACXLNotificationObject.ACTurnOnGroupChatBurnAfterReadingNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOffGroupChatBurnAfterReadingNotification.constructor, ACXLNotificationObject.ACTurnOffGroupChatBurnAfterReadingNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOnGroupChatTakeScreenshotNotification.constructor, ACXLNotificationObject.ACTurnOnGroupChatTakeScreenshotNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOffGroupChatTakeScreenshotNotification.constructor, ACXLNotificationObject.ACTurnOffGroupChatTakeScreenshotNotification.class);
        notificationStore.put(ACXLNotificationObject.ACRecallGroupChatMessageNotification.constructor, ACXLNotificationObject.ACRecallGroupChatMessageNotification.class);
        notificationStore.put(ACXLNotificationObject.SendGroupChatArrivalAckNotification.constructor, ACXLNotificationObject.SendGroupChatArrivalAckNotification.class);
        notificationStore.put(ACXLNotificationObject.SendGroupChatReadAckNotification.constructor, ACXLNotificationObject.SendGroupChatReadAckNotification.class);
        notificationStore.put(ACXLNotificationObject.ApplogNotification.constructor, ACXLNotificationObject.ApplogNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOnGroupMessageLifetimeNotification.constructor, ACXLNotificationObject.ACTurnOnGroupMessageLifetimeNotification.class);
        notificationStore.put(ACXLNotificationObject.ACTurnOffGroupMessageLifetimeNotification.constructor, ACXLNotificationObject.ACTurnOffGroupMessageLifetimeNotification.class);
        notificationStore.put(ACXLNotificationObject.GroupChatAckNotification.constructor, ACXLNotificationObject.GroupChatAckNotification.class);
        notificationStore.put(ACXLNotificationObject.UploadAppLogNotification.constructor, ACXLNotificationObject.UploadAppLogNotification.class);
    }

    /**
     * Returns null in two cases: no class is registered for the code (an error line is printed),
     * or fastjson throws while parsing content. A successful parse yields an instance of exactly
     * the mapped subclass. For example, ApplogNotification's code gives back an
     * ApplogNotification.
     */
    public ACXLNotificationObject SGdeserialize(int constructor, String content) {
        Class<? extends ACXLNotificationObject> clazz = notificationStore.get(constructor);
        if (clazz == null) {
            System.out.println("[ERROR] mapping entry *NOT* found in XLNotificationStore: constructor=" + constructor);
            return null;
        }

        try {
            return JSON.parseObject(content, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets callers tell an unknown code apart from a failed parse, since SGdeserialize returns
     * null for both.
     */
    public boolean contain(int constructor) {
        return notificationStore.containsKey(constructor);
    }


}
