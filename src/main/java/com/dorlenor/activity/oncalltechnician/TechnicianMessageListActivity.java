/*
 * Shows the user's messages in a pull-to-refresh list, loading them 15 per page for the current
 * page index. Each successful page is appended to the swipe adapter and its ids are then sent as
 * read in one request. Tapping a row only changes its status locally. A swipe on a row sends a
 * delete request for that message.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MessageApi;
import com.dorlenor.gateway.bean.BaseApiQuery;
import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.swipeadapter.SwipeListAdapter;
import com.dorlenor.tools.view.ToastUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.List;

public class TechnicianMessageListActivity extends BaseActivity implements SwipeListAdapter.OnSwipeDeleteListener {

	SwipeListAdapter messageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_list_activity);

		initViews();
		initData();

		startRefresh();
	}

	@Override
	protected void initViews() {
		initTitleBar();

		// The title bar is set up before the reload views, pull-to-refresh and adapter.
		setTitleBar(getResources().getString(R.string.message_center_title), R.drawable.back_selector);

		initReloadViews();
		initPullToRefresh();
		initAdapter();
	}

	public void initAdapter() {
		// The adapter is created only once the list view exists; otherwise messageAdapter stays
		// null.
		if (pullToRefreshView.getAbsListView() != null) {
			messageAdapter = new SwipeListAdapter(this, R.layout.message_item_layout, this);
			setListAdapter(messageAdapter);
		}
	}

	@Override
	protected void initData() {
	}

	public void requestMessages() {
		MessageApi.getMessageList(new BaseApiQuery(pageIndex, 15), this);
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		super.onSuccessResponse(response);

		stopRefresh();
		List<MessageDTO> data = null;
		if ((response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS)
				&& (response.getData() != null)) {
			// A successful reply with null data shows no toast and adds nothing.
			data = gson.fromJson(response.getData(), new MessageListTypeToken(this).getType());
		} else {

			if (response.getCode() != ResponseProtocol.CODE_COMMON_SUCCESS) {
				ToastUtils.show(this, response.getMsg());
			}
		}

		if (hasFooter) {
			// This builds a new adapter, so items already shown are replaced by this page.
			initAdapter();
		}

		if (data != null && data.size() > 0) {

			messageAdapter.addAll(data);

			if (data != null) {
				// Loading more by pulling is allowed only when isPageFull accepts this page's
				// count.
				pullToRefreshView.setPullLoadEnabled(isPageFull(data.size()));
			}
			Integer[] ids = new Integer[data.size()];
			for (int i = 0; i < data.size(); i++) {
				ids[i] = data.get(i).getId();
			}

			if (ids.length >= 0) {
				// The read request covers exactly the ids on this page, after they are added to
				// the list.
				MessageApi.markMessagesRead(ids, new MessageListHttpListener(this));
			}
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol response) {
		// Unlike the success path, the base class handler is not called here.
		stopRefresh();
		ToastUtils.show(this, "网络异常,请稍后重试");
	}

	@Override
	public void loadData() {
		super.loadData();
		requestMessages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageDTO messageDTO = (MessageDTO) messageAdapter.getItem(position);
		// Sets status 3 only on the local item and redraws the list; no request is sent.
		messageDTO.setMessageStatus(3);
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSwipeDelete(MessageDTO messageDTO) {
		if (messageDTO != null) {
			deleteMessage(messageDTO);
		}
	}

	public void deleteMessage(MessageDTO messageDTO) {
		if (messageDTO != null) {
			// Deletes one message by sending its id as a one-element array; the listener is given
			// the message itself.
			MessageApi.deleteMessages(new Integer[] { messageDTO.getId() },
					new MessageReadHttpListener(this, messageDTO));
		}
	}
}
