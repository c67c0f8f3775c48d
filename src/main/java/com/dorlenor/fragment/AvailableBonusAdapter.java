/*
 * Row adapter for usable bonuses. It keeps the owning BonusListFragment and hands each row to that
 * fragment's bindBonus, so the text binding is written once for both bonus lists.
 */
package com.dorlenor.fragment;

import android.content.Context;

import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.BonusDTO;

class AvailableBonusAdapter extends BaseListAdapter<BonusDTO> {

	final BonusListFragment owner;
	
	AvailableBonusAdapter(BonusListFragment owner, Context context, int resId) {
		super(context, resId);
		this.owner = owner;
	}

	@Override
	protected void convert(CommonViewHolder holder, int position,
			BonusDTO item) {
		this.owner.bindBonus(holder, item);
	}

}
