/*
 * Collects one maintenance record for a car and posts it. onCreate reads carId from the intent
 * extras, sets a title bar with a save action, hides the delete button, wires the time row and the
 * type radio group, creates a date picker for today and finds the picture fragment. Picking a date
 * fills the time view. Save validates the fields, packs time, mileage, type, memo and the selected
 * bitmaps into a MaintenancePostDTO, and hands it to submitMaintenance, which shows a loading
 * dialog and closes the screen on a successful reply. Leaving with entered input asks for
 * confirmation through isEmptyAllowed.
 */
package com.dorlenor.activity.maintenance;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.fragment.ChoicePicFragment;
import com.dorlenor.gateway.ResponseCallback;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.BaseDTO;
import com.dorlenor.gateway.bean.MaintenancePostDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.view.date.DatePickerDialog;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Description:添加维保界面
 */
@ContentView(R.layout.maintain_edit_activity)
public class MainTainAddActivity extends BaseActivity implements View.OnClickListener ,DatePickerDialog.DatePickerListener{

    @ViewInject(R.id.man_time)
    private TextView   timeView;
    @ViewInject(R.id.man_mileage)
    private EditText   mileageEdit;
    @ViewInject(R.id.man_mark)
    private EditText   memoEdit;
    @ViewInject(R.id.radio_maintenance)
    RadioButton  maintenanceRadio;
    @ViewInject(R.id.radio_repair)
    RadioButton  repairRadio;
    @ViewInject(R.id.radio_other)
    RadioButton  otherRadio;
    @ViewInject(R.id.maintain_style)
    private RadioGroup styleGroup;
    @ViewInject(R.id.time_lay)
    private RelativeLayout timeLayout;
    @ViewInject(R.id.man_del)
    private Button deleteButton;

