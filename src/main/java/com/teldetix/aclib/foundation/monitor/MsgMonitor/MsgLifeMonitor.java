/*
 * Generic registry and pool of in-flight records keyed by their only-key. getRecord returns a live
 * record or takes one from the recycled deque, building one by reflection when the deque is empty;
 * recyclerRecord resets a record and queues it again. saveToDB sweeps the records marked ended,
 * converts each through the subclass's convert, recycles it and passes the batch to the storage
 * helper.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import android.content.Context;

import com.teldetix.aclib.foundation.db.greendao.bean.AbnormalMonitor;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public abstract class MsgLifeMonitor<T extends Record> {

    protected Map<String, T> map;
    private Class<T> cls;
    private Constructor<T> constructor;
    /**
     * Concurrent deque of recycled records: reuse takes from the front and recycling adds at the
     * back.
     */
    private Deque<T> getRecordCache;

    public MsgLifeMonitor(Class<T> cls) {
        this.cls = cls;
        map = new ConcurrentHashMap<>(20);
        getRecordCache = new ConcurrentLinkedDeque<>();
    }

    private T getRecordFromCache(String key) {
        T routeRecord = getRecordCache.pollFirst();
        if (routeRecord == null) {
            try {
                if (constructor == null) {
                    // The record class needs a one-String constructor, looked up once and cached;
                    // otherwise the error is logged and null is returned.
                    constructor = cls.getDeclaredConstructor(String.class);
                }
                routeRecord = constructor.newInstance(key);
            } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                ACLogUtil.e("MsgLifeMonitor", "Failed to create record instance: " + e.getMessage(), e);
            }
        }
        if (routeRecord != null) {
            // The key is also set on pooled records, whose key recycle cleared.
            routeRecord.setKey(key);
        }
        return routeRecord;
    }

    public T getRecord(String key) {
        T record = map.get(key);
        if (record == null) {
            record = getRecordFromCache(key);
            if (record != null) {
                // The record is stored under getOnlyKey, which can differ from the key passed in,
                // e.g. GetMsgRecord adds a prefix.
                map.put(record.getOnlyKey(), record);
            }
            return record;
        }
        return record;
    }

    public void recyclerRecord(String key) {
        T record = map.remove(key);
        if (record != null) {
            record.recycle();
            getRecordCache.offer(record);
        }
    }

    public void saveToDB(Context context) {
        Set<String> keys = map.keySet();
        ArrayList<AbnormalMonitor> rcUploadMessageList = new ArrayList<>();
        T record;
        AbnormalMonitor rcUploadMessageRecord;
        for (String key : keys) {
            record = map.get(key);
            // Records not yet ended stay in the map for a later sweep.
            if (record == null || !record.isEnd()) {
                continue;
            }
            rcUploadMessageRecord = convert(context, record);
            rcUploadMessageList.add(rcUploadMessageRecord);
            // Removing during iteration does not throw, because ConcurrentHashMap key-set
            // iterators are weakly consistent.
            recyclerRecord(record.getOnlyKey());
        }
        // Storage is called only when at least one record had ended.
        if (rcUploadMessageList.size() > 0) {
            AbnormalMonitorDBUtils.insertRecords(rcUploadMessageList);
        }
    }

    public abstract AbnormalMonitor convert(Context context, T getMsgRecord);


}
