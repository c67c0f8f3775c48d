/*
 * A fragment pager adapter that also builds tab views for PagerSlidingTabStrip. Fragments and
 * titles go to FragmentTabAdapter, and each tab is inflated from custom_psts_tab. Selection
 * changes trigger no extra work here.
 */
package com.dorlenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenor.R;
import com.dorlenor.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentTabAdapter
  implements PagerSlidingTabStrip.TabCallbacks
{
  public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles)
  {
    super(fm, fragments, titles);
  }

  public TabPagerAdapter(FragmentManager fm)
  {
    super(fm);
  }

  @Override
  public View createTabView(ViewGroup parent, int position)
  {
    // Position is not used, so every tab gets the same layout. Inflating with a null root returns
    // a detached view, and the root's layout_* attributes are not applied.
    return LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_psts_tab, null);
  }

  @Override
  public void onTabSelected(View tab)
  {
  }

  @Override
  public void onTabUnselected(View tab)
  {
  }
}
