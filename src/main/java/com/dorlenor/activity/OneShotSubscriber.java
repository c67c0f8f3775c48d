package com.dorlenor.activity;

import com.e.bj;

/**
 * Emits the single value 1 to whatever subscriber it is called with.
 */
class OneShotSubscriber implements com.e.b_2.f {

    final SettingActivity activity;

    OneShotSubscriber(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        // The untyped argument is cast, so anything that is not a bj fails here with a
        // ClassCastException.
        emitOne((bj) o);
    }

    public void emitOne(bj<? super Integer> subscriber) {
        subscriber.a(1);
        subscriber.n_();
    }
}
