/*
 * Binds each store in the picker popup to a row, showing its name in the standard text1 view and
 * its logo in cover_img.
 */
package com.dorlenor.activity.oncalladviser;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.DealerStoreDTO;

class DealerStoreAdapter extends BaseListAdapter<DealerStoreDTO> {

    final AdviserReportsActivity activity;

    DealerStoreAdapter(AdviserReportsActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    /**
     * The row layout passed to the constructor must contain both of these view ids.
     */
    @Override
    protected void convert(CommonViewHolder viewHolder, int position, DealerStoreDTO item) {
        viewHolder.setText( android.R.id.text1, item.getName());
        viewHolder.loadImage( R.id.cover_img, item.getLogo(), 0 );
    }
}
