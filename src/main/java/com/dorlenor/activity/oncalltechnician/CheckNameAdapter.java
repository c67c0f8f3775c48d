/*
 * List adapter over plain strings for TechnicianCheckActivity: each row shows its string and gets
 * a click handler that carries that same string back to the activity.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class CheckNameAdapter extends BaseListAdapter<String> {

    final TechnicianCheckActivity activity;

    CheckNameAdapter(
            TechnicianCheckActivity activity, Context context, int layout) {
        super(context, layout);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position,
                           String data) {
        holder.setText(R.id.name, data);
        // A new listener is created on each bind, with this row's data captured in it.
        holder.setOnClick(R.id.btnClick, new CheckNameClickListener(this, data));
    }
}
