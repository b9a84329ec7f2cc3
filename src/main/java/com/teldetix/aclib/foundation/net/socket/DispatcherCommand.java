/*
 * Static entry points that turn connection events into work for the socket dispatcher or into
 * direct teardown through ACNettyEndpoint. postDispatcherReconnect checks its cases in order:
 * logout, manual disconnect, then server exception. It queues a reconnect only if none of them
 * applies. The other helpers post a fixed DispatcherId to the dispatcher singleton, some after a
 * delay in seconds.
 */
package com.teldetix.aclib.foundation.net.socket;

import android.util.Log;

import com.teldetix.aclib.foundation.net.socket.dispatcher.DispatcherId;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcher;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.teldetix.aclib.net.ACNettyEndpoint;
import com.teldetix.aclib.net.AppLayer;
import com.teldetix.aclib.trans.listener.SDKListener;
import com.teldetix.aclib.trans.listener.SDKListenerEventSub;

import java.util.concurrent.TimeUnit;

public class DispatcherCommand
{
  /***
   * 断开连接
   */
  public static void disconnect()
  {
    // The flag is set before teardown, so a reconnect requested while the connection closes is
    // dropped by the disconnect-flag check in postDispatcherReconnect.
    ACNettyEndpoint.getInstance().setDisconnectServerFlag(true);

    AppLayer appLayer = ACNettyEndpoint.getInstance().getAppLayer();
    if (appLayer != null)
    {
      appLayer.stopMsgTimeOutManagerTask();
    }
    ACNettyEndpoint.getInstance().stopConnectServer();
    ACNettyEndpoint.getInstance().setConnectionExist(false);
  }

  public static void postDispatcherReHandshake(SocketDispatcher socketDispatcher, int delay, boolean isFast, String taskId)
  {
    // The delay is in seconds; isFast and taskId are passed to the dispatcher unchanged.
    socketDispatcher.postDelay(DispatcherId.SocketReHandshake, delay, TimeUnit.SECONDS, isFast, taskId);
  }

  public static void postDispatcherReconnect(SocketDispatcher socketDispatcher, int delay, boolean isFast, TaskId task, String taskId)
  {
    // A logout tears the connection down right away and reports SIGN_OUT; no reconnect is queued.
    if (TaskId.ClientLogout == task)
    {
      AppLayer appLayer = ACNettyEndpoint.getInstance().getAppLayer();
      if (appLayer != null)
      {
        appLayer.stopMsgTimeOutManagerTask();
      }
      ACNettyEndpoint.getInstance().stopConnectServer();
      ACNettyEndpoint.getInstance().setConnectionExist(false);

      SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.SIGN_OUT);

      return;
    }

    // Set by disconnect; while it stays true every reconnect request other than logout ends here.
    if (ACNettyEndpoint.getInstance().isDisconnectServerFlag())
    {
      // 断开连接,不重连
      return;
    }

    // While the server is flagged as failing, only a request with task ServerExcept gets through;
    // any other task reports UNCONNECTED and returns without queuing.
    if (SocketLayerImpl.getInstance().isServerException() && task != TaskId.ServerExcept)
    {
      ACLogUtil.e(" 服务器异常，此时不允许重连！！！！");

      SDKListenerEventSub.getInstance().dealConnectionStatus(SDKListener.ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
      return;
    }

    Log.e("AddressManager", "开始重连 ："+ taskId);
    // Queued with the task and taskId, so the dispatcher receives the reason for this reconnect
    // along with its delay in seconds.
    socketDispatcher.postDelay(DispatcherId.SocketReconnectServer, delay, TimeUnit.SECONDS, isFast, task, taskId);
  }

  /***
   * 检测压缩消息通知dispatcher
   */
  public static void postDispatcherCheckCompressMsg()
  {
    SocketDispatcherImpl.getInstance().post(DispatcherId.CheckCompressMsg);
  }

  /**
   * 登录状态切换通知dispatcher
   *
   * @param loginSuccess true登录-false退出登录
   */
  public static void postDispatcherLoginChange(boolean loginSuccess)
  {
    // The boolean is posted with the event, so one dispatcher id covers both login and logout.
    SocketDispatcherImpl.getInstance().post(DispatcherId.LoginChange, loginSuccess);
  }

  /***
   * APP设置资源通知dispatcher
   */
  public static void postDispatcherAppSetup()
  {
    SocketDispatcherImpl.getInstance().post(DispatcherId.AppSetup);
  }

  /***
   * 校准服务器时间通知dispatcher
   */
  public static void postDispatcherCalibrateServerTime()
  {
    SocketDispatcherImpl.getInstance().post(DispatcherId.CalibrateServerTime);
  }

  /***
   * 登录状态监测
   */
  public static void postDispatcherLoginCheck(int delay)
  {
    // The check runs after delay seconds, because the unit is fixed to SECONDS here.
    SocketDispatcherImpl.getInstance().postDelay(DispatcherId.LoginCheck, delay, TimeUnit.SECONDS);
  }
}
