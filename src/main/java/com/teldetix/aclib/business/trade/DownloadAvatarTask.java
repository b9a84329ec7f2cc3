/*
 * Runnable that looks up the avatar file path for its key, keeps it in saveFilePath, and reports
 * false to the callback when one was given.
 */
package com.teldetix.aclib.business.trade;

import com.teldetix.aclib.messenger.FileLoader;

public class DownloadAvatarTask implements Runnable {

    private final String TAG = "DownloadAvatarTask";

    private String saveFilePath;
    private String key;
    private CommonCallBack commonCallBack;

    /**
     * Receives the task's outcome on whichever thread runs the task.
     */
    public interface CommonCallBack {
        void result(boolean result);
    }

    public DownloadAvatarTask(String key) {
        this.key = key;
    }

    public DownloadAvatarTask(String key, CommonCallBack commonCallBack) {
        this.key = key;
        this.commonCallBack = commonCallBack;
    }

    @Override
    public void run() {
        saveFilePath = FileLoader.getInstance().getAvatarPath(key);
        if (commonCallBack != null) {
            commonCallBack.result(false);
        }
    }
}
