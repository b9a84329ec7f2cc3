/*
 * Turns conversation callbacks from the SDK into EventBus posts of DialogEvent(0L, 12). On the
 * first load, all dialogs are fetched through ContactSync before the post. Later updates post at
 * once, and read notices are only logged.
 */
package app.teldetix;

import com.teldetix.aclib.trans.listener.ACConversationListener;

import app.chat2.ContactSync;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.mp.business.event.DialogEvent;
import org.mp.foundation.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class DefaultConversationListener implements ACConversationListener {

    private static final String TAG = "DefaultACConversationListener";

    @Override
    public void onFirstConversation() {

        LogUtil.i(TAG,"SDK初始化完成，第一次消息读取到缓存完毕");
        // Catching here keeps an exception thrown while starting the fetch from escaping into the
        // SDK callback.
        try {
            handleFirstConversation();
        } catch (Exception e) {
            LogUtil.e(TAG, "处理首次会话加载完成时出错", e);
        }
    }

    @Override
    public void onConversationUpdate() {
        LogUtil.i(TAG,"会话列表更新");

        EventBus.getDefault().post(new DialogEvent(0L, 12));

    }

    @Override
    public void onConversationRead(Long fromMsgId, Long toMsgId) {
        LogUtil.i(TAG,"会话已读: fromMsgId =" +fromMsgId +",toMsgId="+toMsgId);
    }

    private void handleFirstConversation() {
        LogUtil.d(TAG,"处理首次会话加载完成");

        ContactSync.fetchAllDialogs().observeOn(AndroidSchedulers.mainThread())
                .subscribe(ds -> {

                    // The fetched dialogs are not used, so the post only signals that the fetch
                    // completed.
                    EventBus.getDefault().post(new DialogEvent(0L, 12));

                });

    }
}
