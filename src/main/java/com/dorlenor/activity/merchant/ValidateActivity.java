/*
 * Lets a merchant check a coupon code, typed or scanned, and then redeem it for a car plate.
 * btn_validate calls validateCode, which strips spaces, stores the code and queries it;
 * CouponQueryResponseListener then shows the coupon details. btn_use opens one LoadingDialog whose
 * content is swapped between the plate-entry view and a province picker. Confirming sends the
 * stored code with the plate, and ValidateResponseListener handles the reply. Every request first
 * disables the buttons through setButtonsEnabled, and each response callback enables them again;
 * the package-private fields are the state these helper listeners read and change.
 */
package com.dorlenor.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.CouponApi;
import com.dorlenor.gateway.bean.DealerStoreCouponDTO;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.tools.view.DensityUtil;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.view.SpaceEditText;
import com.dorlenor.zxing.activity.CaptureActivity;
import com.xutils.ViewUtils;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.Arrays;

@ContentView(R.layout.validate_act)
public class ValidateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the scanner; onActivityResult reacts only to this code combined with
     * RESULT_OK.
     */
    private static final int SCAN_REQUEST_CODE = 200;
    @ViewInject(R.id.service_title)
    private TextView serviceTitle;
    @ViewInject(R.id.service_price)
    private TextView servicePrice;
    @ViewInject(R.id.service_pay_price)
    private TextView servicePayPrice;
    @ViewInject(R.id.btn_use)
    private Button useButton;
    @ViewInject(R.id.contain_lay)
    LinearLayout containLayout;
    @ViewInject(R.id.btn_validate)
    Button validateButton;
    @ViewInject(R.id.del_validate_num)
    private TextView deleteNumButton;
    @ViewInject(R.id.error_lay)
    LinearLayout errorLayout;
    @ViewInject(R.id.errot_txt)
    TextView errorText;
    @ViewInject(R.id.validate_num)
    SpaceEditText validateNumEdit;

    /**
     * The plate-entry view; the picker listeners put it back into the dialog after the province
     * grid has replaced it.
     */
    View dialogView;
    LoadingDialog dialog;
    /**
     * Code from the last lookup, with spaces removed. ConfirmPlateClickListener redeems this
     * value, so a lookup must set it first.
     */
    String validateCode;
    TextView plateProvinceText;
    EditText plateNumberEdit;
    DealerStoreCouponDTO coupon;
    private BaseListAdapter<String> provinceAdapter;
    private Button cancelButton;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlateDialog();
        // initViews must run before initData because the injection it performs fills the buttons
        // that initData attaches listeners to.
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            // The scanner returns its text in the data extra, which goes through the same
            // validateCode path as a typed code.
            String scanCode = data.getStringExtra("data");
            validateCode(scanCode);
        }

    }

    @Override
    protected void initViews() {
        // Fills every @ViewInject field from the validate_act layout; those fields are null before
        // this call.
        ViewUtils.inject(this);

        initTitleBar();
        setTitleBar("凭证验证", R.drawable.icon_back, 0, "联系客服");

        provinceAdapter = new PlateProvinceAdapter(this, this, R.layout.select_province_item_layout);
        // The province prefixes come from a string array resource and keep their resource order.
        String[] provinces = getResources().getStringArray(R.array.province);
        provinceAdapter.addAll(Arrays.asList(provinces));

        initPlateDialog();
    }

    @Override
    protected void initData() {
        useButton.setOnClickListener(this);
        validateButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        validateNumEdit.setAddTextChangeListener(new CouponNumberWatcher(this));
        deleteNumButton.setOnClickListener(new ClearNumberClickListener(this));
    }

    private void initPlateDialog() {
        dialog = new LoadingDialog(this);
        dialogView = this.getLayoutInflater().inflate(R.layout.record_car_num_dialog, null);
        plateNumberEdit = (EditText) dialogView.findViewById(R.id.car_num);
        plateNumberEdit.setTransformationMethod(new MaskTransformationMethod());
        plateProvinceText = (TextView) dialogView.findViewById(R.id.choice_car_num);
        plateProvinceText.setOnClickListener(new ChoosePlateClickListener(this));
        cancelButton = (Button) dialogView.findViewById(R.id.cancle);
        cancelButton.setOnClickListener(new CancelPlateClickListener(this));
        confirmButton = (Button) dialogView.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new ConfirmPlateClickListener(this));
        // The entry view is fixed at 280 dp wide, converted to pixels for the current screen
        // density.
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dipToPx(this, 280.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setView(dialogView);
    }


    /**
     * Returns true only when PhoneValidator accepts province plus number; otherwise it shows a
     * toast and returns false. An empty combination gets the enter-a-plate message, and any other
     * rejected text gets the invalid-plate message.
     */
    final boolean isPlateNumberValid() {
        boolean isValid = false;
        String text = plateProvinceText.getText().toString().trim();
        String trim = plateNumberEdit.getText().toString().trim();
        String plateNumber = text + trim;
        if (!PhoneValidator.isValidPlate(plateNumber)) {
            if (TextUtils.isEmpty(plateNumber)) {
                ToastUtils.show(this, "请输入车牌号!");
            } else if (!PhoneValidator.isValidPlate(plateNumber)) {
                ToastUtils.show(this, "无效的车牌号码!");
            }
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Needs coupon to be non-null. Prices get the yuan suffix, so a face price of 100 shows as
     * 100元.
     */
    final void showCouponInfo() {
        this.serviceTitle.setText(coupon.getTitle());
        this.servicePrice.setText(coupon.getFacePrice() + "元");
        this.servicePayPrice.setText(coupon.getSalePrice() + "元");
    }

    /**
     * Toggles clickability rather than enabled state on all five buttons. Taps do nothing while a
     * request is outstanding, until a response listener passes true.
     */
    public void setButtonsEnabled(boolean isEnabled) {
        rightButton.setClickable(isEnabled);
        validateButton.setClickable(isEnabled);
        useButton.setClickable(isEnabled);
        cancelButton.setClickable(isEnabled);
        confirmButton.setClickable(isEnabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                // The customer-service number comes from AppSettings; an empty value shows a toast
                // instead of the call dialog.
                String servicePhone = AppSettings.servicePhone;
                if (!TextUtils.isEmpty(servicePhone)) {
                    DialogUtils.showCallDialog(this, servicePhone, "即将拨打客服电话");
                } else {
                    ToastUtils.show(this, "客服电话为空,不能进行拨打!");
                }
                break;
            case R.id.btn_use:
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.btn_validate:
                // A non-empty typed code is checked directly. An empty field opens the scanner,
                // whose result arrives in onActivityResult.
                String typedCode = validateNumEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(typedCode)) {
                    validateCode(typedCode);
                    break;
                }
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, SCAN_REQUEST_CODE);
                break;
        }
    }

    /**
     * Inflates a fresh picker on each call and swaps it into the shared dialog without reopening
     * it; the province adapter is reused across calls.
     */
    final void showPlateProvincePicker() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.choice_plate_num_dialog, null);
        ImageButton closeBtn = (ImageButton) dialogView.findViewById(R.id.close);
        closeBtn.setOnClickListener(new ClosePlateDialogClickListener(this));
        GridView num_area = (GridView) dialogView.findViewById(R.id.numGridView);
        num_area.setAdapter(provinceAdapter);
        dialog.setView(dialogView);
    }

    /**
     * Shows a separate 180 by 100 dp dialog with the given icon and text, which dismisses itself
     * 1500 ms later through DismissDialogRunnable.
     */
    void showValidateResult(int iconResId, String successText) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        View dialogView = this.getLayoutInflater().inflate(R.layout.validate_dialog, null);
        ImageView useIcon = (ImageView) dialogView.findViewById(R.id.used_icon);
        useIcon.setImageResource(iconResId);
        TextView useText = (TextView) dialogView.findViewById(R.id.used_txt);
        useText.setText(successText);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dipToPx(this, 180.0F), DensityUtil.dipToPx(this, 100.0F)));
        loadingDialog.setView(dialogView);

        loadingDialog.show();
        dialogView.postDelayed(new DismissDialogRunnable(this, loadingDialog), 1500);
    }


    /**
     * 核验卡号
     */
    private void validateCode(String code) {
        setButtonsEnabled(false);
        // Spaces are removed, so 1234 5678 9 becomes 123456789, and the result is kept for the
        // later redemption.
        validateCode = code.replaceAll(" ", "");
        // The buttons stay disabled until CouponQueryResponseListener runs.
        CouponApi.findCouponCode(validateCode, new CouponQueryResponseListener(this));
    }

}
