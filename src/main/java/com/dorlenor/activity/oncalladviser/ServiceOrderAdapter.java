/*
 * Renders each service order row with its serial number, creation time, technician and plate. The
 * title and icon depend on the order type, and the status flag's text and colour depend on type,
 * status, payment and comment state.
 */
package com.dorlenor.activity.oncalladviser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.gateway.bean.ServiceOrderListDTO;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;

class ServiceOrderAdapter extends BaseListAdapter<ServiceOrderListDTO> {

    final AdviserReportsActivity activity;

    ServiceOrderAdapter( AdviserReportsActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, int position, ServiceOrderListDTO item) {
        viewHolder.setText( R.id.order_ser_num_tv, item.getOrderSerNum() );
        viewHolder.setText( R.id.order_time, DateUtil.formatMillis( DateUtil.DATE_FORMAT, item.getCreatedAt()) );// 下单时间
        viewHolder.setText( R.id.technician_nickname, item.getTechnicianNick());
        // The price is made visible first because rows are reused; only the store inspection
        // branch hides it again.
        viewHolder.setVisibility( R.id.price,View.VISIBLE );
        // A null plate hides the whole plate block rather than showing an empty value.
        if (item.getPlate() != null) {
            viewHolder.setText(R.id.order_plate_tv, item.getPlate());
            viewHolder.setVisibility( R.id.plate_view, View.VISIBLE);
        } else {
            viewHolder.setVisibility( R.id.plate_view, View.GONE );
        }
        TextView flagTextView = ViewUtils2.findView(viewHolder.getRootView(), R.id.mark);
        String orderType = item.getOrderType();
        String orderStatus = item.getOrderStatus();
        String payStatus = item.getPaymentStatus();
        boolean isCommented = item.isCommentStatus();
        // This test must stay ahead of the plain maintenance branch, because these orders also
        // pass isOncallMaintain; placed after it, they would get the on-call maintenance title and
        // show a price.
        if (ActivityTarget.isOncallMaintain(orderType) && item.getServiceType() ==3 ) {// 门店检测订单
            viewHolder.setText(R.id.order_title, "门店检测");
            viewHolder.setImageRes( R.id.order_icon, R.drawable.default_maintainance);
            viewHolder.setVisibility( R.id.price,View.GONE);// 隐藏价格
        } else if (ActivityTarget.isOnCallWash( orderType )) {// 洗车订单
            viewHolder.setText( R.id.order_title, "优途上门洗车" );
            viewHolder.setImageRes( R.id.order_icon, R.drawable.default_carwash);
            // Wash orders take their flag from the status alone: red while the order is in the
            // created state, gray afterwards.
            flagTextView.setText(OrderStatusText.statusText(orderStatus));
            if (OrderStatus.isCreated(orderStatus) ) {
                flagTextView.setTextColor( activity.getResources().getColor( R.color.red ));
            } else {
                flagTextView.setTextColor( activity.getResources().getColor( R.color.gray_one ));
            }
        } else if (ActivityTarget.isOncallMaintain( orderType )) {// 上门保养
            viewHolder.setText( R.id.order_title, "优途上门保养" );
            viewHolder.setImageRes(R.id.order_icon, R.drawable.default_maintainance);
        } else if (ActivityTarget.isOncallRepair( orderType )) {
            viewHolder.setText( R.id.order_title, "优途上门维修" );
            viewHolder.setImageRes( R.id.order_icon, R.drawable.default_repair);
        }
        // Runs after the type branches, so store inspection orders also get this flag. A null
        // status text becomes empty, and cancelled orders turn grey while all others show red.
        if( ActivityTarget.isOncallMaintain( orderType ) || ActivityTarget.isOncallRepair( orderType ) ){// 上门保养、维修
            flagTextView.setText(StringUtils.nullToEmpty(OrderStatusText.statusTextWithFlag(orderStatus, payStatus, isCommented)));
            flagTextView.setTextColor( OrderStatus.isCanceled( orderStatus ) ? activity.getResources().getColor(R.color.grey_1) : activity.getResources().getColor( R.color.red ) );
        }
    }
}
