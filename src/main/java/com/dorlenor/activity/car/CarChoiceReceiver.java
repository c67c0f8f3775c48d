/*
 * Broadcast receiver that makes its ChoiceCarActivity start a refresh whenever it receives a
 * broadcast; the intent's action and extras are not read.
 */
package com.dorlenor.activity.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CarChoiceReceiver extends BroadcastReceiver {
    final ChoiceCarActivity activity;

    CarChoiceReceiver(ChoiceCarActivity choicecaractivity) {
        activity = choicecaractivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startRefresh();
    }
}
