package com.dorlenor.tools.swipeadapter;

import android.view.View;

import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.swipeadapter.widget.ZSwipeItem;

/**
 * The delete button of a message row: shuts the row and asks the listener to delete the message.
 */
class SwipeDeleteClickListener implements View.OnClickListener {

	final SwipeListAdapter adapter;
	final MessageDTO message;
	final ZSwipeItem swipeItem;

	SwipeDeleteClickListener(SwipeListAdapter adapter, MessageDTO message, ZSwipeItem swipeItem) {
		this.adapter = adapter;
		this.message = message;
		this.swipeItem = swipeItem;
	}

	@Override
	public void onClick(View v) {
		swipeItem.close();
		if (adapter.listener != null) {
			adapter.listener.onSwipeDelete(message);
		}
	}
}
