/*
 * Hosts the technician home screen, where three tab layouts switch which of three fragments is
 * visible in mainFrameLayout. The orders fragment is placed with replace at start. The other two
 * are added on first selection and after that are only shown or hidden, so each keeps its views
 * while the activity lives. currentFragment tracks the visible fragment and is passed as the
 * "from" side of every switch. The views are injected by annotation, and back press closes the
 * activity directly.
 */
package com.dorlenor.activity.oncalltechnician;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.oncalltechnician.OncallTechnicianOrdersFragment;
import com.dorlenor.fragment.oncalltechnician.TechnicianUserCenterFragment;
import com.dorlenor.fragment.oncalltechnician.TechnicianValidateFragment;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

@ContentView(R.layout.technician_fragment_home_activity)
public class TechnicianActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.validate_lay)
    private RelativeLayout validateLayout;
    @ViewInject(R.id.user_lay)
    private RelativeLayout userLayout;
    private Fragment currentFragment;
    private OncallTechnicianOrdersFragment orderFragment; // 接单
    private TechnicianUserCenterFragment userFragment;
    private TechnicianValidateFragment validateFragment;// 验证
    @ViewInject(R.id.btn_order)
    private RadioButton orderButton;
    @ViewInject(R.id.btn_validate)
    private RadioButton validateButton;
    @ViewInject(R.id.btn_user)
    private RadioButton userButton;
    @ViewInject(R.id.order_lay)
    private RelativeLayout orderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFragments();
        initData();
    }

    // 初始化Fragment
    private void initFragments() {
        // 初始化Fragments
        orderFragment = new OncallTechnicianOrdersFragment();
        userFragment = new TechnicianUserCenterFragment();
        validateFragment = new TechnicianValidateFragment();

        // The starting fragment is placed with replace, so on later switches isAdded is already
        // true for it and it is shown rather than added again.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, orderFragment).commit();
        currentFragment = orderFragment;// 首页
    }

    public void switchFragment(Fragment from, Fragment to) {
        // Tapping the tab that is already showing does nothing, and currentFragment is updated
        // before the transaction commits.
        if (currentFragment != to) {
            this.currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added only once, and later switches just toggle visibility, so its
            // views and data survive between tabs.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.mainFrameLayout, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity through closeActivity instead of using the default back
        // handling.
        closeActivity(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        orderLayout.setOnClickListener(this);
        validateLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All tabs are reset first, then the tapped one gets menu_normal and a checked button, so
        // menu_normal marks the active tab and menu_selected marks the inactive ones.
        resetTabs();
        if (v.getId() == R.id.order_lay) {
            switchFragment(currentFragment, orderFragment);
            orderLayout.setBackgroundResource(R.drawable.menu_normal);
            orderButton.setChecked(true);
        } else if (v.getId() == R.id.validate_lay) {
            switchFragment(currentFragment, validateFragment);
            validateLayout.setBackgroundResource(R.drawable.menu_normal);
            validateButton.setChecked(true);
        } else if (v.getId() == R.id.user_lay) {
            switchFragment(currentFragment, userFragment);
            userLayout.setBackgroundResource(R.drawable.menu_normal);
            userButton.setChecked(true);
        }
    }

    private void resetTabs() {
        orderLayout.setBackgroundResource(R.drawable.menu_selected);
        validateLayout.setBackgroundResource(R.drawable.menu_selected);
        userLayout.setBackgroundResource(R.drawable.menu_selected);
        orderButton.setChecked(false);
        validateButton.setChecked(false);
        userButton.setChecked(false);
    }
}
