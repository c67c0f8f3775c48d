/*
 * Lets the user fill in one delivery address and send it to the server, either updating an address
 * passed in or adding a new one. initData2 reads the launch extras to pick the mode and fill the
 * form, and it attaches the logged-in member's id to the shared address object. The area field
 * holds province, city and district joined by single spaces. A three-wheel picker fills it from a
 * local region SQLite file, and submit splits it again. The title-bar save button validates the
 * fields, shows a loading dialog and calls submit. finishWithResult hands an address back to the
 * caller with RESULT_OK.
 */
package com.dorlenor.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.bean.ProvinceCityArea;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.MemberAddressApi;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.FileUtils;
import com.dorlenor.util.KeyboardUtils;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.AddressWheelView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChangeAddressActivity extends BaseActivity {
    EditText         nameEdit;
    private EditText phoneEdit;
    private EditText postcodeEdit;
    private TextView areaText;
    private EditText detailEdit;
    private CheckBox			primaryCheck;
	private int	  type;

	private TextView			downtownText;
	private RelativeLayout		downtownLayout;
	/**
	 * Assigned in initData2 before primaryCheck.setChecked runs, so the check-change listener
	 * registered earlier in initData finds it non-null when that call triggers it; submit and the
	 * listener both write into this one object.
	 */
	private MemberAddressDTO	address		= null;		//要编辑修改的地址
	/**
	 * submit sends an update for 0 and an add for 1; any other value sends nothing.
	 */
	private int					mode;						//0-修改，1-添加
    private File                regionDbFile;

	private Handler				handler		= new Handler();
	Runnable					delayedRunnable = new ShowKeyboardRunnable(this);

	/**
	 * Recreated each time showAddressDialog runs; the picker listeners read these fields, so they
	 * always refer to the most recently opened dialog.
	 */
	AddressWheelView			provinceWheel = null;
	AddressWheelView			cityWheel = null;
	AddressWheelView			areaWheel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_address_activity);
		initTitleBar();
		initViews();
		initData();
		// Order matters: initViews must bind the views before initData attaches listeners and
		// before initData2 fills them, and the region file only has to exist by the time the
		// picker is opened.
		initData2();
        initRegionDb();
	}

    private void initRegionDb() {
        try {
            FileUtils.copyRegionDatabase(this, "region.db");
            // Runs only if the copy did not throw, so after an IOException regionDbFile stays
            // null.
            regionDbFile = new File(FileUtils.getSdCardRootPath() + "/region/region.db");
        } catch (IOException e) {

        }
    }

	private void initData2() {
		if(intentExtras!=null){
			type = intentExtras.getInt("type");
		}
		// Assigns address inside the test; a serialized address under "data" means edit mode,
		// otherwise a fresh DTO is created for add mode.
		if (getIntent().getExtras() != null && (address = (MemberAddressDTO) getIntent().getExtras().getSerializable("data")) != null) {
			setTitleBar(getResources().getString(R.string.add_address_titles), R.drawable.back_selector, 0, getResources().getString(R.string.save));
			mode = 0;
			if (!TextUtils.isEmpty(address.getConsignee())) {
				nameEdit.setText(address.getConsignee());
				nameEdit.setSelection(nameEdit.getText().length());
			}
			if (!TextUtils.isEmpty(address.getMobile())) {
				phoneEdit.setText(address.getMobile());
			}
			if (!TextUtils.isEmpty(address.getPostcode())) {
				postcodeEdit.setText(address.getPostcode() + "");
			}
			if (!TextUtils.isEmpty(address.getProvince())) {
				// Province and city are each followed by a space and district comes last, e.g. "P
				// C D", the format that submit and showAddressDialog split on single spaces.
				areaText.append(address.getProvince() + " ");
			}
			if (!TextUtils.isEmpty(address.getCity())) {
				areaText.append(address.getCity() + " ");
			}
			if (!TextUtils.isEmpty(address.getDistrict())) {
				areaText.append(address.getDistrict());
			}
			if (!TextUtils.isEmpty(address.getAddress())) {
				detailEdit.setText(address.getAddress());
			}
			primaryCheck.setChecked(address.isPrimary());
		} else {
			setTitleBar(getResources().getString(R.string.edit_address_title), R.drawable.back_selector, 0, getResources().getString(R.string.save));
			mode = 1;
			address = new MemberAddressDTO();
		}
		// Posts ShowKeyboardRunnable one second later, after the form has been filled.
		handler.postDelayed(delayedRunnable, 1000);

		MemInfo memInfo = AppSettings.getInstance().getMemInfo();
		// An id of -1 is treated as no member, and the address's member id is left as it was.
		if (memInfo != null && memInfo.getId() != -1) {
			address.setMemberId(memInfo.getId());
		}
	}

	/**
	 * Only non-empty fields overwrite the DTO, so in edit mode a cleared field keeps its previous
	 * value.
	 */
	public void submit() {
		if (!TextUtils.isEmpty(nameEdit.getText())) {
			address.setConsignee(String.valueOf(nameEdit.getText()));
		}
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			address.setMobile(String.valueOf(phoneEdit.getText()));
		}
		if (!TextUtils.isEmpty(postcodeEdit.getText())) {
			address.setPostcode(String.valueOf(postcodeEdit.getText()));
		}
		if (!TextUtils.isEmpty(areaText.getText())) {
			// For "P C D" the split yields three parts and all three are set. For "P C " the
			// trailing empty part is dropped, so only province and city change. A single word
			// changes nothing.
			String[] sss = String.valueOf(areaText.getText()).split(" ");
			if (sss.length >= 2) {
				address.setProvince(sss[0]);
				address.setCity(sss[1]);
				if (sss.length >= 3) {
					address.setDistrict(sss[2]);
				}
			}
		}
		if (!TextUtils.isEmpty(detailEdit.getText())) {
			address.setAddress(String.valueOf(detailEdit.getText()));
		}
		if (mode == 0) {
			MemberAddressApi.updateAddress(address.getId(), address, new ChangeAddressListener(this));
		} else if (mode == 1) {
			MemberAddressApi.addAddress(address,type,new AddAddressListener(this));
		}

	}

	@Override
	protected void initViews() {
		downtownLayout = (RelativeLayout) findViewById(R.id.downtown_re);
		primaryCheck=(CheckBox) findViewById(R.id.primary);
		downtownText = (TextView) findViewById(R.id.downtown);
		nameEdit = (EditText) findViewById(R.id.address_name_ed);
		phoneEdit = (EditText) findViewById(R.id.address_phone_ed);
		postcodeEdit = (EditText) findViewById(R.id.code_ed);
		areaText = (TextView) findViewById(R.id.pro_city_area_ed);
		detailEdit = (EditText) findViewById(R.id.detail_address_ed);
	}

	@Override
	protected void initData() {
        AddressPickerListener listener = new AddressPickerListener();
		downtownLayout.setOnClickListener(listener);
		downtownText.setOnClickListener(listener);
		primaryCheck.setOnCheckedChangeListener(listener);
	}

    public List<ProvinceCityArea> queryProvinces() {
        SQLiteDatabase db = null;
        List<ProvinceCityArea> provinces = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Each query opens and closes the database on its own, so nothing is held open between
            // calls; any exception leaves the list returned empty or partly filled.
            db = SQLiteDatabase.openOrCreateDatabase(regionDbFile, null);
            cursor = db.query("province", null, null, null, null, null, null);
            while (cursor.moveToNext()){
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                provinces.add(new ProvinceCityArea(id, name));
            }
        }
        catch (Exception e){
            System.out.println(Log.getStackTraceString(e));
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return provinces;
    }

    public List<ProvinceCityArea> queryCities(int pid){
        SQLiteDatabase db = null;
        List<ProvinceCityArea> cities = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(regionDbFile, null);
            // Child rows point to their parent's id through pid, so cities are filtered by a
            // province id and areas by a city id.
            String selection = "pid" + "=" + pid;
            cursor = db.query("city", null, selection, null, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                cities.add(new ProvinceCityArea(id, name));
            }
        }
        catch (Exception e){

        }
        finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null){
                db.close();
            }
        }
        return cities;
    }

    public List<ProvinceCityArea> queryAreas(int pid){
        SQLiteDatabase db = null;
        List<ProvinceCityArea> areas = new ArrayList<>();
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openOrCreateDatabase(regionDbFile, null);
            String selection = "pid" + "=" + pid;
            cursor = db.query("area", null, selection, null, null, null, null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                int parent = cursor.getInt(cursor.getColumnIndexOrThrow("pid"));
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Unlike provinces and cities, area entries also keep their parent id.
                areas.add(new ProvinceCityArea(id, parent, name));
            }
        }
        catch (Exception e){

        }
        finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null){
                db.close();
            }
        }
        return areas;
    }

    public AddressWheelView setupWheel(View contentView, int resId, List<ProvinceCityArea> items){
        AddressWheelView wheelView = (AddressWheelView) contentView.findViewById(resId);
        wheelView.setItems(items);
        return wheelView;
    }

	public void showAddressDialog() {
        // Preselects from the current area text; the text must contain a space to be used, and at
        // most three parts are taken.
        String[] selectedStrings = {"", "", ""};
        if (!TextUtils.isEmpty(areaText.getText()) && String.valueOf(areaText.getText()).contains(" ")) {
            String[] areas = String.valueOf(areaText.getText()).split(" ");
            // Parts beyond the third are ignored.
            for (int i = 0; i < areas.length && i < selectedStrings.length; i++)
                selectedStrings[i] = areas[i];
        }

		View mPopView = getLayoutInflater().inflate(R.layout.change_address_dialog, null);

        List<ProvinceCityArea> provinces = queryProvinces();
        provinceWheel = setupWheel(mPopView, R.id.wheelView1, provinces);
        selectItem(provinceWheel, provinces, selectedStrings[0]);

        cityWheel = setupWheel(mPopView, R.id.wheelView2, new ArrayList<ProvinceCityArea>());
        // The city wheel is filled only when the province wheel has a selection; otherwise both
        // the city and area wheels stay empty.
        if (provinceWheel.getSeletedItems() != null){

            List<ProvinceCityArea> citites = queryCities(provinceWheel.getSeletedItems().getId());
            cityWheel.setItems(citites);
            selectItem(cityWheel, citites, selectedStrings[1]);
        }

		areaWheel = setupWheel(mPopView, R.id.wheelView3, new ArrayList<ProvinceCityArea>());
        if (cityWheel.getSeletedItems() != null){

            List<ProvinceCityArea> areas = queryAreas(cityWheel.getSeletedItems().getId());
            areaWheel.setItems(areas);
            selectItem(areaWheel, areas, selectedStrings[2]);
        }

		Button confirm = (Button) mPopView.findViewById(R.id.comfrim);
		Button cancel = (Button) mPopView.findViewById(R.id.cancle);
		confirm.setOnClickListener(new AddressPickerListener());
		cancel.setOnClickListener(new AddressPickerListener());

		// Every wheel gets its own listener carrying that wheel's id, so onSelected knows
		// which level moved.
		provinceWheel.setOnWheelViewListener(new AddressPickerListener(R.id.wheelView1));
		cityWheel.setOnWheelViewListener(new AddressPickerListener(R.id.wheelView2));
		areaWheel.setOnWheelViewListener(new AddressPickerListener(R.id.wheelView3));

		com.ab.j.m.a(mPopView, R.anim.fragment_top_enter, R.anim.fragment_top_exit, R.anim.fragment_pop_top_enter, R.anim.fragment_pop_top_exit);
	}

    /**
     * Selects the first entry whose name equals the text and returns its index; with no match it
     * returns -1 and leaves the wheel's selection untouched.
     */
    public int selectItem(AddressWheelView wv, List<ProvinceCityArea> areaList, String selectedItem){
        int i;
        for (i = 0; i < areaList.size(); i++){
            if (areaList.get(i).getName().equals(selectedItem)){
                wv.setSeletion(i);
                return i;
            }
        }
        return -1;
    }

	/**
	 * One class serves as click, check-change and wheel listener; instances built with no argument
	 * keep targetId at 0, so their onSelected does nothing.
	 */
	class AddressPickerListener implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AddressWheelView.OnWheelViewListener {

		private int targetId;

		public AddressPickerListener() {

		}

		public AddressPickerListener(int resId) {
			targetId = resId;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.comfrim) {
				String payMent = provinceWheel.getSeletedItem();
				String deliveryTime = cityWheel.getSeletedItem();
				String serviceTime = areaWheel.getSeletedItem();
				areaText.setText("");
				// Province and city are required and district is optional; the text is rebuilt as
				// "P C " plus the district, the same format initData2 writes.
				if (!TextUtils.isEmpty(payMent) && !TextUtils.isEmpty(deliveryTime)) {
					com.ab.j.m.a(v.getContext());
					areaText.append(String.format(Locale.getDefault(), "%s %s ", payMent, deliveryTime));
					if (!TextUtils.isEmpty(serviceTime)) {
						areaText.append(serviceTime);
					}
				} else {
					Toast.makeText(ChangeAddressActivity.this, "请重新选择...", Toast.LENGTH_SHORT).show();
				}
			} else if (v.getId() == R.id.cancle) {
				com.ab.j.m.a(v.getContext());
			} else if (v.getId() == R.id.downtown_re || v.getId() == R.id.downtown) {
				com.ab.j.m.a(v.getContext());
				showAddressDialog();
			}
		}

		@Override
		public void onSelected(int selected, ProvinceCityArea item) {
			if (targetId == R.id.wheelView1) {
                List<ProvinceCityArea> citites = queryCities(item.getId());
                cityWheel.setItems(citites);
                // Choosing a province resets the city wheel to its first entry and reloads the
                // areas for that first city; if the new city list is empty, the area wheel keeps
                // its old items.
                cityWheel.setSeletion(0);
                if (citites != null && !citites.isEmpty() && citites.get(0) != null){
                    List<ProvinceCityArea> areas = queryAreas(citites.get(0).getId());
                    areaWheel.setItems(areas);
                    areaWheel.setSeletion(0);
                }
			} else if (targetId == R.id.wheelView2) {
                // Choosing a city reloads the areas for that city and selects the first one.
                List<ProvinceCityArea> areas = queryAreas(item.getId());
                areaWheel.setItems(areas);
                areaWheel.setSeletion(0);
			} else if (targetId == R.id.wheelView3) {
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView == primaryCheck){
				// Stored at once on the shared address, so submit sends it without reading the
				// check box.
				address.setPrimary(isChecked);
			}
		}

	}

	@Override
	public boolean isEmptyAllowed() {
		KeyboardUtils.hideKeyboard(this);
		return super.isEmptyAllowed();
	}

	@Override
	public void onTitleRightClick() {
		super.onTitleRightClick();
		// Checks run in this order: phone present, phone valid as mobile or landline, area,
		// detail, name. The first failure shows a toast, and nothing is submitted.
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			if (StringUtils.isMobile(String.valueOf(phoneEdit.getText()))
					|| StringUtils.isLandlineNumber(String.valueOf(phoneEdit.getText()))) {
				if (!TextUtils.isEmpty(areaText.getText())) {
					if (!TextUtils.isEmpty(detailEdit.getText())) {
						if (!TextUtils.isEmpty(nameEdit.getText())) {
							loadingDialog = new LoadingDialog(this).setMessage("正在提交中...");
							loadingDialog.show();
							submit();
						} else {
							ToastUtils.show(this, "姓名不能为空!");
						}
					} else {
						ToastUtils.show(this, "详细地址不能为空!");
					}
				} else {
					ToastUtils.show(this, "省市区不能为空!");
				}
			} else {
				ToastUtils.show(this, "电话号码格式不正确!");
			}
		} else {
			ToastUtils.show(this, "电话号码不能为空!");
		}
	}

	public void finishWithResult(MemberAddressDTO vo) {
		Intent intent = new Intent();
		Bundle bd = new Bundle();
		// The "data" extra is added only for a non-null address, so the caller can receive
		// RESULT_OK with an empty bundle.
		if (vo != null) {
			bd.putSerializable("data", vo);
		}
		intent.putExtras(bd);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		KeyboardUtils.hideKeyboard(this);
		setResult(Activity.RESULT_OK, intent);
		closeActivity(this);

	}

}
