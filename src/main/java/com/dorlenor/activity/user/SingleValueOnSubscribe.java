package com.dorlenor.activity.user;

import com.e.bj;

/**
 * Emits a single 1 and then completes, which tells the user tab to reload.
 */
class SingleValueOnSubscribe implements com.e.b_2.f {
    final RegisterListener parent;

    SingleValueOnSubscribe(RegisterListener parent) {
        this.parent = parent;
    }

    @Override
    public void call(Object o) {
        emitSuccess((bj) o);
    }

    public void emitSuccess(bj<? super Integer> subscriber) {
        subscriber.a(Integer.valueOf(1));
        subscriber.n_();
    }
}
