/*
 * Mutable record of one message-fetch cycle: request and response times, offsets and sequence
 * numbers, per-dialog handling details and shared message ids. It is pooled through
 * MsgLifeMonitor, so recycle has to reset every field the class adds. GetNewMsgMonitor stores its
 * JSON form.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 流程监控
 */
public class GetMsgRecord extends AbstractRecord {

	/**
	 * Type code 2; as a static field it is not part of the JSON.
	 */
	public static final transient int TYPE = MsgLogContants.TYPE_GET_NEW_MSG;

	public long getNewMsgOffset;
	public long getNewMsgSeq;
	public long serverOffset;
	public long serverSeqNo;
	public long startReqTime;
	public String startReqTimeStr = "";
	public long respTime;
	public long totalCostTime;
	public String respTimeStr = "";
	// 对话Id,
	public Map<Long, GetMsgRecord.DialogRecord> dialogRecordMap = new ConcurrentHashMap<>(5);
	/**
	 * Maps a dialog id to its message ids and is filled by putSharingMsgId.
	 */
	public Map<Long, List<Long>> sharingDialogMsgIdMap = new HashMap<>(5);
	public boolean isSharingMsg;
	public boolean handlerException;
	public List<Long> unEndChannelIds = new ArrayList<>();
	public boolean isAck = false;
	/**
	 * Stays null until assigned and goes back to null on recycle.
	 */
	public Map<Long, Long> newRequestMap = null;

	public GetMsgRecord() {
		super("");
	}

	public GetMsgRecord(String key) {
		super(key);
	}

	/**
	 * Creates and stores an empty DialogRecord for an unseen dialog, so the result is never null.
	 */
	@JSONField(serialize = false)
	public DialogRecord getDialogRecord(long dialogId) {
		DialogRecord dialogRecord = dialogRecordMap.get(dialogId);
		if (dialogRecord == null) {
			dialogRecord = new DialogRecord();
			dialogRecordMap.put(dialogId, dialogRecord);
		}
		return dialogRecord;
	}

	@JSONField(serialize = false)
	@Override
	public String getOnlyKey() {
		// Prefixes the key, e.g. key "42" gives "GetMsgRecord42"; MsgLifeMonitor stores and
		// recycles the record under this value.
		return "GetMsgRecord" + key;
	}

	public void putSharingMsgId(long dialogId, long msgId) {
		List<Long> shareMsgIds = sharingDialogMsgIdMap.get(dialogId);
		if (shareMsgIds == null) {
			shareMsgIds = new ArrayList<>();
			sharingDialogMsgIdMap.put(dialogId, shareMsgIds);
		}
		// Ids are appended without deduplication, so repeats are kept.
		shareMsgIds.add(msgId);
	}

	/**
	 * Collections are cleared rather than replaced, so a pooled instance keeps the same map and
	 * list objects.
	 */
	@Override
	public void recycle() {
		super.recycle();
		getNewMsgOffset = 0;
		getNewMsgSeq = 0;
		serverOffset = 0;
		serverSeqNo = 0;
		startReqTime = 0;
		startReqTimeStr = "";
		respTime = 0;
		totalCostTime = 0;
		respTimeStr = "";
		dialogRecordMap.clear();
		sharingDialogMsgIdMap.clear();
		isSharingMsg = false;
		handlerException = false;
		unEndChannelIds.clear();
		isAck = false;
		newRequestMap = null;
	}

	/**
	 * Per-dialog details, created on demand through getDialogRecord.
	 */
	public static class DialogRecord {
		public long startHandlerTime;
		public long costTime;
		public int msgCounts;
		public String dialogTitle;
		public List<Long> msgIdList = new ArrayList<>();
		public List<Long> postUIMsgIds = new ArrayList<>();
		public boolean undisposedFlag;
	}

}
