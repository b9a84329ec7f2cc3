package app.chat;

import org.greenrobot.greendao.a_2;

public abstract class BaseDao3 extends a_2 {
    protected BaseDao3() {
        // Always passes null to the superclass constructor.
        super(null);
    }
}
