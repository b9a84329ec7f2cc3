/*
 * Aggregated HTTP and HTTPS timings and counts, used to pick the faster protocol.
 * calculatePriority must run before isPriorityHttps, which only compares the stored averages, and
 * both timing arrays must be set before it.
 */
package com.teldetix.aclib.foundation.monitor.MsgMonitor;

import com.alibaba.fastjson.annotation.JSONField;

public class HttpStatisticsRecord extends AbstractRecord {

    public static final transient int TYPE = MsgLogContants.TYPE_HTTP_STATISTICS;

    public static final transient int RANK = 200;
    public long[] httpElapsedTime;
    public long[] httpsElapsedTime;
    public long httpSuccess;
    public long httpFailed;
    public long httpsSuccess;
    public long httpsFailed;
    public long total;
    public long httpAverage;
    public long httpsAverage;
    public transient long id;

    private static final transient int DEFAULT_DELAY = 350;

    /**
     * HTTPS is preferred only when HTTP's average is higher; equal averages favor HTTP.
     */
    @JSONField(serialize = false)
    public boolean isPriorityHttps() {
        return httpAverage > httpsAverage;
    }

    @JSONField(serialize = false)
    public void calculatePriority() {
        httpAverage = getAverage(httpElapsedTime);
        httpsAverage = getAverage(httpsElapsedTime);
    }

    /**
     * Weights each slot by its position as sum(t[i]*(i+1)*200)/sum(t[i]). For {3,1}: ranksum =
     * 600+400 = 1000 and sum = 4, giving 250. A zero total returns 350.
     */
    private long getAverage(long[] timeArray) {
        long sum = 0;
        long ranksum = 0;
        for (int i = 0; i < timeArray.length; i++) {
            long time = timeArray[i];
            sum += time;
            ranksum += (time * (i + 1) * RANK);
        }
        if (sum == 0 || ranksum == 0) return DEFAULT_DELAY;
        return ranksum / sum;
    }

    public HttpStatisticsRecord() {
        super("");
    }

    @JSONField(serialize = false)
    @Override
    public String getOnlyKey() {
        // The key is the numeric id as text.
        return id + "";
    }
}
