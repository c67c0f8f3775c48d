package com.dorlenor.activity.component;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.bean.RongCloudUser;
import com.dorlenor.rong.RongCloudHelper;
import com.dorlenor.rong.RongCloudManager;
import com.dorlenor.rong.RongEventListener;
import com.dorlenor.tools.view.ToastUtils;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * The RongCloud chat screen the kit opens for a conversation, with the data uri
 * "rong://&lt;package&gt;/conversation/&lt;type&gt;?targetId=..&amp;title=..". Opened from a push
 * ("push=true") it connects again first, with the member's saved token. A typed line is sent to
 * the conversation.
 */
public class ConversationActivity extends BaseActivity {

	private ListView messageList;
	private TextView emptyText;
	private EditText inputText;
	private ConversationMessageAdapter adapter;

	private Conversation.ConversationType conversationType;
	private String targetId;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		// The conversation must be known before initViews, which titles the screen with it.
		readConversation();
		initViews();
		initData();
		reconnectIfPushed();
	}

	/** The conversation of the data uri; without one, the conversation the kit opened last. */
	private void readConversation() {
		Uri data = getIntent().getData();
		if (data != null) {
			targetId = data.getQueryParameter("targetId");
			title = data.getQueryParameter("title");
			String type = data.getLastPathSegment();
			if (!TextUtils.isEmpty(type)) {
				try {
					// The path segment is lower case, e.g. "private", while the enum constants are
					// upper case. Locale.US keeps the upper-casing stable under locales such as
					// Turkish.
					conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
				} catch (IllegalArgumentException e) {
					// An unknown type leaves no conversation, so sending and listing then do
					// nothing.
					conversationType = null;
				}
			}
		} else {
			// Without a data uri the kit's open conversation is used. It may be null too, which
			// leaves every field unset.
			Conversation open = RongIM.getInstance().getOpenConversation();
			if (open != null) {
				conversationType = open.getConversationType();
				targetId = open.getTargetId();
				title = open.getConversationTitle();
			}
		}
	}

	@Override
	protected void initViews() {
		initTitleBar();
		setTitleBar(TextUtils.isEmpty(title) ? "在线客服" : title, R.drawable.back_selector);
		messageList = (ListView) findViewById(R.id.conversation_list);
		emptyText = (TextView) findViewById(R.id.conversation_empty);
		inputText = (EditText) findViewById(R.id.conversation_input);
	}

	@Override
	protected void initData() {
		adapter = new ConversationMessageAdapter(this, R.layout.conversation_message_item);
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(this);
		findViewById(R.id.conversation_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
	}

	/** Sends the typed line; without a connection it stays in the input. */
	final void sendText() {
		String text = inputText.getText().toString().trim();
		// Blank lines send nothing, and neither does a screen without a known conversation; in
		// both cases the input is left as it is.
		if (TextUtils.isEmpty(text) || conversationType == null || TextUtils.isEmpty(targetId)) {
			return;
		}
		if (RongIMClient.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text)) == null) {
			ToastUtils.show(this, "正在连接客服，请稍后再试");
			return;
		}
		inputText.setText("");
		// Lists the history again so the sent line shows.
		loadData();
	}

	/** A push opens this screen while the app may not be connected: connect again first. */
	private void reconnectIfPushed() {
		Uri data = getIntent().getData();
		if (data != null && "true".equals(data.getQueryParameter("push"))) {
			RongCloudUser user = RongCloudManager.getInstance().getUser();
			// A saved token reconnects directly; without one, the current user is registered
			// instead.
			if (user != null && !TextUtils.isEmpty(user.getToken())) {
				RongIM.connect(user.getToken(), new RongConnectCallback(this));
			} else {
				RongCloudHelper.registerCurrentUser();
			}
		}
	}

	@Override
	public void loadData() {
		// Cleared first, so every call rebuilds the list from the stored history instead of
		// appending to it.
		adapter.clear();
		if (conversationType != null && !TextUtils.isEmpty(targetId)) {
			List<Message> messages = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
			adapter.addAll(messages);
		}
		// The empty hint also shows when there is no conversation at all.
		emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/** Lists the messages again each time the screen comes back, so new ones show. */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Message message = adapter.getItem(position);
		RongEventListener listener = RongEventListener.getInstance();
		// Taps on rows without a message, or while no listener is set, are ignored.
		if (message != null && listener != null) {
			listener.onMessageClick(this, view, message);
		}
	}
}
