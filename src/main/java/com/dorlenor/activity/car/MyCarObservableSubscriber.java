package com.dorlenor.activity.car;

import com.e.b_2;
import com.e.bj;

class MyCarObservableSubscriber implements b_2.f {
    final MyCarItemClickListener listener;

    MyCarObservableSubscriber(MyCarItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object entry) {
        subscribe((bj) entry);
    }

    public void subscribe(bj<? super Integer> e) {
        // Emits the value 2 to the subscriber, then completes it through n_.
        e.a(2);
        e.n_();
    }
}
