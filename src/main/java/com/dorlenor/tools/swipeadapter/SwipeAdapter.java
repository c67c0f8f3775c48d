package com.dorlenor.tools.swipeadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlenor.tools.swipeadapter.widget.ZSwipeItem;

/**
 * 侧滑列表适配器：行里的ZSwipeItem同时只有一个处于打开状态
 */
public abstract class SwipeAdapter extends BaseAdapter implements ZSwipeItem.OnOpenListener {

	private ZSwipeItem openItem;

	/**
	 * Id of the ZSwipeItem inside the row view of the position.
	 */
	public abstract int getSwipeLayoutId(int position);

	public abstract View createItemView(int position, ViewGroup parent);

	public abstract void bindItemView(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createItemView(position, parent);
		}
		ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(getSwipeLayoutId(position));
		if (swipeItem != null) {
			swipeItem.setOnOpenListener(this);
			// a recycled row comes back shut
			if (swipeItem.isOpen()) {
				swipeItem.close();
			}
		}
		bindItemView(position, convertView);
		return convertView;
	}

	@Override
	public void onOpen(ZSwipeItem item) {
		if (openItem != null && openItem != item && openItem.isOpen()) {
			openItem.close();
		}
		openItem = item;
	}
}
