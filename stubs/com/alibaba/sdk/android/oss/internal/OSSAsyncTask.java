// Stand-in for the Alibaba Cloud object-storage SDK (com.alibaba.sdk.android.oss): a running request.
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

import okhttp3.Call;

public class OSSAsyncTask {
    private volatile Future<?> future;
    private volatile Call call;
    private volatile boolean canceled;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setCall(Call call) {
        this.call = call;
        if (canceled) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** True once the request has run to its end (or was cancelled). */
    public boolean isCompleted() {
        Future<?> f = future;
        return f != null && f.isDone();
    }

    public void cancel() {
        canceled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
        Future<?> f = future;
        if (f != null) {
            f.cancel(true);
        }
    }
}
