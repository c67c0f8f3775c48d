/*
 * Click handler that opens CarExamActivity for a result, but only for action codes 2 and 3. It
 * passes the current order's exam, order and car ids when they exist.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.exam.CarExamActivity;

class Order3CarExamClickListener implements View.OnClickListener {

    final TechnicianOrder3DetailActivity activity;
    final int action;

    Order3CarExamClickListener(TechnicianOrder3DetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;

    }

    @Override
    public void onClick(View v) {
        // Dismissal happens for every code, even codes that open nothing.
        activity.loadingDialog.dismiss();
        if (2 == action
            || 3 == action) {

            Bundle args = new Bundle();
            // With no order loaded, the Bundle stays empty. examId and carId are each added only
            // when present, so any of the three keys can be missing.
            if (activity.order != null) {
                if (activity.order.getMemberCarExamId() != null) {
                    args.putInt("examId",
                            activity.order.getMemberCarExamId());
                }
                args.putInt("orderId", activity.order.getId());
                if (activity.order.getMemberCar() != null)
                    args.putInt("carId", activity.order.getMemberCar().getId());
            }

            BaseActivity.openActivityForResult(activity, CarExamActivity.class, args, 1);
        }
    }

}
