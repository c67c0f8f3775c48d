/*
 * Binds a Q&A subject row for SubjectListFragment: the title, and the first of the subject's
 * images or the default image when it has none. The owner fragment passes its activity as the
 * context.
 */
package com.dorlenor.fragment;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.QaFeatureDTO;

class SubjectItemAdapter extends BaseListAdapter<QaFeatureDTO> {

    final SubjectListFragment owner;

    SubjectItemAdapter(SubjectListFragment owner, Context context, int mLayoutResId) {
        super(context, mLayoutResId);
        this.owner = owner;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, QaFeatureDTO item) {
        holder.setText(R.id.title, item.getTitle());
        // Without images the default image is shown, so a recycled row drops the image it had
        // before.
        if (item.getImages() != null && item.getImages().length > 0) {
            // Only images[0] is shown; any further images are not used in this row.
            holder.loadImage(R.id.sub_img, item.getImages()[0], R.drawable.default_ask);
        } else {
            holder.loadImage(R.id.sub_img, null, R.drawable.default_ask);
        }
    }
}
