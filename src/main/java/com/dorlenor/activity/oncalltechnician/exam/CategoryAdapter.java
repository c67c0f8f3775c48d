/*
 * Binds one exam category per list row for CarExamActivity. Each row shows the category name, a
 * done icon that is visible only when the category is finished, and a wrapping layout of its
 * project items.
 */
package com.dorlenor.activity.oncalltechnician.exam;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.CategoryProjectDTO;
import com.dorlenor.util.ViewUtils2;
import com.dorlenor.view.WrapLineLinearLayout;

class CategoryAdapter extends BaseListAdapter<CategoryProjectDTO>
{

    final CarExamActivity activity;

    CategoryAdapter(CarExamActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, CategoryProjectDTO item) {
        // Concatenating with "" turns a null category into the text "null" rather than failing.
        holder.setText(R.id.c_name, "" + item.getCategory());
        if (item.isFinish()) {
            holder.setVisibility(R.id.icon_done, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.icon_done, View.GONE);
        }
        WrapLineLinearLayout container = ViewUtils2.findView(holder.getRootView(), R.id.c_items);
        // Rows are recycled, so the item container is cleared before it is refilled; without this,
        // items from the row's previous category would remain.
        container.clearItems();
        if (null != item.getProjectDTOs()) {
            container.setData(item.getProjectDTOs());
        }
    }
}
