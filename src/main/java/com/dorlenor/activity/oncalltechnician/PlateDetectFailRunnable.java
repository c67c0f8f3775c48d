/*
 * Runs on the UI thread after a failed plate detection, showing a toast and then dismissing the
 * check activity's loading dialog.
 */
package com.dorlenor.activity.oncalltechnician;

import com.dorlenor.tools.view.ToastUtils;

class PlateDetectFailRunnable implements Runnable {

    final PlateDetectCallback callback;

    PlateDetectFailRunnable(PlateDetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.activity, "图片检测失败");
        callback.activity.dismissLoadingDialog();
    }

}
