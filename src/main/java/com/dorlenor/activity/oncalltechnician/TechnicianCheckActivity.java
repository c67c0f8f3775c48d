/*
 * Builds a form for creating an on-site inspection order from a plate number, mileage and VIN, and
 * can fill the VIN by OCR from a picked photo. Text watchers keep the plate and VIN fields
 * upper-case and within length while typing. validateInput gates the create button, which sends
 * one request and shows a loading dialog. onSuccessResponse then opens the order detail screen
 * with the returned id and closes this one. Every success or error response dismisses the loading
 * dialog, so each request must be preceded by showLoadingDialog.
 */
package com.dorlenor.activity.oncalltechnician;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.api.OncallMaintainApi;
import com.dorlenor.gateway.api.TechnicianOrderApi;
import com.dorlenor.gateway.api.VehicleLicenseOcrApi;
import com.dorlenor.model.ImageItem2;
import com.dorlenor.model.ImagePicker;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Arrays;
import java.util.regex.Pattern;

public class TechnicianCheckActivity extends BaseActivity implements View.OnClickListener {

	public static final int MAX_KM_LENGTH = 4;
	private EditText kmEdit;

	private final int maxRetryCount = 3;

	private ImagePicker imagePicker;
	private BaseListAdapter<String> provinceAdapter;
	TextView areaText;
	EditText plateNumberEdit;
	EditText vinEdit;

	private Button createOrderButton;

	private ImageView vinImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imagePicker = new ImagePicker(this);
		imagePicker.setCropEnabled(false);
		// The province list is loaded into its adapter before the layout exists; it is only shown
		// later when the area text is tapped.
		provinceAdapter = new CheckNameAdapter(this, this, R.layout.select_province_item_layout);
		String[] provinces = getResources().getStringArray(R.array.province);
		provinceAdapter.addAll(Arrays.asList(provinces));

		setContentView(R.layout.technician_order_create);
		initTitleBar();

		initReloadViews();
		// initViews must run before initData, because initData registers click listeners on the
		// views that initViews looks up.
		initViews();
		initData();

		loadData();
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// handleResult gives null for results that are not a picked image, and then nothing
		// happens; otherwise the image title is sent for licence recognition.
		final ImageItem2 image = imagePicker.handleResult(requestCode, resultCode, data);

