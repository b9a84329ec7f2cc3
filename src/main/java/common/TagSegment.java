package common;

import android.text.TextUtils;

import app.chat.LogBuffer;
import app.chat.LogSegment;

/**
 * A report log under a tag, without a time limit (TimedSpan is the timed one): it is finished
 * once setEnd() is called, and starts over when flushed.
 */
public final class TagSegment extends LogBuffer {
    private boolean finished;

    public TagSegment(String tag, String label, StringBuilder record) {
        super(tag, label, record);
    }

    @Override
    public LogSegment append(String tag, String message, StringBuilder record) {
        // As TimedSpan: a new segment only for a non-empty tag other than this one; an empty
        // message keeps this label, and the text so far carries over.
        if (TextUtils.isEmpty(tag) || tag.equals(this.tag)) {
            return null;
        }
        String label = TextUtils.isEmpty(message) ? this.label : message;
        String content = this.buffer.toString();
        if (record != null) {
            record.append(content);
        } else {
            record = new StringBuilder(content);
        }
        TagSegment segment = new TagSegment(tag, label, record);
        segment.finished = this.finished;
        return segment;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void flushLog() {
        finished = false;
    }

    @Override
    public void setEnd() {
        finished = true;
    }
}
