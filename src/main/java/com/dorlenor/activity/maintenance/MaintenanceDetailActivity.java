/*
 * Shows one maintenance record fetched from the server. onCreate builds the views, reads the car
 * id and the list entry passed in the intent, then requests the detail with those ids. The
 * response is parsed into a MaintenanceDTO, and bindData fills the header fields and builds one
 * row per time-fee and material-fee item. A failed or rejected request hides the loading view and
 * shows the reload view instead.
 */
package com.dorlenor.activity.maintenance;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MaintenanceDTO;
import com.dorlenor.gateway.bean.MaintenanceListDTO;
import com.dorlenor.gateway.bean.MaterialFeeItem;
import com.dorlenor.gateway.bean.TimeFeeItem;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

public class MaintenanceDetailActivity extends BaseActivity {

    private TextView maintainTimeView;
    private TextView maintainKmView;
    private TextView maintainTypeView;
    private TextView maintainAddressView;
    private TextView maintainPhoneView;
    private TextView couponPriceView;
    private LinearLayout productCostLayout;
    private ImageView maintainIcon;
    private LinearLayout scienceCostLayout;
    private RelativeLayout examReportLayout;

    /**
     * Taken from the list entry, not from the detail response; bindData shows it as the type label
     * when the type code is 3.
     */
    private String serviceName;

    /**
     * Read from the intent and passed unchanged to getMaintenanceDetail. Each id stays 0 when the
     * intent has no extras.
     */
    private int carId;
    private int resourceId;
    private int resourceType;
    private int servId;

