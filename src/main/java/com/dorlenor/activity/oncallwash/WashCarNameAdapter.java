/*
 * List adapter for the wash screen's names. Each bound row shows its string in R.id.name and gets
 * a new WashCarNameClickListener on R.id.btnClick that holds that string, so a tap reports the
 * row's own value even when the row view is reused.
 */
package com.dorlenor.activity.oncallwash;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

class WashCarNameAdapter extends BaseListAdapter<String> {
	final WashCarActivity activity;
    WashCarNameAdapter(WashCarActivity activity,Context context, int resId) {
        super(context, resId);
        this.activity=activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, final String item) {
        holder.setText(R.id.name,item);
        holder.setOnClick(R.id.btnClick, new WashCarNameClickListener(this,item));
    }
}
