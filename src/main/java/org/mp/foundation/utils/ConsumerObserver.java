package org.mp.foundation.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * An Observer that hands each item to a Consumer (or to an overriding onNext) and logs errors
 * instead of crashing.
 */
public class ConsumerObserver<T> implements Observer<T> {

    private final Consumer<T> consumer;

    public ConsumerObserver() {
        this(null);
    }

    public ConsumerObserver(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (consumer != null) {
            try {
                consumer.accept(t);
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("ConsumerObserver", "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
