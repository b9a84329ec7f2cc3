/*
 * Logs the outcome of binding a push token; the push type, token and failure stage passed in are
 * not used beyond that.
 */
package app.teldetix;

import com.teldetix.aclib.push.ACPushType;
import com.teldetix.aclib.push.PushListener;

import org.mp.foundation.utils.LogUtil;

public class DefaultPushListener extends PushListener {

    private static final String TAG = "DefaultACPushListener";

    @Override
    public void onBindTokenSuccess(ACPushType type, String token) {
        LogUtil.d(TAG,"绑定token成功");
    }

    @Override
    public void onError(ACPushType type, long stage) {
        LogUtil.e(TAG,"绑定失败");
    }
}
