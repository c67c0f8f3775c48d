/*
 * Builds a screen with a tab strip over a ViewPager that holds three order lists, plus a call
 * button and a back button. onCreateView inflates the layout, then bindViews creates the pager
 * adapter and wires the strip and both buttons, then setupTabs creates the three page fragments
 * and hands them with their titles to the adapter. That order is required because setupTabs uses
 * the pagerAdapter that bindViews creates.
 */
package com.dorlenor.fragment.oncalltechnician;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenor.R;
import com.dorlenor.adapter.TabPagerAdapter;
import com.dorlenor.view.NumPagerSlidingTabStrip;

import java.util.ArrayList;

public class OncallTechnicianOrdersFragment extends Fragment {

    private NumPagerSlidingTabStrip tabStrip;

    private View callButton;

    private View backButton;

    private ViewPager viewPager;

    private OrderListFragment inProgressFragment;
    private FinishedOrdersFragment finishedFragment;
    private CancelledOrdersFragment cancelledFragment;
    private TabPagerAdapter pagerAdapter;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @android.support.annotation.Nullable ViewGroup container,
            @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.technician_orders_act, container, false);
        bindViews(view);
        setupTabs();
        return view;
    }

    protected void bindViews(View view){
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabStrip = (NumPagerSlidingTabStrip) view.findViewById(R.id.tabs);
        callButton = view.findViewById(R.id.call_btn);
        backButton = view.findViewById(R.id.btnLeft);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Both listeners keep this fragment and resolve its activity only when clicked.
        callButton.setOnClickListener(new CallHotlineClickListener(this));

        backButton.setOnClickListener(new BackClickListener(this));
    }

    private void setupTabs() {
        // Cleared first so a recreated view gets exactly three new pages instead of appending to
        // earlier ones.
        fragments.clear();
        titles.clear();

        inProgressFragment = new OrderListFragment();
        finishedFragment = new FinishedOrdersFragment();
        cancelledFragment = new CancelledOrdersFragment();

        // Fragments and titles are paired by index, so a new tab must be added to both lists at
        // the same position.
        fragments.add(inProgressFragment);
        fragments.add(finishedFragment);
        fragments.add(cancelledFragment);

        titles.add("进行中");
        titles.add("已完成");
        titles.add("已取消");

        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
    }

    public NumPagerSlidingTabStrip getTabStrip(){
        // Null until onCreateView has run bindViews.
        return tabStrip;
    }
}
