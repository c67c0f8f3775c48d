/*
 * Handles a tap anywhere on a service item row by toggling its checkbox and recording the new
 * state on the item at the captured group and child positions.
 */
package com.dorlenor.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.dorlenor.gateway.bean.ServiceItemDTO;

class CategoryItemClickListener implements View.OnClickListener {

	final CheckBox checkBox;
	final ServiceCategoryAdapter adapter;
	final int groupPosition;
	final int childPosition;
	
	CategoryItemClickListener(ServiceCategoryAdapter adapter, CheckBox checkBox, int groupPosition, int childPosition){
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	@Override
	public void onClick(View v) {
		// Toggling also fires any change listener on the checkbox. The item's flag is then set
		// again from the checkbox's resulting state, so both paths write the same value.
		checkBox.setChecked(!checkBox.isChecked());
		
		if(adapter.categories.size() > groupPosition && adapter.categories.get(groupPosition).getServiceItems().length > childPosition){
			ServiceItemDTO item = adapter.categories.get(groupPosition).getServiceItems()[childPosition];
			if(item != null){
				item.setIsCurSelect(checkBox.isChecked());
			}
		}
	}

}
