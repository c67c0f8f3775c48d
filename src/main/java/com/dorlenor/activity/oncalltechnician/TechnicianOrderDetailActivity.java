/*
 * Shows one technician order, fetched by the id passed in the launching intent, and moves it
 * through its service states: waiting, in service, serviced, finished or canceled. loadData
 * requests the detail, and both network callbacks feed dispatchResponse, which picks a handler by
 * matching the request URL. A successful detail response is parsed into the shared order field,
 * and fillOrderDetail renders it and switches the button groups by status. Action buttons send
 * start, finish, payment, voucher or price requests, and their success handlers call loadData so
 * the screen is rebuilt from a fresh fetch rather than patched locally. Most click paths read
 * order and expect a detail response to have arrived first.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.oncalltechnician.component.WapDetailActivity;
import com.dorlenor.activity.oncalltechnician.exam.CarExamActivity;
import com.dorlenor.activity.oncalltechnician.selectmain.ModifyMaintenanceOrderActivity;
import com.dorlenor.adapter.ChoiceAdapter;
import com.dorlenor.fragment.oncalltechnician.VoucherInfoCheckFragment;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.api.TechnicianVoucherApi;
import com.dorlenor.gateway.bean.OrderPriceItemDTO;
import com.dorlenor.gateway.bean.TechnicianMemberCarDTO;
import com.dorlenor.gateway.bean.TechnicianOrderDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherCheckDataDTO;
import com.dorlenor.gateway.bean.TechnicianVoucherDTO;
import com.dorlenor.gateway.enums.DeductionType;
import com.dorlenor.gateway.enums.OrderStatus;
import com.dorlenor.gateway.enums.OrderStatus2;
import com.dorlenor.gateway.route.OrderStatusText;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.OrderStatusUtil;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.ActionPopupWindow;
import com.dorlenor.view.ServiceItemViews;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Arrays;

/**
 * Implements OnClickListener so a single onClick, switching on view id, serves every button
 * registered in initData.
 */
