/*
 * Observable source used after registration: each subscriber receives the single value 1 and then
 * completion.
 */
package com.dorlenor.activity.user;

import rx.Observable;
import rx.Subscriber;

class SingleValueOnSubscribe implements Observable.OnSubscribe {
    final RegisterListener parent;

    SingleValueOnSubscribe(RegisterListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object o) {
        // This is a raw OnSubscribe, so the argument is cast to Subscriber before emitting.
        emitSuccess((Subscriber) o);
    }

    public void emitSuccess(Subscriber<? super Integer> subscriber) {
        subscriber.onNext(Integer.valueOf(1));
        subscriber.onCompleted();
    }
}
