/*
 * Base Tag implementation holding a name, a report name and a StringBuilder that collects log
 * text. recycle hands that builder back so MonitorManager can clear it and reuse it.
 */
package org.mp.foundation.monitor;

public abstract class AbstractTag implements Tag {
    protected String tag;
    protected StringBuilder logs;
    protected String reportTag;

    public AbstractTag(String tag, String reportTag, StringBuilder logs) {
        this.tag = tag;
        this.logs = logs;
        this.reportTag = reportTag;

    }

    @Override
    public Tag addLog(String s) {
        // Once more than 60000 characters are buffered, the log is wiped before appending, which
        // bounds memory but loses the earlier text.
        if (logs.length() > 60000) {
            logs.setLength(0);
        }
        logs.append(s);
        return this;
    }

    @Override
    public String getLogs() {
        return logs != null ? logs.toString() : "";
    }

    @Override
    public String getReportTag() {
        return reportTag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public StringBuilder recycle() {
        return logs;
    }
}
