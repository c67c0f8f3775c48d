/*
 * Lets the user add a car or complete an existing one. onCreate reads the car, an edit flag and a
 * choice flag from the extras; in edit mode it shows the car's model and plate and relabels the
 * button. The rows open a model picker, a plate screen (for a result) and a date picker. Their
 * answers come back through onNewIntent, onActivityResult and onDateSet, and each of these updates
 * the shared car field or the shown text. The add button checks the shown texts, locks the form,
 * and sends the car and date text to MyCarApi.saveCar with a CarInfoResponseListener.
 */
package com.dorlenor.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.view.date.DatePickerDialog;

import java.util.Calendar;

/**
 * 车辆信息添加
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener,DatePickerDialog.DatePickerListener {

    /**
     * These views show the model line, the plate and the purchase date text; validateCarInfo
     * checks these texts, not the car object.
     */
    private TextView bankTitleText;
    private TextView plateText;
    private TextView carTimeText;

    private RelativeLayout selectBankLayout;
    private RelativeLayout plateLayout;


    RelativeLayout carTimeLayout;


    Button addCarButton;


    /**
     * The car being added or edited. It is never null after onCreate, since an empty MemberCarDTO
     * is created when no extra is given; onNewIntent can replace it and the plate result updates
     * it.
     */
    MemberCarDTO car;
    /**
     * Set from the "isEdit" extra. It picks the title and button label, and the save mode passed
     * to MyCarApi.saveCar: 1 when editing, 2 when adding.
     */
    private boolean editMode;
    boolean choiceMode;//是否从选择车辆跳转过来的


    private DatePickerDialog datePicker;

    /**
     * Request codes for started screens; of these, onActivityResult acts only on
     * REQUEST_CODE_CAR_NUM.
     */
    public static final int REQUEST_CODE_SELECT_BANK  = 10001;
    public static final int REQUEST_CODE_SELECT_CAR   = 10002;
    public static final int REQUEST_CODE_CAR_NUM      = 10003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_info_activity);
        // Extras are optional; with none, the screen starts in add mode with a new empty car.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle){
            car = (MemberCarDTO) bundle.getSerializable("MemberCarDTO");
            editMode = bundle.getBoolean("isEdit");
            choiceMode = bundle.getBoolean("isChoice");
        }
        if (null == car){
            car = new MemberCarDTO();
        }
        initViews();
        if(editMode){
            setTitleBar("完善车辆信息",R.drawable.back_selector);
            selectBankLayout.setClickable(false);
            plateLayout.setClickable(false);
            if (null!=car){
                if(!TextUtils.isEmpty(car.getBrandName())){
                    bankTitleText.setText(car.getBrandName());
                }
                if(!TextUtils.isEmpty(car.getPlate())){
                    plateText.setText(car.getPlate());
                }
                // Concatenation turns a null brand, series or style into the text "null", which
                // replaceAll strips out. For example, a set brand with null series and style gives
                // the brand followed by two spaces. This replaces the brand-only text set just
                // above.
                String carName = car.getBrandName() + " "+ car.getSeriesName() + " " + car.getStyleName();
                bankTitleText.setText(carName.replaceAll("null",""));
                plateText.setText("" + car.getPlate());
            }
            addCarButton.setText("完成");
        }else{
            setTitleBar("添加车辆信息",R.drawable.back_selector);
        }
        initData();

        // The picker opens on today's date and is built once here; each tap on the date row reuses
        // it after resetting the year range to 1990 through the current year.
        datePicker = DatePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), false);

    }

    @Override
    protected void initViews() {
        initTitleBar();

        bankTitleText = (TextView) findViewById(R.id.bank_title);
        plateText = (TextView) findViewById(R.id.num_title);

        selectBankLayout = (RelativeLayout) findViewById(R.id.selectBank);
        plateLayout = (RelativeLayout) findViewById(R.id.numLay);
        carTimeLayout = (RelativeLayout) findViewById(R.id.carTimeLay);

        carTimeText = (TextView) findViewById(R.id.car_time);
        addCarButton = (Button) findViewById(R.id.add_car_btn);

    }

    @Override
    protected void initData() {
        selectBankLayout.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        carTimeLayout.setOnClickListener(this);
        addCarButton.setOnClickListener(this);
    }

    /**
     * Turns clicks on the back button, the three rows and the save button on or off together.
     */
    void setLayoutsClickable(boolean clickable){
        leftButton.setClickable(clickable);
        selectBankLayout.setClickable(clickable);
        plateLayout.setClickable(clickable);
        carTimeLayout.setClickable(clickable);
        addCarButton.setClickable(clickable);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A car delivered in a new intent's "data" extra replaces the current one.
        loadCarFromIntent(intent);
    }

    /**
     * 从Intent中取到选择的车型
     */
    private void loadCarFromIntent(Intent intent){
        // The instanceof test also rejects a missing "data" extra, so car is replaced only by a
        // real MemberCarDTO, and the model line is rebuilt from its brand, series and style.
        if(intent.getExtras()!=null)
        {
            if(intent.getExtras().getSerializable("data") instanceof MemberCarDTO){
                car = (MemberCarDTO) intent.getExtras().getSerializable("data");
                if(null != car){
                    bankTitleText.setText(car.getBrandName() + " " + car.getSeriesName() + " " + car.getStyleName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectBank://车型
                // The current car and this class are handed to the model picker as "data" and
                // "cls".
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", car);
                bundle.putSerializable("cls",CarInfoActivity.class);
                openActivity(this, SelectCarBankActivity.class,bundle);
                break;
            case R.id.numLay://车牌号
                Bundle bundleNum = new Bundle();
                // Passes the shown plate to the plate screen; its reply is read in
                // onActivityResult under REQUEST_CODE_CAR_NUM.
                bundleNum.putString("carNum", plateText.getText().toString().trim());
                openActivityForResult(this, SettingCarNumActivity.class, bundleNum, REQUEST_CODE_CAR_NUM);
                break;
            case R.id.carTimeLay:
                if (datePicker != null) {
                    datePicker.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            case R.id.add_car_btn:
                if (validateCarInfo()) {
                    // Locks the form before the request so it can't be edited or sent twice while
                    // it runs.
                    setLayoutsClickable(false);
                    submitCar(editMode ? 1 : 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEmptyAllowed(){
        return false;
    }

    private void submitCar(final int mode) {
        // The purchase date goes to the API as the shown year-month-day text, not through the car
        // object.
        String boughtAt = carTimeText.getText().toString().trim();
        MyCarApi.saveCar(mode, car, boughtAt, new CarInfoResponseListener(CarInfoActivity.this, mode));
    }


    /**
     * 验证输入
     */
    private boolean validateCarInfo() {
        // The checks run in order: model text, plate text, date present, then date comparison.
        // Only the first failure is shown as a toast, and result becomes true only when all of
        // them pass.
        boolean result = false;
        String errorMsg = "";
        if (TextUtils.isEmpty(this.bankTitleText.getText().toString().trim())) {
            errorMsg = "亲! 请选择车型车系";
        } else if (TextUtils.isEmpty(this.plateText.getText().toString().trim())) {
            errorMsg = "亲!  请设置车牌号";
        } else {
            String boughtTime = this.carTimeText.getText().toString().trim();
            if (TextUtils.isEmpty(boughtTime)) {
                errorMsg = "亲!  请设置购车时间";
            } else if(DateUtil.compareDates(boughtTime, DateUtil.currentDate())<0){
                errorMsg = "购车时间不能超过当前时间";
            } else {
                result = true;
            }
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(this, errorMsg);
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored. A non-empty plate updates both
        // the shown text and the car; an empty one leaves both as they were.
        if (RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CAR_NUM:
                    String carNum = data.getStringExtra("plate");
                    if (!TextUtils.isEmpty(carNum)) {
                        plateText.setText(carNum);
                        car.setPlate(carNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        if (this.carTimeText != null) {
            // monthOfYear is zero-based, so index 0 is written as month 1; no zero padding is
            // added to the month or day.
            this.carTimeText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }


}
