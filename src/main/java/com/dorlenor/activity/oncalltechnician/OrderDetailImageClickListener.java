/*
 * Opens the photo browser on a repair entry's images, starting at the index captured when the
 * listener was built.
 */
package com.dorlenor.activity.oncalltechnician;

import android.view.View;

import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;

class OrderDetailImageClickListener implements View.OnClickListener {
    final TechnicianOrderDetailActivity activity;
    final TechnicianOrderDTO.OncallRepairData data;
    final int position;

    OrderDetailImageClickListener(TechnicianOrderDetailActivity activity,
                                  TechnicianOrderDTO.OncallRepairData data,
                                  int position) {
        this.activity = activity;
        this.data = data;

        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The images are read from data at click time, not at construction, so the list held when
        // the user taps is the one shown.
        PhotoBrowserActivity.start(activity, data.getImages(), position);

    }

}
