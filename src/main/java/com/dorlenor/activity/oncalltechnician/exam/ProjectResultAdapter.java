/*
 * Builds the read-only result rows for ReviewExamProjectActiivty. Each row shows the project name
 * and final text, and shows an image grid only when the item needs images and has at least one.
 * The grid gets a new ImageAdapter and an ImageClickListener bound to that item, so taps open the
 * photo browser on that row's own images.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.ItemProjectDTO;

import java.util.Arrays;

class ProjectResultAdapter extends BaseListAdapter<ItemProjectDTO> {

    final ReviewExamProjectActiivty activity;

    ProjectResultAdapter(ReviewExamProjectActiivty activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, ItemProjectDTO item) {
        // With name "Oil" and final text "OK", the row shows "Oil:OK".
        holder.setText(R.id.item_result, item.getProName() + ":" + item.getFinallPostTxt());

        GridView grid = (GridView) holder.getRootView().findViewById(R.id.pic_gridview);
        if (item.isNeedImg() && item.getNewImages() != null && item.getNewImages().length > 0) {
            grid.setVisibility(View.VISIBLE);
            showImages(item, grid);
        } else {
            // A hidden grid drops its adapter and click listener, so a recycled row cannot show or
            // open another item's pictures.
            grid.setVisibility(View.GONE);
            grid.setAdapter(null);
            grid.setOnItemClickListener(null);
        }
    }

    private void showImages(ItemProjectDTO item, GridView grid) {
        // A new ImageAdapter is made on each bind, so the grid holds only the current item's
        // images.
        BaseListAdapter imgAdapter = new ImageAdapter(this, this.activity, R.layout.review_img_item_layout);
        grid.setAdapter(imgAdapter);
        imgAdapter.addAll(Arrays.asList(item.getNewImages()));
        grid.setOnItemClickListener(new ImageClickListener(this, item));
    }
}
