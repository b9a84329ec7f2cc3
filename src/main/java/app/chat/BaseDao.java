package app.chat;

/**
 * Abstract base that hands no database to its greenDAO superclass.
 */
public abstract class BaseDao extends org.greenrobot.greendao.AbstractDaoSession {

  
    /**
     * Hands null up to the superclass constructor, so no database is bound when a subclass is
     * built.
     */
    protected BaseDao() {
        super(null);
    }

}
