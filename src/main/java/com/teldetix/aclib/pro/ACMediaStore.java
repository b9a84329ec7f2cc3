/*
 * Keeps one registry that maps media type codes to ACMediaObject subclasses, and uses it to turn a
 * code plus JSON text back into a payload object. The constructor fills the map from each
 * subclass's static code, and Instance() hands out a lazily created shared store. MPDeserialize
 * looks up the class and parses with fastjson, and putMediaStore adds extra types without
 * replacing existing ones.
 */
package com.teldetix.aclib.pro;

import android.util.Log;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class ACMediaStore {
    /**
     * Created by the first Instance() call and reused after that.
     */
    static ACMediaStore store = null;

    /**
     * Keys are the static code values read at construction time; later changes to those fields do
     * not update the map.
     */
    private Map<Integer, Class<? extends ACMediaObject>> mediaStore;

    /**
     * If CommonText.constructor is still 0 here, CommonText is registered under key 0. If two
     * subclasses share a code, the later put wins.
     */
    public ACMediaStore() {
        this.mediaStore = new HashMap<>();
        this.mediaStore.put(ACMediaObject.CommonText.constructor, ACMediaObject.CommonText.class);
        this.mediaStore.put(ACMediaObject.Image.constructor, ACMediaObject.Image.class);
        this.mediaStore.put(ACMediaObject.Audio.constructor, ACMediaObject.Audio.class);
        this.mediaStore.put(ACMediaObject.Video.constructor, ACMediaObject.Video.class);
        this.mediaStore.put(ACMediaObject.GroupInvitation.constructor, ACMediaObject.GroupInvitation.class);
        this.mediaStore.put(ACMediaObject.Link.constructor, ACMediaObject.Link.class);
        this.mediaStore.put(ACMediaObject.Location.constructor, ACMediaObject.Location.class);
        this.mediaStore.put(ACMediaObject.ShareLink.constructor, ACMediaObject.ShareLink.class);
        this.mediaStore.put(ACMediaObject.GifImage.constructor, ACMediaObject.GifImage.class);
        this.mediaStore.put(ACMediaObject.VoiceChat.constructor, ACMediaObject.VoiceChat.class);
        this.mediaStore.put(ACMediaObject.VideoChat.constructor, ACMediaObject.VideoChat.class);
        this.mediaStore.put(ACMediaObject.ShareText.constructor, ACMediaObject.ShareText.class);
        this.mediaStore.put(ACMediaObject.ShareImage.constructor, ACMediaObject.ShareImage.class);
        this.mediaStore.put(ACMediaObject.AppInvitation.constructor, ACMediaObject.AppInvitation.class);
        this.mediaStore.put(ACMediaObject.File.constructor, ACMediaObject.File.class);
        this.mediaStore.put(ACMediaObject.ThirdImg.constructor, ACMediaObject.ThirdImg.class);
        this.mediaStore.put(ACMediaObject.ChatRecord.constructor, ACMediaObject.ChatRecord.class);
        this.mediaStore.put(ACMediaObject.MPStoreGoods.constructor, ACMediaObject.MPStoreGoods.class);

        this.mediaStore.put(ACMediaObject.Transfer.constructor, ACMediaObject.Transfer.class);
        this.mediaStore.put(ACMediaObject.RedPacket.constructor, ACMediaObject.RedPacket.class);

        this.mediaStore.put(ACMediaObject.PostShare.constructor, ACMediaObject.PostShare.class);
    }

    public static ACMediaStore Instance() {
        if (null == ACMediaStore.store) {
            ACMediaStore.store = new ACMediaStore();
        }
        return store;
    }

    /**
     * Looks up the exact code without calling mediaConstructorTransfer, so an older code such as
     * 268439552 finds no class and yields null until it is converted to 805310464. Returns null
     * for an unknown code or a parse failure. A failure is printed and reported to MonitorManager
     * with the code, the raw JSON and the stack trace.
     */
    public ACMediaObject MPDeserialize(int constructor, String jsonData) {
        ACMediaObject msg = null;
        try {
            Class<? extends ACMediaObject> objClass = mediaStore.get(constructor);
            if (objClass != null) {
                return JSON.parseObject(jsonData, objClass);
            }
        } catch (Exception e) {
            e.printStackTrace();

            MonitorManager.getInstance().addReportMonitorLog("msgDeserialize",
                    "constructor: " + constructor + " jsonData " + jsonData + "  exception: " + e.getMessage()
                    + " err: " + Log.getStackTraceString(e));
        }

        return msg;
    }

    /**
     * Registers a class only for a new key. A key that is already present, including the built-in
     * ones, keeps its first class.
     */
    public void putMediaStore(Integer key, Class<? extends ACMediaObject> value) {
        if (!this.mediaStore.containsKey(key)) {
            this.mediaStore.put(key, value);
        }
    }
}
