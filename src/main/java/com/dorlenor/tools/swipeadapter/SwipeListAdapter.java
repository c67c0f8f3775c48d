package com.dorlenor.tools.swipeadapter;

import android.content.Context;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.swipeadapter.widget.ZSwipeItem;

/**
 * 消息列表适配器：行左滑露出删除按钮，已读消息文字变淡
 */
public class SwipeListAdapter extends BaseListAdapter<MessageDTO> {

	/**
	 * 3 is the status of a message that has been read.
	 */
	static final int STATUS_READ = 3;

	final OnSwipeDeleteListener listener;

	public SwipeListAdapter(Context context, int layoutResId, OnSwipeDeleteListener listener) {
		super(context, layoutResId);
		this.listener = listener;
	}

	public void remove(MessageDTO message) {
		if (items.remove(message)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Marks the local copy read; the server has already been told.
	 */
	public void markRead(MessageDTO message) {
		message.setMessageStatus(STATUS_READ);
		notifyDataSetChanged();
	}

	@Override
	protected void convert(CommonViewHolder holder, int position, MessageDTO item) {
		holder.setText(R.id.mes_title, item.getTitle());
		holder.setText(R.id.message_content, item.getContent());
		holder.setText(R.id.message_time, item.getCreatedAt() > 0
				? DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, item.getCreatedAt()) : "");
		int textColor = item.getMessageStatus() == STATUS_READ ? R.color.gray_two : R.color.light_black;
		holder.setTextColor(R.id.mes_title, textColor);
		holder.setTextColor(R.id.message_content, textColor);

		ZSwipeItem swipeItem = (ZSwipeItem) holder.getRootView().findViewById(R.id.swipe_item);
		if (swipeItem.isOpen()) {
			swipeItem.close();
		}
		holder.setOnClick(R.id.delete, new SwipeDeleteClickListener(this, item, swipeItem));
	}

	public interface OnSwipeDeleteListener {
		void onSwipeDelete(MessageDTO message);
	}
}
