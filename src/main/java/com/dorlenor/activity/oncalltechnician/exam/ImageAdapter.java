/*
 * Binds image URLs into the cells of a result grid for ProjectResultAdapter. Each URL is loaded
 * into the ivPic view, with default_upload as the placeholder image.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.util.StringUtils;

class ImageAdapter extends BaseListAdapter<String> {

    final ProjectResultAdapter parentAdapter;

    ImageAdapter(ProjectResultAdapter parentAdapter, Context context, int layoutId) {
        super(context, layoutId);
        this.parentAdapter = parentAdapter;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, String item) {
        // Empty or null entries load nothing into the cell.
        if (!StringUtils.isEmpty(item)) {
            holder.loadImage(R.id.ivPic, item, R.drawable.default_upload);
        }

    }
}
