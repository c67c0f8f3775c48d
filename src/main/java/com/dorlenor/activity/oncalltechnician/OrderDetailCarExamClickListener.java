/*
 * Click handler that opens CarExamActivity for a result only for action codes 2 and 3, passing the
 * current order's exam, order and car ids when each exists.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.exam.CarExamActivity;

class OrderDetailCarExamClickListener implements View.OnClickListener {

    final TechnicianOrderDetailActivity activity;
    final int action;

    OrderDetailCarExamClickListener(TechnicianOrderDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;

    }

    @Override
    public void onClick(View v) {
        // Dismissal runs for every code, including codes that open nothing.
        activity.loadingDialog.dismiss();
        if (2 == action
            || 3 == action) {

            Bundle args = new Bundle();
            // With no order loaded, the Bundle is sent empty. examId and carId are added only when
            // non-null, so each of the three keys may be absent.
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
