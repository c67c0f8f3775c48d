/*
 * List adapter for plate strings that binds each row's item text into plate_txt of the layout
 * given as resId, ignoring position.
 */
package com.dorlenor.view;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class PlateInputListAdapter extends BaseListAdapter<String> {
    final UIPlateInputView plateInputView;

    PlateInputListAdapter(UIPlateInputView plateInputView, Context context, int resId) {
        super(context, resId);
        this.plateInputView = plateInputView;
    }
    @Override
    protected void convert(CommonViewHolder holder, int position, String item) {
        holder.setText(R.id.plate_txt, item);

    }
}
