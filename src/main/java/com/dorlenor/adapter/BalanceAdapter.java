/*
 * Binds BalanceModel records to list rows, showing each record's title, time and count, and
 * colouring the count by the sign it contains.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.bean.BalanceModel;
import com.dorlenor.util.ViewUtils2;

public class BalanceAdapter extends BaseListAdapter<BalanceModel>
{
  /**
   * Kept so that convert can resolve colour resources from the constructor's context.
   */
  private Context context2;

  public BalanceAdapter(Context context, int itemLayoutResId)
  {
    super(context, itemLayoutResId);

    this.context2 = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Always inflates or reuses R.layout.balance_item, whatever layout id was passed to the
    // constructor.
    CommonViewHolder holder = CommonViewHolder.get(this.context, convertView, parent, R.layout.balance_item);

    BalanceModel balance = getItem(position);
    convert(holder, position, balance);

    return holder.getRootView();
  }

  @Override
  protected void convert(CommonViewHolder holder, int position, BalanceModel balance)
  {
    holder.setText(R.id.title, balance.getTitle());
    holder.setText(R.id.data_time, balance.getDataTime());

    TextView countText = ViewUtils2.findView(holder.getRootView(), R.id.count);
    holder.setText(R.id.count, balance.getCount());

    // The count is text, so its sign is found by substring: "+" anywhere makes it red, and is
    // checked first, so "+-5" is red. Otherwise "-" makes it blue. A count with neither sign keeps
    // whatever colour the view already has.
    if (balance.getCount().contains("+"))
    {
      countText.setTextColor(this.context2.getResources().getColor(R.color.red));
    }
    else if (balance.getCount().contains("-"))
    {
      countText.setTextColor(this.context2.getResources().getColor(R.color.blue));
    }
  }
}
