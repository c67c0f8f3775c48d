/*
 * Completes a car's mileage and purchase date. The car arrives in the "data" extra. The
 * @ViewInject fields are bound through the xUtils annotations and are used only after
 * super.onCreate. showCarInfo fills the header and pre-fills known values. On save, validateInput
 * checks the mileage and date and writes the mileage into the car; the form is then locked and
 * MyCarApi.editCar is called with the car, the date text and a FillCarInfoResponseListener.
 */
package com.dorlenor.activity.car;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.date.DatePickerDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Calendar;
import java.util.Date;

/******************************************
 * 完善车信息(填写公里数，购车时间)
 ***********************************************/
@ContentView(R.layout.fill_car_info__activity)
public class FillCarInfoActivity extends BaseActivity implements View.OnClickListener,DatePickerDialog.DatePickerListener{


	/**
	 * The car being completed, taken from "data"; validateInput writes the mileage into it before
	 * saving.
	 */
	MemberCarDTO car;


	@ViewInject(R.id.choice_time)
	private RelativeLayout choiceTimeLayout;

	@ViewInject(R.id.car_time)
	private TextView carTimeText;


    @ViewInject(R.id.btn_save)
    private TextView saveButton;



	private DatePickerDialog datePicker;


	/**
	 * The last parsed mileage, set only by validateInput.
	 */
	private int kilometrage;

	@ViewInject(R.id.icon_car_image)
	private SimpleDraweeView carImage;


	@ViewInject(R.id.car_info)
	private TextView carInfoText;

	@ViewInject(R.id.car_plate)
	private TextView plateText;

	@ViewInject(R.id.edit_km)
	private EditText kilometrageEdit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(intentExtras != null){
			car = (MemberCarDTO) intentExtras.getSerializable("data");
		}
		// The picker opens on today's date and is reused on each tap of the date row.
		datePicker = DatePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), false);
		initViews();
		initData();
		showCarInfo();
	}

	private void showCarInfo() {
		if (null != car) {
			carImage.setImageURI(Uri.parse(car.getBrandLogo()));

			carInfoText.setText(car.getBrandName() + " " + car.getSeriesName());
			plateText.setText(car.getPlate());

			// The mileage and date are pre-filled only when positive, so a car with 0 leaves both
			// fields empty for the user to fill.
			if (car.getKilometrage() > 0) {
				kilometrageEdit.setText("" + car.getKilometrage());
			}

			if (car.getBoughtAt() > 0) {
				// getBoughtAt is a millisecond timestamp, formatted with DateUtil.DATE_FORMAT.
				String boughtText = DateUtil.DATE_FORMAT.format(new Date(car.getBoughtAt()));
				carTimeText.setText(boughtText);
			}
		}
	}

	@Override
	protected void initViews() {
        initTitleBar();

		setTitleBar("完善信息", R.drawable.back_selector);
	}

	@Override
	protected void initData() {

		choiceTimeLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
	}

	/**
	 * Locks the back button, date row, mileage field and save button while the edit request runs.
	 */
	void setViewsEnabled(boolean enabled) {
		this.leftButton.setClickable(enabled);

		this.choiceTimeLayout.setClickable(enabled);

		this.kilometrageEdit.setClickable(enabled);
        this.saveButton.setClickable(enabled);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choice_time://购车时间
			if (datePicker != null) {
				datePicker.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR));
				datePicker.show(getSupportFragmentManager(), "datepicker");
			}
			break;
        case R.id.btn_save:
            if(validateInput()){
                setViewsEnabled(false);
                //提交数据
                String boughtAt = carTimeText.getText().toString().trim();
                // The date text goes both to MyCarApi.editCar and to the listener; the car itself
                // carries only the new mileage.
                MyCarApi.editCar(car, boughtAt, new FillCarInfoResponseListener(this, boughtAt));
            }
            break;
		default:
			break;
		}
	}

    private boolean validateInput(){
        boolean result = false;
        // The mileage must be a whole number from 1 to 499999. "0" and "500000" fail the range
        // test, and "12a" throws NumberFormatException and gets its own toast. Each failure
        // returns false at once.
        String kmStr = kilometrageEdit.getText().toString().trim();
        if(StringUtils.isEmpty(kmStr)){
            ToastUtils.show(this, "请输入当前里程数!");
            return result;
        }
        try{
            kilometrage =  Integer.parseInt(kmStr);
            if(kilometrage<=0||kilometrage>=500000){
                ToastUtils.show(this, "里程数在0到50W公里之间");
                return result;
            }
        }catch (NumberFormatException e){
            ToastUtils.show(this, "里程数有误,请重新输入!");
            return result;
        }
        // The date is checked only after the mileage passes, and the car's mileage is updated only
        // when both checks pass.
        String boughtTime = carTimeText.getText().toString().trim();
        if(TextUtils.isEmpty(boughtTime)){
            ToastUtils.show(this, "请填写购车时间");
        }else if(DateUtil.compareDates(boughtTime, DateUtil.currentDate())<0){
            ToastUtils.show(this, "购车时间不能超过当前时间");
        }else{
            car.setKilometrage(kilometrage);
            result = true;
        }
        return result;
    }


	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
			int dayOfMonth) {
			if (this.carTimeText != null) {
                // Writes year-month-day text, with the zero-based month shifted up by one and no
                // zero padding.
                this.carTimeText.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
	}
	

}
