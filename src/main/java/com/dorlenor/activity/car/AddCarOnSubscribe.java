/*
 * Builds a one-shot observable source that, when subscribed, emits the integer 2 and then
 * completes. CarInfoResponseListener wraps it with ApiObservable and hands it to the memory cache
 * for UserFragment after a car is added.
 */
package com.dorlenor.activity.car;

import rx.Observable;
import rx.Subscriber;

class AddCarOnSubscribe implements Observable.OnSubscribe {
    final CarInfoResponseListener listener;

    AddCarOnSubscribe(CarInfoResponseListener carinforesponselistener) {
        listener = carinforesponselistener;
    }

    @Override
    public void call(Object obj) {
        emitAddSuccess((Subscriber) obj);
    }

    // Emits the "car added" code 2 and completes.
    public void emitAddSuccess(Subscriber<? super Integer> subscriber) {
        subscriber.onNext(Integer.valueOf(2));
        subscriber.onCompleted();
    }
}
