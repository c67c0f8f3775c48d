/*
 * Shows the user's message list. onCreate builds the title bar, pull-to-refresh and swipe adapter,
 * then starts a refresh. refreshData requests the page at pageIndex through MyMessageApi, with a
 * listener that holds this activity. Swiping an item calls back onSwipeDelete, which sends that
 * message's id for deletion and passes the item to the delete listener.
 */
package com.dorlenor.activity.user;

import android.os.Bundle;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyMessageApi;
import com.dorlenor.gateway.bean.MessageDTO;
import com.dorlenor.tools.swipeadapter.SwipeListAdapter;
import com.google.gson.Gson;

/**
 * 我的消息列表
 */
public class MessageListActivity extends BaseActivity implements SwipeListAdapter.OnSwipeDeleteListener{

    SwipeListAdapter adapter;


    Gson gson5 = new Gson();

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
        setTitleBar(getResources().getString(R.string.message_center_title), R.drawable.back_selector);
        initReloadViews();
        initPullToRefresh();
        initAdapter();
    }

    public void initAdapter(){
        // The adapter is created only when the pull-to-refresh view has a list; otherwise adapter
        // stays null.
        if(pullToRefreshView.getAbsListView()!= null){
            adapter = new SwipeListAdapter(this,R.layout.message_item_layout,this);
            setListAdapter(adapter);
        }
    }

    @Override
    protected void initData() {

    }

    public void loadMessages(){
        MyMessageApi.listMessages(pageIndex,new MessageListResponseListener(this));
    }

    @Override
    public void refreshData() {
        super.refreshData();
        loadMessages();
    }

	@Override
	public void onSwipeDelete(MessageDTO messageDTO)
	{
		if (messageDTO != null)
		{
			deleteMessage(messageDTO);
		}
		
	}

	
	/*
	 * 删除message
	 */
	public void deleteMessage(MessageDTO messageDTO)
	{
		if (messageDTO != null)
		{
			// The API takes an id array, so a single message is sent as a one-element array.
			Integer[] ids = new Integer[]{messageDTO.getId()};
			MyMessageApi.deleteMessages(ids, new MessageDeleteResponseListener(this, messageDTO));
		}
		
	}
}
