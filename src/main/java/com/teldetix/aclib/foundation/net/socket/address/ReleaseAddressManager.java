/*
 * Keeps a fixed default server endpoint and saves four inherited lists in preferences: servers,
 * escape-door URLs, foreign IPs and anti-DoS addresses. On save, each list is turned into fastjson
 * JSON, encrypted with AESCryptor using its preference key as the key argument, and stored under
 * that same key. Loading reverses these steps. For endpoint lists, loaded entries with an empty ip
 * or port 0 are dropped. The in-memory list is replaced only if at least one entry survives. The
 * debug flag is fixed at false, and the relay URL and remote-address array are constants.
 */
package com.teldetix.aclib.foundation.net.socket.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.teldetix.aclib.foundation.cryptography.AESCryptor;
import com.teldetix.aclib.foundation.utils.ACLogUtil;
import com.alibaba.fastjson.JSON;

import app.chat.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReleaseAddressManager extends AbstractAddressManager {
    private static final String SAVE_NAME = "servers_address";
    private static final String SAVE_ESCAPE_URL = "SER_ESCAPE_URL";
    private static final String SAVE_FOREIGN_IP = "SER_FOREIGN_AR"; //国外
    private static final String SAVE_ANTI_DOS = "SER_ANTI_DOS"; //防DoS
    private static final String SAVE_ADDR = "SER_AR";
    /**
     * getRemoterAddress returns this same array reference to every caller, and it holds no
     * entries.
     */
    private final String[] REMOTER_GIT_ADDRESS = new String[]{};
    /**
     * Static, so every instance shares it; setAddress only appends, so repeated calls pile up
     * entries, duplicates included.
     */
    private static final List<String> address = new ArrayList<>();

    public ReleaseAddressManager(Context context) {
        // The endpoint added after this call stays in the inherited servers list until
        // getSocketAddressFromLocal loads a saved list with at least one valid entry, which clears
        // and replaces it.
        super(context);
        // 默认服务器地址
        servers.add(new SmartAddress("203.0.113.10", 27000));
    }

    @Override
    public boolean isDebugEnv() {
        return false;
    }

    @Override
    public String getPowerfulAddress() {
        return "https://relay.example:5070";
    }

    @Override
    public boolean getSocketAddressFromLocal(Context context) {
        return getAddressFromLocal(context, servers, SAVE_ADDR);
    }

    @Override
    public boolean saveSocketAddressToLocal(Context context) {
        putAddressToLocal(context, servers, SAVE_ADDR);
        return true;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> list) {
        address.addAll(list);
    }

    /**
     * Returns false only when nothing is stored under key; otherwise true, even when nothing
     * usable was loaded. For example, a saved list with one entry whose ip is empty and one whose
     * port is 0 loses both entries, so addressList is left as it was and the method still returns
     * true.
     */
    private boolean getAddressFromLocal(Context context, List<SocketAddress> addressList, String key) {
        String localAddr = PrefsHelper.getString(context, key, "");
        if (TextUtils.isEmpty(localAddr)) {
            return false;
        }
        // Decrypts with the same key string that putAddressToLocal used to encrypt.
        String jsonAddr = AESCryptor.decryptDBText(localAddr, key);
        Log.e("AddressManager", " local " + key + " addr: " + jsonAddr);
        List<SmartAddress> savedAddrs = JSON.parseArray(jsonAddr, SmartAddress.class);
        if (savedAddrs != null && savedAddrs.size() > 0) {
            Iterator<SmartAddress> iterator = savedAddrs.iterator();
            while (iterator.hasNext()) {
                SmartAddress addr = iterator.next();
                if (TextUtils.isEmpty(addr.getIp()) || addr.getPort() == 0) { // 校验地址
                    iterator.remove();
                }
            }
            // Clearing only when something valid remains means a stored list that filters down to
            // empty never wipes the current list.
            if (savedAddrs.size() > 0) {
                addressList.clear();
                addressList.addAll(savedAddrs);
            }
        }
        return true;
    }

    /**
     * Takes List<?> so that the string URL list and the endpoint lists share one path.
     * SmartAddress entries are written through their getters, and those marked serialize=false are
     * left out.
     */
    private void putAddressToLocal(Context context, List<?> addressList, String key) {
        String jsonStr = JSON.toJSONString(addressList);
        String localStr = AESCryptor.encryptDBText(jsonStr, key);
        PrefsHelper.putString(context, key, localStr);
    }

    @Override
    public String[] getRemoterAddress() {
        return REMOTER_GIT_ADDRESS;
    }

    @Override
    public boolean getEscapeDoorUrlFromLocal(Context context) {
        String localAddr = PrefsHelper.getString(context, SAVE_ESCAPE_URL, "");
        if (TextUtils.isEmpty(localAddr)) {
            return false;
        }
        String jsonAddr = AESCryptor.decryptDBText(localAddr, SAVE_ESCAPE_URL);
        ACLogUtil.e(" local " + SAVE_ESCAPE_URL + " addr: " + jsonAddr);
        List<String> escapeArr = JSON.parseArray(jsonAddr, String.class);
        // Appends to the inherited list without clearing it first and without any filtering,
        // unlike the endpoint loader.
        escapeDoorUrl.addAll(escapeArr);
        return true;
    }

    @Override
    public boolean saveEscapeDoorUrlToLocal(Context context) {
        putAddressToLocal(context, escapeDoorUrl, SAVE_ESCAPE_URL);
        return true;
    }

    @Override
    public boolean getForeignIpListFromLocal(Context context) {
        return getAddressFromLocal(context, foreignIpList, SAVE_FOREIGN_IP);
    }

    @Override
    public boolean saveForeignIpListToLocal(Context context) {
        putAddressToLocal(context, foreignIpList, SAVE_FOREIGN_IP);
        return true;
    }

    @Override
    public boolean getAntiDosAttackAddressFromLocal(Context context) {
        return getAddressFromLocal(context, antiDosAttackIpList, SAVE_ANTI_DOS);
    }

    @Override
    public boolean saveAntiDosAttackAddressToLocal(Context context) {
        putAddressToLocal(context, antiDosAttackIpList, SAVE_ANTI_DOS);
        return true;
    }
}
