package com.dorlenor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.DisCountItemStore;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Lists discount stores with logo, name, address and distance.
 */
public class StoreAdapter extends BaseListAdapter<DisCountItemStore>
{
  public StoreAdapter(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }

  @Override
  protected void convert(CommonViewHolder paramCommonViewHolder, int paramInt, DisCountItemStore paramDisCountItemStore)
  {
    // A missing logo shows the default avatar directly instead of starting a load.
    if (TextUtils.isEmpty(paramDisCountItemStore.getLogo()))
      paramCommonViewHolder.setImageResource(R.id.icon_item_image, R.drawable.default_store_avatar);
    else {
      paramCommonViewHolder.loadImage(R.id.icon_item_image, paramDisCountItemStore.getLogo(), R.drawable.default_store_avatar);
    }

    // An empty name leaves the previous text on a recycled row.
    if (!StringUtils.isEmpty(paramDisCountItemStore.getName())) {
      paramCommonViewHolder.setText(R.id.store_name, paramDisCountItemStore.getName());
    }

    TextView localEllipsisTextView = (TextView)ViewUtils2.findView(R.id.address_store_name);
    // Cleared first because the address is built by appending, and a recycled view would otherwise
    // keep the old text.
    localEllipsisTextView.setText("");
    if (!TextUtils.isEmpty(paramDisCountItemStore.getCity())) {
      localEllipsisTextView.append(paramDisCountItemStore.getCity());
    }
    if (!TextUtils.isEmpty(paramDisCountItemStore.getDistrict())) {
      localEllipsisTextView.append(paramDisCountItemStore.getDistrict());
    }
    if (!TextUtils.isEmpty(paramDisCountItemStore.getAddress())) {
      localEllipsisTextView.append(paramDisCountItemStore.getAddress());
    }

    // Distance is in metres, so 1500 shows "1.5km" and 800 shows "800m"; exactly 1000 shows
    // "1000m".
    int i = paramDisCountItemStore.getDistance();
    if (i > 0)
    {
      if (i > 1000)
      {
        DecimalFormat localDecimalFormat = new DecimalFormat("0.0");
        paramCommonViewHolder.setText(R.id.mer_distance, String.format(Locale.getDefault(), "%skm", new Object[] { "" + localDecimalFormat.format(i / 1000.0F) }));
      }
      else {
        paramCommonViewHolder.setText(R.id.mer_distance, String.format(Locale.getDefault(), "%sm", new Object[] { Integer.valueOf(i) }));
      }paramCommonViewHolder.setVisibility(R.id.mer_distance, 0);
    }
    else {
      // A distance of zero or less hides the label but keeps its space in the layout.
      paramCommonViewHolder.setVisibility(R.id.mer_distance, 4);
    }
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CommonViewHolder localCommonViewHolder = CommonViewHolder.get(this.context, paramView, paramViewGroup, R.layout.store_item);

    DisCountItemStore localDisCountItemStore = getItem(paramInt);
    convert(localCommonViewHolder, paramInt, localDisCountItemStore);

    return localCommonViewHolder.getRootView();
  }
}
