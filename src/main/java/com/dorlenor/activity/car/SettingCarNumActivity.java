/*
 * Lets the user edit a plate made of a province prefix plus a number typed on a custom keyboard.
 * The province comes from a list dialog backed by ProvinceAdapter over the province string array,
 * and the digits come from UIPlateInputView through KeyboardItemClickListener. An existing plate
 * under "carNum" is split into its first character and the rest. Saving validates the joined plate
 * and returns it under "plate" with RESULT_OK.
 */
package com.dorlenor.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.tools.MaskTransformationMethod;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.DialogUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.PhoneValidator;
import com.dorlenor.view.UIPlateInputView;

import java.util.Arrays;

/**
 * 设置车牌号
 */
public class SettingCarNumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so KeyboardItemClickListener can insert text into it.
     */
    EditText numEdit;

    /**
     * Package-visible so ProvinceClickListener can set the chosen province.
     */
    TextView areaText;

    private BaseListAdapter<String> provinceAdapter;

    UIPlateInputView keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_car_num_activity);
        initViews();
        // Filled in onCreate, so the list dialog opened from the area text already holds every
        // province.
        provinceAdapter = new ProvinceAdapter(this ,this,R.layout.select_province_item_layout);
        String[] provinces = getResources().getStringArray(R.array.province);
        provinceAdapter.addAll(Arrays.asList(provinces));
        initData();
        Bundle bundle = getIntent().getExtras();

        if(bundle != null){
            String plate = bundle.getString("carNum");
            // The first character is taken as the province prefix: "X1234" becomes area "X" and
            // number "1234".
            if(plate.length()>0) {
                numEdit.setText(plate.substring(1));
                areaText.setText(plate.substring(0, 1));
            }
        }
        // 防止光标跑到第一位
        Selection.setSelection(numEdit.getEditableText(),numEdit.getText().length());
        // The keyboard gets only the ten digit keys.
        keyboard.setData(null, Arrays.asList("1","2","3","4","5","6","7","8","9","0"));
        keyboard.setOnItemClickListener(new KeyboardItemClickListener(this));
        keyboard.bindInput(findViewById(R.id.root_view),numEdit);
    }



    @Override
    protected void initViews() {
        initTitleBar();
        keyboard = (UIPlateInputView) findViewById(R.id.plate_input);
        setTitleBar("设置车牌号", R.drawable.back_selector, 0, "保存");
        areaText = (TextView) findViewById(R.id.area_choice);
        numEdit = (EditText) findViewById(R.id.car_num);
    }

    @Override
    protected void initData() {
        areaText.setOnClickListener(this);
        // The mask changes only how the number is displayed; checkPlate and the saved result read
        // the text as typed.
        numEdit.setTransformationMethod(new MaskTransformationMethod());
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ab.j.m.a(this);
    }

    @Override
    public void onTitleRightClick() {
        if(checkPlate()){
            KeyboardUtils.hideKeyboard(this);
            Intent intent = new Intent();
            // Only the number part is upper-cased: area "X" and number "ab12" return "XAB12",
            // while checkPlate validated the text before upper-casing.
            intent.putExtra("plate", areaText.getText().toString().trim() + numEdit.getText().toString().trim().toUpperCase());
            setResult(RESULT_OK, intent);
            closeActivity(this);
        }
    }

    private boolean checkPlate(){

        // Stays false unless the number is non-empty and the joined area and number pass
        // PhoneValidator.isValidPlate.
        boolean flag = false;
        String plate = areaText.getText().toString().trim() + numEdit.getText().toString().trim();
        // Only the number part is checked for emptiness; an empty area still reaches the
        // validator.
        if(TextUtils.isEmpty(numEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请输入车牌号!");
        }else if(!PhoneValidator.isValidPlate(plate)) {
            ToastUtils.show(this, "无效的车牌号码!");
        }else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.area_choice:
                DialogUtils.showListDialog(this,provinceAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isEmptyAllowed() {
        KeyboardUtils.hideKeyboard(numEdit,this);
        return super.isEmptyAllowed();
    }
}
