/*
 * List adapter for plate strings. Each row shows its item text in the plate_txt view of the layout
 * passed as resId; position is not used.
 */
package com.dorlenor.view;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class PlateInputAdapter extends BaseListAdapter<String> {
    final UIPlateInputView plateInputView;

    PlateInputAdapter(UIPlateInputView plateInputView, Context context, int resId) {
        super(context, resId);
        this.plateInputView = plateInputView;
    }
    @Override
    protected void convert(CommonViewHolder holder, int position, String item) {
        holder.setText(R.id.plate_txt, item);

    }
}
