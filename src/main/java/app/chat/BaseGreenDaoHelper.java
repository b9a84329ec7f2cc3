/*
 * Abstract greenDAO AbstractDao base whose constructor passes null as configuration.
 */
package app.chat;

public abstract class BaseGreenDaoHelper extends org.greenrobot.greendao.AbstractDao {

    protected BaseGreenDaoHelper() {
        super(null);
    }

}
