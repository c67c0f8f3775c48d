/*
 * Handles a click on an address row: it reports the row's address to the adapter's listener,
 * closes the swipe item and removes the address.
 */
package com.dorlenor.adapter;

import android.view.View;

import com.dorlenor.tools.swipeadapter.widget.ZSwipeItem;

class AddressClickListener implements View.OnClickListener {
	final AddressAdapter adapter;
	final int position;
	final ZSwipeItem swipeItem;
	AddressClickListener(AddressAdapter adapter2, int position, ZSwipeItem swipeItem) {
		adapter = adapter2;
		this.position = position;
		this.swipeItem = swipeItem;
	}

	@Override
	public void onClick(View v) {
		// The position was fixed at bind time, and this size check skips it once it is past the
		// list's end.
		if (adapter.addresses.size() > position) {
			adapter.listener.onAddressRemoved(adapter.addresses.get(position));
			swipeItem.close();
			adapter.addresses.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
