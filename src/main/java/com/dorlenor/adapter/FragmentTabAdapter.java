/*
 * Supplies a list of fragments and their titles to a view pager. A page leaving the pager is
 * hidden, and instantiateItem shows its fragment again when the page returns, so each fragment
 * keeps its state while the adapter lives.
 */
package com.dorlenor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
	private java.util.List<String> titles = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	
	public FragmentTabAdapter(FragmentManager fm) {
		super(fm);
		fragmentManager = fm;
	}
	
	public FragmentTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
		super(fm);
		fragmentManager = fm;
		if (null != fragments) {
			// The constructor copies the given lists, and a null list leaves the adapter's list
			// empty.
			this.fragments.addAll(fragments);
		}
		if (null != titles) {
			this.titles.addAll(titles);
		}
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// There may be fewer titles than fragments: with two titles and three fragments, page 2
		// gets "".
		return position >= titles.size() ? "" : titles.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		if (fragments != null) {
			return fragments.get(position);
		} else {
			return new Fragment();
		}
	}
	
	public ArrayList<Fragment> getFragments() {
		return fragments;
	}
	
	public void setFragments(ArrayList<Fragment> fragments) {
		// Stores the caller's list itself, so later changes to that list reach the adapter.
		this.fragments = fragments;
	}
	
	public void clear() {
		// The pager is not notified here.
		fragments.clear();
		titles.clear();
	}
	
	public java.util.List<String> getTitles() {
		return titles;
	}
	
	public void setTitles(java.util.List<String> titles) {
		// Stores the caller's list itself rather than a copy.
		this.titles = titles;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		// Undoes the hide done in destroyItem; without it a returning page would stay hidden.
		fragmentManager.beginTransaction().show(fragment).commit();
		return fragment;
	}
	
	// the page's fragment is kept and only hidden instead of being destroyed
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the fragment up by position, so the list must still hold that index.
		Fragment fragment = fragments.get(position);
		fragmentManager.beginTransaction().hide(fragment).commit();
	}
}
