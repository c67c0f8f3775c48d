/*
 * Mirrors a child row's checkbox state into the matching ServiceItemDTO of a
 * ServiceCategoryAdapter, found by the group and child positions captured when the row was bound.
 */
package com.dorlenor.adapter;

import android.widget.CompoundButton;

import com.dorlenor.gateway.bean.ServiceItemDTO;

class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ServiceCategoryAdapter adapter;
	final int groupPosition;
	final int childPosition;
	
	CategoryCheckListener(ServiceCategoryAdapter adapter, int groupPosition, int childPosition){
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both bounds are checked so that a listener left on a recycled or stale row does nothing
		// if the category list or item array has since shrunk.
		if(adapter.categories.size() > groupPosition && adapter.categories.get(groupPosition).getServiceItems().length > childPosition){
			ServiceItemDTO item = adapter.categories.get(groupPosition).getServiceItems()[childPosition];
			if(item != null){
				item.setIsCurSelect(isChecked);
			}
		}
	}

}
