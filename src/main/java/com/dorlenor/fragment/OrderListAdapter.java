/*
 * Fills one row of the order list from a GoodOrderListDTO: creation time, price with a yuan sign,
 * title, thumbnail and a status mark. OrderListFragment builds the adapter and also supplies the
 * resources for the mark colours.
 */
package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.GoodOrderListDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.ViewUtils2;

import java.util.Date;

class OrderListAdapter extends BaseListAdapter<GoodOrderListDTO> {
    final OrderListFragment orderFragment;

    OrderListAdapter(OrderListFragment orderListFragment, Context context2, int resId) {
        super(context2, resId);
        this.orderFragment = orderListFragment;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(CommonViewHolder commonViewHolder, int i, GoodOrderListDTO goodOrderListDTO) {
        // getCreatedAt goes straight into new Date, so it is read as epoch milliseconds and
        // formatted with DateUtil.DATE_FORMAT.
        commonViewHolder.setText(R.id.order_time, DateUtil.DATE_FORMAT.format(new Date(goodOrderListDTO.getCreatedAt())));
        commonViewHolder.setText(R.id.price, "￥" + goodOrderListDTO.getPrice());
        commonViewHolder.setText(R.id.order_title, goodOrderListDTO.getTitle());
        commonViewHolder.setImageUri(R.id.order_icon, goodOrderListDTO.getThumbnail(), R.drawable.default_shopping);
        TextView mark = ViewUtils2.findView(commonViewHolder.getRootView(), R.id.mark);
        // Grey is set on every bind, and only created or shipping orders switch the mark to red.
        // The colour therefore depends only on this order's status, even when the holder showed
        // another row before.
        mark.setTextColor(orderFragment.getResources().getColor(R.color.grey_1));
        final String orderStatus = goodOrderListDTO.getOrderStatus();
        if (OrderStatus.isCreated(orderStatus) || OrderStatus.isShipping(orderStatus)) {
            mark.setTextColor(orderFragment.getResources().getColor(R.color.red));
        }
        // The label uses both the order status and the payment status, so two orders with the same
        // status can show different text.
        mark.setText(OrderStatusText.statusTextWithPart(orderStatus, goodOrderListDTO.getPaymentStatus()));
    }

}
