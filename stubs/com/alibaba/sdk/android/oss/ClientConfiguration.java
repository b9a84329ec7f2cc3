// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): client settings.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout = 60_000;
    private int socketTimeout = 60_000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        socketTimeout = millis;
    }

    public void setMaxConcurrentRequest(int count) {
        maxConcurrentRequest = count;
    }

    public void setMaxErrorRetry(int count) {
        maxErrorRetry = count;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
