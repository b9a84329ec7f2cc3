package app.chat;

/**
 * 日志抽象基类
 */
public abstract class LogBuffer implements LogSegment {
  public final StringBuilder buffer;
  /**
   * 标签
   */
  public final String tag;
  /**
   * 日志消息标签
   */
  public final String label;

  /**
   * 日志初始化
   *
   * @param t       标签
   * @param l       日志消息标签
   * @param builder 字符串缓存
   */
  public LogBuffer(String t, String l, StringBuilder builder) {
    this.tag = t;
    this.buffer = builder;
    this.label = l;
  }

  /**
   * 追加内容，缓存超过上限时先清空
   *
   * @param tag 追加的内容
   * @return 日志基类
   */
  @Override public final LogBuffer startTag(String tag) {
    // Past 60000 characters the whole buffer is dropped, not trimmed, before appending. One large
    // append can still exceed the limit.
    if (buffer.length() > 60000) {
      buffer.setLength(0);
    }
    buffer.append(tag);

    return this;
  }

  /**
   * 获取标签
   *
   * @return 标签
   */
  @Override public final String getTag() {
    return this.tag;
  }

  /**
   * 回收
   *
   * @return StringBuilder
   */
  @Override public final StringBuilder recycle() {
    // Returns the shared builder itself, so writes to it change this log.
    return buffer;
  }

  @Override public final String getMessage() {
    return buffer != null ? buffer.toString() : "";
  }
}
