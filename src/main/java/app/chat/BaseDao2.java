/*
 * Abstract greenDAO DAO base whose constructor passes a null config.
 */
package app.chat;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库访问
 */
public abstract class BaseDao2 extends AbstractDao {

  protected BaseDao2() {
    super(null);
  }
}
