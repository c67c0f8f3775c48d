package com.dorlenor.activity.car;

import com.e.bj;

/**
 * Emits the value 2 (mode 2, add car) once and then completes.
 */
class AddCarOnSubscribe implements com.e.b_2.f {
    final CarInfoResponseListener listener;

    AddCarOnSubscribe(CarInfoResponseListener carinforesponselistener) {
        listener = carinforesponselistener;
    }

    @Override
    public void call(Object obj) {
        emitAddSuccess((bj) obj);
    }

    // Emits the "car added" code 2 and completes.
    public void emitAddSuccess(bj<? super Integer> subscriber) {
        subscriber.a(Integer.valueOf(2));
        subscriber.n_();
    }
}
