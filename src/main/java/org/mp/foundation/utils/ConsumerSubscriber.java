/*
 * Subscribes to a Flowable without backpressure limits and hands each item to a Consumer. A
 * subclass can take over by overriding onNext. Failures are only logged.
 */
package org.mp.foundation.utils;

import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

/**
 * A Flowable subscriber that requests every item, hands each to a Consumer and logs errors
 * instead of crashing.
 */
public class ConsumerSubscriber<T> implements FlowableSubscriber<T> {

    private final Consumer<T> consumer;

    /**
     * With no consumer, items are dropped unless a subclass overrides onNext.
     */
    public ConsumerSubscriber() {
        this(null);
    }

    public ConsumerSubscriber(Consumer<T> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Long.MAX_VALUE means an unbounded request, so the upstream is never throttled.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        if (consumer != null) {
            try {
                consumer.accept(t);
            } catch (Exception e) {
                // A consumer exception is only logged; the subscription is not cancelled, so later
                // items still arrive.
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        LogUtil.e("ConsumerSubscriber", "onError: " + t);
    }

    @Override
    public void onComplete() {
    }
}