    /**
     * Package-private, so other classes in this package can read the last parsed record; it stays
     * null until a successful load with data.
     */
    MaintenanceDTO maintenance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_maintenance_detail_activity);

        // The order matters here. initViews must run before initData, which sets a listener on a
        // view that initViews looks up, and the intent must be read before loadData sends the ids.
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        readIntentData();
        loadData();
    }


    /**
     * Reads carId and the serialized list entry under "data". Whenever extras exist, they must
     * carry that entry, because its getters are called without a null check.
     */
    private void readIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            carId = extras.getInt("carId");
            MaintenanceListDTO maintenanceListDTO = (MaintenanceListDTO) extras.getSerializable("data");
            resourceId = maintenanceListDTO.getResourceId();
            resourceType = maintenanceListDTO.getResourceType();
            servId = maintenanceListDTO.getServid();
            serviceName = maintenanceListDTO.getServname();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        loadingView.show();
        MyCarApi.getMaintenanceDetail(carId,resourceType, resourceId, servId, this);
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {
        super.onSuccessResponse(responseProtocol);
        loadingView.hideNow();
        // A null parse result leaves the views untouched, with the loading view hidden and the
        // reload view not shown.
        if (responseProtocol.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            maintenance = gson.fromJson(responseProtocol.getData(),MaintenanceDTO.class);
            if(maintenance!=null){
                bindData(maintenance);
            }
        } else {
            ToastUtils.show(this, responseProtocol.getMsg());
            reloadView.show();
        }

    }

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        super.onErrorResponse(responseProtocol);
        loadingView.hideNow();
        reloadView.show();
    }

    /**
     * Fills the header and the two fee lists from one record. Empty text fields and non-positive
     * numbers leave their views as laid out or hidden. Fee rows are appended with addView and the
     * layouts are not cleared first, so each call adds its rows after any existing ones.
     */
    public void bindData(MaintenanceDTO listBean) {

        if (!TextUtils.isEmpty(listBean.getMaintainAddress())) {
            maintainAddressView.setText(String.format(Locale.getDefault(),"维保地址: %s", listBean.getMaintainAddress()));
        }

        if (!TextUtils.isEmpty(listBean.getMaintainPhone())) {
            maintainPhoneView.setText(String.format(Locale.getDefault(),"联系电话: %s", listBean.getMaintainPhone()));
        }
        // A total of 0 or less keeps whatever text the layout gave couponPriceView.
        if (listBean.getMaintainTotalFee() > 0) {
            couponPriceView.setText(String.valueOf(listBean.getMaintainTotalFee()));
        }

        // The report row needs both resource type 3 and a non-empty report URL; otherwise it keeps
        // its layout visibility.
        if (listBean.getResourceType() == 3 && !StringUtils.isEmpty(listBean.getMemberCarExamURL())) {
            examReportLayout.setVisibility(View.VISIBLE);
        }
        //维保类型
        if (listBean.getMaintainType() == 1) {
            // Codes 1 and 2 get fixed labels, while code 3 shows the service name from the list
            // entry. Any other code leaves the icon and the label as laid out.
            maintainIcon.setImageResource(R.drawable.icon_car_note1);
            maintainTypeView.setText("保养");
        } else if (listBean.getMaintainType() == 2) {
            maintainIcon.setImageResource(R.drawable.icon_car_note2);
            maintainTypeView.setText("维修");
        } else if (listBean.getMaintainType() == 3) {
            maintainIcon.setImageResource(R.drawable.icon_car_note3);
            maintainTypeView.setText(serviceName);
        }
        //里程
        if (listBean.getKilometrage() > 0) {
            // For example, a kilometrage of 12000 shows as "12000km"; zero or a negative value
            // clears the text.
            maintainKmView.setText(listBean.getKilometrage() + "km");
        } else {
            maintainKmView.setText("");
        }
        //时间
        if (listBean.getMaintainAt() > 0) {
            // maintainAt is treated as epoch milliseconds by new Date. A value of 0 or less hides
            // the time view entirely rather than showing an empty date.
            String timeStr = DateUtil.DATE_FORMAT.format(new Date(listBean.getMaintainAt()));
            maintainTimeView.setVisibility(View.VISIBLE);
            maintainTimeView.setText(timeStr);
        } else {
            maintainTimeView.setVisibility(View.GONE);
        }

        TimeFeeItem[] timeFeeItems = listBean.getTimeFeeItems();
        MaterialFeeItem [] materialFeeItems = listBean.getMaterialFeeItems();
        // Each fee array fills its own layout. A null or empty array hides that layout, and null
        // entries inside an array are skipped without adding a row.
        if (timeFeeItems != null && timeFeeItems.length > 0) {
            for (int i = 0; i < timeFeeItems.length; i++) {
                TimeFeeItem timeFeeItem = timeFeeItems[i];
                if (timeFeeItem != null) {
                    // Inflated with a null parent, so the row root's layout attributes are dropped
                    // and addView gives it the LinearLayout's default params.
                    View productCostItemView = getLayoutInflater().inflate(R.layout.car_maintenance_detail_item_layout, null);
                    TextView nameView = (TextView) productCostItemView.findViewById(R.id.name);
                    TextView facePriceView = (TextView) productCostItemView.findViewById(R.id.face_price);
                    TextView buyPriceView = (TextView) productCostItemView.findViewById(R.id.buy_price);
                    if (!TextUtils.isEmpty(timeFeeItem.getName())) {
                        nameView.setText(timeFeeItem.getName());
                    }
                    if (!TextUtils.isEmpty(timeFeeItem.getPrice())) {
                        // A price containing a dot is parsed and floored to one decimal, so
                        // "12.38" becomes 12.3. A price without a dot is shown as given, so "12"
                        // stays "12" rather than "12.0".
                        if (timeFeeItem.getPrice().contains(".")) {
                            double currentPrice = Double.valueOf(timeFeeItem.getPrice());
                            BigDecimal bg = BigDecimal.valueOf(currentPrice).setScale(1, BigDecimal.ROUND_FLOOR);
                            buyPriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(bg)));
                        } else {
                            buyPriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(timeFeeItem.getPrice())));
                        }
                    }
                    // The original price is shown only when it is present and textually differs
                    // from the price. "12.0" against "12" counts as different, so it would show
                    // struck through.
                    if (!TextUtils.isEmpty(timeFeeItem.getOriginalPrice()) && !timeFeeItem.getOriginalPrice().equals(timeFeeItem.getPrice())) {
                        // Unlike the buy price, this original price is always floored through a
                        // double, even without a dot, so "15" shows as 15.0.
                        double facePrice = Double.valueOf(timeFeeItem.getOriginalPrice());
                        BigDecimal bg = BigDecimal.valueOf(facePrice).setScale(1, BigDecimal.ROUND_FLOOR);
                        facePriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(bg)));
                        facePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // The face-price view is hidden when there is no original price, or when
                        // it matches the price exactly.
                        facePriceView.setVisibility(View.GONE);
                    }
                    productCostLayout.addView(productCostItemView);
                }
            }
        } else {
            productCostLayout.setVisibility(View.GONE);
        }

        // Material rows follow the time-fee price rules, with two differences. The original price
        // keeps its text when it has no dot, and a positive count adds a label.
        if (materialFeeItems != null && materialFeeItems.length > 0) {
            for (int i = 0; i < materialFeeItems.length; i++) {
                MaterialFeeItem timeFeeItem = materialFeeItems[i];
                if (timeFeeItem != null) {
                    View productCostItemView = getLayoutInflater().inflate(R.layout.car_maintenance_detail_item_layout, null);
                    TextView nameView = (TextView) productCostItemView.findViewById(R.id.name);
                    TextView facePriceView = (TextView) productCostItemView.findViewById(R.id.face_price);
                    TextView buyPriceView = (TextView) productCostItemView.findViewById(R.id.buy_price);
                    TextView countView = (TextView) productCostItemView.findViewById(R.id.count);
                    if (!TextUtils.isEmpty(timeFeeItem.getName())) {
                        nameView.setText(timeFeeItem.getName());
                    }
                    if (!TextUtils.isEmpty(timeFeeItem.getPrice())) {
                        if (timeFeeItem.getPrice().contains(".")) {
                            double currentPrice = Double.valueOf(timeFeeItem.getPrice());
                            BigDecimal bg = BigDecimal.valueOf(currentPrice).setScale(1, BigDecimal.ROUND_FLOOR);
                            buyPriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(bg)));
                        } else {
                            buyPriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", timeFeeItem.getPrice()));
                        }
                    }

                    if (!TextUtils.isEmpty(timeFeeItem.getOriginalPrice()) && !timeFeeItem.getOriginalPrice().equals(timeFeeItem.getPrice())) {
                        String originalPrice = timeFeeItem.getOriginalPrice();
                        if(originalPrice .contains(".")){
                            // new BigDecimal floors the exact decimal text without passing through
                            // a double, so "8.99" becomes 8.9.
                            BigDecimal bg = new BigDecimal(originalPrice).setScale(1, BigDecimal.ROUND_FLOOR);
                            facePriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(bg)));
                        }else{
                            facePriceView.setText(String.format(Locale.getDefault(),"%s%s", "￥", String.valueOf(originalPrice)));
                        }
                        facePriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        facePriceView.setVisibility(View.GONE);
                    }
                    // For example, a count of 3 shows "X3"; a count of 0 or less leaves the count
                    // view in its layout visibility.
                    if (timeFeeItem.getCount() > 0) {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(String.format(Locale.getDefault(),"%s%d", "X", timeFeeItem.getCount()));
                    }
                    scienceCostLayout.addView(productCostItemView);
                }
            }
        } else {
            scienceCostLayout.setVisibility(View.GONE);
        }

    }


    @Override
    protected void initViews() {
        // Relies on initTitleBar having already run earlier in onCreate.
        setTitleBar("维保详情", R.drawable.back_selector);
        examReportLayout = (RelativeLayout) findViewById(R.id.exam_report);
        productCostLayout = (LinearLayout) findViewById(R.id.product_cost);
        maintainIcon = (ImageView) findViewById(R.id.maintain_icon);
        maintainTypeView = (TextView) findViewById(R.id.maintain_type);
        maintainKmView = (TextView) findViewById(R.id.maintain_km);
        maintainTimeView = (TextView) findViewById(R.id.maintain_time);
        maintainAddressView = (TextView) findViewById(R.id.maintain_address);
        maintainPhoneView = (TextView) findViewById(R.id.maintain_phone);
        couponPriceView = (TextView) findViewById(R.id.coupon_price_txt);
        scienceCostLayout = (LinearLayout) findViewById(R.id.science_cost);
    }

    @Override
    protected void initData() {
        // Needs examReportLayout from initViews. The listener receives this activity, whose
        // maintenance field is set only after a successful load.
        examReportLayout.setOnClickListener(new CheckReportClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
