/*
 * Observable source whose call casts the subscriber to CacheEntry and then delivers a single
 * value, 1, followed by completion. The stored ForgetPasswordListener owner is not read here.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import com.reactive.CacheEntry;

class ForgetPasswordSubscriber implements ApiObservable.OnSubscribe {
    final ForgetPasswordListener owner;

    ForgetPasswordSubscriber(ForgetPasswordListener forgetPasswordListener) {
        this.owner = forgetPasswordListener;
    }

    @Override
    public void call(Object subscriber) {
        deliver((CacheEntry) subscriber);
    }

    // 发出一个值后结束
    public void deliver(CacheEntry<? super Integer> resolver) {
        resolver.onNext(1);
        resolver.onCompleted();
    }
}
