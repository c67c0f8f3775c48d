package com.dorlenor.activity.component;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.tools.DateUtil;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * The messages of a RongCloud conversation: who sent it, what it holds and when.
 */
class ConversationMessageAdapter extends BaseListAdapter<Message> {

	ConversationMessageAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder holder, int position, Message message) {
		// Shows the sender's user id, not a display name.
		holder.setText(R.id.message_sender, message.getSenderUserId());
		// A picture shows as a mark; a tap on the row opens it.
		if (message.getContent() instanceof ImageMessage) {
			holder.setText(R.id.message_content, "[图片]");
		} else if (message.getContent() instanceof TextMessage) {
			holder.setText(R.id.message_content, ((TextMessage) message.getContent()).getContent());
		} else {
			// Other content types fall back to their toString, and a message with no content shows
			// "null".
			holder.setText(R.id.message_content, String.valueOf(message.getContent()));
		}
		// The sent time is in milliseconds and is shown as date and time.
		holder.setText(R.id.message_time, DateUtil.formatMillis(DateUtil.DATE_TIME_FORMAT, message.getSentTime()));
	}
}
