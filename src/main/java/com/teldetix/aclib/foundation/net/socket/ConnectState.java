/*
 * Holds reconnect and send statistics for the socket link and saves them as one JSON string in
 * preferences, so a later process can restore them. A ConnectState built with a Context must be
 * used for serialize, deserialize and reset, because only that constructor sets the context used
 * for preferences. deserialize copies each saved field onto this instance. reset zeroes the fields
 * and saves at once.
 */
package com.teldetix.aclib.foundation.net.socket;

import android.content.Context;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.net.socket.address.SmartAddress;
import com.alibaba.fastjson.JSON;

import app.chat.ThreadPoolManager.NamedThreadFactory;
import app.chat.PrefsHelper;

import java.util.Date;

/**
 * 把最后一次的连接状态（包括连上的地址、重连次数等）存进本地，进程被杀后可以先连接上一次的地址
 */
public class ConnectState
{

  /**
   * Static and transient, so fastjson skips it and it never shows up in the saved JSON.
   */
  private static final transient String LAST_CONNECTED_STATE = "SOCKET_CONN_STATE";
  public static final transient int MIN_CONNECT_INTERVAL = 6;
  /**
   * 连续重连失败的次数
   */
  public int continueFailedCounts = 0;

  /**
   * 上一次连接的时间
   */
  public long lastConnectTime = 0;

  /**
   * 握手失败次数
   */
  public int handshakeFailedCounts = 0;

  /**
   * 发消息成功次数
   */
  public long sendSuccessTimes;

  /**
   * 发消息失败次数
   */
  public long sendFailedTimes;

  /**
   * 因发消息触发重连的次数
   */
  public int reconnectByMsgSend = 0;

  public void clearMsgOkRateArgs()
  {
    // sendSuccessTimes is kept, so after this call the rate is 1 until the next failure: for
    // example 5 successes and 0 failures gives 5/5.
    sendFailedTimes = 0;
    reconnectByMsgSend = 0;
  }

  public float getSendMsgOkRate()
  {
    // With no sends recorded the rate is reported as full, avoiding a 0/0 division.
    if (sendFailedTimes == 0 && sendSuccessTimes == 0)
    {
      return 1;
    }
    // Cast before dividing so the result is fractional: 3 successes and 1 failure give 3/4 = 0.75.
    return (float) sendSuccessTimes / (
        sendFailedTimes + sendSuccessTimes);
  }

  /**
   * 当前连接成功的服务器ip地址
   */
  public SmartAddress curConnectedAddress;
  /**
   * Transient so it is left out of the JSON; parsed instances get no context.
   */
  transient private Context context;

  /**
   * No-argument constructor used when fastjson parses the saved text in deserialize.
   */
  public ConnectState()
  {
  }

  public ConnectState(Context context)
  {
    this.context = context.getApplicationContext();
  }

  public void deserialize()
  {
    try
    {
      String text = PrefsHelper.getString(context, LAST_CONNECTED_STATE, "");
      if (!TextUtils.isEmpty(text))
      {
        // Parsing builds a separate instance, so its fields are copied onto this one to keep this
        // object's context.
        ConnectState connectState = JSON.parseObject(text, ConnectState.class);
        continueFailedCounts = connectState.continueFailedCounts;
        lastConnectTime = connectState.lastConnectTime;
        handshakeFailedCounts = connectState.handshakeFailedCounts;
        sendSuccessTimes = connectState.sendSuccessTimes;
        sendFailedTimes = connectState.sendFailedTimes;
        reconnectByMsgSend = connectState.reconnectByMsgSend;
        curConnectedAddress = connectState.curConnectedAddress;
        serverExceptionStopFlag = connectState.serverExceptionStopFlag;
        serverExceptionStartTime = connectState.serverExceptionStartTime;
        // Any field not copied here would keep its current value after a restore.
        serverExceptionWaitDelay = connectState.serverExceptionWaitDelay;
      }
    }
    catch (Exception e)
    {
      // A parse or preferences failure only prints the trace and leaves the current field values
      // unchanged.
      e.printStackTrace();
    }
  }

  public long serverExceptionStartTime;

  public long serverExceptionWaitDelay;

  public void reset()
  {
    continueFailedCounts = 0;
    lastConnectTime = 0;
    handshakeFailedCounts = 0;
    sendSuccessTimes = 0;
    sendFailedTimes = 0;
    reconnectByMsgSend = 0;
    curConnectedAddress = null;
    serverExceptionStopFlag = false;
    serverExceptionStartTime = 0;
    serverExceptionWaitDelay = 0;
    // Persisted at once so a restart restores the cleared state rather than older counters.
    serialize();
  }

  public void serialize()
  {
    try
    {
      PrefsHelper.putString(context, LAST_CONNECTED_STATE, JSON.toJSONString(this));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  // 服务器异常时的状态处理
  public boolean serverExceptionStopFlag = false;

  @Override
  public String toString()
  {
    return " \nConnectState:[" +
        "\n  continueFailedCounts: " + continueFailedCounts +
        "\n  lastConnectTime: " + NamedThreadFactory.dateFormat.format(new Date(lastConnectTime)) +
        "\n  handshakeFailedCounts: " + handshakeFailedCounts +
        "\n  sendSuccessTimes: " + sendSuccessTimes +
        "\n  sendFailedTimes: " + sendFailedTimes +
        "\n  reconnectByMsgSend: " + reconnectByMsgSend +
        "\n  curConnectedAddress: " + curConnectedAddress +
        "\n  serverExceptionStopFlag: " + serverExceptionStopFlag +
        "\n  serverExceptionStartTime: " + NamedThreadFactory.dateFormat.format(new Date(serverExceptionStartTime)) +
        "\n  serverExceptionWaitDelay: " + serverExceptionWaitDelay +
        "\n]";
  }
}
