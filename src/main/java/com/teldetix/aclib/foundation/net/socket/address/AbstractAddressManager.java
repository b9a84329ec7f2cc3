/*
 * Keeps the socket server address lists and decides which address to connect to next. init loads
 * the saved lists through overridable storage hooks. It then builds curServerList from the
 * overseas list (when the device counts as overseas) plus the main list, sorts it by measured
 * connect time, and moves one of the first three entries to the head. getNext hands out the head,
 * and setConnectedResult moves a failed head to the tail. Server pushes swap in new lists, rebuild
 * curServerList, may post a reconnect and start a speed test, whose result comes back on the test
 * thread through onTestResult.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.content.Context;
import android.util.Log;

import com.teldetix.aclib.foundation.net.NetworkUtil;
import com.teldetix.aclib.foundation.net.socket.DispatcherCommand;
import com.teldetix.aclib.foundation.net.socket.dispatcher.SocketDispatcherImpl;
import com.teldetix.aclib.foundation.net.socket.dispatcher.TaskId;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public  abstract class AbstractAddressManager implements AddressManager ,AddressSpeedTest.TestNetSpeedListener{
    private static final String TAG = "AddressManager";
    protected Context mContext;

    //本地是否有保存IP
    protected boolean hasLocalIpTxt = false;
    /**
     * Main list, replaced by updateAddressList unless a subclass that loaded a local file has set
     * hasLocalIpTxt.
     */
    protected LinkedList<SocketAddress> servers = new LinkedList<>();
    protected LinkedList<SocketAddress> antiDosAttackIpList = new LinkedList<>();//高防ip
    protected List<String> escapeDoorUrl =new ArrayList<>();
    /**
     * Overseas list; it goes ahead of servers in curServerList only while NetworkUtil.isOverseas
     * is true and the list is non-empty.
     */
    protected List<SocketAddress> foreignIpList = new ArrayList<>();

    /**
     * Address last returned by getNext; it is null until the first call, and setConnectedResult
     * does nothing while it is null.
     */
    private SocketAddress curConnectAddress;
    /**
     * Working order, guarded by this; the head is the next address to try. It holds the same
     * SocketAddress objects as servers and foreignIpList, so timings the speed test writes into
     * those objects change how it sorts.
     */
    private LinkedList<SocketAddress> curServerList = new LinkedList<>();

    public AbstractAddressManager(Context context) {
        this.mContext = context;
    }

    /**
     * Reports a change when the sizes differ or some new entry is missing from the old list, which
     * contains checks through SocketAddress.equals. A null or empty new list counts as no change,
     * so a stored list is never emptied this way. Order and duplicates are not compared: old [A,B]
     * against new [B,A] or [A,A] both give false.
     */
    private boolean hasIpUpdated(List<SocketAddress> oldList, List<SocketAddress> newList) {
        // 判断IP列表是否有更新
        if (newList == null || newList.size() == 0) {
            return false;
        }
        boolean isNeedUpdate = newList.size() == oldList.size() ? false: true;

        if (!isNeedUpdate) {
            for (SocketAddress p : newList) {
                if (oldList.contains(p) == false) {
                    isNeedUpdate = true;
                    break;
                }
            }
        }
        return isNeedUpdate;
    }
    /**
     * Collections.sort is stable and sorts by connect time ascending, so equal timings keep
     * overseas entries first; A at 30 ms and B at 10 ms come out as B, A.
     */
    private void initCurServerAddress() {
        curServerList.clear();
        Log.e("httpMa", "------> isOverseas: "+ NetworkUtil.isOverseas(mContext)+ " "+Arrays.toString(foreignIpList.toArray()));
        if (NetworkUtil.isOverseas(mContext)
                && foreignIpList.size() > 0) {
            curServerList.addAll(foreignIpList);
        }
        curServerList.addAll(servers);
        Collections.sort(curServerList, new Comparator<SocketAddress>() {
            @Override
            public int compare(final SocketAddress o1, final SocketAddress o2) {
                return o1.getTestConnectElapsed() > o2.getTestConnectElapsed() ? 1
                        : (o1.getTestConnectElapsed() < o2.getTestConnectElapsed() ? -1 : 0);
            }
        });
        Log.e(TAG,curServerList.toString());
    }
    /**
     * 给队列随机一个起点
     */
    private void initRandomPoint(LinkedList<SocketAddress> servers) {
        if (servers.size() <= 1) {
            return;
        }
        Random random = new Random(System.currentTimeMillis());
        int count = servers.size() > 3 ? 3: servers.size();
        int pos = (random.nextInt() & 0xff) % count;
        if (pos > 0) {
            servers.addFirst(servers.remove(pos));
        }
    }

    @Override
    public void init() {
        AddressSpeedTest.getInstance().setListener(this);
        getAllAddressFromLocal(mContext);
        initCurServerAddress();
        initRandomPoint(curServerList);
    }

    @Override
    public String getCurrentAddressString() {
        String address = "null";
        if (curConnectAddress != null) {
            address = curConnectAddress.toString();
        }
        return address;
    }


    @Override
    public SocketAddress getNext() {
        synchronized (this) {
            // Peeks without removing, so repeated calls return the same address until
            // setConnectedResult or a rebuild reorders the list; LinkedList.getFirst throws
            // NoSuchElementException on an empty list.
            curConnectAddress = this.curServerList.getFirst();
        }
        Log.e(TAG, "next address = " + curConnectAddress.toString());
        return curConnectAddress;
    }


    @Override
    public void updateAddressList(List<SocketAddress> newList, int updateType) {
        //本地有保存IP就不接收IP晃动数据
        if (hasLocalIpTxt) {
            return;
        }
        // servers is compared under the lock. The swap, rebuild and reconnect happen
        // together under the lock.
        boolean isUpdated;
        synchronized (this) {
            isUpdated = hasIpUpdated(servers, newList);
        }
        if (isUpdated) {
            Log.e(TAG," IP 列表有更新，需要更新本地IP列表 --->" );
            synchronized (this) {
                servers.clear();
                servers.addAll(newList);
                initCurServerAddress();
                // TODO: 海外待测,是否遵循国内流程
                if (!NetworkUtil.isOverseas(mContext)){
                    DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 2, false, TaskId.IPChanged, "IP列表变更, 重连, IP updateType: " + updateType);

                }
            }
            // Runs outside the lock; the test copies the list, measures on its own thread and
            // later calls onTestResult with flag 0 (IP_UPDATE_NORMAL), which replaces servers with
            // the sorted result.
            AddressSpeedTest.getInstance().startTest(servers,0);
            saveSocketAddressToLocal(mContext);
        } else {
            Log.e(TAG," IP 列表没有更新  --->" );
        }
    }

    @Override
    public void updateForeignIpList(List<SocketAddress> newList) {
        if (hasIpUpdated(foreignIpList, newList)) {
            ACLogUtil.e2f(TAG," 海外IP列表有更新，需要更新本地海外IP列表 ---> "+newList.toString());
            Log.e(TAG," 海外IP列表有更新，需要更新本地海外IP列表 ---> "+newList.toString());

            synchronized (this) {
                foreignIpList.clear();
                foreignIpList.addAll(newList);
                initCurServerAddress();
                // TODO: 海外待测,是否遵循国内流程
                if (NetworkUtil.isOverseas(mContext)){
                    // Mirrors updateAddressList: the reconnect is posted only for overseas
                    // devices, and the test reports back with flag 1 (IP_UPDATE_GETWAY).
                    DispatcherCommand.postDispatcherReconnect(SocketDispatcherImpl.getInstance(), 2, false, TaskId.IPChanged, "海外IP列表变更, 重连, IP updateType: ");
                }
            }
            AddressSpeedTest.getInstance().startTest(foreignIpList,1);
            saveForeignIpListToLocal(mContext);
        }
    }
    @Override
    public void updateAntiDosAttackIpList(List<SocketAddress> newList) {
        if (hasIpUpdated(antiDosAttackIpList, newList)) {
            ACLogUtil.e(TAG," IP 高防列表有更新，需要更新本地高防IP列表 --->" );
            synchronized (this) {
                antiDosAttackIpList.clear();
                antiDosAttackIpList.addAll(newList);
            }
            saveAntiDosAttackAddressToLocal(mContext);
        }
    }

    @Override
    public void updateEscapeDoorUrl(List<String> newList) {
        if (newList == null || newList.size() == 0) {
            return;
        }
        // Same change rule as hasIpUpdated, applied to URL strings: null or empty input is
        // ignored, and order and duplicates are not compared.
        boolean isNeedUpdate = newList.size() == escapeDoorUrl.size() ? false: true;
        if (!isNeedUpdate) {
            for (String p : newList) {
                if (escapeDoorUrl.contains(p) == false) {
                    isNeedUpdate = true;
                    break;
                }
            }
        }
        if (isNeedUpdate) {
            Log.e(TAG," IP 逃生门列表有更新，需要更新本地逃生门列表 --->" );
            synchronized (this) {
                escapeDoorUrl.clear();
                escapeDoorUrl.addAll(newList);
            }
            saveEscapeDoorUrlToLocal(mContext);
        }
    }

    @Override
    public  List<String> getEscapeDoorUrl(){
        return escapeDoorUrl;
    }

    @Override
    public void setConnectedResult(boolean isSuccess, long time) {
        if (curConnectAddress != null) {
            curConnectAddress.setConnectResult(isSuccess, time);
            synchronized (this) {
                // 连接是否成功
                if (!isSuccess && curServerList.size() > 1) {
                    Log.e(TAG, "开始切换地址，排序前："+ JSON.toJSONString(curServerList)); //例如IP1连接失败就把列表变成 IP2，IP1
                    if (curServerList.remove(curConnectAddress)) {
                        curServerList.addLast(curConnectAddress);
                    }
                    Log.e(TAG, "开始切换地址，排序后："+ JSON.toJSONString(curServerList));
                } else {
                    // 如果成功, 就清除所有的地址连接连接失败次数
                    Iterator<SocketAddress> iterator = curServerList.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().clearContConnFailTimes();
                    }
                }
            }
        }
    }

    @Override
    public void getAllAddressFromLocal(Context mContext) {
        // Each hook returns false here, so a subclass decides what is actually read; the foreign
        // list is loaded last.
        getSocketAddressFromLocal(mContext);
        getAntiDosAttackAddressFromLocal(mContext);
        getEscapeDoorUrlFromLocal(mContext);
        getForeignIpListFromLocal(mContext);
    }

    @Override
    public boolean getSocketAddressFromLocal(Context context) {
        return false;
    }

    @Override
    public boolean getForeignIpListFromLocal(Context context) {
        return false;
    }

    @Override
    public boolean saveSocketAddressToLocal(Context context) {
        return false;
    }
    @Override
    public boolean saveForeignIpListToLocal(Context context) {
        return false;
    }

    @Override
    public boolean getAntiDosAttackAddressFromLocal(Context context) {
        return false;
    }
    @Override
    public boolean saveAntiDosAttackAddressToLocal(Context context) {
        return false;
    }
    @Override
    public boolean getEscapeDoorUrlFromLocal(Context context) {
        return false;
    }
    @Override
    public boolean saveEscapeDoorUrlToLocal(Context context) {
        return false;
    }

    @Override
    public void onTestResult(final List<SocketAddress> list, final int flag) {
        synchronized (this) {
            // Runs on the speed-test thread. The sorted result replaces the list matching the
            // flag, and other flags change no list. curServerList is only re-sorted, not rebuilt;
            // this works because it holds the same objects whose timings the test just set.
            if (flag == AddressManager.IP_UPDATE_NORMAL){
                servers.clear();
                servers.addAll(list);
                saveSocketAddressToLocal(mContext);
            }else if(flag == AddressManager.IP_UPDATE_GETWAY){
                foreignIpList.clear();
                foreignIpList.addAll(list);
                saveForeignIpListToLocal(mContext);
            }
            Collections.sort(curServerList, new Comparator<SocketAddress>() {
                @Override
                public int compare(final SocketAddress o1, final SocketAddress o2) {
                    return o1.getTestConnectElapsed() > o2.getTestConnectElapsed() ? 1
                            : (o1.getTestConnectElapsed() < o2.getTestConnectElapsed() ? -1 : 0);
                }
            });
            ACLogUtil.e2f(TAG, " onTestResult ---> flag:"+flag+"  " + JSON.toJSONString(curServerList));
            Log.e(TAG, " onTestResult ---> flag:"+flag+"  " + JSON.toJSONString(curServerList));

        }
    }

}
