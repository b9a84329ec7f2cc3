package com.teldetix.aclib.foundation.net.http.download;

/**
 * Progress of one download: bytes received so far out of the total (-1 when unknown).
 */
public class DownloadInfo {
    private final String key;
    private final String savePath;
    private long total;
    private long progress;

    public DownloadInfo(String key, String savePath) {
        this.key = key;
        this.savePath = savePath;
    }

    public String getKey() {
        return key;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
