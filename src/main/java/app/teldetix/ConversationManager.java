/*
 * Thin singleton front for the chat manager's conversation operations: pinning, creating a dialog,
 * listing conversations and setting the notification status. Only pinning does more than forward
 * the call; after the client confirms it, the cached dialog detail is updated and a DialogEvent is
 * posted so the UI refreshes.
 */
package app.teldetix;

import com.teldetix.aclib.client.ACClient;
import org.greenrobot.eventbus.EventBus;
import com.teldetix.aclib.foundation.db.greendao.bean.LDialog;
import com.teldetix.aclib.trans.callback.ACCallBack;

import java.util.List;

import app.data.DialogCache;
import org.mp.business.event.DialogEvent;
import org.lanvizo.mpnet.MPLocalRPC;

/**
 * 会话管理
 */
public class ConversationManager {
    private static volatile ConversationManager instance;

    // 私有构造函数
    private ConversationManager() {

    }

    /**
     * 获取单例实例
     */
    public static ConversationManager getInstance() {
        // Double-checked locking with a volatile field, so all threads receive the same single
        // instance.
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 置顶会话
     *
     * @param conversationId 会话ID
     * @param isTop          是否置顶
     */
    public void pinConversation(Long conversationId, boolean isTop) {
        // The cache is changed only in onSuccess, so a failed pin leaves the cached stickFlag as
        // it was.
        ACClient.getInstance().chatManager().asyncPinConversation(conversationId, isTop,
                new ACCallBack() {
                    @Override
                    public void onSuccess() {
                        // 更新缓存
                        MPLocalRPC.LBaseChatDialogDetail detail = DialogCache.getInstance().getDetail(conversationId);
                        // With no cached detail for this id, nothing is cached, but the
                        // DialogEvent below is still posted.
                        if (detail != null) {
                            detail.stickFlag = isTop;
                            DialogCache.getInstance().putDetail(detail);
                        }
                        // 通知界面更新
                        EventBus.getDefault().post(new DialogEvent(0L, 12));
                    }

                    @Override
                    public void onError(int i, String s) {

                    }


                });
    }


    /**
     * 创建对话
     *
     * @param dialog 对话对象
     */
    public void createDialog(LDialog dialog) {
        // A null dialog is dropped silently instead of reaching the chat manager.
        if (dialog == null) return;
        ACClient.getInstance().chatManager().createDialog(dialog);
    }


    /**
     * 获取所有会话
     */
    public List getConversations() {
        // Returns the client's list as is, with no copy, filtering or cache involved.
        return ACClient.getInstance().getAllConversationsBySort();
    }

    /**
     * 设置会话免打扰状态
     *
     * @param conversationId 会话ID
     * @param status         状态
     * @param reset          是否重置
     */
    public void setNotificationStatus(Long conversationId, int status, boolean reset) {
        // Forwards all three arguments unchanged; this class checks neither status nor
        // conversationId.
        ACClient.getInstance().chatManager().setConversationNotificationStatus(conversationId, status, reset);
    }
}
