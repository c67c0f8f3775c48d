/*
 * Edits one existing maintenance record of a car and saves it back to the server, or deletes it.
 * onCreate reads the car id and the record from the intent extras and wires the views. It also
 * posts a deferred task on the main looper 500 ms later. Date picks and picture changes set
 * dataChanged. isEmptyAllowed compares the form with the record to decide whether to ask about
 * saving before leaving. Saving runs validateInput, builds a MaintenancePostDTO from the form and
 * hands the result to MainTainEditUpdateListener; deleting hands its result to
 * MainTainEditDeleteListener.
 */
package com.dorlenor.activity.maintenance;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.bean.ImageItem;
import com.dorlenor.fragment.ChoicePicFragment;
import com.dorlenor.gateway.api.MyCarApi;
import com.dorlenor.gateway.bean.MaintenanceDTO;
import com.dorlenor.gateway.bean.MaintenancePostDTO;
import com.dorlenor.tools.DateUtil;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.view.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 维保编辑页面
 * 
 */
public class MainTainEditActivity extends BaseActivity implements View.OnClickListener,
        ChoicePicFragment.OnPicSelectListener, DatePickerDialog.DatePickerListener {

    /** 维保时间 */
    private TextView timeView;
    /** 形势里程数 */
    private EditText mileageEdit;
    /** 备注信息 */
    private EditText remarkEdit;
    /** 维保类型组 */
    private RadioGroup maintainStyleGroup;
    /** 类型：保养 */
    RadioButton maintainRadio;
    /** 类型：维修 */
    RadioButton repairRadio;
    /** 类型：其他 */
    RadioButton otherRadio;
    /** 删除按钮 */
    private Button deleteButton;
    /** 维保时间控件布局 */
    private RelativeLayout timeLayout;
    /** 图片选择fragment */
    private ChoicePicFragment picFragment;
    /** 日期选择控件 */
    private DatePickerDialog datePicker;
    /** 维保类型 1: 保养, 2:维修 3:其他 */
    int maintainType;
    /** 维保信息对象 */
    MaintenanceDTO maintenance;
    /**
     * Bound to the main looper, so the deferred task runs on the UI thread after the views below
     * exist.
     */
    private Handler handler;
    private int carId;
    /**
     * Set by onDateSet and canSelect. It is never reset here, so after one date pick or picture
     * change isEmptyAllowed always asks before leaving.
     */
    protected boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_edit_activity);

        // Without extras, maintenance stays null, and most methods below dereference it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            carId = extras.getInt("carId");
            maintenance = (MaintenanceDTO) extras.getSerializable("data");
        }

        initReloadViews();
        // initViews must run before initData, because initData attaches listeners to the views
        // that initViews looks up.
        initViews();
        initData();

        // The picker opens on today's year, month and day. onClick checks for null because the
        // layout click listener is attached before this assignment.
        datePicker = DatePickerDialog.newInstance(MainTainEditActivity.this, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), false);

        handler = new Handler(Looper.getMainLooper());
        // 延迟500毫秒后执行
        handler.postDelayed(new MainTainEditDeferredTask(this), 500);
    }

    @Override
    protected void initData() {
        timeLayout.setOnClickListener(this);
        // The checked-change listener is where the radio choice is meant to feed maintainType,
        // which validateInput checks for 0.
        maintainStyleGroup.setOnCheckedChangeListener(new MainTainEditCheckedChangeListener(this));
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        initTitleBar();
        // The right-hand title text "保存" routes its clicks to onTitleRightClick.
        this.setTitleBar("修改维保", R.drawable.back_selector, 0, "保存");

        timeView = (TextView) findViewById(R.id.man_time);
        mileageEdit = (EditText) findViewById(R.id.man_mileage);
        remarkEdit = (EditText) findViewById(R.id.man_mark);
        maintainStyleGroup = (RadioGroup) findViewById(R.id.maintain_style);
        maintainRadio = (RadioButton) findViewById(R.id.radio_maintenance);
        repairRadio = (RadioButton) findViewById(R.id.radio_repair);
        otherRadio = (RadioButton) findViewById(R.id.radio_other);
        deleteButton = (Button) findViewById(R.id.man_del);
        timeLayout = (RelativeLayout) findViewById(R.id.time_lay);

        // The picture chooser is a static fragment from the layout, so it can be found as soon as
        // setContentView has run.
        picFragment = (ChoicePicFragment) getSupportFragmentManager().findFragmentById(R.id.pic_fragment);
    }

    @Override
    public boolean isEmptyAllowed() {
        // Returns true only when the confirm dialog was shown. Save and discard are then handled
        // by the two listener objects.
        boolean result = false;
        final String curMileageStr = String.valueOf(mileageEdit.getText());
        // The dialog appears if the fragment reports ready, the date or pictures changed, or the
        // mileage text differs from the stored kilometrage. For a stored 12000, the text "12000"
        // matches but "1200" or "" does not. For a stored 0, fillForm shows "0", so clearing the
        // field gives "" and triggers the prompt.
        if (picFragment.isReady() || dataChanged
                || (TextUtils.isEmpty(mileageEdit.getText()) && maintenance.getKilometrage() <= 0)
                || !String.valueOf(maintenance.getKilometrage()).equals(curMileageStr)) {
            result = true;
            DialogUtils.showConfirmDialog(this, "温馨提示", "记录已修改,是否保存?", "保存", "不保存",
                    new MainTainEditSaveListener(this), new MainTainEditFinishListener(this));
        }
        return result;
    }

    /**
     * 以数据填充表单
     * 
     * @param dto
     */
    void fillForm(MaintenanceDTO dto) {
        maintainType = dto.getMaintainType();
        // A type outside 1 to 3 leaves every radio unchecked, and validateInput then treats a 0
        // type as "not chosen".
        if (maintainType == 1) {
            maintainRadio.setChecked(true);
        } else if (maintainType == 2) {
            repairRadio.setChecked(true);
        } else if (maintainType == 3) {
            otherRadio.setChecked(true);
        }

        // Kilometrage is shown as a plain integer, so a stored 0 appears as "0" rather than an
        // empty field.
        mileageEdit.setText(dto.getKilometrage() + "");
        if (!TextUtils.isEmpty(mileageEdit.getText()) && mileageEdit.getText().length() > 0) {
            // Moves the cursor to the end of the pre-filled mileage so typing appends to it.
            Selection.setSelection(mileageEdit.getEditableText(), mileageEdit.getText().length());
        }
        // 维保时间
        String time = DateUtil.DATE_FORMAT.format(new Date(dto.getMaintainAt()));
        timeView.setText(time);

        // 备注信息
        remarkEdit.setText(dto.getMemo());

        // 维保图片
        String[] imgs = dto.getThumbnails();
        if (imgs != null && imgs.length > 0) {
            // Each existing thumbnail URI is pushed into the fragment as an ImageItem of media
            // type 1, next to any pictures added locally.
            for (int i = 0; i < imgs.length; i++) {
                ImageItem item = new ImageItem();
                item.setUri(imgs[i]);
                item.setMediaType(1);
                picFragment.selectItem(item);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 维保时间
            case R.id.time_lay:
                if (datePicker != null) {
                    // The year range is rebuilt on every open, from 1990 up to the current year.
                    datePicker.setYearRange(1990, Calendar.getInstance().get(Calendar.YEAR));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            // 删除维保记录
            case R.id.man_del:
                // The confirm button runs MainTainEditReloadListener and the cancel button runs
                // MainTainEditHideKeyboardListener.
                DialogUtils.showConfirmDialog(this, "温馨提示", "删除该记录?", "删除", "取消",
                        new MainTainEditReloadListener(this),
                        new MainTainEditHideKeyboardListener(this));
                break;
        }
    }

    /**
     * 删除维保信息
     */
    public void deleteMaintenance() {
        // Title buttons are made unclickable before the request goes out, to stop a second delete
        // while the first is pending.
        setControlsEnabled(false);
        if (maintenance != null) {
            MyCarApi.deleteMaintenance(carId, maintenance.getResourceId(), new MainTainEditDeleteListener(this));
        }
    }

    /**
     * 保存维保记录
     */
    @Override
    public void onTitleRightClick() {

        // Nothing is sent unless every check in validateInput passes. Each failure shows its own
        // toast instead.
        if (validateInput()) {
            setControlsEnabled(false);
            try {
                MaintenancePostDTO dto = new MaintenancePostDTO();
                // The date goes to the server as the displayed text, in the DATE_FORMAT pattern or
                // in the year-month-day form written by onDateSet.
                dto.setMaintainAt(timeView.getText().toString().trim());
                // parseInt throws NumberFormatException for input such as "12a" or a value above
                // Integer.MAX_VALUE like "3000000000". The catch below turns that into a "保存失败"
                // toast.
                dto.setKilometrage(Integer.parseInt(mileageEdit.getText().toString().trim()));
                dto.setMaintainType(maintainType);
                dto.setMemo(remarkEdit.getText().toString().trim());

                // 获取用户选择的图片列表
                ArrayList<Bitmap> imgs = picFragment.getAdapter().getLocalBitmaps();

                // Only pictures added on this device travel as bitmaps. Pictures already on the
                // server are listed separately below.
                dto.setNewImages(imgs.toArray(new Bitmap[imgs.size()]));

                // 已保存图片
                dto.setReservedImages(maintenance.getImages());

                // 提交数据
                submitMaintenance(dto);
            } catch (NumberFormatException e) {
                System.out.println(Log.getStackTraceString(e));
                ToastUtils.show(this, "保存失败");
            } finally {
                // Runs on success and failure alike, so the controls are enabled again as soon as
                // this method returns, not when the server answers.
                setControlsEnabled(true);
            }
        }
    }

    /**
     * 向服务器端提交维保记录
     * 
     * @param dto 维保记录
     */
    private void submitMaintenance(MaintenancePostDTO dto) {

        showLoadingDialog("正在保存中...");

        // Updates the record identified by carId and the record's resourceId. The outcome,
        // including closing the loading dialog, is left to MainTainEditUpdateListener.
        MyCarApi.updateMaintenance(carId, maintenance.getResourceId(), dto, new MainTainEditUpdateListener(this));
    }

    /**
     * 设置页面控件可用或不可用,防止重复提交
     * 
     * @param enabled
     */
    void setControlsEnabled(boolean enabled) {
        // leftButton and rightButton are the title-bar buttons set up by initTitleBar in
        // BaseActivity.
        leftButton.setClickable(enabled);
        rightButton.setClickable(enabled);
        // The fragment receives the inverse flag, so disabling the page passes true here.
        picFragment.setMultiSelect(!enabled);
    }

    /**
     * 检验输入
     * 
     * @return boolean
     */
    private boolean validateInput() {
        // The checks run in a fixed order: time present, time not later than now, mileage present,
        // type chosen. Only the first failure is toasted.
        boolean result = false;
        String maintainTime = timeView.getText().toString().trim();
        if (TextUtils.isEmpty(maintainTime)) {
            ToastUtils.show(this, "请添加维保时间");
        } else {
            // A negative compareDates result of the chosen date against DateUtil.currentDate() is
            // rejected as a future date.
            if (DateUtil.compareDates(maintainTime, DateUtil.currentDate()) < 0) {
                ToastUtils.show(this, "维保时间不能超过当前时间");
            } else if (TextUtils.isEmpty(mileageEdit.getText().toString().trim())) {
                ToastUtils.show(this, "请填写形势里程");
            } else {
                // 0 is the int default and never a valid type, so it means no radio has been
                // selected.
                if (maintainType == 0) {
                    ToastUtils.show(this, "请选择维保类型");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        dataChanged = true;
        if (timeView != null) {
            // monthOfYear is zero-based, hence the +1. Month and day are not zero-padded, so
            // single digits appear as one character.
            timeView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        }
    }

    @Override
    public void onSelected(int position) {
        Bundle bundle = new Bundle();
        // The browser is given the server-side image URLs with the tapped position as its starting
        // index.
        bundle.putStringArray("imgs", maintenance.getImages());
        bundle.putInt("pos", position);
        BaseActivity.openActivity(this, PhotoBrowserActivity.class, bundle);
    }

    @Override
    public boolean canSelect(int count) {
        // Any selection change counts as an edit for isEmptyAllowed.
        dataChanged = true;
        if (maintenance.getImages() != null && maintenance.getImages().length > 0) {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < maintenance.getImages().length; i++) {
                list.add(maintenance.getImages()[i]);
            }
            // When the server list is longer than count, only the entry at index count is dropped.
            // For 3 images and count 1, index 1 is removed and 2 remain. This shortened list is
            // what onTitleRightClick sends as reserved images.
            if (list.size() > count) {
                list.remove(count);
                maintenance.setImages(list.toArray(new String[list.size()]));
            }
        }
        // Always allows the selection; the return value never blocks the fragment.
        return true;
    }

}
