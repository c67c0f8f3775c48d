/*
 * Removes the service item at a captured group position from a ServiceItemAdapter, refreshes the
 * list and then tells the adapter's change listener, if one is set.
 */
package com.dorlenor.adapter;

import android.view.View;

import com.dorlenor.gateway.bean.ServiceItemDTO;

class ServiceItemRemoveClickListener implements View.OnClickListener {

	final ServiceItemAdapter adapter;
	final int position;
	
	ServiceItemRemoveClickListener(ServiceItemAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Taps whose position is past the current end of the list are ignored. Removal goes by
		// object, so the first equal entry is removed.
		if(adapter.items.size() > position){
			ServiceItemDTO itemDto = adapter.items.get(position);
			if(adapter.items.contains(itemDto)){
				adapter.items.remove(itemDto);
				adapter.notifyDataSetChanged();
				
				if(adapter.listener != null){
					adapter.listener.onRemove();
				}
			}
		}
	}

}
