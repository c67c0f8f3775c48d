/*
 * Handles the server's reply to a car save request from CarInfoActivity, where mode 2 means a
 * newly added car and any other mode an update of existing car details. On a success code, mode 2
 * parses the returned car and queues a notice for UserFragment in the memory cache. It then either
 * broadcasts CHOICECAR and closes (choice mode) or opens the maintenance list with the car. On a
 * failure code or a network error, it makes the activity's controls clickable again and shows a
 * message.
 */
package com.dorlenor.activity.car;

import com.reactive.ApiObservable;
import android.content.Intent;
import android.os.Bundle;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.maintenance.MaintenanceListActivity;
import com.dorlenor.fragment.UserFragment;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.MemoryCache;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

class CarInfoResponseListener implements HttpTools.HttpListener {
    final CarInfoActivity activity;
    /**
     * 2 selects the add-car path; every other value is handled as an edit of existing car info.
     */
    final int mode;

    CarInfoResponseListener(CarInfoActivity carinfoactivity, int i) {
        activity = carinfoactivity;
        mode = i;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseprotocol) {
        if (responseprotocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (mode == 2) {
                // Replaces the activity's car with the server's copy, so the maintenance list
                // opened below receives the saved record.
                activity.car = (MemberCarDTO) activity.gson.fromJson(responseprotocol.getData(), com.dorlenor.gateway.bean.MemberCarDTO.class);
                ToastUtils.show(activity, "\u6DFB\u52A0\u6210\u529F");
                MemoryCache memorycache = MemoryCache.getInstance();
                String s = com.dorlenor.fragment.UserFragment.class.getName();
                // Stores an observable that emits 2 under the UserFragment class name as its key,
                // so that fragment can be notified of the new car.
                memorycache.deliverTo(s, ApiObservable.create(new AddCarOnSubscribe(this)));
                // In choice mode the flow ends here: the CHOICECAR broadcast goes out, the screen
                // closes, and the maintenance list is not opened.
                if (activity.choiceMode) {
                    Intent intent = new Intent("CHOICECAR");
                    activity.sendBroadcast(intent);
                    BaseActivity.closeActivity(activity);
                    return;
                }
            } else {
                ToastUtils.show(activity, "\u5B8C\u5584\u8F66\u8F86\u4FE1\u606F\u6210\u529F");
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("firstAddFinish", true);
            // On the edit path car is not assigned in this method and may be null, in which case
            // the carDTO extra is left out.
            if (activity.car != null) {
                bundle.putSerializable("carDTO", activity.car);
            }
            BaseActivity.openActivity(activity, com.dorlenor.activity.maintenance.MaintenanceListActivity.class, bundle);
            BaseActivity.closeActivity(activity);
        } else {
            // Makes the controls clickable again so the form can be resubmitted; mode 2 uses the
            // activity's bulk helper, other modes set the three views one by one.
            if (mode == 2) {
                activity.setLayoutsClickable(true);
            } else {
                activity.leftButton.setClickable(true);
                activity.carTimeLayout.setClickable(true);
                activity.addCarButton.setClickable(true);
            }
            ToastUtils.show(activity, responseprotocol.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol responseprotocol) {
        if (mode == 2) {
            activity.setLayoutsClickable(true);
        } else {
            activity.leftButton.setClickable(true);
            activity.carTimeLayout.setClickable(true);
            activity.addCarButton.setClickable(true);
        }
        ToastUtils.show(activity, "\u7F51\u7EDC\u5F02\u5E38,\u8BF7\u7A0D\u540E\u518D\u8BD5");
    }
}
