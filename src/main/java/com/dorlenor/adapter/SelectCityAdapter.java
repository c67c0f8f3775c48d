package com.dorlenor.adapter;

import android.content.Context;

import com.dorlenor.bean.SelectCityModel;

import java.util.List;

/**
 * Adapter over SelectCityModel rows. convert sets nothing, so each row shows its layout as
 * inflated.
 */
public class SelectCityAdapter extends BaseListAdapter<SelectCityModel> {

	private List<SelectCityModel> cities;

	public SelectCityAdapter(Context context, int layoutResID) {
		super(context, layoutResID);
	}
	
	public SelectCityAdapter(Context context, int layoutResID, List<SelectCityModel> cities){
		super(context, layoutResID);
		this.cities = cities;
	}
	
	@Override
	protected void convert(CommonViewHolder holder, int position, SelectCityModel t) {
		
	}
	

}
