/*
 * Adapter for search result rows of DiscountItem, holding the HomeSearchActivity that created it;
 * its convert step binds nothing, so each row shows the inflated layout as it is.
 */
package com.dorlenor.activity;

import android.content.Context;

import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.bean.DiscountItem;

class DiscountSearchAdapter extends BaseListAdapter<DiscountItem>{
	final HomeSearchActivity activity;
	DiscountSearchAdapter(HomeSearchActivity activity, Context c, int textViewResourceId) {
		super(c, textViewResourceId);
		this.activity=activity;
	}

	@Override
	protected void convert(CommonViewHolder holder, int position, DiscountItem item) {	
	}
}
