/*
 * On login, connects the network adapter and starts OssConfigCenter; on logout, only disconnects
 * and leaves OssConfigCenter untouched.
 */
package app.teldetix;

import app.ossconfig.OssConfigCenter;

public abstract class SessionStateHelper {

    public static void updateLoginState(boolean isLogin){
        if (isLogin){
            NetworkAdapter.getInstance().connect();
            OssConfigCenter.startup();
        }else{
            NetworkAdapter.getInstance().disconnect();
        }
    }
}
