/*
 * Obtains the Firebase Cloud Messaging token asynchronously and forwards it to
 * ACIMNetworkManager.sendFcmToken. enablePush builds an instance only to trigger the constructor's
 * token request. getToken reads a stored "push.token" preference and returns an empty string when
 * it is absent. ensureInitialized starts InitManager only if it is not yet initialized.
 */
package app.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.teldetix.ACIMNetworkManager;
import app.core.InitManager;

import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.LogUtil;
import org.mp.foundation.utils.SharedpreferencesUtil;

import com.google.android.gms.tasks.OnCompleteListener;

public class PushUtil {
    public PushUtil() {
        // Construction only registers a listener. When task.isSuccessful(), the string from task.getResult()
        // is logged and passed to dispatchToken.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                // A failed token task is dropped without a log or retry, so nothing is dispatched.
                if(task.isSuccessful()) {
                    String token = (String)task.getResult();
                    Log.d("GooglePushService===", token);
                    PushUtil.dispatchToken(token);
                }
            }
        });
    }

    public static void ensureInitialized(Context context) {
        if(!InitManager.getInstance().isInitialized()) {
            InitManager.getInstance().initialize();
        }
    }

    public static void enablePush(Context context) {
        LogUtil.e("PushUtil", "[enablePush]  token");
        // The instance is discarded; the registered completion listener carries out the work
        // later.
        new PushUtil();
    }

    public static String getToken() {
        // Reads a saved preference rather than asking Firebase, so it can differ from the token
        // last dispatched.
        return SharedpreferencesUtil.getString(MPApplication.appContext, "push.token", "");
    }

    public static void dispatchToken(String token) {
        ACIMNetworkManager.getInstance().sendFcmToken(token);
    }
}
