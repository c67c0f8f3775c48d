/*
 * Handles a tap on a service item's row container by flipping its checkbox and saving the new
 * state on the matching TechnicianServiceItemDTO in the adapter's categories.
 */
package com.dorlenor.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;

class ServiceItemClickListener implements View.OnClickListener {

    final TechnicianServiceExpandableAdapter adapter;

    final CheckBox checkBox;

    final int groupPosition;

    final int childPosition;

    ServiceItemClickListener(TechnicianServiceExpandableAdapter adapter, CheckBox checkBox, int groupPosition,
                             int childPosition) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // 在adapter中维护所有type的集合 让其标记哪一个type被选中
        checkBox.setChecked(!checkBox.isChecked());

        if(adapter.categories.size() > groupPosition){
            if(adapter.categories.get(groupPosition).getServiceItems().length > childPosition){
                TechnicianServiceItemDTO item = adapter.categories.get(groupPosition).getServiceItems()[childPosition];
                if(null != item){
                    item.setIsCurSelect(checkBox.isChecked());
                }
            }
        }
    }
}