    /**
     * Found in onCreate. Its adapter supplies the bitmap list sent on save and the item count used
     * to detect added pictures.
     */
    private ChoicePicFragment picFragment;
    private DatePickerDialog datePicker;
    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 for a missing key.
     * The value is passed unchanged to createMaintenance.
     */
    private int carId;
    /**
     * Holds 1, 2 or 3 for the maintenance, repair and other radios. The group listener sets it,
     * and initData starts it at 1.
     */
    int maintainType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            carId = bundle.getInt("carId");
        }
        initViews();
        setTitleBar("添加维保", R.drawable.back_selector,0,"保存");
        // The delete button is part of the edit layout and is hidden on this add screen.
        this.deleteButton.setVisibility(View.GONE);
        initData();
        // The picker opens on today's year, month and day. Calendar.MONTH is zero-based, which
        // matches the +1 applied in onDateSet.
        datePicker = DatePickerDialog.newInstance(this, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH),false);
        picFragment = (ChoicePicFragment) getSupportFragmentManager().findFragmentById(R.id.pic_fragment);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        initReloadViews();
    }

    @Override
    protected void initData() {
        timeLayout.setOnClickListener(this);
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
               // Any other id leaves maintainType unchanged. This includes -1, which RadioGroup
               // reports when the check is cleared.
               if (checkId == R.id.radio_maintenance){
                   maintainType = 1;
               }else if (checkId == R.id.radio_repair){
                   maintainType =2;
               }else if (checkId == R.id.radio_other){
                   maintainType = 3;
               }
            }
        });
        // The default is assigned directly because the checked-change listener does not fire for
        // setSelected.
        maintainType = 1;
        maintenanceRadio.setSelected(true);
    }

    @Override
    public boolean isEmptyAllowed() {
        // Input counts as entered when a time or mileage is present, the type differs from the
        // default 1, or the picture adapter holds more than one item. With exactly one item, the
        // pictures are treated as empty.
        if (!TextUtils.isEmpty(timeView.getText().toString().trim()) || !TextUtils.isEmpty(mileageEdit.getText().toString().trim()) || maintainType != 1 || (picFragment.getAdapter() != null && picFragment.getAdapter().getCount() > 1)) {
            DialogUtils.showConfirmDialog(this, "温馨提示", "退出此次添加?", "退出", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 隐藏键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus returns null when no view has focus, so the window token is
                    // read only after this check.
                    if (manager.isActive() && getCurrentFocus() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            });
            // Returns true only when the confirm dialog was shown. Exit finishes the activity;
            // cancel only hides the keyboard.
            return true;
        }
        return false;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.time_lay:
                if (datePicker!=null) {
                    // The allowed years run from 1990 to the current year, recomputed on each
                    // open.
                    datePicker.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
        }
    }

    @Override
    public void onTitleRightClick() {
        // Stops at the first failing check; validateInput has already shown its own toast.
        if (!validateInput()){
            return;
        }
        picFragment.setMultiSelect(true);
        setLoading(false);
        try {
            MaintenancePostDTO entity = new MaintenancePostDTO();
            entity.setMaintainAt(timeView.getText().toString().trim());
            // parseInt throws NumberFormatException for text that is not a whole number or does
            // not fit an int, such as "12.5" or "3000000000". The catch below turns that into a
            // failure toast, and nothing is sent.
            entity.setKilometrage(Integer.parseInt(mileageEdit.getText().toString().trim()));
            entity.setMaintainType(maintainType);
            entity.setMemo(memoEdit.getText().toString().trim());
            ArrayList<Bitmap> bitmapList = picFragment.getAdapter().getBitmaps();
            // The array is sized from the list, so an empty selection yields an empty array rather
            // than null.
            entity.setNewImages(bitmapList.toArray(new Bitmap[bitmapList.size()]));
            submitMaintenance(entity);
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "保存失败");
        } finally {
            setLoading(true);
            picFragment.setMultiSelect(false);
        }
    }

    private void submitMaintenance(MaintenancePostDTO postDTO) {
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(this);
        // Stored in the inherited loadingDialog field; both callback paths call
        // dismissLoadingDialog.
        loadingDialog = new LoadingDialog(this).setMessage("保存中...");
        loadingDialog.show();
        MyCarApi.createMaintenance(carId, postDTO, new ResponseCallback<BaseDTO>() {
            @Override
            public void onSuccess(int statusCode, BaseDTO content) {
                // A reply can reach onSuccess yet carry getSuccess false. That case goes through
                // onFailure with the server message, so both failures share one path.
                if (!content.getSuccess()) {
                    onFailure(statusCode, content.getMsg());
                    return;
                }
                // The dialog is dismissed before finish. The toast uses the activity as context
                // after finish has been called.
                dismissLoadingDialog();
                finish();
                ToastUtils.show(MainTainAddActivity.this, "保存成功！");

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                dismissLoadingDialog();
                ToastUtils.show(MainTainAddActivity.this, "保存失败！" + error_msg);
                onSubmitFailed();
            }
        });
    }

    public void onSubmitFailed() {
        picFragment.setMultiSelect(true);
        setLoading(true);
    }

    private void setLoading(boolean enabled) {
    }


    /**
     * 验证用户填写的数据
     */
    private boolean validateInput() {
        String s_startDate = timeView.getText().toString().trim();
        // The checks run in order (time present, time against today, mileage present, type
        // nonzero), and the first failure shows its message and returns false.
        if (TextUtils.isEmpty(s_startDate)) {
            ToastUtils.show(this, "请添加维保时间");
            return false;
        }
        String today = DateUtil.currentDate();
        // The picked text is compared with DateUtil.currentDate(), and a negative compareDates
        // result rejects it.
        if (DateUtil.compareDates(s_startDate, today) < 0) {
            ToastUtils.show(this, "维保时间不能超过当前时间");
            return false;
        }
        if (TextUtils.isEmpty(mileageEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请填写行驶里程");
            return false;
        }
        if (maintainType == 0) {
            ToastUtils.show(this, "请选择维保类型");
            return false;
        }

        return true;
    }


    @Override
    public void onDateSet(DatePickerDialog dialog,int year, int monthOfYear, int dayOfMonth) {
        if (timeView!=null){
            // The month arrives zero-based and is shifted by one, with no zero padding. For
            // example, monthOfYear 0 and dayOfMonth 5 give text ending in "-1-5".
            timeView.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
        }
    }
}
