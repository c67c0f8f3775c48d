/*
 * Shows technician orders in a list with two row layouts, chosen by each order's service type.
 * Orders are added with addOrders or addOrder and removed with clearOrders, and each change
 * triggers a redraw. getView binds text, visibility and images through CommonViewHolder. Because
 * rows are recycled, most optional fields are set or hidden again on every bind. On the standard
 * layout the call button is wired to a CallClickListener.
 */
package com.dorlenor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.TechnicianMemberCarDTO;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.gateway.enums.OrderType2;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.util.OrderStatusUtil;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;
import com.dorlenor.view.ServiceItemViews;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private List<TechnicianOrderDTO> orders = new ArrayList<TechnicianOrderDTO>();

    public void addOrders(List<TechnicianOrderDTO> orders) {
        if (null != orders) {
            this.orders.addAll(orders);
            notifyDataSetChanged();
        }
    }

    public void addOrder(TechnicianOrderDTO order) {
        if (null != order) {
            this.orders.add(order);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps service types 1 to 3 onto view types 0 to 2, so a service type outside 1 to 3
        // yields a view type that getViewTypeCount does not cover. For example, service type 3
        // becomes view type 2, which uses the work-order layout.
        return orders.get(position).getServiceType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value that getItemViewType returns, because the list keeps a separate
        // recycle pool for each type. Types 0 and 1 share one layout but are still recycled apart.
        return 3;
    }

    public void clearOrders() {
        if (orders != null) {
            orders.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // getItemId and getView both pass through this check, so an invalid position throws with
        // the position in its message.
        if (position < 0 || position >= orders.size()) {
            throw new IndexOutOfBoundsException("超出item范围:" + position);
        }
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the order's own id; BaseAdapter's hasStableIds stays false, so the list does not
        // rely on these ids.
        return ((TechnicianOrderDTO) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = null;
        TechnicianOrderDTO order = (TechnicianOrderDTO) getItem(position);
        // A convertView handed back for a position always comes from that position's view type, so
        // its tag is the CommonViewHolder of the matching layout.
        switch (getItemViewType(position)) {
            case 2:
                ImageView mFlagView;
                if (convertView != null) {
                    holder = (CommonViewHolder) convertView.getTag();
                } else {
                    holder = new CommonViewHolder(parent.getContext(), parent, R.layout.technician_order_3_item_layout);
                    convertView = holder.getRootView();
                    convertView.setTag(holder);
                }

                mFlagView = ViewUtils2.findView(holder.getRootView(), R.id.new_flag_icon);
                // Work-order rows always hide the new-order flag.
                mFlagView.setVisibility(View.GONE);

                RelativeLayout markLay = ViewUtils2.findView(holder.getRootView(), R.id.mark_lay);

                // The memo drives both the mark_lay container and the order_mark text, and each is
                // set again on every bind, so a recycled row never shows the previous order's
                // memo.
                if (StringUtils.isEmpty(order.getMemo())) {
                    markLay.setVisibility(View.GONE);
                } else {
                    markLay.setVisibility(View.VISIBLE);
                    holder.setText(R.id.order_mark, order.getMemo());
                }
                holder.setText(R.id.order_num, "工单编号 " + order.getOrderSerNum());
                if (!TextUtils.isEmpty(order.getMemo())) {
                    holder.setVisibility(R.id.order_mark, View.VISIBLE);
                    holder.setText(R.id.order_mark, order.getMemo());
                } else {
                    holder.setVisibility(R.id.order_mark, View.GONE);
                }
                holder.setText(R.id.order_technician, order.getTechnicianName());
                // Uses a literal fallback text when the order has no dealer store.
                if(null != order.getDealerStore()){
                    holder.setText(R.id.order_address, order.getDealerStore().getName());
                }
                else{
                    holder.setText(R.id.order_address, "未知");
                }

                // If the order's VIN is empty but the car has one, the car's VIN is shown; if
                // neither has one, the field is hidden.
                TechnicianMemberCarDTO car = order.getMemberCar();
                if (!TextUtils.isEmpty(order.getVin())) {//工单里面车架号优先
                    holder.setVisibility(R.id.car_vin, View.VISIBLE);
                    holder.setText(R.id.car_vin, String.format("车架号 %s", order.getVin()));
                } else {
                    if (null != car && !TextUtils.isEmpty(car.getVin())) {
                        holder.setVisibility(R.id.car_vin, View.VISIBLE);
                        holder.setText(R.id.car_vin, String.format("车架号 %s", car.getVin()));
                    } else {
                        holder.setVisibility(R.id.car_vin, View.GONE);
                    }
                }

                // When a car exists, plate and mileage are both shown even if they are empty or
                // zero, unlike the standard layout, which hides a mileage of 0.
                if (car != null) {
                    holder.setVisibility(R.id.plate_tv, View.VISIBLE);
                    holder.setVisibility(R.id.car_km, View.VISIBLE);
                    holder.setText(R.id.plate_tv, String.format("车牌号 %s", car.getPlate()));
                    holder.setText(R.id.car_km, String.format("行驶里程 %skm", car.getKilometrage()));
                } else {
                    holder.setVisibility(R.id.plate_tv, View.GONE);
                    holder.setVisibility(R.id.car_km, View.GONE);
                }
                break;
            default:
                if (convertView != null) {
                    holder = (CommonViewHolder) convertView.getTag();
                } else {
                    holder = new CommonViewHolder(parent.getContext(), parent, R.layout.technician_order_item_layout);
                    convertView = holder.getRootView();
                    convertView.setTag(holder);
                }
                mFlagView = ViewUtils2.findView(holder.getRootView(), R.id.new_flag_icon);
                // The same local is reused for live_icon, which is visible only when
                // serviceTimeType is exactly "live".
                mFlagView.setVisibility(order.isNewOrderl() ? View.VISIBLE : View.GONE);
                mFlagView = ViewUtils2.findView(holder.getRootView(), R.id.live_icon);
                mFlagView.setVisibility(!StringUtils.isEmpty(order.getServiceTimeType()) && "live".equals(order.getServiceTimeType()) ? View.VISIBLE : View.GONE);

                holder.setText(R.id.order_num, "订单编号 " + order.getOrderSerNum());
                holder.setText(R.id.order_status, OrderStatusUtil.getStatusText(order.getOrderStatus(), order.getPaymentStatus()));
                holder.setText(R.id.order_time, DateUtil.formatHourRange(order.getDate(), order.getTime(), 2));

                String orderType = order.getOrderType();
                // Plain string concatenation, so a null part shows up as the text "null" inside
                // the address.
                String address = order.getProvince() + order.getCity() + order.getDistrict() + order.getAddress();
                // Maintenance orders prefer the dealer store's name over the address, while repair
                // orders always show the address.
                if (OrderType2.isOnCallMaintain(orderType)) {
                    if(null != order.getDealerStore()){
                        holder.setText(R.id.order_address, order.getDealerStore().getName());
                    }
                    else{
                        holder.setText(R.id.order_address, address);
                    }
                } else if (OrderType2.isOnCallRepair(orderType)) {
                    holder.setText(R.id.order_address, address);
                }
                markLay = ViewUtils2.findView(holder.getRootView(), R.id.mark_lay);
                if (StringUtils.isEmpty(order.getMemo())) {
                    markLay.setVisibility(View.GONE);
                } else {
                    markLay.setVisibility(View.VISIBLE);
                    holder.setText(R.id.order_mark, order.getMemo());
                }
                holder.setText(R.id.order_phone, order.getMobile());

                TechnicianMemberCarDTO car2 = order.getMemberCar();
                // Hidden first and shown again only when the car has a VIN, so a recycled row does
                // not keep an older VIN.
                holder.setVisibility(R.id.car_vin, View.GONE);
                if (car2 != null) {
                    holder.setVisibility(R.id.car_info, View.VISIBLE);
                    holder.setVisibility(R.id.car_style, View.VISIBLE);
                    holder.setVisibility(R.id.icon, View.VISIBLE);
                    holder.setText(R.id.car_info, car2.getBrandName() + " " + car2.getSeriesName() + " " + car2.getPlate());
                    holder.setText(R.id.car_style, car2.getStyleName());
                    holder.setImageUri(R.id.icon, car2.getBrandLogo(), R.drawable.default_carbrand);
                    if (!StringUtils.isEmpty(car2.getVin())) {
                        holder.setVisibility(R.id.car_vin, View.VISIBLE);
                        holder.setText(R.id.car_vin, "车架号:" + car2.getVin());
                    }
                    // Hidden at zero or below: 0 hides the field, while 12000 shows "行驶里程12000km".
                    if (car2.getKilometrage() > 0) {
                        holder.setVisibility(R.id.car_km, View.VISIBLE);
                        holder.setText(R.id.car_km, "行驶里程" + car2.getKilometrage() + "km");
                    } else {
                        holder.setVisibility(R.id.car_km, View.GONE);
                    }
                } else {
                    holder.setVisibility(R.id.car_info, View.GONE);
                    holder.setVisibility(R.id.car_style, View.GONE);
                    holder.setVisibility(R.id.icon, View.GONE);
                    holder.setVisibility(R.id.car_km, View.GONE);
                }

                // Maintenance shows the price panel and hides the repair panel, and repair does
                // the opposite.
                if (OrderType2.isOnCallMaintain(order.getOrderType())) {
                    holder.setVisibility(R.id.pay_lay, View.VISIBLE);
                    holder.setVisibility(R.id.repair_lay, View.GONE);
                    holder.setText(R.id.price, order.getPrice() + "");
                } else if (OrderType2.isOnCallRepair(order.getOrderType())) {
                    TechnicianOrderDTO.OncallRepairData repairData = order.getData();
                    holder.setVisibility(R.id.pay_lay, View.GONE);
                    holder.setVisibility(R.id.repair_lay, View.VISIBLE);
                    // Only the first concern is shown; a missing or empty list sets blank text.
                    if (repairData != null && repairData.getConcerns() != null && repairData.getConcerns().length > 0) {
                        holder.setText(R.id.repair_name, repairData.getConcerns()[0]);
                    } else {
                        holder.setText(R.id.repair_name, "");
                    }
                    holder.setText(R.id.repair_content, repairData != null ? repairData.getDescription() : "");
                    if (repairData != null && repairData.getThumbnails() != null && repairData.getThumbnails().length > 0) {
                        SimpleDraweeView imgOne, imgTwo, imgThree, imgFour;

                        imgOne = (SimpleDraweeView) holder.getRootView().findViewById(R.id.imgOne);
                        imgTwo = (SimpleDraweeView) holder.getRootView().findViewById(R.id.imgTwo);
                        imgThree = (SimpleDraweeView) holder.getRootView().findViewById(R.id.imgThree);
                        imgFour = (SimpleDraweeView) holder.getRootView().findViewById(R.id.imgFour);

                        // The four image views are handed to ServiceItemViews.loadImages in order,
                        // along with the thumbnail array, and imgLay is hidden when there are no
                        // thumbnails.
                        holder.setVisibility(R.id.imgLay, View.VISIBLE);

                        ServiceItemViews.loadImages(repairData.getThumbnails(), new SimpleDraweeView[]{imgOne, imgTwo, imgThree, imgFour});
                    } else {
                        holder.setVisibility(R.id.imgLay, View.GONE);
                    }
                }

                // The call button gets a listener only when the order has a mobile number; a recycled
                // row drops the previous order's.
                holder.setOnClick(R.id.btn_call, TextUtils.isEmpty(order.getMobile()) ? null : new CallClickListener(this, order));
                break;
        }
        // Either the recycled row or the newly inflated root of the holder for this view type.
        return convertView;
    }
}
