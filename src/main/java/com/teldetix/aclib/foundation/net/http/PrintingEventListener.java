/*
 * Logs each phase of an OkHttp call with the milliseconds elapsed since the call started, and
 * fills in an HttpRecord and a monitor timeout span for that call. The factory gives every new
 * call a sequential id and its own listener. Each event callback funnels into the three-argument
 * printEvent, which keeps the per-call state in callStartNanos, timeoutTag and httpRecord.
 * callStart sets up the timeout span and the record's url that later events read, and callEnd or
 * callFailed closes the record.
 */
package com.teldetix.aclib.foundation.net.http;

import android.util.Log;

import androidx.annotation.Nullable;

import com.teldetix.aclib.foundation.monitor.MonitorManager;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.HttpRecord;
import com.teldetix.aclib.foundation.monitor.MsgMonitor.HttpRecordMonitor;
import com.teldetix.aclib.foundation.utils.ACLogUtil;

import app.chat.TimedSpan;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class PrintingEventListener extends EventListener {

    private static final String TAG = "httpListener";

    public final static Factory FACTORY = new Factory() {
        // Shared by every call this factory creates; getAndIncrement gives each create call its
        // own id even when calls are created concurrently.
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            // Zero-pads the id to four digits, so call 7 prints as "0007" followed by its URL.
            System.out.printf("%04d %s%n", callId, call.request().url());
            // This start time is provisional, because printEvent replaces it when callStart
            // arrives.
            return new PrintingEventListener(callId, System.nanoTime());
        }
    };

    private final long callId;
    private long callStartNanos;
    private TimedSpan timeoutTag;
    private HttpRecord httpRecord;

    public PrintingEventListener(long callId, long callStartNanos) {
        this.callId = callId;
        this.callStartNanos = callStartNanos;
        // The record is looked up by the decimal text of the construction-time nanos, so the later
        // reset at callStart does not change which record is used.
        httpRecord = HttpRecordMonitor.getInstance().getRecord(callStartNanos+"");
    }

    private void printEvent(String name) {
        printEvent(name, "");
    }

    private void printEvent(String name, String msg) {
        printEvent(name, msg, false);
    }

    @Override
    public void callEnd(Call call) {
        printEvent("callEnd", call.request().toString());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Joins the exception message and its stack trace, and uses an empty string when no
        // exception is given.
        String log = ioe != null ? ioe.getMessage()+" "+Log.getStackTraceString(ioe) : "";
        // Passing true closes the record as failed.
        printEvent("callFailed" ,call.request().toString() +"\n"+ log, true);
    }

    @Override
    public void callStart(Call call) {
        HttpUrl url = call.request().url();

        httpRecord.url = url.url().toString();
        // 1 = https, 0 = http
        httpRecord.protocol = url.isHttps() ? 1 : 0;

        httpRecord.method = call.request().method();
        printEvent("callStart", call.request().toString());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy,
                           @Nullable Protocol protocol) {
        printEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                              @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        String log = ioe != null ? ioe.getMessage()+" "+Log.getStackTraceString(ioe) : "";
        printEvent("connectFailed", log, false);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        printEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        printEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        printEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        printEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String s) {
        printEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        printEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        printEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        printEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        printEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        printEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        printEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        printEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        printEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        printEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        printEvent("secureConnectStart");
    }

    /**
     * Every event goes through here to log the event name with its elapsed time. callStart
     * additionally opens the timeout span, and the end events finish the record.
     */
    private void printEvent(String name, String msg, boolean isFailed){
        long now = System.nanoTime();

        if (name.equals("callStart")) {
            // Resets the start time so that elapsed times count from callStart rather than from
            // listener creation.
            callStartNanos = now;
            timeoutTag = MonitorManager.getInstance().beganTimeoutTag(TAG + callId, TAG);
            // Gives the span a 12 second limit; isExpired is checked against it at callEnd.
            timeoutTag.timeoutMillis = 12000L;
            httpRecord.startTime = timeoutTag.startTime;
        }

        long elapsedNanos = now - callStartNanos;
        // Truncates to whole milliseconds: 2,345,678,901 ns becomes 2345.678901 and then 2345.
        long ms = (long) (elapsedNanos / 1000_000d);
        String elapsedMsg = ms+"ms";

        // The tag carries the call id, for example "httpListener7", so lines from concurrent calls
        // stay apart; the returned string is the line that was logged.
        String log = ACLogUtil.e(TAG + callId," "+name+ "  " + elapsedMsg + " " + msg);

        // Keeps the same line in the report log under the span's key so it can be flushed later.
        MonitorManager.getInstance().addReportTagLog(TAG + callId, log);

        // connectFailed does not pass isFailed, since OkHttp may still retry another route; only
        // callEnd or callFailed reach setEnd.
        if(isFailed || name.equals("callEnd")){
            timeoutTag.endTime = System.currentTimeMillis();
            httpRecord.endTime = timeoutTag.endTime;

            // Elapsed time comes from nanoTime since callStart, not from the wall-clock end minus
            // start.
            httpRecord.elapsedTime =  ms;
            if(isFailed){
                httpRecord.isFailed = true;
            }

            // Attaches the span message only for failures or slow calls. A 620 ms call gets it,
            // while a 300 ms call does not.
            if(isFailed || (timeoutTag.endTime-timeoutTag.startTime)>500){
                httpRecord.log = timeoutTag.getMessage();
            }

            httpRecord.setEnd();
        }

        // the log upload request always flushes its collected report log
        if( (name.equals("callEnd") && !timeoutTag.isExpired())
                || httpRecord.url.contains("applog/uploadApplog")
        ){
            // Flushes the span's collected log when a call ends before its 12 second limit, or on
            // any event of the log-upload request.
            MonitorManager.getInstance().getReportLogAndClean(timeoutTag);
        }

    }

}
