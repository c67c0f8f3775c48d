/*
 * Click listener for the welcome screen: any click opens FragmentHomeActivity with no extras and
 * then closes the welcome activity.
 */
package com.dorlenor.activity;

import android.view.View;

import com.dorlenor.activity.component.BaseActivity;

class WelcomeClickListener implements View.OnClickListener {

    final WelComeActivity activity;

    WelcomeClickListener(WelComeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.openActivity(activity, FragmentHomeActivity.class, null);
        BaseActivity.closeActivity(activity);

    }
}
