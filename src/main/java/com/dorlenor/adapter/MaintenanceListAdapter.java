/*
 * Renders member addresses as rows with the consignee, phone, a joined address, a primary-address
 * tag and a choice checkbox. choiceMode decides whether the checkbox is shown, and selectedAddress
 * with checkedDefault decides whether it is checked. The mode value from setMode switches to a
 * compact row style for one address type. getView gets a CommonViewHolder for address_item_layout
 * and passes it to convert, which does all the binding.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.j.ah;
import com.dorlenor.R;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.gateway.enums.AddressType;
import com.dorlenor.util.StringUtils;
import com.dorlenor.util.ViewUtils2;

/**
 * 地址列表适配器
 */
public class MaintenanceListAdapter extends BaseListAdapter<MemberAddressDTO> {
	private int choiceMode;
	private MemberAddressDTO selectedAddress;
	private boolean checkedDefault;
	/**
	 * Stays -1 until setMode is called, which keeps the default row style.
	 */
	private int mode = -1;

	public MaintenanceListAdapter(Context context, int choiceMode, MemberAddressDTO selectedAddress,
								  boolean checkedDefault) {
		super(context, 1);
		this.choiceMode = choiceMode;
		this.selectedAddress = selectedAddress;
		this.checkedDefault = checkedDefault;
	}

	public MaintenanceListAdapter(Context context, int choiceMode) {
		this(context, choiceMode, null, false);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.address_item_layout);
		MemberAddressDTO t = getItem(position);
		this.convert(holder, position, t);
		return holder.getRootView();
	}
	
	public void setMode(int mode){
		this.mode = mode;
	}

	@Override
	protected void convert(CommonViewHolder holder, int position, MemberAddressDTO t) {
		TextView addressText = ViewUtils2.findView(R.id.address);
		// The text is cleared first because the address parts below are appended; a recycled row
		// would otherwise keep its previous address.
		addressText.setText("");

		// Only the address type whose code equals mode gets the fixed row height and 14sp address
		// text.
		if (mode == AddressType.oncallAddress.getCode()){
			RelativeLayout relativeLayout = ViewUtils2.findView(holder.getRootView(),R.id.contact_address_relat);
			relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ah.a(context,48.0F)));
			addressText.setTextSize(14);
		}

		holder.setText(R.id.name, t.getConsignee());

		LinearLayout linear = ViewUtils2.findView(holder.getRootView(),R.id.liner);
		if (!StringUtils.isEmpty(t.getConsignee())) {
			linear.setVisibility(View.VISIBLE);
		}

		holder.setText(R.id.phone_num, t.getMobile());
		
		// Province, city, district and street are joined with no separator, and empty parts are
		// skipped. For example, a row with only a province and a street shows those two strings
		// back to back.
		if (!StringUtils.isEmpty(t.getProvince())){
			addressText.append(t.getProvince());
		}
		if(!StringUtils.isEmpty(t.getCity())) {
			addressText.append(t.getCity());
		}
		if(!StringUtils.isEmpty(t.getDistrict())) {
			addressText.append(t.getDistrict());
		}
		if(!StringUtils.isEmpty(t.getAddress())) {
			addressText.append(t.getAddress());
		}

		CheckBox checkBox = ViewUtils2.findView(R.id.choice_address);
		// choiceMode 0 shows the checkbox and 1 hides it. Any other value leaves its visibility as
		// it was.
		if (choiceMode == 0) {
			holder.setVisibility(R.id.choice_address, View.VISIBLE);
		} else if (choiceMode == 1) {
			holder.setVisibility(R.id.choice_address, View.GONE);
		}

		TextView textView = ViewUtils2.findView(R.id.primary_address);
		textView.setVisibility(t.isPrimary() ? View.VISIBLE : View.GONE);

		// The box is checked when this row's id equals the selected address's id or when
		// checkedDefault is set. Otherwise it is cleared only in choiceMode 0, so in other modes
		// it keeps its prior state.
		if (selectedAddress != null) {
			if (selectedAddress.getId() == t.getId()) {
				checkBox.setChecked(true);
			} else {
				if (checkedDefault) {
					checkBox.setChecked(true);
				} else {
					if (choiceMode == 0) {
						checkBox.setChecked(false);
					}
				}
			}
		} else {
			if (checkedDefault) {
				checkBox.setChecked(true);
			} else{
				if (choiceMode == 0) {
					checkBox.setChecked(false);
				}
			}
		}
	}

}
