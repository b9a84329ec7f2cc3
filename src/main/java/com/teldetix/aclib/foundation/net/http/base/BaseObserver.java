/*
 * Adapts RxJava's Observer to success and failure callbacks: subscribing triggers an optional
 * start hook, each value goes to onSuccess, and an error goes to onFailure with a flag marking
 * connection, timeout, network or unknown-host errors. Exceptions thrown by either callback are
 * printed and swallowed, never passed back to the stream.
 */
package com.teldetix.aclib.foundation.net.http.base;

import android.accounts.NetworkErrorException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Set in onSubscribe; onError checks it before reporting.
     */
    private Disposable disposable;

    public abstract void onFailure(Throwable e, boolean isNetWorkError) throws Exception;

    public abstract void onSuccess(T t) throws Exception;

    public void onRequestStart() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        onRequestStart();
    }

    @Override
    public void onNext(T value) {
        try {
            onSuccess(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error that arrives before onSubscribe, or after the subscription was disposed, is
        // dropped without calling onFailure.
        if (disposable != null && !disposable.isDisposed()) {
            try {
                // instanceof also matches subclasses of these four types.
                if (e instanceof ConnectException
                        || e instanceof TimeoutException
                        || e instanceof NetworkErrorException
                        || e instanceof UnknownHostException) {
                    onFailure(e, true);
                } else {
                    onFailure(e, false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {

    }

}
