/*
 * Singleton that keeps log text in memory, grouped by tag. Plain tags append timestamped entries
 * to StringBuilders in logMap. Tags registered in reportTags send entries to their Tag objects
 * instead. addReportMonitorLog also records the tag name in reportStringTags. The AndClean methods
 * return the text, then drop the tag and send its builder back to a pool for later tags to reuse.
 * No method is synchronized.
 */
package org.mp.foundation.monitor;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.mp.foundation.utils.CommonUtil;
import org.mp.foundation.utils.LogUtil;

/**
 * 监测模块
 */
public class MonitorManager {

    private static final String FILE_NAME = "MonitorLog.txt";
    /**
     * Pool of cleared builders; getStringBuilder takes from it and recycleStringBuilder returns
     * builders to it.
     */
    private Queue<StringBuilder> stringBuilderList = new LinkedList<>();
    /**
     * Keeps insertion order, so getAllMonitorLog joins tags in the order in which each first
     * logged.
     */
    private Map<String, StringBuilder> logMap = new LinkedHashMap<>(10);
    private List<String> reportStringTags = new ArrayList<>(10);
    /**
     * Tags keyed by name; this class only reads entries from this map and removes them.
     */
    private Map<String, Tag> reportTags = new HashMap<>(10);

    private String addLog(String tag) {
        // Builds an entry header of a newline, the current time, an arrow and the tag, and the
        // caller appends the info after it.
        return "\n" + CommonUtil.getCurrentTime() + " --> " + tag;
    }


    private String getAllMonitorLog() {
        // Borrows a pooled builder and returns it to the pool after copying out the text.
        StringBuilder stringBuilder = getStringBuilder();
        for (Map.Entry<String, StringBuilder> entry : logMap.entrySet()) {
            stringBuilder.append(entry.getValue().toString());
        }
        String s = stringBuilder.toString();
        recycleStringBuilder(stringBuilder);
        return s;

    }

    public static MonitorManager getInstance() {
        return MonitorManager.Holder.INSTANCE;
    }

    private MonitorManager() {
    }

    private StringBuilder getStringBuilder() {
        StringBuilder stringBuilder = null;
        try {
            stringBuilder = stringBuilderList.poll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // poll returns null on an empty pool, so a new builder with capacity 500 is made.
        return stringBuilder == null ? new StringBuilder(500) : stringBuilder;
    }

    private void recycleStringBuilder(StringBuilder stringBuilder) {
        if (stringBuilder == null) {
            return;
        }
        // The builder is cleared before pooling so the next user starts with an empty one.
        stringBuilder.setLength(0);
        stringBuilderList.add(stringBuilder);
    }

    public void addMonitorLog(String Tag, String info) {
        if (TextUtils.isEmpty(Tag) || TextUtils.isEmpty(info)) {
            return;
        }
        // A tag with a registered Tag object takes the entry, and logMap is left unchanged.
        if (addReportTagLog(Tag, info)) {
            return;
        }
        // For example, addMonitorLog("net", "ok") appends "\n<time> --> net" and then "ok" to the
        // builder for net, creating it from the pool the first time.
        if (logMap.containsKey(Tag)) {
            logMap.get(Tag).append(addLog(Tag)).append(info);
        } else {
            StringBuilder stringBuilder = getStringBuilder().append(addLog(Tag)).append(info);
            logMap.put(Tag, stringBuilder);
        }


    }

    public void addReportMonitorLog(String Tag, String info) {
        if (TextUtils.isEmpty(Tag) || TextUtils.isEmpty(info)) {
            return;
        }
        // The contains check keeps each name once. The entry then goes through addMonitorLog,
        // including the reportTags redirect.
        if (!reportStringTags.contains(Tag)) {
            reportStringTags.add(Tag);
        }
        addMonitorLog(Tag, info);


    }

    public boolean addReportTagLog(String Tag, String info) {
        Tag tag = reportTags.get(Tag);
        if (tag != null) {
            tag.addLog(addLog(Tag)).addLog(info);
            return true;
        }
        return false;
    }

    /**
     * 清除某个标签的日志
     */
    public void clearMonitorLog(String Tag) {
        if (logMap.containsKey(Tag)) {
            recycleStringBuilder(logMap.remove(Tag));
        }
        // Also drops the name from the report list, even when no log existed for it.
        reportStringTags.remove(Tag);

    }

    /**
     * 获取所有日志 并且清除
     */
    public String getAllMonitorLogAndClean() {
        // The text is copied before the builders are pooled, because pooling clears them; the
        // reverse order would return an empty string. reportTags is not cleared here.
        String s = getAllMonitorLog();
        for (Map.Entry<String, StringBuilder> entry : logMap.entrySet()) {
            recycleStringBuilder(entry.getValue());
        }
        logMap.clear();
        reportStringTags.clear();
        return s;
    }

    public List<Tag> getFinishReportTags() {
        List<Tag> tags = new ArrayList<>();
        for (Tag tag : reportTags.values()) {
            // Only tags whose isFinish is true are returned, and they stay registered until
            // getReportLogAndClean(Tag) removes them.
            if (tag != null && tag.isFinish()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * An unknown tag gives an empty string rather than null.
     */
    public String getMonitorLog(String Tag) {
        if (logMap.containsKey(Tag)) {
            return logMap.get(Tag).toString();
        } else {
            return "";
        }
    }

    public String getReportLogAndClean(String Tag) {
        String monitorLog = getMonitorLog(Tag);
        clearMonitorLog(Tag);
        return monitorLog;
    }

    public String getReportLogAndClean(Tag tag) {
        if (tag == null) {
            return "";
        }
        // The logs are read before the builder is recycled, since recycling clears it.
        String logs = tag.getLogs();
        reportTags.remove(tag.getTag());
        recycleStringBuilder(tag.recycle());
        return logs;
    }

    public List<String> getReportTags() {
        // Returns the live list, so changes a caller makes to it affect this manager.
        return reportStringTags;
    }

    public Tag getTag(String tag) {
        return reportTags.get(tag);
    }

    public String getTagReportLogAndClean(String tag) {
        Tag Tag = getTag(tag);
        if (Tag != null) {
            return getReportLogAndClean(Tag);
        } else {
            return "";
        }
    }

    public void reportException(String tag, Exception exception) {
        if (exception == null) {
            return;
        }
        // Combines the message and the full stack trace. Whatever LogUtil.e returns for this text
        // is stored as the report entry.
        String error = " err: " + exception.getMessage() + Log.getStackTraceString(exception);
        addReportMonitorLog(tag, LogUtil.e(tag, error));

    }


    static class Holder {
        /**
         * INSTANCE is created when Holder is first loaded on the first getInstance call, and class
         * initialization makes this happen only once.
         */
        static final MonitorManager INSTANCE = new MonitorManager();
    }
}
