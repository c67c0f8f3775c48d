/*
 * Lists exchange items, binding each row's product title, car number and product image.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorlenor.R;
import com.dorlenor.bean.ExChangeModel;

public class ExchangeAdapter extends BaseListAdapter<ExChangeModel>{
	
	
	public ExchangeAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always uses the exchange_item layout rather than the layout id passed to the
		// constructor.
		CommonViewHolder holder = CommonViewHolder.get(context,
				convertView, parent, R.layout.exchange_item);
		
		convert(holder, position, getItem(position));
		return holder.getRootView();
	}
	
	@Override
	protected void convert(CommonViewHolder holder, int position,
			ExChangeModel item) {
		holder.setText(R.id.product_title, item.getProductTitle());
		holder.setText(R.id.product_thecar_num, item.getProductTheCarNum());
		// The hongbao drawable is passed to loadImage together with the item's image url.
		holder.loadImage(R.id.product_image, item.getImgeUrl(), R.drawable.hongbao);
	}
	
	
	

}
