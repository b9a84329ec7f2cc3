/*
 * Debug-environment address manager with a fixed HTTP address and one built-in server address. It
 * reads the main list from a JSON file on external storage, and once that file is read,
 * server-pushed updates to the main list are ignored.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.content.Context;
import android.text.TextUtils;

import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.alibaba.fastjson.JSON;

import app.chat.FileOps;

import java.util.Iterator;
import java.util.List;

public class DebugAddressManager extends AbstractAddressManager {

    private static final String SAVE_ADDR = "/sdcard/imapp/ip.txt";

    public DebugAddressManager(Context mContext) {
        super(mContext);
        //自定义测试环境
        servers.add(new SmartAddress("203.0.113.19", 27000));

    }
    @Override
    public String getPowerfulAddress() {
        return "http://server.example:3070";
    }

    @Override
    public String[] getRemoterAddress() {
        return null;
    }

    @Override
    public boolean getSocketAddressFromLocal(Context context) {
        return getAddressFromLocal(context, servers, SAVE_ADDR);
    }

    /**
     * Empty or missing text returns false and changes nothing. An empty parsed array returns true
     * without setting hasLocalIpTxt. Entries with an empty IP or port 0 are dropped and the rest
     * replace dest. hasLocalIpTxt is still set when every entry was dropped: [{"ip":"","port":0}]
     * keeps the built-in address and also blocks updates.
     */
    private boolean getAddressFromLocal(Context context, List<SocketAddress> dest, String fileName) {
        String serializedAddress = FileOps.readText(fileName);
        if (TextUtils.isEmpty(serializedAddress)) {
            return false;
        }
        ACLogUtil.e(" local " + fileName + " addr: " + serializedAddress);
        List<SmartAddress> tmp = JSON.parseArray(serializedAddress, SmartAddress.class);
        if (tmp == null || tmp.size() <= 0) {
            return true;
        }
        for (Iterator<SmartAddress> it = tmp.iterator(); it.hasNext(); ) {
            SmartAddress smartAddress = it.next();
            if (TextUtils.isEmpty(smartAddress.getIp()) || smartAddress.getPort() == 0) {
                it.remove();
            }
        }
        if (tmp.size() > 0) {
            dest.clear();
            dest.addAll(tmp);
        }
        hasLocalIpTxt = true;
        return true;
    }

    @Override
    public boolean isDebugEnv() {
        return true;
    }
}
