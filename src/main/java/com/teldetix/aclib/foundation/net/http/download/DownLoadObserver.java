/*
 * Base RxJava observer for download progress: it keeps the subscription handle and the latest
 * DownloadInfo for subclasses, calls onStart once subscribed, and only prints errors, leaving
 * onComplete to subclasses.
 */
package com.teldetix.aclib.foundation.net.http.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownLoadObserver implements Observer<DownloadInfo> {

    protected Disposable disposable;
    protected DownloadInfo downloadInfo;


    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
        onStart();
    }

    public void onStart() {

    }

}
