/*
 * Shows member addresses in swipeable rows, each with a title line and a city line. The list is
 * filled through addAddresses or appendAddresses and emptied with clearAddresses, and each change
 * calls notifyDataSetChanged so the view redraws. bindItemView sets each row's swipe item to pull
 * out from the right edge. It also gives the row's ll layout an AddressClickListener, which drops
 * that row's address from the list and reports it to the listener given to the constructor.
 */
package com.dorlenor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.tools.swipeadapter.SwipeAdapter;
import com.dorlenor.tools.swipeadapter.enums.DragEdge;
import com.dorlenor.tools.swipeadapter.enums.ShowMode;
import com.dorlenor.tools.swipeadapter.widget.ZSwipeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddressAdapter extends SwipeAdapter {
	
	protected static final String TAG = "HistoricallAddressAdapter";
	/**
	 * Backing list; protected fields are visible within the package, so AddressClickListener reads
	 * and removes entries here directly.
	 */
	protected List<MemberAddressDTO> addresses = new ArrayList<MemberAddressDTO>();
	private Activity activity;
	private int layoutId;
	/**
	 * titleView and cityView hold only the views of the row bound most recently, since each bind
	 * overwrites them.
	 */
	private TextView titleView;
	private TextView cityView;
	/**
	 * Called by AddressClickListener while the address is still in the list.
	 */
	OnAddressRemovedListener listener;
	
	public AddressAdapter(Activity activity, int layoutId, OnAddressRemovedListener listener) {
		this.activity = activity;
		this.layoutId = layoutId;
		this.listener = listener;
	}
	
	public void addAddresses(List<MemberAddressDTO> addresses2) {
		addresses.addAll(addresses2);
		notifyDataSetChanged();
	}
	
	public void removeAddress(MemberAddressDTO addressDTO) {
		// Removes the first element equal to addressDTO; if none matches, the list is unchanged
		// but the view is still refreshed.
		addresses.remove(addressDTO);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return addresses.size();
	}
	
	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an address's id shifts when an earlier one is removed.
		return position;
	}
	
	@Override
	public int getSwipeLayoutId(int position) {
		return R.id.swipe_item;
	}

	@Override
	public View createItemView(int position,  ViewGroup parent) {
		return activity.getLayoutInflater().inflate(layoutId, parent, false);
	}

	public void appendAddresses(List<MemberAddressDTO> addressDTOs) {
		addresses.addAll(addressDTOs);
		notifyDataSetChanged();
	}
	
	public void clearAddresses() {
		// Only a non-empty list is cleared and redrawn, so clearing an empty list triggers no
		// refresh.
		if (addresses != null && addresses.size() > 0) {
			addresses.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void bindItemView(int position, View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.mes_title);
		cityView = (TextView) convertView.findViewById(R.id.city_content);
		MemberAddressDTO address2 = addresses.get(position);
		// For example, block "A" and address "12 Main" give the title "A 12 Main".
		titleView.setText(String.format(Locale.getDefault(),"%s %s", address2.getBlockName(), address2.getAddress()));
		cityView.setText(String.format(Locale.getDefault(), "%s %s", address2.getCity(), address2.getDistrict()));
		ZSwipeItem swipeItem = (ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
		swipeItem.setShowMode(ShowMode.PullOut);
		swipeItem.setDragEdge(DragEdge.Right);
		// The listener keeps this bind's position, so a click acts on whatever address sits at
		// that index then.
		ll.setOnClickListener(new AddressClickListener(this, position, swipeItem));
	}

	public interface OnAddressRemovedListener {
		public void onAddressRemoved(MemberAddressDTO address);
	}
	
}
