/*
 * Interface for a tagged log segment that appends text, starts tags, ends, flushes and recycles
 * its buffer.
 */
package app.chat;

public interface LogSegment {
    /**
     * 获取当前段的标签/名称
     */
    String getTag();

    boolean isFinished();

    void flushLog();

    void setEnd();

    LogSegment append(String methodName, String logTag,StringBuilder sb);

    LogBuffer startTag(String methodName);

    String getMessage();

    StringBuilder recycle();
}
