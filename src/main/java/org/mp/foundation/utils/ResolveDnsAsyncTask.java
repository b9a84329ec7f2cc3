/*
 * Singleton AsyncTask that resolves a fixed set of hostnames with the system DNS and saves the
 * results to a file, so getIpByHost can return cached addresses. init must be called before
 * execute, because it sets the file path and creates both maps. doInBackground then loads the
 * earlier cache, refreshes the flagged hosts and writes the map back. Being one AsyncTask
 * instance, it can be executed only once.
 */
package org.mp.foundation.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class ResolveDnsAsyncTask extends AsyncTask<Void, Void, Void> {

    private String dnsFile;
    /**
     * Maps each hostname to its resolved addresses; the whole map is replaced when the saved cache
     * is read.
     */
    private HashMap<String, List<InetAddress>> mHostDnsMap;
    // <hostname, isCacheHost>
    private Map<String, Boolean> mHostsMap;
    private Context mContext;

    private static final Dns SYSTEM = Dns.SYSTEM;

    public static ResolveDnsAsyncTask getInstance() {
        return Holder.instance;
    }

    static class Holder {
        static final ResolveDnsAsyncTask instance = new ResolveDnsAsyncTask();
    }

    List<InetAddress> getIpByHost(String hostname) {
        return mHostDnsMap.get(hostname);
    }

    /**
     * Each call creates new, empty maps, which discards addresses gathered earlier. It returns
     * this so that init and execute can be chained.
     */
    public ResolveDnsAsyncTask init(Context c) {
        this.mContext = c.getApplicationContext();
        dnsFile = FileUtil.getAppExternalStorageFilePath(this.mContext) + "/dns/dns.txt";
        mHostDnsMap = new HashMap<>();
        mHostsMap = new HashMap<>();
        mHostsMap.put("red.service.example", true);
        mHostsMap.put("game.service.example", true);
        mHostsMap.put("auth.service.example", true);
        return this;
    }

    /**
     * A host not in the map, or one mapped to false, is not cached.
     */
    boolean isCacheHost(String host) {
        if (mHostsMap.containsKey(host)) {
            return mHostsMap.get(host);
        }
        return false;
    }

    void putInetAddress(String hostname, List<InetAddress> inetAddresses) {
        mHostDnsMap.put(hostname, inetAddresses);
    }

    private ResolveDnsAsyncTask(){

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A failed or null deserialization falls back to an empty map. If the file does not exist,
        // the map created by init is kept.
        if (FileUtil.isFileExist(dnsFile)) {
            try {
                mHostDnsMap = (HashMap) FileUtil.deserializingOjectFromFile(dnsFile);
            } catch (Exception e) {
                mHostDnsMap = null;
            }
            if (mHostDnsMap == null) {
                mHostDnsMap = new HashMap<>();
            }
        }

        for (Map.Entry<String, Boolean> entry : mHostsMap.entrySet()) {
            String hostname = entry.getKey();
            // Only hosts flagged true are looked up. A failed lookup or an empty result leaves the
            // earlier cached entry for that host in place.
            if (entry.getValue()) {
                try {
                    List<InetAddress> inetAddresses = SYSTEM.lookup(hostname);
                    if (inetAddresses != null && inetAddresses.size() > 0) {
                        mHostDnsMap.put(hostname, inetAddresses);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The file is created if needed before the map is serialized into it.
        if (!FileUtil.isFileExist(dnsFile)) {
            FileUtil.createFile(dnsFile);
        }
        // save to cache
        FileUtil.serializingOjectToFile(mHostDnsMap, dnsFile, false);
        return null;
    }
}
