/*
 * Screen showing the user's bonuses in two tabs backed by a ViewPager. onCreate finds the views,
 * sets a FragmentTabAdapter on the pager and links both directions. Page changes drive the tab
 * host through TabPageChangeListener, and tab selection moves the pager through onTabSelected.
 * Tabs and pages are added in the same order, so tab index i maps to page i.
 */
package com.dorlenor.activity.redpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.fragment.BonusListFragment;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

import java.util.ArrayList;

/**
 * 用户红包
 */
public class UserRedPacketActivity extends BaseActivity implements TabListener {
    /**
     * Package-visible so that TabPageChangeListener can select tabs when pages change.
     */
    MaterialTabHost tabHost;
    private ViewPager viewPager;
    private FragmentTabAdapter tabPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_gruop_activity);
        initViews();
        initData();
        // The adapter is made after initViews has found viewPager, and before initTabsAndPages
        // hands it the fragments.
        tabPagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
        initTabsAndPages();
    }


    private void initTabsAndPages() {
        tabHost.addTab(tabHost.newTab().setText("可用红包").setTabListener(this));
        tabHost.addTab(tabHost.newTab().setText("历史红包").setTabListener(this));
        tabHost.setSelectedNavigationItem(0);
        // The constructor flag picks the list: false for the page under the first tab at index 0,
        // true for the history tab at index 1.
        BonusListFragment availableFragment = new BonusListFragment(false);
        BonusListFragment usedFragment = new BonusListFragment(true);

        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(availableFragment);
        pages.add(usedFragment);
        tabPagerAdapter.setFragments(pages);
        tabPagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        titleDivider.setVisibility(View.GONE);
        setTitleBar("我的红包", R.drawable.back_selector);
        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        viewPager = (ViewPager) findViewById(R.id.pager);

    }


    @Override
    protected void initData() {
    }

    @Override
    public void onTabSelected(TabItem tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabItem tab) {

    }

    @Override
    public void onTabUnselected(TabItem tab) {

    }
}
