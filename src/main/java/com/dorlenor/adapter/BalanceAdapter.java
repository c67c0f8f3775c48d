package com.dorlenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.bean.BalanceModel;
import com.dorlenor.util.ViewUtils2;

/**
 * Shows balance entries, colouring each entry's amount by the sign it carries.
 */
public class BalanceAdapter extends BaseListAdapter<BalanceModel>
{
  private Context context2;

  public BalanceAdapter(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);

    this.context2 = paramContext;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    CommonViewHolder localCommonViewHolder = CommonViewHolder.get(this.context, paramView, paramViewGroup, R.layout.balance_item);

    BalanceModel localBalanceModel = getItem(paramInt);
    convert(localCommonViewHolder, paramInt, localBalanceModel);

    return localCommonViewHolder.getRootView();
  }

  @Override
  protected void convert(CommonViewHolder paramCommonViewHolder, int paramInt, BalanceModel paramBalanceModel)
  {
    paramCommonViewHolder.setText(R.id.title, paramBalanceModel.getTitle());
    paramCommonViewHolder.setText(R.id.data_time, paramBalanceModel.getDataTime());

    // Looked up before setText so the same view can be recoloured below.
    TextView localTextView = (TextView)ViewUtils2.findView(paramCommonViewHolder.getRootView(), R.id.count);
    paramCommonViewHolder.setText(R.id.count, paramBalanceModel.getCount());

    // A count containing neither "+" nor "-" keeps whatever colour the recycled view last had.
    if (paramBalanceModel.getCount().contains("+"))
    {
      localTextView.setTextColor(this.context2.getResources().getColor(R.color.red));
    }
    else if (paramBalanceModel.getCount().contains("-"))
    {
      localTextView.setTextColor(this.context2.getResources().getColor(R.color.blue));
    }
  }
}
