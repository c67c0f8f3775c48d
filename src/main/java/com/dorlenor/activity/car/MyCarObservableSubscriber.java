/*
 * OnSubscribe behind the observable created when a car is deleted; call casts its raw argument and
 * forwards it to subscribe.
 */
package com.dorlenor.activity.car;

import rx.Observable;
import rx.Subscriber;

class MyCarObservableSubscriber implements Observable.OnSubscribe {
    final MyCarItemClickListener listener;

    MyCarObservableSubscriber(MyCarItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object entry) {
        // An argument that is not a Subscriber fails here with a ClassCastException.
        subscribe((Subscriber) entry);
    }

    public void subscribe(Subscriber<? super Integer> e) {
        // Emits the value 2 to the subscriber, then completes it.
        e.onNext(2);
        e.onCompleted();
    }
}
