/*
 * Lists a member's coupons. Each row shows the title, sale price, the code as text and as a QR
 * code, validity dates, a direction note and the first store's name. The row is then styled by
 * coupon status. Because rows are recycled, the status styling is reset to the layout's defaults
 * before each status is applied.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.coupon.PanicSuccessActivity;
import com.dorlenor.gateway.bean.ConponItem;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.QrCodeUtils;
import com.dorlenor.util.ViewUtils2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyCouponAdapter extends BaseListAdapter<ConponItem> {
	/**
	 * Shared with PanicSuccessActivity, so both screens format dates the same way.
	 */
	public static final SimpleDateFormat DATE_FORMAT = PanicSuccessActivity.dateFormat;
	
	public MyCouponAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always uses the coupon_item layout rather than the constructor's layout id.
		CommonViewHolder holder = CommonViewHolder.get(context,
				convertView, parent, R.layout.coupon_item);
		
		convert(holder, position, getItem(position));
		return holder.getRootView();
	}
	
	@Override
	protected void convert(CommonViewHolder holder, int position, ConponItem item) {
		// A null item leaves the row as it was.
		if (item != null) {

			if (!TextUtils.isEmpty(item.getTitle())) {
				holder.setText(R.id.title_name, item.getTitle());
			}
			if (!TextUtils.isEmpty(String.valueOf(item.getSalePrice()))) {
				holder.setText(R.id.price,
						TextFormatter.toPlainDecimal(String.valueOf(item.getSalePrice())));
			}
			
			if (!TextUtils.isEmpty(String.valueOf(item.getCode()))) {
				holder.setText(R.id.order_num,
						TextFormatter.formatCardNumber(String.valueOf(item.getCode())));
			}
			
			// QR code a third of the screen width wide
			DisplayMetrics dm = holder.getRootView().getResources().getDisplayMetrics();
			int width = dm.widthPixels;
			// On a screen 1080 pixels wide the code is 360 by 360 pixels; the bitmap is created
			// anew on every bind.
			int size = width / 3;
			Bitmap qrCodeBitmap = QrCodeUtils.createQrCode(size,
					size, item.getCode());
			holder.setImageBitmap(R.id.code_img, qrCodeBitmap);

			if (!TextUtils.isEmpty(String.valueOf(item.getValidAt()))
					&& !TextUtils.isEmpty(String.valueOf(item.getInvalidAt()))) {
				// A label line, then the start and end dates joined by "-", both formatted with
				// DATE_FORMAT.
				holder.setText(
						R.id.order_valid,
						String.format(Locale.getDefault(),
								"有效期\n%s-%s", 
								DateUtil.formatMillis(DATE_FORMAT, item.getValidAt()),
								DateUtil.formatMillis(DATE_FORMAT, item.getInvalidAt())));
			}
			if (!TextUtils.isEmpty(item.getDirection())) {
				holder.setVisibility(R.id.order_mark, View.VISIBLE);
				holder.setText(R.id.order_mark, item.getDirection());
			} else {
				holder.setVisibility(R.id.order_mark, View.GONE);
			}
			if (item.getStores() != null && !item.getStores().isEmpty()) {
				// Only the first store's name is shown.
				holder.setText(R.id.shop_name, item.getStores().get(0).getName());
			}
			// Rows are recycled, so the layout's colours, backgrounds and hidden status icon are put
			// back first. Status 1 keeps them; 2 greys the row and marks it used; 3 marks it overdue.
			holder.setTextColor(R.id.order_num, R.color.light_black);
			holder.setTextColor(R.id.order_valid, R.color.gray_one);
			holder.setTextColor(R.id.order_mark, R.color.gray_one);
			ViewUtils2.findView(holder.getRootView(), R.id.coupon_buttom_layout)
					.setBackgroundResource(R.color.answer_best_bg);
			ViewUtils2.findView(holder.getRootView(), R.id.go_store_layout)
					.setBackgroundResource(R.color.blue);
			holder.setVisibility(R.id.icon_status_right, View.GONE);
			// Any status other than 2 or 3 keeps the reset styling, as status 1 does.
			if (item.getCouponStatus() == 1) {
			} else if (item.getCouponStatus() == 2) {
				// Besides the grey texts and backgrounds, status 2 swaps the car icon to
				// icon_cars2 and shows coupon_used as the status icon.
				LinearLayout coupon_buttom_layout = ViewUtils2
						.findView(holder.getRootView(), R.id.coupon_buttom_layout);
				RelativeLayout go_store_layout = ViewUtils2
						.findView(holder.getRootView(), R.id.go_store_layout);
				ImageView icon_car = ViewUtils2
						.findView(holder.getRootView(), R.id.icon_car);
				ImageView icon_status_right = ViewUtils2.findView(
						holder.getRootView(), R.id.icon_status_right);
				
				TextView order_num = ViewUtils2.findView(holder.getRootView(), R.id.order_num);
				TextView order_valid = ViewUtils2.findView(holder.getRootView(), R.id.order_valid);
				TextView order_mark = ViewUtils2.findView(holder.getRootView(), R.id.order_mark);
				order_num.setTextColor(context.getResources().getColor(R.color.grey_2));
				order_valid.setTextColor(context.getResources().getColor(R.color.grey_2));
				order_mark.setTextColor(context.getResources().getColor(R.color.grey_2));
				
				coupon_buttom_layout
						.setBackgroundResource(R.color.bg_grey_bottom);
				go_store_layout.setBackgroundResource(R.color.car_grey);
				icon_car.setImageResource(R.drawable.icon_cars2);
				icon_status_right.setImageResource(R.drawable.coupon_used);
				icon_status_right.setVisibility(View.VISIBLE);
				
			} else if (item.getCouponStatus() == 3) {
				// Status 3 changes only the status icon, to coupon_overdue.
				ImageView icon_status_right = ViewUtils2.findView(
						holder.getRootView(), R.id.icon_status_right);
				icon_status_right.setImageResource(R.drawable.coupon_overdue);
				icon_status_right.setVisibility(View.VISIBLE);
			}
		}
	}
}
