package com.dorlenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenor.R;
import com.dorlenor.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Fragment tab adapter whose tabs use a custom layout and do nothing on selection.
 */
public class TabPagerAdapter extends FragmentTabAdapter
  implements PagerSlidingTabStrip.TabCallbacks
{
  public TabPagerAdapter(FragmentManager paramFragmentManager, ArrayList<Fragment> paramArrayList, ArrayList<String> paramArrayList1)
  {
    super(paramFragmentManager, paramArrayList, paramArrayList1);
  }

  public TabPagerAdapter(FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
  }

  @Override
  public View createTabView(ViewGroup paramViewGroup, int paramInt)
  {
    // Inflated without a parent; the tab strip attaches the view itself.
    return LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.custom_psts_tab, null);
  }

  @Override
  public void onTabSelected(View paramView)
  {
  }

  @Override
  public void onTabUnselected(View paramView)
  {
  }
}
