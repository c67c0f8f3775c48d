package com.dorlenor.activity.oncallmaintain;

import android.view.View;

import com.dorlenor.util.BonusSourceDialog;

class SharePayClickListener implements View.OnClickListener {


    /**
     * Opens the bonus-source dialog; a click does nothing until bonusInfo has been loaded.
     */
    SharePayClickListener(CarMainTainOrderSuccessActivity activity) {
        this.activity = activity;
    }

    final CarMainTainOrderSuccessActivity activity;

    @Override
    public void onClick(View v) {
       if(activity.bonusInfo != null) {
            new BonusSourceDialog().show(activity, activity.bonusInfo);
        }
    }
}
