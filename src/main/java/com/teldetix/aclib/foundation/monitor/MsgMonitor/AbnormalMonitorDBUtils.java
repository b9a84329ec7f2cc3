/*
 * Static storage helpers for monitor rows. MsgLifeMonitor.saveToDB passes each batch of converted
 * records to insertRecords, and clearOldAbnormalMoniterRecords takes a cutoff timestamp. The query
 * methods take a start and end time.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import com.teldetix.aclib.foundation.db.greendao.bean.AbnormalMonitor;

import java.util.List;

public class AbnormalMonitorDBUtils {

    public static void insertRecords(List<AbnormalMonitor> records) {
    }

    public static HttpStatisticsRecord getAllHttpRequestStatus(long startTime, long endTime) {
        return null;
    }

    public static List<GetMsgRecord> getNewMsgRecordByTime(long startTime, long endTime) {
        return null;
    }

    public static List<HttpRecord> getHttpRecords(long startTime, long endTime) {
        return null;
    }

    public static void clearOldAbnormalMoniterRecords(long newTime) {
    }
}
