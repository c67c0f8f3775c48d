/*
 * Lists chosen service items as expandable groups. The categories passed in are flattened, so each
 * group is one ServiceItemDTO. Each item's children are its service parts followed by one extra
 * labour-fee row, which is why a child count is the part count plus one. Tapping a part row opens
 * a part-selection screen through ServicePartClickListener, and tapping the group icon removes the
 * item through ServiceItemRemoveClickListener. setServicePart writes a replacement part back into
 * the item's array.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.ServiceCategoryDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.gateway.bean.ServicePartDTO;
import com.dorlenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServiceItemAdapter extends BaseExpandableListAdapter{
	
	/**
	 * Flat list of items from all added categories, kept in the order they were appended.
	 * Duplicates are kept.
	 */
	ArrayList<ServiceItemDTO> items = new ArrayList<ServiceItemDTO>();
	Context context;
	
	private LayoutInflater inflater;
	/**
	 * Notified after ServiceItemRemoveClickListener removes an item. It may be null.
	 */
	ServiceItemChangeListener listener;
	
	public ServiceItemAdapter(Context context){
		this(context, null);
	}
	public ServiceItemChangeListener getListener() {
		return listener;
	}
	public void setListener(ServiceItemChangeListener listener) {
		this.listener = listener;
	}
	public ServiceItemAdapter(Context context, List<ServiceCategoryDTO> categories){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null or empty list leaves the adapter empty and does not notify.
		setCategories(categories);
	}
	
	public void addCategory(ServiceCategoryDTO category){
		appendItems(category, true);
	}
	
	/**
	 * Replaces the part in place inside the item's own array, so the DTO itself changes. Positions
	 * out of range, or an item with no parts, are ignored.
	 */
	public void setServicePart(int groupPosition, int childPosition, ServicePartDTO servicePart){
		if(items.size() > groupPosition && items.get(groupPosition).getServiceParts() != null
				&& items.get(groupPosition).getServiceParts().length > childPosition){
			
			items.get(groupPosition).getServiceParts()[childPosition] = servicePart;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * The refresh flag lets setCategories append many categories and notify only once at the end.
	 */
	public void appendItems(ServiceCategoryDTO category, boolean refresh){
		if(category != null && category.getServiceItems() != null){
			for(ServiceItemDTO item : category.getServiceItems()){
				items.add(item);
			}
			if(refresh){
				this.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * The argument must not be null. Every element is appended, including null elements.
	 */
	public void addItems(List<ServiceItemDTO> items){
		for(ServiceItemDTO item : items){
			this.items.add(item);
		}
		this.notifyDataSetChanged();
	}
	
	public void setCategories(List<ServiceCategoryDTO> categories){
		if(categories == null || categories.isEmpty()){
			return;
		}
		
		for(ServiceCategoryDTO category : categories){
			appendItems(category, false);
		}
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		items.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: 2 parts give 3 children, with indices 0 and 1 for the parts and 2 for the
		// labour row. An item with no parts still has 1 child.
		return (items.get(groupPosition) == null ||items.get(groupPosition).getServiceParts() == null 
				|| items.get(groupPosition).getServiceParts().length <=0) ? 1 : items.get(groupPosition).getServiceParts().length + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getServiceItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getServicePart(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ServiceGroupHolder groupHolder;
		if(convertView == null){
			groupHolder = new ServiceGroupHolder();
			convertView = inflater.inflate(R.layout.select_project_item_layout, null);
			groupHolder.areaName = (TextView) convertView.findViewById(R.id.area_name);
			groupHolder.icon = (ImageView) convertView.findViewById(R.id.icon_image);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (ServiceGroupHolder) convertView.getTag();
		}
		
		// The listener is rebound each time so a recycled header removes the item at its current
		// position.
		groupHolder.icon.setOnClickListener(new ServiceItemRemoveClickListener(this, groupPosition));
		
		if(!StringUtils.isEmpty(items.get(groupPosition).getName())){
			groupHolder.areaName.setText(items.get(groupPosition).getName());
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ServicePartHolder servicePartHolder;
		if(convertView == null){
			servicePartHolder = new ServicePartHolder();
			convertView = inflater.inflate(R.layout.select_product_item_layout, null);
			servicePartHolder.itemView = convertView;
			servicePartHolder.title = (TextView) convertView.findViewById(R.id.title_txt);
			servicePartHolder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
			servicePartHolder.facePrice = (TextView) convertView.findViewById(R.id.face_price);
			servicePartHolder.actualPrice = (TextView) convertView.findViewById(R.id.actual_price);
			servicePartHolder.goDetailIcon = (ImageView) convertView.findViewById(R.id.go_detail_icon);
			convertView.setTag(servicePartHolder);
		}else{
			servicePartHolder = (ServicePartHolder) convertView.getTag();
		}
		
		// The face price is drawn with a strike-through beside the actual price.
		servicePartHolder.facePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		ServiceItemDTO item = items.get(groupPosition);
		// A missing item or part array counts as zero parts, which leaves only the labour row at
		// child 0.
		int partCount = (item != null && item.getServiceParts() != null) ? item.getServiceParts().length : 0;
		if(item != null && partCount >= childPosition){
			// Index partCount is one past the end of the array, so it maps to null and falls into
			// the labour branch below.
			ServicePartDTO servicePart = partCount > childPosition ? item.getServiceParts()[childPosition] : null;
			if(servicePart != null){
				servicePartHolder.goDetailIcon.setVisibility(View.VISIBLE);
				
				if(!StringUtils.isEmpty(servicePart.getGroupName())){
					servicePartHolder.title.setText(servicePart.getGroupName());
				}
				if(!StringUtils.isEmpty(servicePart.getName())){
					servicePartHolder.subTitle.setText(servicePart.getName());
				}
				
				// Both prices are prefixed with the ￥ sign and use whatever string form the
				// getters return.
				servicePartHolder.facePrice.setText(String.format(Locale.getDefault(), "￥%s", servicePart.getOriginalPrice()));
				servicePartHolder.actualPrice.setText(String.format(Locale.getDefault(), "￥%s", servicePart.getPrice()));
	
				setPartClickListener(servicePartHolder.itemView, groupPosition, childPosition, servicePart);
			}else if(partCount == childPosition){
				// the last child is the labour fee row
				servicePartHolder.goDetailIcon.setVisibility(View.INVISIBLE);
				
				servicePartHolder.title.setText("工时");
				servicePartHolder.subTitle.setText("");
				servicePartHolder.actualPrice.setText(String.format(Locale.getDefault(), "￥%s", item.getTimeFeePrice()));
				servicePartHolder.facePrice.setText(String.format(Locale.getDefault(), "￥%s", item.getTimeFeeOriginalPrice()));
				
				// Passing null removes any part listener a recycled view carried, so the labour
				// row does not react to taps.
				setPartClickListener(servicePartHolder.itemView, groupPosition, childPosition, null);
			}
		}
		
		return convertView;
	}
	
	/**
	 * A null dto clears the view's click listener. Otherwise a new listener captures the positions
	 * and the dto.
	 */
	public void setPartClickListener(View view, int groupPosition, int childPosition, Parcelable dto){
		if(dto != null){
			view.setOnClickListener(new ServicePartClickListener(this, groupPosition, childPosition, dto));
		}else{
			view.setOnClickListener(null);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable through the list; part rows react through their own click
		// listeners instead.
		return false;
	}
	
	/**
	 * Returns the live list, not a copy. Changes made by callers show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<ServiceItemDTO> getItems(){
		return items;
	}

	public ServiceItemDTO getServiceItem(int groupPosition){
		return items.get(groupPosition);
	}
	
	public ServicePartDTO getServicePart(int groupPosition, int childPosition){
		return items.get(groupPosition).getServiceParts()[childPosition];
	}

	class ServicePartHolder{
		View itemView;
		TextView title;
		TextView subTitle;
		TextView facePrice;
		TextView actualPrice;
		ImageView goDetailIcon;
	}
	
	class ServiceGroupHolder{
		TextView areaName;
		ImageView icon;
	}
	
	public interface ServiceItemChangeListener{
		void onRemove();
	}

}
