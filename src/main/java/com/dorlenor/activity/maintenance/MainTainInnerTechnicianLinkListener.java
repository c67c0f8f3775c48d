/*
 * Click listener on the technician detail screen that opens WapDetailActivity on the record's
 * exam-report URL. The bundle carries a title, the link under linkUrl and a hasShare flag set to
 * true.
 */
package com.dorlenor.activity.maintenance;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.WapDetailActivity;

class MainTainInnerTechnicianLinkListener implements View.OnClickListener {
    final MainTainInnerTechnicianDetailActivity activity;

    MainTainInnerTechnicianLinkListener(MainTainInnerTechnicianDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "检测报告详情");
        // activity.maintenance is read at click time, so it must be non-null by the time this view
        // can be clicked.
        bundle.putString("linkUrl", activity.maintenance.getMemberCarExamURL());
        bundle.putBoolean("hasShare", true);
        WapDetailActivity.openActivity(activity, WapDetailActivity.class, bundle);

    }
}
