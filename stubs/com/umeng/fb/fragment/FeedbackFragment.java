// Stand-in for the Umeng feedback SDK: the feedback chat of one conversation (the SDK's FeedbackFragment).
// There is no server, so no replies from the app's team come; what the user sends is kept in memory per
// conversation id and listed. The views are built in code: the list of sent texts, a text box and a send
// button.
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackFragment extends Fragment {
    public static final String BUNDLE_KEY_CONVERSATION_ID = "conversation_id";

    private static final Map<String, List<String>> REPLIES = new HashMap<String, List<String>>();

    private String conversationId;
    private ArrayAdapter<String> adapter;
    private EditText input;

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_CONVERSATION_ID, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getArguments() == null ? null : getArguments().getString(BUNDLE_KEY_CONVERSATION_ID);
        if (conversationId == null) {
            conversationId = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                new ArrayList<String>(repliesOf(conversationId)));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getActivity());
        input.setHint("请输入您的反馈");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    // Shows the conversation's replies again.
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(repliesOf(conversationId));
            adapter.notifyDataSetChanged();
        }
    }

    private void sendReply() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        synchronized (REPLIES) {
            List<String> replies = REPLIES.get(conversationId);
            if (replies == null) {
                replies = new ArrayList<String>();
                REPLIES.put(conversationId, replies);
            }
            replies.add(text);
        }
        input.setText("");
        refresh();
    }

    private static List<String> repliesOf(String conversationId) {
        synchronized (REPLIES) {
            List<String> replies = REPLIES.get(conversationId);
            return replies == null ? new ArrayList<String>() : new ArrayList<String>(replies);
        }
    }
}
