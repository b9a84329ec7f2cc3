/*
 * Contract for choosing and maintaining socket server addresses: the next address to try, feedback
 * on connect results, server-pushed updates for the main, overseas, high-defense and escape-door
 * lists, and load and save hooks for each list.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.content.Context;

import java.util.List;

public interface AddressManager {

    /**
     * updateType values carried through AddressSpeedTest back to onTestResult: NORMAL selects the
     * main list and GETWAY the overseas list.
     */
    int IP_UPDATE_NORMAL = 0;
    int IP_UPDATE_GETWAY = 1;
    int IP_UPDATE_ESCAPE = 2;

    String getPowerfulAddress();

    String[] getRemoterAddress();

    boolean isDebugEnv();

    String getCurrentAddressString();

    /**
     * In AbstractAddressManager this returns the head of the working list without removing it;
     * setConnectedResult decides whether that head moves.
     */
    SocketAddress getNext();

    void setConnectedResult(boolean isSuccess, long time);
    /**初测所有本地地址*/
    void init();

    void getAllAddressFromLocal(Context context);

    /**
     * 重新从服务器获取到的地址包裹成SocketAddress，并依据ping的时间从小到大排列
     */
    void updateAddressList(List<SocketAddress> list, int updateType);
    /**
     * 海外IP列表更新。
     */
    void updateForeignIpList(List<SocketAddress> list);
    /**
     * 重新从服务器获取到的地址包裹成SocketAddress，并依据ping的时间从小到大排列
     */
    void updateAntiDosAttackIpList(List<SocketAddress> newList);

    /**
     * 获取服务器Socket连接地址
     *
     * @return true 表示当前从本地获取了地址
     */
    boolean getSocketAddressFromLocal(Context context);

    /**
     * 获取海外Socket连接地址
     *
     * @return true 表示当前从本地获取了地址
     */
    boolean getForeignIpListFromLocal(Context context);

    /**
     * 获取被攻击后的高防Socket连接地址
     *
     * @return true 表示当前从本地获取了地址
     */
    boolean getAntiDosAttackAddressFromLocal(Context context);
    /**
     * 存储获取到的被攻击后的高防Socket地址
     *
     * @return 是否存储成功
     */
    boolean saveAntiDosAttackAddressToLocal(Context context);


    /**
     * 存储获取到的Socket地址
     *
     * @return 是否存储成功
     */
    boolean saveSocketAddressToLocal(Context context);

    /**
     * 存储获取到的海外Socket地址
     *
     * @return 是否存储成功
     */
    boolean saveForeignIpListToLocal(Context context);
    boolean getEscapeDoorUrlFromLocal(Context context);

    boolean saveEscapeDoorUrlToLocal(Context context);
    //更新逃生门地址列表
    void updateEscapeDoorUrl(List<String> list);
    List<String> getEscapeDoorUrl();
}
