/*
 * Shows two kinds of rows in one list: CommonListDTO products in the quality item layout and
 * DiscountItem coupons in the home item layout. getItemViewType picks the type from the item's
 * class, createView picks the matching layout for that type, and convert hands the item to the
 * binder for its class. Both binders show typenName only when getFirst() is 1, and both strike
 * through the original price.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.bean.DiscountItem;
import com.dorlenor.gateway.bean.CommonListDTO;
import com.dorlenor.gateway.bean.ProductPromotionDTO;
import com.dorlenor.tools.TextFormatter;
import com.dorlenor.util.ViewUtils2;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class ProductAdapter extends BaseListAdapter<Object> {
	public static final int TYPE_COMMON = 0;
	public static final int TYPE_DISCOUNT = 1;
	
	public ProductAdapter(Context context) {
		super(context, 1);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the two values getItemViewType returns, 0 and 1, so the list recycles each
		// layout only for its own type.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Anything that is not a CommonListDTO counts as a discount row, but convert only binds
		// DiscountItem, so other types get an unbound home layout.
		if (getItem(position) instanceof CommonListDTO) {
			return TYPE_COMMON;
		} else {
			return TYPE_DISCOUNT;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}
	
	protected View createView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		CommonViewHolder holder = null;
		// getItemViewType returns only 0 or 1, so holder is set before it is used.
		switch (viewType) {
			case TYPE_COMMON:
				holder = CommonViewHolder.get(context, convertView, parent, R.layout.quality_item_layout);
				break;
			case TYPE_DISCOUNT:
				holder = CommonViewHolder.get(context, convertView, parent, R.layout.home_item_layout);
				break;
			default:
				break;
		}
		
		convert(holder, position, getItem(position));
		return holder.getRootView();
	}
	
	@Override
	protected void convert(CommonViewHolder holder, int position, Object item) {
		if (item instanceof CommonListDTO) {
			bindCommonItem(holder, position, (CommonListDTO) item);
		} else if (item instanceof DiscountItem) {
			bindDiscountItem(holder, position, (DiscountItem) item);
		}
	}
	
	public void bindDiscountItem(CommonViewHolder holder, int position, DiscountItem item) {
		DiscountItem bean = item;
		
		if (bean != null) {
			if (bean.getFirst() == 1) {
				holder.setVisibility(R.id.typenName, View.VISIBLE);
			} else {
				holder.setVisibility(R.id.typenName, View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.getTitle())) {
				holder.setText(R.id.basi_title, bean.getTitle());
			}
			
			int distance = bean.getDistance();
			// A distance of 0 or less hides both the text and its icon.
			if (distance > 0) {
				DecimalFormat decimalFormat;
				// Above 1000 the distance is shown in kilometres with one decimal, so 1530 gives
				// "1.5km"; 1000 and below stay in metres, as in "1000m".
				if (distance > 1000) {
					decimalFormat = new DecimalFormat("0.0");
					holder.setText(R.id.distance,
							String.format(Locale.getDefault(), "%skm", "" + decimalFormat.format(((float) distance) / 1000)));
				} else {
					holder.setText(R.id.distance, String.format(Locale.getDefault(), "%sm", distance));
				}
				
				holder.setVisibility(R.id.distance, View.VISIBLE);
				holder.setVisibility(R.id.distance_image_icon, View.VISIBLE);
			} else {
				holder.setVisibility(R.id.distance_image_icon, View.GONE);
				holder.setVisibility(R.id.distance, View.GONE);
			}
			
			if (!TextUtils.isEmpty(bean.getStoreName())) {
				holder.setText(R.id.merchant_name, bean.getStoreName());
			}
			
			// Store type 1 shows the tap label with its fixed text; any other type hides it.
			if (bean.getStoreType() == 1) {
				ViewUtils2.findView(R.id.tap).setVisibility(View.VISIBLE);
				holder.setText(R.id.tap, "官方自营");
			} else {
				ViewUtils2.findView(holder.getRootView(), R.id.tap).setVisibility(View.GONE);
			}
			
			holder.setText(R.id.price, TextFormatter.formatNumber(String.valueOf(bean.getSalePrice())));
			holder.setText(R.id.ori_price,
					String.format(Locale.getDefault(), "￥%s", TextFormatter.formatNumber(String.valueOf(bean.getFacePrice()))));
			
			// strike through the original price
			TextView ori_price = ViewUtils2.findView(holder.getRootView(), R.id.ori_price);
			ori_price.getPaint().setFlags(16);
			
			// The first image is shown, or default_coupon when there is none.
			if (bean != null && bean.getImages() != null && bean.getImages().size() > 0) {
				holder.setImageUri(R.id.img, bean.getImages().get(0), R.drawable.default_coupon);
			} else {
				holder.setImageRes(R.id.img, R.drawable.default_coupon);
			}
		}
	}
	
	public void bindCommonItem(CommonViewHolder holder, int position, CommonListDTO item) {
		CommonListDTO bean = item;
		
		if (bean != null) {
			if (bean.getFirst() == 1) {
				holder.setVisibility(R.id.typenName, View.VISIBLE);
			} else {
				holder.setVisibility(R.id.typenName, View.GONE);
			}
			
			holder.setText(R.id.title, bean.getTitle());
			// Concatenation turns the numeric price into text with no formatting.
			holder.setText(R.id.price, "" + bean.getSalePrice());
			// strike through the original price
			TextView ori_price = ViewUtils2.findView(holder.getRootView(), R.id.ori_price);
			ori_price.getPaint().setFlags(16);
			ori_price.setText("￥" + bean.getFacePrice());
			holder.setImageUri(R.id.img, bean.getThumbnail(), R.drawable.default_shopping);
			
			LinearLayout promotionLayout = (LinearLayout) holder.getRootView().findViewById(R.id.cut_lay);
			// Recycled rows still hold their earlier promotion lines, so the layout is emptied
			// before each bind.
			promotionLayout.removeAllViews();
			List<ProductPromotionDTO> promotions = bean.getPromotions();
			Context context = holder.getRootView().getContext();
			// With no promotions, the layout and its spe_line separator are hidden and binding
			// stops here.
			if (promotions == null || promotions.isEmpty()) {
				promotionLayout.setVisibility(View.GONE);
				holder.setVisibility(R.id.spe_line, View.GONE);
				return;
			} else {
				promotionLayout.setVisibility(View.VISIBLE);
				holder.setVisibility(R.id.spe_line, View.VISIBLE);
			}
			// A promotion product id of 0 is kept for every product.
			for (ProductPromotionDTO promotion : promotions) {
				// skip promotions that belong to another product
				if (promotion.getProductId() != 0 && promotion.getProductId() != bean.getGoodId()) {
					continue;
				}
				TextView promotionName = new TextView(context);
				promotionName.setTextAppearance(context, R.style.gray1_12_font);
				// Set after the style, so this 10 sp size replaces the style's size.
				promotionName.setTextSize(10f);
				
				// Type 1 promotions get icon_attr1 to the left of their text.
				if (promotion.getType() == 1) {
					Drawable normal = context.getResources().getDrawable(R.drawable.icon_attr1);
					promotionName.setCompoundDrawablesWithIntrinsicBounds(normal, null, null, null);
					int drawablePading = (int) com.ab.j.ah.a(context, 5f);
					promotionName.setCompoundDrawablePadding(drawablePading);
				}
				
				promotionName.setText(promotion.getText());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so the gap is 5 px on any screen.
				layoutParams.topMargin = 5;
				promotionName.setLayoutParams(layoutParams);
				promotionLayout.addView(promotionName);
			}
		}
	}
	
	
}
