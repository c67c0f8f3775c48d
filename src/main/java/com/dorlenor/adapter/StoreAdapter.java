/*
 * Binds DisCountItemStore records to store_item rows. Each row shows a logo or a default avatar,
 * the store name, and an address joined from city, district and street text. It also shows a
 * distance label in metres or kilometres, which is hidden when the distance is not positive.
 */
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

public class StoreAdapter extends BaseListAdapter<DisCountItemStore>
{
  public StoreAdapter(Context context, int itemLayoutResId)
  {
    super(context, itemLayoutResId);
  }

  @Override
  protected void convert(CommonViewHolder holder, int position, DisCountItemStore store)
  {
    // An empty logo sets the default drawable directly. Otherwise the URL is loaded, with the same
    // default passed to loadImage.
    if (TextUtils.isEmpty(store.getLogo()))
      holder.setImageResource(R.id.icon_item_image, R.drawable.default_store_avatar);
    else {
      holder.loadImage(R.id.icon_item_image, store.getLogo(), R.drawable.default_store_avatar);
    }

    // An empty name leaves the text view's previous content in place.
    if (!StringUtils.isEmpty(store.getName())) {
      holder.setText(R.id.store_name, store.getName());
    }

    TextView addressText = ViewUtils2.findView(R.id.address_store_name);
    // Cleared first because the address parts are appended; they are joined with no separator
    // between them.
    addressText.setText("");
    if (!TextUtils.isEmpty(store.getCity())) {
      addressText.append(store.getCity());
    }
    if (!TextUtils.isEmpty(store.getDistrict())) {
      addressText.append(store.getDistrict());
    }
    if (!TextUtils.isEmpty(store.getAddress())) {
      addressText.append(store.getAddress());
    }

    // The distance is treated as metres, given the "m" suffix and the division by 1000 below.
    int i = store.getDistance();
    if (i > 0)
    {
      // For example, 1500 gives 1500/1000.0F = 1.5, shown as "1.5km". Exactly 1000 is not above
      // 1000, so it shows as "1000m", and 850 shows as "850m".
      if (i > 1000)
      {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        holder.setText(R.id.mer_distance, String.format(Locale.getDefault(), "%skm", new Object[] { "" + decimalFormat.format(i / 1000.0F) }));
      }
      else {
        holder.setText(R.id.mer_distance, String.format(Locale.getDefault(), "%sm", new Object[] { Integer.valueOf(i) }));
      }holder.setVisibility(R.id.mer_distance, 0);
    }
    else {
      // 4 is View.INVISIBLE, so the label keeps its space in the layout; the 0 used above is
      // View.VISIBLE.
      holder.setVisibility(R.id.mer_distance, 4);
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Always uses R.layout.store_item, regardless of the layout id given to the constructor.
    CommonViewHolder holder = CommonViewHolder.get(this.context, convertView, parent, R.layout.store_item);

    DisCountItemStore store = getItem(position);
    convert(holder, position, store);

    return holder.getRootView();
  }
}
