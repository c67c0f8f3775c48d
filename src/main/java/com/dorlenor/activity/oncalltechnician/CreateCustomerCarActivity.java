/*
 * Collects a car model and a date for a customer given by phone and plate in the launching intent,
 * then submits them through TechnicianOrderApi.createCar. The model is picked in
 * SelectCarBankActivity, which receives the current car under "data" and this class under "cls". A
 * MemberCarDTO that arrives in onNewIntent replaces car and updates the label. The date picker
 * writes the chosen day into carTimeView, and that text is sent as it stands. A successful reply
 * sets RESULT_OK and closes the screen, while other replies and transport errors show a toast.
 */
package com.dorlenor.activity.oncalltechnician;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.car.SelectCarBankActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.date.DatePickerDialog;
import com.norvivia.protocol.ResponseProtocol;
import com.xutils.annotation.ContentView;

import java.util.Calendar;

@ContentView(R.layout.create_customer_car_activity)
public class CreateCustomerCarActivity extends BaseActivity implements
        OnClickListener, DatePickerDialog.DatePickerListener {
    private DatePickerDialog datePicker;
    private RelativeLayout selectBankLayout;
    private RelativeLayout carTimeLayout;
    private TextView bankTitleView;
    private TextView carTimeView;
    private View createButton;

    private String phone;
    private String plate;
    private MemberCarDTO car; // 选择的客户车辆信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datePicker = new DatePickerDialog();
        datePicker.setOnDateSetListener(this);

        loadArguments(savedInstanceState);
        this.initTitleBar();
        this.setTitleBar("关联车辆信息", R.drawable.icon_back);
        initViews();
        initData();
    }

    private void loadArguments(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        plate = getIntent().getStringExtra("plate");
        // car starts as an empty MemberCarDTO rather than null, so create sends its unset series
        // and style ids if no model has been picked yet.
        car = new MemberCarDTO();
    }

    @Override
    protected void initViews() {
        bankTitleView = (TextView) findViewById(R.id.bank_title);
        carTimeView = (TextView) findViewById(R.id.car_time);
        selectBankLayout = (RelativeLayout) findViewById(R.id.selectBank);
        carTimeLayout = (RelativeLayout) findViewById(R.id.carTimeLay);
        createButton = findViewById(R.id.create_btn);
    }

    @Override
    protected void initData() {
        selectBankLayout.setOnClickListener(this);
        carTimeLayout.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carTimeLay:
                showDateDialog();
                break;
            case R.id.selectBank:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", car);
                bundle.putSerializable("cls", CreateCustomerCarActivity.class);
                BaseActivity.openActivity(this, SelectCarBankActivity.class, bundle);
                break;
            case R.id.create_btn:
                if (car != null) {
                    showLoadingDialog(null);
                    // The date is taken from the view's text, so whatever carTimeView currently
                    // shows is what gets sent.
                    TechnicianOrderApi.createCar(phone, plate, car.getSeriesId(), car.getStyleId(),
                            carTimeView.getText().toString(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
        dismissLoadingDialog();
        if (response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            this.setResult(Activity.RESULT_OK);
            closeActivity(this);
        } else {
            ToastUtils.show(this, response.getMsg());
        }
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        dismissLoadingDialog();
        ToastUtils.show(this, "网络异常,请稍后重试!");
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        if (carTimeView != null) {
            // monthOfYear is zero-based, hence the +1, and no zero-padding is added, so
            // monthOfYear 0 with dayOfMonth 9 ends in "-1-9".
            carTimeView.setText(year + "-" + (monthOfYear + 1) + "-"
                    + dayOfMonth);
        }
    }

    private void showDateDialog() {
        if (datePicker != null) {
            // Selectable years run from 1990 up to the current year, which is recomputed each time
            // the dialog opens.
            datePicker.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR));
            datePicker.show(getSupportFragmentManager(), "datepicker");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "data" extra that is a MemberCarDTO replaces car, and any other intent leaves the
        // current selection in place.
        if (intent.getExtras() != null
                && intent.getExtras().getSerializable("data") instanceof MemberCarDTO) {

            this.car = (MemberCarDTO) intent.getExtras().getSerializable(
                    "data");
            if (car != null) {
                // The label joins brand, series and style names with single spaces.
                bankTitleView.setText(car.getBrandName() + " " + car.getSeriesName() + " " +
                        car.getStyleName());
            }
        }
    }
}
