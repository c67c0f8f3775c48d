/*
 * Opens the maintenance record's inspection report page in WapDetailActivity when clicked, with
 * sharing enabled.
 */
package com.dorlenor.activity.maintenance;

import android.os.Bundle;
import android.view.View;

import com.dorlenor.activity.component.WapDetailActivity;

class CheckReportClickListener implements View.OnClickListener {

    final MaintenanceDetailActivity detailActivity;

    CheckReportClickListener(MaintenanceDetailActivity maintenanceDetailActivity) {
        this.detailActivity = maintenanceDetailActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "检测报告详情");
        // The URL is read from detailActivity.maintenance at click time, so that field must be set
        // before the user can tap.
        bundle.putString("linkUrl", detailActivity.maintenance.getMemberCarExamURL());
        bundle.putBoolean("hasShare", true);
        WapDetailActivity.openActivity(detailActivity, WapDetailActivity.class, bundle);
    }
}
