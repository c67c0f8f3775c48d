/*
 * Copies a service item checkbox's new state into the matching TechnicianServiceItemDTO in the
 * adapter's categories. getSelectedItems later reads this flag, and the flag lets the state
 * survive row recycling. Group and child indices are checked against the current data before they
 * are used.
 */
package com.dorlenor.adapter;

import android.widget.CompoundButton;

import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;

class ServiceItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TechnicianServiceExpandableAdapter adapter;

    final int groupPosition;

    final int childPosition;

    ServiceItemCheckListener(TechnicianServiceExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 在adapter中维护所有type的集合 让其标记哪一个type被选中
        if(adapter.categories.size() > groupPosition){
            if(adapter.categories.get(groupPosition).getServiceItems().length > childPosition){
                TechnicianServiceItemDTO item = adapter.categories.get(groupPosition).getServiceItems()[childPosition];
                if(null != item){
                    // Also fires when getChildView calls setChecked during binding, because that
                    // listener is attached first; in that case it writes the item's own state back
                    // to it.
                    item.setIsCurSelect(isChecked);
                }
            }
        }
    }
}