		if (image != null) {
			showLoadingDialog("图像识别中");
			VehicleLicenseOcrApi.recognizeVehicleLicense(image.getTitle(), new PlateDetectCallback(this));
		}
	}

	@Override
	public void onSuccessResponse(ResponseProtocol response) {
		super.onSuccessResponse(response);
		dismissLoadingDialog();

		// Only a successful reply whose URL is the create-order path opens the detail screen; any
		// other response shows its message as a toast.
		if ((response.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS)
				&& response.getUrl().contains(TechnicianOrderApi.createOrderPath)) {
			System.out.println(response);
			// parseInt throws NumberFormatException unless the response data is plain decimal text
			// such as "1024".
			int orderId = Integer.parseInt(response.getData());
			Bundle bundle = new Bundle();
			bundle.putInt("orderId", orderId);
			openActivity(this, TechnicianOrder3DetailActivity.class, bundle);
			finish();
		} else {
			ToastUtils.show(this, response.getMsg());
		}
	}

	@Override
	public void onErrorResponse(ResponseProtocol response) {
		super.onErrorResponse(response);
		dismissLoadingDialog();
		ToastUtils.show(this, "网络异常,请稍后重试!");
	}

	@Override
	protected void initViews() {
		setTitleBar("检测服务", R.drawable.back_selector);

		plateNumberEdit = (EditText) findViewById(R.id.car_num);
		areaText = (TextView) findViewById(R.id.area_choice);
		kmEdit = (EditText) findViewById(R.id.edit_km);
		vinEdit = (EditText) findViewById(R.id.edit_vin);
		createOrderButton = (Button) findViewById(R.id.create_order_btn);
		vinImage = (ImageView) findViewById(R.id.vin_view);

		vinEdit.addTextChangedListener(new VinTextWatcher());
		plateNumberEdit.addTextChangedListener(new PlateTextWatcher());
		vinEdit.setSingleLine();
	}

	@Override
	protected void initData() {
		areaText.setOnClickListener(this);
		createOrderButton.setOnClickListener(this);
		vinImage.setOnClickListener(this);
	}

	public boolean validateInput() {
		// The plate watcher caps the field at 6 characters, so this check passes only for exactly
		// 6. Checks run in order and only the first failure is shown.
		if (plateNumberEdit.getText().toString().length() < 6) {
			ToastUtils.show(this, "请填写车牌号码!");
		} else if (TextUtils.isEmpty(kmEdit.getText())) {
			ToastUtils.show(this, "请填写行驶里程!");
		} else if (TextUtils.isEmpty(vinEdit.getText())) {
			ToastUtils.show(this, "请填写车架号!");
		} else if (vinEdit.getText().length() != 17) {
			ToastUtils.show(this, "请填写17位车架号!");
		} else if (!isValidVin(vinEdit.getText().toString())) {
			ToastUtils.show(this, "车架号格式不正确!");
		} else if (!isValidPlate(plateNumberEdit.getText().toString())) {
			ToastUtils.show(this, "车牌号格式不正确!");
		} else {
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_choice:
			DialogUtils.showListDialog(this, provinceAdapter);
			break;

		case R.id.vin_view:
			imagePicker.pickImage();
			break;

		case R.id.create_order_btn:
			if (validateInput()) {
				// The chosen province text is put in front of the six typed characters to form the
				// full plate.
				String plate = String.format("%s%s", areaText.getText().toString(), plateNumberEdit.getText().toString());
				String vin = vinEdit.getText().toString();
				String km = kmEdit.getText().toString();

				showLoadingDialog("工单创建中");
				TechnicianOrderApi.createOrder(plate, vin, km, this);
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every exit. It cancels any queued default-car and item-list requests.
		MyCarApi.callHttp("/api/member/getDefaultCar");
		OncallMaintainApi.callHttp(OncallMaintainApi.ALL_ITEMS_PATH);
	}

	/**
	 * Keeps the VIN upper-case and at most 17 characters long.
	 */
	class VinTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * When text is replaced, setText calls this method again, and that nested call ends
		 * because its text is already upper-case and within length.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			System.out.println(String.format("start:%s before:%s count:%s",
					start, before, count));
			final int maxLength = 17;
			String value = vinEdit.getText().toString();
			// Example: typing one character at position 5 of a full 17-character VIN makes 18
			// characters; the first 17 are kept, upper-cased, and the cursor is placed at 6.
			if (value.length() > maxLength) {
				String newValue = value.toUpperCase().substring(0, maxLength);
				vinEdit.setText(newValue);
				// When the edit starts at or past the limit, the cursor is put at the end instead.
				vinEdit.setSelection(start < maxLength ? start + 1 : maxLength);
			} else {
				for (int i = 0; i < value.length(); i++) {
					if ('a' <= value.charAt(i) && value.charAt(i) <= 'z') {
						vinEdit.setText(value.toUpperCase());
						vinEdit.setSelection(start + 1);
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Keeps the plate number upper-case and at most 6 characters long.
	 */
	class PlateTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			final int maxLength = 6;
			// Works like the VIN watcher, with a limit of 6; upper-casing here means the plate
			// pattern later sees only capitals.
			String value = plateNumberEdit.getText().toString();
			if (value.length() > maxLength) {
				String newValue = value.toUpperCase().substring(0, maxLength);
				plateNumberEdit.setText(newValue);
				plateNumberEdit.setSelection(start < maxLength ? start + 1 : maxLength);
			} else {
				for (int i = 0; i < value.length(); i++) {
					if ('a' <= value.charAt(i) && value.charAt(i) <= 'z') {
						plateNumberEdit.setText(value.toUpperCase());
						plateNumberEdit.setSelection(start + 1);
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}


	private boolean isValidVin(String vin) {
		// VINs never contain the letters I, O and Q
		String regex = "^[0-9A-HJ-NPR-Z]{12}[0-9]{5}$";
		return Pattern.compile(regex).matcher(vin.toUpperCase()).matches();
	}

	private boolean isValidPlate(String vin) {
		// One letter, then five letters or digits, checked after upper-casing, so "a12b34" matches
		// as "A12B34".
		String regex = "^[A-Z][0-9a-zA-Z]{5}$";
		return Pattern.compile(regex).matcher(vin.toUpperCase()).matches();
	}

}
