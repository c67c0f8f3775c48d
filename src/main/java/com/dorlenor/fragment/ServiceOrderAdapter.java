/*
 * Binds one service order row for ServiceOrderListFragment: creation time, price, and a title,
 * icon and status mark chosen by order type. On-call wash orders show a plain status. Maintenance
 * and repair orders show a status that also reflects payment and comment state. The owner fragment
 * supplies the colour resources.
 */
package com.dorlenor.fragment;

import android.content.Context;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;

class ServiceOrderAdapter extends BaseListAdapter<ServiceOrderListDTO> {

    final ServiceOrderListFragment owner;

    ServiceOrderAdapter(ServiceOrderListFragment owner, Context context, int mLayoutResId) {
        super(context, mLayoutResId);
        this.owner = owner;
    }

    @Override
    protected void convert(CommonViewHolder holder, int position, ServiceOrderListDTO item) {
        // Creation time is formatted with DateUtil.DATE_FORMAT, and the price gets a currency-sign
        // prefix, so 99 shows as ￥99.
        holder.setText(R.id.order_time, DateUtil.formatMillis(DateUtil.DATE_FORMAT, item.getCreatedAt()));
        holder.setText(R.id.price, "￥" + item.getPrice());
        TextView mark = ViewUtils2.findView(holder.getRootView(), R.id.mark);
        String orderStatus = item.getOrderStatus();
        String paymentStatus = item.getPaymentStatus();
        boolean commentStatus = item.isCommentStatus();
        // Order types other than wash, maintenance and repair get no title, icon or status text
        // from this method.
        if (ActivityTarget.isOnCallWash(item.getOrderType())) {
            holder.setText(R.id.order_title, "路安达上门洗车");
            holder.setImageRes(R.id.order_icon, R.drawable.default_carwash);
            mark.setText(OrderStatusText.statusText(orderStatus));
            // Only a just-created wash order is marked red; every other wash status is gray.
            if (OrderStatus.isCreated(orderStatus)) {
                mark.setTextColor(owner.getResources().getColor(R.color.red));
            } else {
                mark.setTextColor(owner.getResources().getColor(R.color.gray_one));
            }
        } else if (ActivityTarget.isOncallMaintain(item.getOrderType())) {
            holder.setText(R.id.order_title, "路安达上门保养");
            holder.setImageRes(R.id.order_icon, R.drawable.default_maintainance);
        } else if (ActivityTarget.isOncallRepair(item.getOrderType())) {
            holder.setText(R.id.order_title, "路安达上门维修");
            holder.setImageRes(R.id.order_icon, R.drawable.default_repair);
        }
        // Tested again after the title chain so maintenance and repair share one status rule. A
        // null status text becomes empty, and only a canceled order is gray.
        if (ActivityTarget.isOncallMaintain(item.getOrderType()) || ActivityTarget.isOncallRepair(item.getOrderType())) {
            mark.setText(StringUtils.nullToEmpty(OrderStatusText.statusTextWithFlag(orderStatus, paymentStatus, commentStatus)));
            if (OrderStatus.isCanceled(orderStatus)) {
                mark.setTextColor(owner.getResources().getColor(R.color.grey_1));
            } else {
                mark.setTextColor(owner.getResources().getColor(R.color.red));
            }
        }
    }
}
