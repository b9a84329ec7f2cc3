/*
 * Collects diagnostic text per tag in a process-wide singleton, in two forms: plain per-tag logs
 * held in pooled StringBuilders in logMap, and segment objects held in reportTags. addMonitorLog
 * first offers each message to an open segment for its tag and falls back to the plain log only
 * when no segment exists. Segments are opened with beganReportTag or beganTimeoutTag, marked with
 * endReportTag, and drained with getReportLogAndClean, which unregisters them and pools their
 * builder. Builders are borrowed with getStringBuilder and go back through recycleStringBuilder
 * once their owner is dropped.
 */
package com.teldetix.aclib.foundation.monitor;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.LogSegment;
import app.chat.ThreadPoolManager.NamedThreadFactory;
import common.TagSegment;
import app.chat.TimedSpan;

import com.teldetix.aclib.foundation.utils.ACLogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MonitorManager {

	private static final String FILE_NAME = "MonitorLog.txt";

	private MonitorManager() {
	}

	/**
	 * The JVM initializes InstanceHolder once, on first access, so every call returns the same
	 * instance.
	 */
	public static MonitorManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Pool of emptied builders: recycleStringBuilder adds to it and getStringBuilder takes from
	 * it.
	 */
	private Queue<StringBuilder> stringBuilderList = new LinkedList<>();

	/**
	 * 获取StringBuilder，可复用
	 *
	 */
	private StringBuilder getStringBuilder() {
		StringBuilder sb = null;
		try {
			sb = stringBuilderList.poll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// poll returns null on an empty pool, so a new builder with capacity 500 is made then.
		if (sb == null) {
			sb = new StringBuilder(500);
		}
		return sb;
	}

	private void recycleStringBuilder(StringBuilder stringBuilder) {
		if (stringBuilder == null) {
			return;
		}
		// The length is reset before pooling so the next borrower starts empty, while the builder
		// keeps its grown capacity.
		stringBuilder.setLength(0);
		stringBuilderList.add(stringBuilder);
	}

	/**
	 * LinkedHashMap keeps tags in first-insertion order, which is the order getAllMonitorLog
	 * concatenates them in.
	 */
	private Map<String, StringBuilder> logMap = new LinkedHashMap<>(10);
	/**
	 * Tags registered through addReportMonitorLog, without duplicates.
	 */
	private List<String> reportStringTags = new ArrayList<>(10);

	/**
	 * Open segments keyed by tag; while a tag is present here, addMonitorLog sends its messages to
	 * the segment.
	 */
	private Map<String, LogSegment> reportTags = new HashMap<>(10);

	private String addLog(String tag) {
		// Each entry starts on a new line with the current timestamp, an arrow and the tag, e.g.
		// "\n<time> --> net", and the message is appended directly after it.
		return "\n" + NamedThreadFactory.dateFormat.format(new Date()) + " --> " + tag;
	}

	public void addMonitorLog(String tag, String msg) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// A message for a tag with an open segment goes only to that segment and never reaches
		// logMap.
		if (addReportTagLog(tag, msg)) {
			return;
		}
		StringBuilder stringBuilder;
		// The first message for a tag borrows a pooled builder; later messages append to the same
		// builder.
		if (logMap.containsKey(tag)) {
			stringBuilder = logMap.get(tag);
			stringBuilder.append(addLog(tag)).append(msg);
		} else {
			stringBuilder = getStringBuilder();
			stringBuilder.append(addLog(tag)).append(msg);
			logMap.size();
			logMap.put(tag, stringBuilder);
		}
	}

	public void addReportMonitorLog(String tag, String msg) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		// The tag is registered before logging, so it is listed even when the message is diverted
		// to a segment.
		if (!reportStringTags.contains(tag)) {
			reportStringTags.add(tag);
		}
		addMonitorLog(tag, msg);
	}

	public boolean addReportTagLog(String tag, String msg) {
		LogSegment segment = reportTags.get(tag);
		if (segment != null) {
			// The timestamp header and the message are passed in two chained startTag calls.
			segment.startTag(addLog(tag)).startTag(msg);
			return true;
		}
		return false;
	}

	/**
	 * An existing segment for the tag is reused after flushLog is called on it; otherwise a
	 * TagSegment backed by a pooled builder is created and registered.
	 */
	public LogSegment beganReportTag(String tag, String parentTag) {
		LogSegment segment = reportTags.get(tag);
		if (segment != null) {
			segment.flushLog();
			return segment;
		}
		segment = new TagSegment(tag, parentTag, getStringBuilder());
		reportTags.put(tag, segment);
		return segment;
	}

	/**
	 * Reads the message first, then unregisters the segment under its own tag and pools the
	 * builder that its recycle hands back; a null segment yields an empty string.
	 */
	public String getReportLogAndClean(LogSegment logSegment) {
		if (logSegment == null) {
			return "";
		}
		String msg = logSegment.getMessage();
		reportTags.remove(logSegment.getTag());
		StringBuilder sb = logSegment.recycle();
		recycleStringBuilder(sb);
		return msg;
	}

	/**
	 * Works like beganReportTag but creates a TimedSpan stamped with the current time; the tag
	 * must not already hold a segment of another type, or the final cast throws
	 * ClassCastException.
	 */
	public TimedSpan beganTimeoutTag(String tag, String parentTag) {
		LogSegment segment = reportTags.get(tag);
		if (segment != null) {
			segment.flushLog();
		} else {
			segment = new TimedSpan(tag, parentTag, getStringBuilder());
			reportTags.put(tag, segment);
			TimedSpan timedSpan = (TimedSpan) segment;
			timedSpan.startTime = System.currentTimeMillis();
		}
		return (TimedSpan) segment;
	}

	/**
	 * 复制某个日志段
	 *
	 * @param sourcetag 被复制的tag
	 * @param targettag 目标tag
	 * @param parentTag 父tag
	 * @return 复制出的日志段，失败时为null
	 */
	public LogSegment copyTag(@NonNull String sourcetag, @NonNull String targettag, @Nullable String parentTag) {
		// Empty tags, and copying a tag onto itself, return null.
		if (TextUtils.isEmpty(sourcetag) || TextUtils.isEmpty(targettag) || sourcetag.equals(targettag)) {
			return null;
		}
		LogSegment segment = getTag(sourcetag);
		if (segment == null) {
			return null;
		}
		// The copy gets its own pooled builder and replaces any segment already registered under
		// targettag.
		LogSegment newSegment = segment.append(targettag, parentTag, getStringBuilder());
		reportTags.put(targettag, newSegment);
		return newSegment;
	}

	/**
	 * Unknown tags are ignored; the segment stays registered until it is drained.
	 */
	public void endReportTag(String tag) {
		LogSegment segment = reportTags.get(tag);
		if (segment != null) {
			segment.setEnd();
		}
	}

	public void clearMonitorLog(String tag) {
		// The builder goes back to the pool and the tag leaves the report tag list; open segments
		// for the tag are left untouched.
		if (logMap.containsKey(tag)) {
			StringBuilder stringBuilder = logMap.remove(tag);
			recycleStringBuilder(stringBuilder);
		}
		reportStringTags.remove(tag);
	}

	/**
	 * Unknown tags give an empty string.
	 */
	public String getMonitorLog(String tag) {
		if (logMap.containsKey(tag)) {
			StringBuilder stringBuilder = logMap.get(tag);
			return stringBuilder.toString();
		}
		return "";
	}

	private String getAllMonitorLog() {
		// Concatenates every tag's log in insertion order into one borrowed builder, which is
		// pooled again after its text is copied out.
		StringBuilder stringBuilder = getStringBuilder();
		for (HashMap.Entry<String, StringBuilder> entry : logMap.entrySet()) {
			StringBuilder sb = entry.getValue();
			stringBuilder.append(sb.toString());
		}
		String content = stringBuilder.toString();
		recycleStringBuilder(stringBuilder);
		return content;
	}

	public String getAllMonitorLogAndClean() {
		// The text is copied out before the builders are recycled, because recycling empties them.
		String allLog = getAllMonitorLog();
		for (Map.Entry<String, StringBuilder> entry : logMap.entrySet()) {
			StringBuilder sb = entry.getValue();
			recycleStringBuilder(sb);
		}
		logMap.clear();
		// Segments in reportTags are not affected by this clean.
		reportStringTags.clear();
		return allLog;
	}

	public String getTagReportLogAndClean(String tag) {
		LogSegment segment = getTag(tag);
		if (segment != null) {
			return getReportLogAndClean(segment);
		}
		return "";
	}

	/**
	 * Finished segments are returned but stay registered.
	 */
	public List<LogSegment> getFinishReportTags() {
		List<LogSegment> result = new ArrayList<>();
		for (LogSegment segment : reportTags.values()) {
			if (segment != null && segment.isFinished()) {
				result.add(segment);
			}
		}
		return result;
	}

	public List<String> getReportTags() {
		// Returns the live list, so callers see later changes and their edits affect this manager.
		return reportStringTags;
	}

	public LogSegment getTag(String tag) {
		return reportTags.get(tag);
	}

	public TimedSpan getTimeoutTag(String tag) {
		LogSegment segment = reportTags.get(tag);
		// instanceof already rejects null; a segment of another type gives null.
		if (segment != null && segment instanceof TimedSpan) {
			return (TimedSpan) segment;
		}
		return null;
	}

	public void reportException(String tag, Exception ex) {
		if (ex == null) return;
		// The message and the stack trace are joined and passed to ACLogUtil.e, and its return
		// value is what gets logged under the tag.
		String sb = " err: " + ex.getMessage() +
				Log.getStackTraceString(ex);
		sb = ACLogUtil.e(tag, sb);
		addReportMonitorLog(tag, sb);
	}

	public static final class InstanceHolder {
		public static final MonitorManager instance = new MonitorManager();
	}

}
