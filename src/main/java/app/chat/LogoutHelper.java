/*
 * When exitFlag is set, ends the session in order. It marks the socket endpoint to stay
 * disconnected, reports SIGN_OUT to SDK listeners, logs the user out and clears all notifications.
 * It then posts a reconnect command tagged with a logout task id and resets the endpoint. With
 * exitFlag false it does nothing.
 */
package app.chat;

import android.app.NotificationManager;
import android.content.Context;

import com.teldetix.aclib.business.trade.ACUserConfigurationCenter;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

public abstract class LogoutHelper {


    public static void forceLogout(boolean exitFlag, Object... type) {
        if (exitFlag) {
            ACNettyEndpoint.getInstance().setDisconnectServerFlag(true);
            SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
            ACUserConfigurationCenter.getInstance().logout();
            // The context comes from NativeLibChecker's singleton, so that context must be set
            // before this runs.
            NotificationManager notificationManager = (NotificationManager) NativeLibChecker.InstanceHolder.INSTANCE.context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            TaskId logoutTaskId = TaskId.Logout;
            // ClientLogout is chosen when the first optional argument is that task id or a Byte
            // equal to 2. Any other value, or no argument, keeps Logout.
            if (type.length > 0) {
                Object value = type[0];
                if (value == TaskId.ClientLogout || (value instanceof Byte && Byte.parseByte(type[0] + "") == 2)) {
                    logoutTaskId = TaskId.ClientLogout;
                }
            }

            DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 1, true, logoutTaskId, "退出登录，重连");
            ACNettyEndpoint.getInstance().reset();
        }
    }

}
