/*
 * Lazily created singleton that reads the build's distribution channel from the manifest meta-data
 * entry packageChannel, caches it, and answers channel checks by comparing it with fixed names.
 */
package app.ossconfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.mp.base.core.MPApplication;

public class ChannelManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ChannelManager instance;

    private String channel;

    private ChannelManager() {

    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }


    /**
     * The lookup repeats on every call while the cached value is null or empty; if the package is
     * not found the exception is printed and the channel stays unset.
     */
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            try {
                Context context = MPApplication.getInstance();
                ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                channel = (String) applicationInfo.metaData.get("packageChannel");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * TextUtils.equals tolerates a null channel, so each check is simply false when no channel was
     * read.
     */
    public boolean isAliChannel() {
        return TextUtils.equals("ali", getChannel());
    }

    public boolean isGooglePlayChannel() {
        return TextUtils.equals("googlePlay", getChannel());
    }

    public boolean isSamsungChannel() {
        return TextUtils.equals("samsung", getChannel());
    }

    public boolean isXiaomiChannel() {
        return TextUtils.equals("xiaomi", getChannel());
    }
}
