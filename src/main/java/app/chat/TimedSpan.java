/*
 * Adds start, end and timeout times, in epoch milliseconds, to a LogBuffer entry. flushLog stamps
 * the start and setEnd stamps the end. A span is finished once both are set, and expired once more
 * than timeoutMillis has passed since the start.
 */
package app.chat;

import android.text.TextUtils;

public final class TimedSpan extends LogBuffer {
    public long startTime;
    public long endTime;
    public long timeoutMillis;

    public TimedSpan(String tag, String message, StringBuilder record) {
        super(tag, message, record);
    }

    @Override
    public final LogSegment append(String tag, String message, StringBuilder record) {
        if(!TextUtils.isEmpty(tag) && !tag.equals(this.tag)) {
            // An empty message falls back to this span's label.
            String tagName = TextUtils.isEmpty(message)?this.label:message;
            String content = this.buffer.toString();
            if(record != null) {
                record.append(content);
            } else {
                record = new StringBuilder(content);
            }

            TimedSpan logEntry = new TimedSpan(tag, tagName, record);
            logEntry.startTime = this.startTime;
            logEntry.endTime = this.endTime;
            logEntry.timeoutMillis = this.timeoutMillis;
            return logEntry;
        } else {
            return null;
        }
    }

    @Override
    public final boolean isFinished() {
        // A value of 0 means not yet stamped, so both stamps are needed.
        return this.startTime > 0L && this.endTime > 0L;
    }

    @Override
    public final void flushLog() {
        this.startTime = System.currentTimeMillis();
    }

    public final boolean isExpired() {
        // An unstarted span never expires. For example, start 1000 and timeout 500 give expired at
        // now 1501 but not at 1500. A timeout of 0 expires as soon as one millisecond passes.
        return this.startTime > 0L && System.currentTimeMillis() - this.startTime > this.timeoutMillis;
    }

    @Override
    public final void setEnd() {
        this.endTime = System.currentTimeMillis();
    }
}
