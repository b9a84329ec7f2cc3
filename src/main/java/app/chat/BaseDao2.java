package app.chat;

import org.greenrobot.greendao.a_2;

/**
 * 数据库访问
 */
public abstract class BaseDao2 extends a_2 {

  /**
   * Takes no arguments, and the superclass constructor always receives null.
   */
  protected BaseDao2() {
    super(null);
  }
}
