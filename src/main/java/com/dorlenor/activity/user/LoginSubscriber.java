/*
 * Observable source for LoginActivity. call casts its argument to CacheEntry, then deliver emits
 * the fixed value 1 and completes, so each subscriber receives exactly one item.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import com.reactive.CacheEntry;

class LoginSubscriber implements ApiObservable.OnSubscribe {
    final LoginActivity activity;

    LoginSubscriber(LoginActivity loginActivity) {
        this.activity = loginActivity;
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
