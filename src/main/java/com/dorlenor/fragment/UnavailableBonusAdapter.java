/*
 * Row adapter for unavailable bonuses. It fills the shared fields through the owning
 * BonusListFragment's bindBonus, then sets the hong_status image that available rows do not have.
 */
package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.BonusDTO;
import com.dorlenor.gateway.route.CouponIcons;

class UnavailableBonusAdapter extends BaseListAdapter<BonusDTO> {

	final BonusListFragment owner;

	UnavailableBonusAdapter(BonusListFragment owner, Context context, int resId) {
		super(context, resId);
		this.owner = owner;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void convert(CommonViewHolder holder, int position,
			BonusDTO item) {
		owner.bindBonus(holder, item);
		// Runs after bindBonus so the shared text is set first. The icon resource comes from
		// CouponIcons.iconForState for the bonus status.
		holder.setImageResource(R.id.hong_status, CouponIcons.iconForState(item.getBonusStatus()));
	}

}