@ContentView(R.layout.technician_order_detail_layout)
public class TechnicianOrderDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Text and colour are both set in renderOrderStatus, red for active states and grey for the
     * rest.
     */
    @ViewInject(R.id.order_status)
    private TextView orderStatus;
    //下单时间
    @ViewInject(R.id.order_time)
    private TextView orderTime;
    //下单备注
    @ViewInject(R.id.order_mark)
    private TextView orderMark;
    //下单地址
    @ViewInject(R.id.order_address)
    private TextView orderAddress;
    //预留电话
    @ViewInject(R.id.order_phone)
    private TextView orderPhone;
    /**
     * Made visible only in the serviced state and hidden again for finished or canceled orders; it
     * opens showModifyPriceDialog.
     */
    @ViewInject(R.id.modify_price)
    private Button modifyPriceBtn;
    //拨打电话
    @ViewInject(R.id.btn_call)
    private Button callBtn;
    //价格扣减
    @ViewInject(R.id.cut_lay)
    private LinearLayout cutLay;
    //下单备注
    @ViewInject(R.id.mark_lay)
    private RelativeLayout markLay;
    //爱车信息
    @ViewInject(R.id.car_info) private TextView carInfo;
    @ViewInject(R.id.car_style) private TextView carStyle;
    /**
     * Shown only when the car's kilometrage is above zero; zero or a negative value hides it.
     */
    @ViewInject(R.id.car_km) private TextView carKm;
    /**
     * Hidden at the start of every fillOrderDetail and shown again only when the car has a
     * non-empty VIN, so a reload never leaves stale VIN text on screen.
     */
    @ViewInject(R.id.car_vin) private TextView carVin;
    @ViewInject(R.id.icon) private SimpleDraweeView carLogo;
    //维修详情
    @ViewInject(R.id.repair_lay) private LinearLayout repairLay;
    /**
     * Visible only when the repair data has at least one thumbnail.
     */
    @ViewInject(R.id.imgLay) private LinearLayout imgLay;
    /**
     * The four image slots are filled from thumbnails, and only as many as the full-size image
     * array covers, capped at four, get click listeners.
     */
    @ViewInject(R.id.imgOne) private SimpleDraweeView imgOne;
    @ViewInject(R.id.imgTwo) private SimpleDraweeView imgTwo;
    @ViewInject(R.id.imgThree) private SimpleDraweeView imgThree;
    @ViewInject(R.id.imgFour) private SimpleDraweeView imgFour;
    @ViewInject(R.id.repair_name) private TextView repairName;
    @ViewInject(R.id.repair_content) private TextView repairContent;
    //维护详情
    @ViewInject(R.id.maintain_lay) private LinearLayout maintainLay;
    /**
     * Emptied before service rows are added, so a reload does not duplicate rows.
     */
    @ViewInject(R.id.pro_items) private LinearLayout proItems;
    //订单价格
    @ViewInject(R.id.price) private TextView priceText;
    //验证电子券
    @ViewInject(R.id.validate_lay) private RelativeLayout validateLay;
    /**
     * Package-private rather than private; it is cleared after a voucher with no check items is
     * sent on to CheckVoucherItemActivity.
     */
    @ViewInject(R.id.validate_num) EditText validateCodeInput;
    @ViewInject(R.id.validate) private Button validateBtn;
    //订单编号
    @ViewInject(R.id.order_num) private TextView orderNum;
    /**
     * Set visible on every render, then hidden by updateButtonsByStatus for finished and canceled
     * orders.
     */
    @ViewInject(R.id.bottom) private RelativeLayout bottomLay;
    //等待服务
    @ViewInject(R.id.wait_service) private LinearLayout waitServiceLay;
    /**
     * Holds the in-service buttons; inside it, examBtn and reviewBtn are swapped by the exam
     * status.
     */
    @ViewInject(R.id.service_ing) private LinearLayout serviceIngLay;
    @ViewInject(R.id.btn_cancle) private Button cancelBtn;//取消
    @ViewInject(R.id.btn_start_serivce) private Button startServiceBtn; //开始服务
    @ViewInject(R.id.btn_modify) private Button modifyBtn; //修改维护详情
    @ViewInject(R.id.btn_review) private Button reviewBtn; //查看体检报告
    @ViewInject(R.id.btn_exam) private Button examBtn; //车检
    @ViewInject(R.id.btn_finsh_serivce) private Button finishServiceBtn;
    /**
     * Payment buttons, shown only in the serviced state.
     */
    @ViewInject(R.id.pay_lay) private LinearLayout payLay;
    @ViewInject(R.id.btn_online_pay) private Button onlinePayBtn; //在线支付
    @ViewInject(R.id.btn_offline_pay) private Button offlinePayBtn; //线下支付

    /**
     * Null until the first successful detail response, and replaced on each reload; onClick,
     * finishService and the voucher flow dereference it directly.
     */
    TechnicianOrderDTO order;
    /**
     * Read from the "orderId" intent extra; Bundle.getInt gives 0 when the key is absent, and it
     * stays 0 when there are no extras at all.
     */
    int orderId;
    /**
     * Assigned in fillPriceItems to the last price item whose type is TECHNICIAN_ADJUST. It is
     * never reset, so it keeps its value across reloads. It pre-fills the price dialog.
     */
    OrderPriceItemDTO adjustPriceItem;
    /**
     * Created lazily by createVoucherDialog the first time a voucher with check items arrives,
     * then reused for later vouchers.
     */
    LoadingDialog voucherDialog;

    /**
     * Type codes passed to showConfirmDialog, which picks the dialog texts from them and hands
     * them to both button listeners so those can branch on the same value.
     */
    private final int DIALOG_PAID = 1;          //已付款
    private final int DIALOG_START_EXAM = 2;    //开始车检
    private final int DIALOG_WRITE_REPORT = 3;  //填写检测报告
    private final int DIALOG_CANCEL = 4;        //取消订单
    private final int DIALOG_PRICE_UNCONFIRMED = 5;  //调价未确定


    /**
     * The order of steps matters: orderId must be read before loadData sends the request, and
     * initData must register the listeners before a response can make any button visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(intentExtras != null){
            orderId = intentExtras.getInt("orderId");
        }
        initViews();
        initData();
        loadData();
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleBar("订单详情",R.drawable.back_selector, 0, "");
        initReloadViews();
    }

    @Override
    protected void initData(){

        // Each button registered here reaches onClick's switch by id; a new button needs both a
        // line here and a case there.
        cancelBtn.setOnClickListener(this);
        finishServiceBtn.setOnClickListener(this);
        examBtn.setOnClickListener(this);
        startServiceBtn.setOnClickListener(this);
        onlinePayBtn.setOnClickListener(this);
        offlinePayBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        validateBtn.setOnClickListener(this);
        reviewBtn.setOnClickListener(this);
        modifyBtn.setOnClickListener(this);
        modifyPriceBtn.setOnClickListener(this);
    }


    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        // Success and error callbacks share one dispatcher; isError tells each handler which
        // callback fired.
        dispatchResponse(response, false);
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        dispatchResponse(response, true);
    }


    /**
     * Picks a handler by substring match on the request URL. The first match wins, so if one path
     * were contained in another, the earlier branch would take it. A URL that matches none is
     * ignored, and both price-adjust paths share handleUpdateResponse.
     */
    public void dispatchResponse(ResponseProtocol response, boolean isError) {

        String url = response.getUrl();
        if(url.contains(TechnicianOrderApi.cancelOrderPath))
            handleCancelResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.startServePath))
            handleSaveResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.finishServePath))
            handleRefreshResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.orderDetailPath))
            handleOrderDetailResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.confirmOfflinePaymentPath))
            handleStatusResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.confirmOnlinePaymentPath))
            handleReceiptResponse(response,isError);
        else if(url.contains(TechnicianVoucherApi.getCheckDataPath))
            handleVoucherResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.addAdjustPricePath))
            handleUpdateResponse(response,isError);
        else if(url.contains(TechnicianOrderApi.setAdjustPricePath))
            handleUpdateResponse(response,isError);

    }

    /**
     * Handles both price-adjust requests. A success code reloads the order and confirms the
     * change; any other code shows the server message. Button enabled state is not touched here.
     */
    private void handleUpdateResponse(ResponseProtocol response, boolean isError) {

        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                loadData();
                ToastUtils.show(this, "修改成功");
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }
    }


    /**
     * Handles the online-payment confirmation. Buttons are re-enabled first, whatever the outcome,
     * so a failed request does not leave controls locked.
     */
    private void handleReceiptResponse(ResponseProtocol response, boolean isError) {
        setButtonsEnabled(true);
        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                loadData();
                ToastUtils.show(this, "收款成功");
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }
    }
    /**
     * Handles the voucher lookup started from the validate button, re-enabling buttons first. A
     * valid voucher with no check items opens CheckVoucherItemActivity. A valid voucher with check
     * items is shown in the voucher dialog through VoucherInfoCheckFragment.
     */
    private void handleVoucherResponse(ResponseProtocol response, boolean isError) {
        setButtonsEnabled(true);
        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                TechnicianVoucherCheckDataDTO checkDataDTO = new Gson().fromJson(response.getData(), TechnicianVoucherCheckDataDTO.class);
                TechnicianVoucherDTO voucher = checkDataDTO != null ? checkDataDTO.getVoucher() : null;
                // Missing data or a missing voucher returns silently; only a voucher that exists
                // but is not valid produces a toast.
                if(checkDataDTO == null || voucher == null || !voucher.isValid()){
                    if(voucher != null && !voucher.isValid()){
                        ToastUtils.show(this,"凭证无效或未生效");
                    }
                    return;
                }

                if (checkDataDTO.getCheckItems() == null || checkDataDTO.getCheckItems().isEmpty()) {
                    Bundle bundle = new Bundle();
                    validateCodeInput.setText("");
                    if (voucher != null) {
                        bundle.putSerializable("data", voucher);
                    }
                    bundle.putInt("orderId", orderId );
                    bundle.putBoolean("isOrder", true);
                    // Uses request code 1; when that activity returns, onActivityResult reloads
                    // only for result codes 0x10 or 0x1000.
                    openActivityForResult(this, CheckVoucherItemActivity.class, bundle, 1);
                } else {

                    // The dialog view must exist before the fragment lookup below, which casts
                    // whatever has id voucher_check to VoucherInfoCheckFragment.
                    if(voucherDialog == null){
                        createVoucherDialog();
                    }
                    VoucherInfoCheckFragment checkFragment = (VoucherInfoCheckFragment)getSupportFragmentManager().findFragmentById(R.id.voucher_check);
                    // Passes order.getId(), so this path needs the order detail to be loaded
                    // already.
                    checkFragment.showVoucher(checkDataDTO,order.getId());
                    checkFragment.setListener(new OrderDetailVoucherCheckCallback(this));
                    voucherDialog.show();
                }
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }
    }

    /**
     * Width is four fifths of screenWidth, with integer division first: 1080 gives 1080/5 = 216,
     * times 4 = 864, and 1079 gives 215 × 4 = 860. The dialog is marked non-cancelable, and it is
     * built only once.
     */
    private void createVoucherDialog(){

        View dialog = getLayoutInflater().inflate(R.layout.technician_voucher_check_layout,null);
        dialog.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 5 * 4, RelativeLayout.LayoutParams.WRAP_CONTENT));
        voucherDialog = new LoadingDialog(this).setView(dialog);
        voucherDialog.setCancelable(false);
    }

    /**
     * Handles the offline-payment confirmation; the server message is shown on success as well as
     * on a failure code, and success also reloads.
     */
    private void handleStatusResponse(ResponseProtocol response, boolean isError) {
        setButtonsEnabled(true);
        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                loadData();
                ToastUtils.show(this,response.getMsg());
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }

    }



    /**
     * Every failure shows reloadView: a transport error, a non-success code, or data that parses
     * to null. Only a parsed order reaches fillOrderDetail.
     */
    private void handleOrderDetailResponse(ResponseProtocol response, boolean isError) {
        loadingView.hideNow();
        if(isError){
            reloadView.show();
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                order = new Gson().fromJson(response.getData(),TechnicianOrderDTO.class);
                if(order == null)
                    reloadView.show();
                else
                    fillOrderDetail();
            }else{
                reloadView.show();
                ToastUtils.show(this,response.getMsg());
            }
        }
    }

    /**
     * Renders every section from order, then resets the validate and bottom areas before
     * updateButtonsByStatus applies the status rules. That order is needed because the status step
     * overrides those defaults.
     */
    private void fillOrderDetail() {

        orderNum.setText("订单编号: " + order.getOrderSerNum());
        renderOrderStatus(orderStatus, order.getOrderStatus());
        orderTime.setText(DateUtil.formatHourRange(order.getDate(), order.getTime(), 2));
        if(StringUtils.isEmpty(order.getMemo()))
            markLay.setVisibility(View.GONE);
        else {
            markLay.setVisibility(View.VISIBLE);
            orderMark.setText(order.getMemo());
        }
        // When the order has a dealer store, its name replaces the customer's address. Java string
        // concatenation turns any null part into the text "null".
        String address = order.getProvince() + order.getCity() + order.getDistrict() + order.getAddress();
        if (order.getDealerStore() != null) {
            orderAddress.setText(order.getDealerStore().getName());
        }else{
            orderAddress.setText(address);
        }
        orderPhone.setText(order.getMobile());
        TechnicianMemberCarDTO memberCar = order.getMemberCar();
        carVin.setVisibility(View.GONE);
        if(memberCar != null){
            carLogo.setImageURI(Uri.parse(memberCar.getBrandLogo()));
            String carInfoText = memberCar.getBrandName() + " " + memberCar.getSeriesName() + " " + memberCar.getPlate();
            carInfo.setText(carInfoText);
            carStyle.setText(memberCar.getStyleName());
            if (!StringUtils.isEmpty(memberCar.getVin())) {
                carVin.setVisibility(View.VISIBLE);
                carVin.setText("车架号:" + memberCar.getVin());
            }
            if(memberCar.getKilometrage() > 0){
                carKm.setVisibility(View.VISIBLE);
                carKm.setText("行驶里程" + memberCar.getKilometrage() + "km");
            }else{
                carKm.setVisibility(View.GONE);
            }
        }

        // Non-null repair data selects the repair layout, which can still add a maintenance
        // section; otherwise only the maintenance section is shown.
        if(order.getData() != null){
            //维修
            TechnicianOrderDTO.OncallRepairData oncallRepairData = order.getData();
            repairLay.setVisibility(View.VISIBLE);
            // Only the first concern is displayed; appending "" turns it into a String.
            if (oncallRepairData.getConcerns()  != null && oncallRepairData.getConcerns().length> 0)
                repairName.setText(oncallRepairData.getConcerns()[0] + "");
            repairContent.setText(oncallRepairData.getDescription());
            SimpleDraweeView[] images = {imgOne,imgTwo,imgThree,imgFour};
            if(oncallRepairData.getThumbnails() != null && oncallRepairData.getThumbnails().length > 0){
                imgLay.setVisibility(View.VISIBLE);
                ServiceItemViews.loadImages(oncallRepairData.getThumbnails(), images);
                // Thumbnails decide what is displayed, but the image array decides which slots are
                // clickable. Six images give 4 listeners, two images give 2, and a null array
                // gives none even while thumbnails show. Each listener receives the slot index i.
                int imageCount = oncallRepairData.getImages() == null ? 0 : Math.min(oncallRepairData.getImages().length, images.length);
                for(int i=0; i < imageCount; i++){
                    images[i].setOnClickListener(new OrderDetailImageClickListener(this, oncallRepairData, i));
                }
            }else{
                imgLay.setVisibility(View.GONE);
            }


            // In the repair branch, the maintenance section and price appear only if standard or
            // custom service items exist; otherwise priceText is left unchanged.
            if((order.getServiceItems() != null && order.getServiceItems().length > 0) || (order.getCustomServiceItems() != null && order.getCustomServiceItems().length > 0)){
                maintainLay.setVisibility(View.VISIBLE);
                proItems.removeAllViews();
                ServiceItemViews.addServiceItems(order.getServiceItems(), order.getCustomServiceItems(), proItems, TechnicianOrderDetailActivity.this, order.isPriceConfirmed());
                priceText.setText(order.getPrice() + "");
            }else{
                maintainLay.setVisibility(View.GONE);
            }
        }else{
            //维护
            repairLay.setVisibility(View.GONE);
            // The maintenance-only branch always shows the section and price, even when both item
            // arrays are empty.
            maintainLay.setVisibility(View.VISIBLE);
            proItems.removeAllViews();
            ServiceItemViews.addServiceItems(order.getServiceItems(), order.getCustomServiceItems(), proItems, TechnicianOrderDetailActivity.this, order.isPriceConfirmed());
            priceText.setText(order.getPrice() + "");
        }

        // When both sections are visible, repairLay gets new MATCH_PARENT/WRAP_CONTENT params with
        // a top margin from ah.a(this, 16f). These params are not restored on a later render.
        if(repairLay.getVisibility() == View.VISIBLE && maintainLay.getVisibility() == View.VISIBLE){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int)ah.a(this, 16f);
            repairLay.setLayoutParams(params);
        }

        fillPriceItems();
        validateLay.setVisibility(View.GONE);
        bottomLay.setVisibility(View.VISIBLE);
        updateButtonsByStatus();

        loadingView.hideNow();
    }

    /**
     * Checks the status against four helper classes in turn, and the first match wins. A status
     * matching none leaves every group as the previous render or the layout set it. This method
     * never makes rightButton visible; it only sets its text or hides it.
     */
    private void updateButtonsByStatus(){
        if(OrderStatusUtil.isWaitingService(order.getOrderStatus())){
            waitServiceLay.setVisibility(View.VISIBLE);
            serviceIngLay.setVisibility(View.GONE);
            payLay.setVisibility(View.GONE);
        }else if(OrderStatusText.isInService(order.getOrderStatus())){
            waitServiceLay.setVisibility(View.GONE);
            serviceIngLay.setVisibility(View.VISIBLE);
            payLay.setVisibility(View.GONE);
            // Exam status 1 shows reviewBtn in place of examBtn; any other value shows examBtn.
            if(order.getMemberCarExamStatus() == 1){
                reviewBtn.setVisibility(View.VISIBLE);
                examBtn.setVisibility(View.GONE);
            }else{
                reviewBtn.setVisibility(View.GONE);
                examBtn.setVisibility(View.VISIBLE);
            }
        }else if(OrderStatus2.isServiced(order.getOrderStatus())){
            waitServiceLay.setVisibility(View.GONE);
            serviceIngLay.setVisibility(View.GONE);
            payLay.setVisibility(View.VISIBLE);
            // Serviced is the only state that shows payment, voucher validation and price
            // adjustment together.
            validateLay.setVisibility(View.VISIBLE);
            modifyPriceBtn.setVisibility(View.VISIBLE);
            if(order.getMemberCarExamStatus() == 1){
                rightButton.setText("查看检测报告");
            }else{
                rightButton.setVisibility(View.GONE);
            }
        }else if(OrderStatus.isFinished(order.getOrderStatus())) {
            bottomLay.setVisibility(View.GONE);
            modifyPriceBtn.setVisibility(View.GONE);
            if(order.getMemberCarExamStatus() == 1) {
                rightButton.setText("查看检测报告");
            }else{
                rightButton.setVisibility(View.GONE);
            }
        }else if(OrderStatus.isCanceled(order.getOrderStatus())) {
            bottomLay.setVisibility(View.GONE);
            modifyPriceBtn.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the price rows from scratch: a total line using getTotalPrice, then one inflated
     * row per price item. Nothing is added when the item array is null or empty.
     */
    private void fillPriceItems() {

        cutLay.removeAllViews();

        if (order.getOrderPriceItem() != null && order.getOrderPriceItem().length > 0) {
            TextView totalPrice = new TextView(this);
            totalPrice.setTextAppearance(this, R.style.black_14_font);
            totalPrice.setGravity(Gravity.RIGHT);
            totalPrice.setText("订单总价 ￥" + order.getTotalPrice());
            cutLay.addView(totalPrice);
            for(OrderPriceItemDTO priceItem : order.getOrderPriceItem()){
                View priceView = getLayoutInflater().inflate(R.layout.cut_item_layout,null);
                TextView title = (TextView)priceView.findViewById(R.id.cut_txt);
                TextView value = (TextView)priceView.findViewById(R.id.cut_price);
                title.setText(priceItem.getReason());
                // Only technician adjustments keep their sign: 50 shows "+￥50" and -30 shows
                // "-￥30". Every other type is shown as a deduction, prefixed "-" with its raw
                // value.
                if(DeductionType.TECHNICIAN_ADJUST.getCode().equals(priceItem.getType())){
                    adjustPriceItem = priceItem;
                    if(priceItem.getValue() >= 0){
                        value.setText("+￥" + priceItem.getValue());
                    }else
                        value.setText("-￥" + -1 * priceItem.getValue());
                }else{
                    value.setText("-￥" + priceItem.getValue());
                }
                cutLay.addView(priceView);
            }
        }
    }

    /**
     * The status string is compared with equals on the enum value, so a null status falls through
     * to grey. The label also depends on the payment status, which reads order, so order must be
     * set.
     */
    private void renderOrderStatus(TextView txtV, String status) {
        if(OrderStatus2.ASSIGNED.getValue().equals(status)
                || OrderStatus2.IN_SERVICE.getValue().equals(status)
                || OrderStatus2.SERVICED.getValue().equals(status)
                || OrderStatus2.CREATED.getValue().equals(status)) {
            txtV.setTextColor(getResources().getColor(R.color.red));
        } else {
            txtV.setTextColor(getResources().getColor(R.color.grey_1));
        }
        txtV.setText(OrderStatusUtil.getStatusText(status, order.getPaymentStatus()));
    }


    /**
     * Shows the loading view and requests the detail; the reply comes back through
     * dispatchResponse to handleOrderDetailResponse. Every successful action calls this to
     * re-render.
     */
    @Override
    public void loadData(){
        loadingView.show();
        TechnicianOrderApi.getOrderDetail(orderId, this);
    }

    /**
     * Handles the finish-service request, which finishService sent after disabling the buttons;
     * success reloads, and failure shows the error message.
     */
    private void handleRefreshResponse(ResponseProtocol response, boolean isError) {
        setButtonsEnabled(true);
        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                loadData();
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }
    }

    /**
     * Handles the start-service request from submitCarInfo; re-enabling first undoes the disable
     * done there.
     */
    private void handleSaveResponse(ResponseProtocol response, boolean isError) {
        setButtonsEnabled(true);
        if(isError){
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                loadData();
            }else{
                ToastUtils.show(this,response.getMsg());
            }
        }
    }

    /**
     * On success the buttons are left as they are, and OrderDetailLoadRunnable is posted on
     * maintainLay 500 ms later. On an error or failure code the buttons are re-enabled.
     */
    private void handleCancelResponse(ResponseProtocol response, boolean isError) {
        if(isError){
            setButtonsEnabled(true);
            ToastUtils.show(this,"请求失败,请稍后再试");
        }else {
            if(response.getCode() ==  ResponseProtocol.CODE_COMMON_SUCCESS){
                ToastUtils.show(this,"订单取消成功");
                maintainLay.postDelayed(new OrderDetailLoadRunnable(this), 500);
            }else{
                setButtonsEnabled(true);
                ToastUtils.show(this,response.getMsg());
            }
        }
    }

    /**
     * Covers eight controls. callBtn, reviewBtn, modifyBtn and modifyPriceBtn stay clickable while
     * a request is in flight.
     */
    void setButtonsEnabled(boolean enabled){
        cancelBtn.setEnabled(enabled);
        startServiceBtn.setEnabled(enabled);
        examBtn.setEnabled(enabled);
        finishServiceBtn.setEnabled(enabled);
        rightButton.setEnabled(enabled);
        onlinePayBtn.setEnabled(enabled);
        offlinePayBtn.setEnabled(enabled);
        validateBtn.setEnabled(enabled);
    }

    /**
     * Opens the report page only for finished or serviced orders; the exam status is not checked
     * here.
     */
    @Override
    public void onTitleRightClick(){
        if(order != null) {
            String status = order.getOrderStatus();
            if (OrderStatus2.FINISHED.getValue().equals(status) || OrderStatus2.SERVICED.getValue().equals(status)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "检测报告详情");
                bundle.putString("linkUrl", order.getMemberCarExamURL());
                WapDetailActivity.openActivity(this, WapDetailActivity.class, bundle);
            }
        }
    }

    /**
     * A fresh Bundle is made for each click. The call, start-service and finish cases read order
     * without a null check, so they assume the detail has loaded.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.btn_call:
                DialogUtils.showCallDialog(this, order.getMobile(), "即将拨打用户电话");
                break;
            case R.id.btn_cancle:
                showConfirmDialog(DIALOG_CANCEL);
                break;
            case R.id.btn_start_serivce:
                // A known VIN means the dialog asks only for mileage; otherwise it asks for VIN
                // and mileage.
                TechnicianMemberCarDTO memberCar = order.getMemberCar();
                if(memberCar != null && !StringUtils.isEmpty(memberCar.getVin()))
                    showVinDialog(true);
                else
                    showVinDialog(false);
                break;
            case R.id.btn_review:
                if(order != null && order.getMemberCarExamStatus() == 1){
                    bundle.putString("title", "检测报告详情");
                    bundle.putString("linkUrl", order.getMemberCarExamURL());
                    WapDetailActivity.openActivity(this, WapDetailActivity.class, bundle);
                }
                break;
            case R.id.btn_exam:
                if(order != null){
                    if(order.getMemberCarExamId() != null)
                        bundle.putInt("examId", order.getMemberCarExamId());
                    bundle.putInt("orderId",order.getId());
                    if(order.getMemberCar() != null)
                        bundle.putInt("carId", order.getMemberCar().getId());
                }
                openActivityForResult(this,CarExamActivity.class,bundle,1);
                break;
            case R.id.btn_finsh_serivce:
                // No exam id asks the technician to start an exam; status 1, or any value other
                // than 0, finishes directly; status 0 asks to complete the report. Each path that
                // finishes still goes through finishService's price check.
                if(order != null && order.getMemberCarExamId() == null){
                    showConfirmDialog(DIALOG_START_EXAM);
                }else if(order.getMemberCarExamStatus() == 1){
                    finishService();
                }else if(order.getMemberCarExamStatus() == 0){
                    showConfirmDialog(DIALOG_WRITE_REPORT);
                }else
                    finishService();

                break;
            case R.id.btn_online_pay:
                // Sent without a confirmation dialog; handleReceiptResponse re-enables buttons
                // even though none were disabled here.
                TechnicianOrderApi.confirmOnlinePayment(orderId, this);
                break;
            case R.id.btn_offline_pay:
                showConfirmDialog(DIALOG_PAID);
                break;
            case R.id.modify_price:
                showModifyPriceDialog();
                break;
            case R.id.validate:
                // Input is trimmed first. Empty input returns before any button is disabled;
                // otherwise all eight action controls stay disabled until handleVoucherResponse
                // runs.
                String validateCode = validateCodeInput.getText().toString().trim();
                KeyboardUtils.hideKeyboard(this);
                if(StringUtils.isEmpty(validateCode)){
                    ToastUtils.show(this,"请输入凭证码!");
                    return;
                }
                setButtonsEnabled(false);
                TechnicianVoucherApi.getCheckData(validateCode, this);
                break;
            case R.id.btn_modify:
                // Taps are ignored unless the order is loaded and its status is IN_SERVICE.
                if(order == null || !OrderStatus2.IN_SERVICE.getValue().equals(order.getOrderStatus())){
                    return;
                }
                bundle.putInt("orderId", orderId);
                openActivityForResult(this, ModifyMaintenanceOrderActivity.class, bundle, 1);
                break;

        }
    }

    /**
     * Builds a new price dialog on each tap and stores it in loadingDialog, replacing the previous
     * reference. The type button opens a popup list from R.array.modi_type, and the choice
     * listener updates the adapter and the button. Confirm reads the reason, price and adapter
     * selection.
     */
    private void showModifyPriceDialog() {
        View dialog = getLayoutInflater().inflate(R.layout.modify_price_dialog,null);
        loadingDialog = new LoadingDialog(this).setView(dialog);
        final ActionPopupWindow popupWindow = new ActionPopupWindow(this);
        final EditText reasonEdit = (EditText) dialog.findViewById(R.id.modi_res);
        final EditText priceEdit = (EditText) dialog.findViewById(R.id.modi_price);
        Button cancleBtn = (Button)dialog.findViewById(R.id.cancle);
        final Button comfirmBtn = (Button)dialog.findViewById(R.id.comfrim);
        final Button typeBtn = (Button)dialog.findViewById(R.id.modi_type);
        typeBtn.setOnClickListener(new PopupOpenListener(this, popupWindow, typeBtn));
        String[] operType = getResources().getStringArray(R.array.modi_type);
        final ChoiceAdapter adapter = new ChoiceAdapter(this, Arrays.asList(operType));
        typeBtn.setText(operType[0]);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnChoiceListener(new OrderDetailChoiceListener(this, adapter, typeBtn));
        cancleBtn.setOnClickListener(new OrderDetailProgressClickListener(this));
        comfirmBtn.setOnClickListener(new OrderDetailPriceClickListener(this, reasonEdit, priceEdit, adapter));
        // Pre-fills from an existing adjustment. Zero or a positive value selects option 1 and
        // shows the value; a negative value keeps option 0 and strips the minus sign, so -30 shows
        // "30".
        if(adjustPriceItem != null){
            reasonEdit.setText(adjustPriceItem.getReason());
            if(adjustPriceItem.getValue() >= 0){
                typeBtn.setText(operType[1]);
                adapter.setSelectedPosition(1);
                priceEdit.setText(adjustPriceItem.getValue() + "");
            }
            else
                priceEdit.setText((adjustPriceItem.getValue() + "").replace("-", ""));
        }
        loadingDialog.show();
    }

    /**
     * Package-private so the mileage dialog's listener can call it. Buttons stay disabled until
     * handleSaveResponse re-enables them.
     */
    void submitCarInfo(String plate, String vin){

        setButtonsEnabled(false);
        TechnicianOrderApi.startServe(orderId, plate, vin, this);
    }
    /**
     * A true repairComplete hides the VIN row and asks only for mileage. Otherwise the VIN field
     * is masked with MaskTransformationMethod. Both fields and the flag go to the confirm
     * listener.
     */
    private void showVinDialog(boolean repairComplete){
        View view = getLayoutInflater().inflate(R.layout.fill_vin_dialog,null);
        loadingDialog = new LoadingDialog(this).setView(view);
        loadingDialog.setCancelable(true);
        RelativeLayout vinLay = (RelativeLayout)view.findViewById(R.id.vin_lay);
        TextView titleHit = (TextView)view.findViewById(R.id.title_hit);
        final EditText vinNum = (EditText)view.findViewById(R.id.vin_num);
        final EditText kmNum = (EditText)view.findViewById(R.id.km_edit);
        titleHit.setText("请输入车架号和当前公里数");
        if(repairComplete){
            vinLay.setVisibility(View.GONE);
            titleHit.setText("请输入当前里程");
        }else{
            vinNum.setTransformationMethod(new MaskTransformationMethod());
        }
        Button commitBtn = (Button)view.findViewById(R.id.comfrim);
        Button cancleBtn = (Button)view.findViewById(R.id.cancle);
        commitBtn.setOnClickListener(new OrderDetailMileageClickListener(this, vinNum, kmNum, repairComplete));
        cancleBtn.setOnClickListener(new OrderDetailCloseClickListener(this));
        loadingDialog.show();
    }

    /**
     * The finish request is sent only when the order's prices are confirmed; otherwise the
     * unconfirmed-price dialog is shown and nothing is sent.
     */
    public void finishService(){
        if(order.isPriceConfirmed()){
            setButtonsEnabled(false);
            TechnicianOrderApi.finishServe(orderId,this);
        }else
            showConfirmDialog(DIALOG_PRICE_UNCONFIRMED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for result code 0x10 (16) or 0x1000 (4096), whatever the request code. Other
        // codes, such as RESULT_OK (-1) or RESULT_CANCELED (0), leave the screen as it is.
        if(resultCode == 0x10 || resultCode == 0x1000 || (requestCode == 1 && resultCode == 0x1000)){
            loadData();
        }
    }

    /**
     * Builds every confirmation dialog from one layout, with texts chosen by type. An unknown type
     * keeps the layout's own texts. Both buttons get a listener carrying the type, so the cancel
     * button can also act, for example as "start exam" or "complete report".
     */
    public void showConfirmDialog(int type){
        View view = getLayoutInflater().inflate(R.layout.confirm_oper_dialog,null);
        loadingDialog = new LoadingDialog(this).setView(view);
        loadingDialog.setCancelable(true);
        final Button okBtn = (Button)view.findViewById(R.id.comfrim);
        final Button cancleBtn = (Button)view.findViewById(R.id.cancle);
        TextView content = (TextView)view.findViewById(R.id.content);

        if(type == DIALOG_PAID){
            //已付款
            okBtn.setText("已付款");
            cancleBtn.setText("未付款");
            content.setText("请核实客户所付金额，确认无误后再点击已经付款");
        }else if(type == DIALOG_START_EXAM){
            //开始车检
            okBtn.setText("完成服务");
            cancleBtn.setText("开始检测");
            content.setText("该车的检测报告还未生成，确认要完成服务吗");
        }else if(type == DIALOG_WRITE_REPORT){
            //填写检测报告
            okBtn.setText("完成服务");
            cancleBtn.setText("完善报告");
            content.setText("该车的检测报告还未生成，确认要完成服务吗");
        }else if(type == DIALOG_CANCEL){
            // Only the cancel-order dialog gets a fixed width, three fifths of screenWidth: 1080/5
            // = 216, times 3 = 648.
            view.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 5 * 3, LinearLayout.LayoutParams.WRAP_CONTENT));
            okBtn.setText("确定");
            cancleBtn.setText("取消");
            content.setText("确定要取消该订单吗");
        }else if(type == DIALOG_PRICE_UNCONFIRMED){
            okBtn.setText("去确认");
            cancleBtn.setText("取消");
            content.setText("订单中有配件价格未确定，请先确定价格");
        }

        okBtn.setOnClickListener(new OrderDetailActionClickListener(this, type));
        cancleBtn.setOnClickListener(new OrderDetailCarExamClickListener(this, type));
        loadingDialog.show();
    }
}
