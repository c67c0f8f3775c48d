/*
 * Binds QaActivityDTO rows for ActivityListFragment: a title and one image loaded from a URI by a
 * SimpleDraweeView.
 */
package com.dorlenor.fragment;

import android.content.Context;
import android.net.Uri;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.QaActivityDTO;
import com.facebook.drawee.view.SimpleDraweeView;

class QaActivityAdapter extends BaseListAdapter<QaActivityDTO> {
    final ActivityListFragment owner;

    QaActivityAdapter(ActivityListFragment owner, Context context, int layoutId) {
        super(context, layoutId);
        this.owner = owner;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, QaActivityDTO activity) {
        // The image view is looked up from the row's root on every bind.
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getRootView().findViewById(R.id.sub_img);
        holder.setText(R.id.title, activity.getTitle());

        // Only the first image is shown. A null or empty array falls back to a fixed resource URI,
        // so a recycled row never keeps a previous image.
        if (activity.getImages() != null && activity.getImages().length > 0) imageView.setImageURI(Uri.parse(activity.getImages()[0]));
        else imageView.setImageURI(Uri.parse("res://com.dorlenor/2130837647"));
    }
}
