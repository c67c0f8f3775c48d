package com.dorlenor.activity;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the single value 1 to whatever subscriber it is called with.
 */
class OneShotSubscriber implements Observable.OnSubscribe {

    final SettingActivity activity;

    OneShotSubscriber(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // The untyped argument is cast, so anything that is not a Subscriber fails here with a
        // ClassCastException.
        emitOne((Subscriber) o);
    }

    public void emitOne(Subscriber<? super Integer> subscriber) {
        subscriber.onNext(1);
        subscriber.onCompleted();
    }
}
