/*
 * Shows the technician's profile, with name, phone, finished order count and average star rating,
 * fetched through TechnicianApi.getInfo and written into the text views by UserInfoCallback.
 * onCreateView must find the views first, since onActivityCreated attaches click handlers and
 * starts the load. The message button opens the message list and the back button closes the host
 * activity.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.TechnicianMessageListActivity;
import com.dorlenor.fragment.BaseFragment;
import com.dorlenor.gateway.api.TechnicianApi;

/**
 * 技师个人信息
 */
public class TechnicianUserCenterFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton messageButton;
    private ImageButton backButton;
    /**
     * Package-visible so UserInfoCallback can fill them when the response arrives.
     */
    TextView userNameView;
    TextView userPhoneView;
    TextView orderNumView;
    TextView starView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        messageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Loading starts once the views exist, since the callback writes into them directly.
        loadData();
    }

    @Override
    public void loadData() {
        TechnicianApi.getInfo(new UserInfoCallback(this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.technician_user_center_layout, null);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        userPhoneView = (TextView) view.findViewById(R.id.user_phone);
        orderNumView = (TextView) view.findViewById(R.id.user_order_num);
        starView = (TextView) view.findViewById(R.id.user_star);
        messageButton = (ImageButton) view.findViewById(R.id.btn_message);
        backButton = (ImageButton) view.findViewById(R.id.btnLeft);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_message:
                // The message list opens with no extra arguments.
                BaseActivity.openActivity(getActivity(), TechnicianMessageListActivity.class, null);
                break;
            case R.id.btnLeft:
                BaseActivity.closeActivity(getActivity());
                break;
            default:
                break;

        }
    }

}
