/*
 * Runs the on-call car wash booking form. onCreate builds the views, takes an optional earlier
 * order from the launch extras, and requests order data through OnCallWashApi.getInfo;
 * fillOrderInfo copies orderDto into the form. The address pickers, province list, plate keypad
 * and time wheels feed the fields, while the clean box moves externalPrice and animates the total.
 * The pay button validates the fields, locks them and sends an OnCallWashDTO built from them to
 * OnCallWashApi.create. blockId is shared state, set by fillOrderInfo and applyAddress and read at
 * submission.
 */
package com.dorlenor.activity.oncallwash;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.address.HistoricalAddressActivity;
import com.dorlenor.activity.address.SelectCityAddressActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.OnCallWashApi;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.bean.OnCallWashDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DateTimeBinder;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.UIPlateInputView;
import com.dorlenor.view.WheelView;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.widget.RunningTextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 上门洗车
 *
 */
public class WashCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the historical address screen; onActivityResult applies a returned address
     * only under this code.
     */
    public static final int ADDRESS_REQUEST_CODE = 3;

    private TextView addressView;
    private EditText detailAddressEdit;
    private TextView appointTimeView;
    private LinearLayout appointLayout;
    EditText carNumEdit;
    private EditText phoneEdit;
    private TextView cleanPriceView;
    private RunningTextView totalPriceView;
    private TextView carNumTextView;
    private EditText theCarNumEdit;
    private TextView creditPriceView;
    private TextView hongbaoPriceView;
    private TextView availablePriceView;

    private CheckBox addCleanBox;
    private CheckBox addCreditBox;
    private CheckBox addHongbaoBox;
    private Button payButton;

    UIPlateInputView plateInput;
    private RelativeLayout addressLayout;
    TextView areaChoiceView;
    /**
     * Server id of the chosen block; it stays 0 and is sent as-is until an order or an address
     * sets it.
     */
    private int blockId;

    private boolean initialized = true;

    /**
     * Order that fills the form; set from the "data" extra in onCreate and read by fillOrderInfo
     * and the clean box, which skips price changes while it is null.
     */
    OnCallWashDTO orderDto;
    private double baseTotal = 0;
    /**
     * Total shown in the price view; fillOrderInfo resets it to the order's external price and the
     * clean box adds or removes the internal price.
     */
    private double externalPrice = 0;
    /**
     * Id sent to getInfo; it stays 0 when the screen opens without extras.
     */
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wash_car_activity);
        // Views are looked up first because initData, loadData and the rest of onCreate all read
        // these fields.
        initViews();

        Bundle extras = getIntent().getExtras();
        // An order handed on (order again) is loaded by its own id, so the form is filled from it.
        if (extras != null) {
            orderDto = (OnCallWashDTO) extras.getSerializable("data");
            // A passed order wins over a bare "orderId" extra; order-again from the detail screen
            // passes only an id and takes the second branch.
            orderId = orderDto != null ? orderDto.getOrderId() : extras.getInt("orderId");
        }
        // The province list is filled before any click can open the province dialog that shows it.
        provinceAdapter = new WashCarNameAdapter(this, this, R.layout.select_province_item_layout);
        String[] provinces = getResources().getStringArray(R.array.province);
        provinceAdapter.addAll(Arrays.asList(provinces));

        initData();
        loadData();

        if (orderDto != null) {
            int time = orderDto.getTime();
            // For time 9 the slot reads "<date> 9:00-10:00"; submitOrder parses the hour back out
            // of this exact shape.
            String timeStr = String.format("%1$s %2$s:00-%3$s:00", orderDto.getDate(), time, time + 1);
            appointTimeView.setText(timeStr);
        }

        // The keypad gets the ten digits as its second list and types into carNumEdit, bound
        // against the root view.
        plateInput.setData(null, Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"));
        plateInput.setOnItemClickListener(new WashCarItemClickListener(this));
        plateInput.bindInput(this.findViewById(R.id.root_view), carNumEdit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent updates only the block; with changeAddress false, the typed detail address
        // is kept.
        applyAddress(intent, false);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
        setTitleBar("呼叫洗车", R.drawable.back_selector, 0, "历史地址");

        addressLayout = (RelativeLayout) findViewById(R.id.selectAdress);
        areaChoiceView = (TextView) findViewById(R.id.area_choice);
        addressView = (TextView) findViewById(R.id.address);
        appointTimeView = (TextView) findViewById(R.id.appoint_time);
        carNumEdit = (EditText) findViewById(R.id.car_num);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        appointLayout = (LinearLayout) findViewById(R.id.appoint);
        detailAddressEdit = (EditText) findViewById(R.id.detail_address);
        carNumTextView = (TextView) findViewById(R.id.the_car_num_txt);
        theCarNumEdit = (EditText) findViewById(R.id.the_car_num_ed);
        totalPriceView = (RunningTextView) findViewById(R.id.price);
        cleanPriceView = (TextView) findViewById(R.id.clean_price);
        creditPriceView = (TextView) findViewById(R.id.the_credit_price);
        availablePriceView = (TextView) findViewById(R.id.available_price);
        hongbaoPriceView = (TextView) findViewById(R.id.hongbao_price);
        addCleanBox = (CheckBox) findViewById(R.id.add_clean);
        addHongbaoBox = (CheckBox) findViewById(R.id.add_hongbao);
        addCreditBox = (CheckBox) findViewById(R.id.add_the_credit);
        payButton = (Button) findViewById(R.id.btnPay);
        plateInput = (UIPlateInputView) findViewById(R.id.plate_input);
    }

    @Override
    protected void initData() {
        addressLayout.setOnClickListener(this);
        areaChoiceView.setOnClickListener(this);
        appointLayout.setOnClickListener(this);

        // A transformation method changes only what is displayed, so the text read in validation
        // and submission is the real input.
        carNumEdit.setTransformationMethod(new MaskTransformationMethod());

        // One listener serves all three boxes and tells them apart by identity in
        // onCheckedChanged.
        PriceChangeListener priceListener = new PriceChangeListener();
        addCleanBox.setOnCheckedChangeListener(priceListener);
        addCreditBox.setOnCheckedChangeListener(priceListener);
        addHongbaoBox.setOnCheckedChangeListener(priceListener);
        theCarNumEdit.addTextChangedListener(new PriceChangeListener(theCarNumEdit));

        payButton.setOnClickListener(this);
    }

    /**
     * 数量/增值服务选择数目变化
     */
    class PriceChangeListener implements TextWatcher, CompoundButton.OnCheckedChangeListener {

        private View boundView;

        public PriceChangeListener() {
        }

        public PriceChangeListener(View boundView) {
            this.boundView = boundView;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the clean box changes the total: checking adds the order's internal price and
            // unchecking removes it, so external 30 with internal 10 gives 40 and then 30 again.
            if (buttonView == addCleanBox) {
                if (isChecked) {
                    if (orderDto != null)
                        WashCarActivity.this.addToTotal(orderDto.getInternalPrice());
                } else {
                    if (orderDto != null) {
                        WashCarActivity.this.addToTotal(-orderDto.getInternalPrice());
                    }
                }
            } else if (buttonView == addCreditBox) {
            } else if (buttonView == addHongbaoBox) {
            }
            // Runs after every box change, even when nothing was added, so the display animates to
            // the current externalPrice.
            totalPriceView.startRunning(Double.valueOf(String.valueOf(externalPrice)));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ab.j.m.a(this);
    }

    @Override
    public void onTitleRightClick() {
        super.onTitleRightClick();
        Bundle bundle = new Bundle();
        // The chosen address comes back through onActivityResult under ADDRESS_REQUEST_CODE, and
        // that path also replaces the detail address.
        bundle.putInt("type", AddressType.oncallAddressWithBlock.getCode());
        openActivityForResult(WashCarActivity.this, HistoricalAddressActivity.class, bundle,
                ADDRESS_REQUEST_CODE);

    }

    /**
     * 填充预约信息
     */
    final void fillOrderInfo() {
        // Requires orderDto to be non-null. externalPrice is reset before the clean box is set, so
        // a change to checked adds the internal price to the fresh base rather than to an old
        // total.
        cleanPriceView.setText(String.format("%s%s", "￥", orderDto.getInternalPrice() + ""));
        externalPrice = orderDto.getExternalPrice();
        totalPriceView.setText(externalPrice + "");
        addressView.setText(orderDto.getBlockName());
        detailAddressEdit.setText(orderDto.getAddressDetail());
        detailAddressEdit.setSelection(detailAddressEdit.getText().length());
        phoneEdit.setText(orderDto.getMobile());

        // setChecked fires the price listener only when the state actually changes; a box already
        // in that state leaves the total as just set.
        addCleanBox.setChecked(orderDto.isInternal());

        String plate = orderDto.getPlate();
        // A plate such as A12345 splits into area A and number 12345; plates of two characters or
        // fewer leave both fields untouched.
        if (plate != null && plate.length()>2) {

            areaChoiceView.setText("" + plate.charAt(0));
            carNumEdit.setText(plate.substring(1));
        }
        // The cursor goes to the end of the number whether or not a plate was copied.
        Selection.setSelection(carNumEdit.getEditableText(), carNumEdit.getText().length());

        // Keeps the order's block, so submitting without picking a new address still sends it.
        blockId = orderDto.getBlockId();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_choice:
                //弹出省份选择对话框
                DialogUtils.showListDialog(this, provinceAdapter);
                break;
            case R.id.selectAdress:
                openActivity(this, SelectCityAddressActivity.class, null);
                break;
            case R.id.appoint:
                showAppointDialog(null);
                break;
            case R.id.btnPay:
                // The order is submitted, and the analytics event logged, only when every check
                // passes.
                if (validateInput()) {
                    submitOrder();
                    com.umeng.analytics.MobclickAgent.onEvent(this, "m_bookWash");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        // Results with other codes or without extras are ignored.
        if (ADDRESS_REQUEST_CODE == requestCode && extras != null && extras.getExtras() != null) {
            applyAddress(extras, true);
        }
    }

    public void applyAddress(Intent extras, boolean changeAddress) {
        // The instanceof test also rules out a missing entry, since null is never an instance.
        if (extras.getExtras() != null
                && extras.getExtras().getSerializable("MemberAddressDTO") instanceof MemberAddressDTO) {

            MemberAddressDTO addressDto = (MemberAddressDTO) extras.getExtras().getSerializable(
                    "MemberAddressDTO");
            if (addressDto != null) {
                // The block sent at submission is updated even when the detail text is kept.
                blockId = addressDto.getBlockId();

                addressView.setText(String.format(Locale.getDefault(), "%s", addressDto.getBlockName()));
                if (addressDto.getAddress() != null && changeAddress) {
                    detailAddressEdit.setText(addressDto.getAddress());
                }
                // The cursor moves to the end whether or not the text was replaced.
                detailAddressEdit.setSelection(detailAddressEdit.getText().length());
            }
        }
    }

    /**
     * 提交预约
     */
    private void submitOrder() {
        // Fields are locked before the request so taps cannot alter or resend the form while it is
        // pending; nothing in this method unlocks them.
        setFieldsEnabled(false);
        loadingDialog = new LoadingDialog(this).setMessage("订单提交中...");
        loadingDialog.show();

        OnCallWashDTO washDTO = new OnCallWashDTO();
        washDTO.setBlockId(blockId);
        washDTO.setAddressDetail(detailAddressEdit.getText().toString().trim());
        washDTO.setMobile(phoneEdit.getText().toString().trim());
        // The plate is the area character plus the number, trimmed and upper-cased, so A with
        // 12ab3 gives A12AB3.
        washDTO.setPlate(areaChoiceView.getText().toString().trim() + carNumEdit.getText().toString().trim().toUpperCase());
        washDTO.setInternal(addCleanBox.isChecked());

        String time = appointTimeView.getText().toString().trim();
        // Expects "date H:00-..." text, so "D 9:00-10:00" yields date D and hour 9; text without a
        // space leaves date and time unset.
        String[] str = time.split(" ");
        try {
            if (str.length > 1) {
                washDTO.setDate(str[0]);
                String hourStr = str[1].substring(0, str[1].indexOf(":"));
                int hour = Integer.parseInt(hourStr);
                washDTO.setTime(hour);
            }

        } catch (NumberFormatException e) {
            // A non-numeric hour is only logged, and the order is still sent without a time.
            e.printStackTrace();
        }

        // The outcome goes to WashCarSubmitListener, which is given this activity.
        OnCallWashApi.create(washDTO, new WashCarSubmitListener(this));
    }

    /**
     * Toggles the listed controls together, so one call locks or unlocks the form.
     */
    void setFieldsEnabled(boolean enabled) {
        addressLayout.setClickable(enabled);
        areaChoiceView.setClickable(enabled);
        appointTimeView.setClickable(enabled);
        detailAddressEdit.setClickable(enabled);
        carNumEdit.setClickable(enabled);
        addCleanBox.setClickable(enabled);
        payButton.setClickable(enabled);
        leftButton.setClickable(enabled);

    }

    /**
     * 验证表单输入
     */
    private boolean validateInput() {
        // Checks run in order and only the first failure is shown; true means address, plate,
        // mobile and time all passed. The plate is checked before the upper-casing done at
        // submission.
        boolean flag = false;
        if (TextUtils.isEmpty(addressView.getText().toString().trim())) {
            ToastUtils.show(this, "请选择地址!");
        } else if (!PhoneValidator.isValidPlate(areaChoiceView.getText()
                .toString()
                .trim() + carNumEdit.getText().toString().trim())) {
            ToastUtils.show(this, "无效的车牌号码!");
        } else if(!StringUtils.isMobile(phoneEdit.getText().toString().trim())){
            ToastUtils.show(this, "无效的手机号码!");
        }else if (TextUtils.isEmpty(appointTimeView.getText().toString().trim())) {
            ToastUtils.show(this, "请选择预约时间!");
        } else {
            flag = true;
        }
        return flag;
    }

    private void showAppointDialog(View view) {
        // Builds the appointment picker: one tab, two wheels at text size 18, and the slots from
        // the time string array, all handed to DateTimeBinder.
        View view1 = getLayoutInflater().inflate(R.layout.appoint_time_dialog, null);
        MaterialTabHost tabHost = (MaterialTabHost) view1.findViewById(R.id.timeTabHost);
        WheelView wvDate = (WheelView) view1.findViewById(R.id.wheelDate);
        wvDate.setTextSize(18);
        WheelView wvTime = (WheelView) view1.findViewById(R.id.wheelTime);
        wvTime.setTextSize(18);
        Button button1 = (Button) view1.findViewById(R.id.comfrim);
        Button button2 = (Button) view1.findViewById(R.id.cancle);

        TabChangeListener listener = new TabChangeListener(this, tabHost);

        tabHost.addTab(tabHost.newTab().setText("上门时段").setTabListener(listener));
        tabHost.setSelectedNavigationItem(0);

        String[] t = getResources().getStringArray(R.array.time);
        List<String> stringList = Arrays.asList(t);

        setupTimeWheels(wvDate, wvTime, button1, button2, stringList);

        com.ab.j.m.a(view1, R.anim.fragment_top_enter, R.anim.fragment_top_exit,
                R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
    }

    private BaseListAdapter<String> provinceAdapter;
    int appointStartIndex;
    /**
     * Picker indices, passed with their current values each time the dialog is built.
     */
    int appointEndIndex;

    private void setupTimeWheels(WheelView wvDate, WheelView wvTime, Button button1,
                                 Button button2, List<String> stringList) {

        // Binds the wheels and buttons to appointTimeView with the slot list and the stored start
        // and end indices; WheelPickListener receives this activity and both wheels.
        DateTimeBinder.bind(appointTimeView, wvDate, wvTime, 7, false, stringList, button1, button2,
                new WheelPickListener(this, wvDate, wvTime), appointStartIndex, appointEndIndex, 10, 18, 1);
    }

    @Override
    public void loadData() {
        // The loading view is shown before the request; the response goes to WashInitListener,
        // which is given this activity.
        loadingView.show();
        OnCallWashApi.getInfo(orderId, new WashInitListener(this));
    }

    /**
     * 增加到总费用
     */
    public void addToTotal(double data) {
        // Changes only the stored total; callers must refresh the view, as onCheckedChanged does
        // right after.
        externalPrice += data;
    }

}
