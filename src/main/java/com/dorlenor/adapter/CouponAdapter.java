/*
 * Binds DisCountItemCoupon objects to rows that show a title, a sale price, a struck-through face
 * price and a thumbnail.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.DisCountItemCoupon;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.ViewUtils2;

import java.util.Locale;

public class CouponAdapter extends BaseListAdapter<DisCountItemCoupon> {

    public CouponAdapter(Context context, int itemLayoutResId) {
        super(context, itemLayoutResId);
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, DisCountItemCoupon item) {
        holder.setText(R.id.title, item.getTitle());
        // Both prices go through String.valueOf and TextFormatter.toPlainDecimal and then get a
        // yuan sign prefix.
        holder.setText(R.id.price, String.format(Locale.getDefault(), "%s%s", "￥", TextFormatter.toPlainDecimal(String.valueOf(item.getSalePrice()))));
        holder.setText(R.id.ori_price, String.format(Locale.getDefault(), "%s%s", "￥", TextFormatter.toPlainDecimal(String.valueOf(item.getFacePrice()))));
        // The first thumbnail URL loads with default_coupon as its fallback; a null or empty
        // thumbnail list shows list_img instead.
        if (item.getThumbnail() != null && item.getThumbnail().size() >= 1) {
            holder.loadImage(R.id.img, item.getThumbnail().get(0), R.drawable.default_coupon);
        }else {
            holder.setImageResource(R.id.img, R.drawable.list_img);
        }
        TextView oPriceView = ViewUtils2.findView(holder.getRootView(), R.id.ori_price);
        // Paint.setFlags replaces the paint's whole flag set with strike-through. It runs on every
        // bind, so recycled rows keep the effect.
        oPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Always inflates service_item_layout, whatever layout id was given to the constructor.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.service_item_layout);
        convert(holder, position, getItem(position));
        return holder.getRootView();
    }
}
