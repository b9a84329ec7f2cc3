/*
 * Abstract greenDAO base whose constructor hands AbstractDao a null config.
 */
package app.chat;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseDao3 extends AbstractDao {
    protected BaseDao3() {
        super(null);
    }
}
