/*
 * Observable source holding a UserDataCenterActivity. call casts the subscriber to CacheEntry, and
 * deliver emits the single value 1 and then completes. The activity field is not read here.
 */
package com.dorlenor.activity.user;

import com.reactive.ApiObservable;
import com.reactive.CacheEntry;

class UserDataCenterConfirmSubscriber implements ApiObservable.OnSubscribe {
    final UserDataCenterActivity activity;

    UserDataCenterConfirmSubscriber(UserDataCenterActivity userDataCenterActivity) {
        this.activity = userDataCenterActivity;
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
