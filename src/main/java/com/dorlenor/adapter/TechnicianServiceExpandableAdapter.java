/*
 * Shows service categories as groups and their service items as checkable children, with each
 * selection stored in the item's isCurSelect flag rather than in the views. Categories come from
 * the constructor or from addCategory and addCategories. markSelectedItems pre-checks items by id,
 * the row and checkbox listeners update the flags as the user taps, and getSelectedItems collects
 * every flagged item. Rows are recycled, so getChildView binds the listeners, divider and title
 * again on each call.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.TechnicianServiceCategoryDTO;
import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;
import com.dorlenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TechnicianServiceExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds the holder of the child row bound most recently; each getChildView call overwrites it,
	 * so it is only meaningful during that call.
	 */
	ChildViewHolder currentChildHolder = null;

	private LayoutInflater inflater;

	/**
	 * ServiceItemCheckListener and ServiceItemClickListener read this list directly. The
	 * constructor copies the caller's list, so later changes to that list are not seen here.
	 */
	List<TechnicianServiceCategoryDTO> categories = new ArrayList<TechnicianServiceCategoryDTO>();

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getServiceItem(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCategory(groupPosition);
	}

	public TechnicianServiceExpandableAdapter(Context context, List<TechnicianServiceCategoryDTO> categories){
		inflater = LayoutInflater.from(context);
		if(null != categories && !categories.isEmpty()){
			this.categories.addAll(categories);
		}
	}
	public TechnicianServiceExpandableAdapter(Context context){
		this(context, null);
	}

	public void addCategory(TechnicianServiceCategoryDTO category){
		if(null != category){
			categories.add(category);
			notifyDataSetChanged();
		}
	}

	public void addCategories(List<TechnicianServiceCategoryDTO> categories){
		if(null != categories && !categories.isEmpty()){
			this.categories.addAll(categories);
			notifyDataSetChanged();
		}
	}

	/**
	 * Matches by id across every category, so an id found in several categories is checked in each
	 * one. Flags are only ever set and never cleared, so earlier selections stay. A null or empty
	 * argument does nothing and causes no redraw.
	 */
	public void markSelectedItems(List<TechnicianServiceItemDTO> items){
		if(null != items && items.size() > 0){
			for(TechnicianServiceCategoryDTO category : this.categories){
				TechnicianServiceItemDTO[] myItems = category.getServiceItems();
				if(null == myItems){
					continue;
				}
				for(TechnicianServiceItemDTO item : items){
					for(int i = 0; i < myItems.length; i++){
						if(item.getId() == myItems[i].getId()){
							myItems[i].setIsCurSelect(true);
							break;
						}
					}
				}
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null category, a null item array and an empty array all count as zero children.
		if(categories.get(groupPosition) == null
				|| categories.get(groupPosition).getServiceItems() == null
				|| categories.get(groupPosition).getServiceItems().length <= 0){
			return 0;
		}
		return categories.get(groupPosition).getServiceItems().length;
	}

	public TechnicianServiceCategoryDTO getCategory(int groupPos) {
		return categories.get(groupPos);
	}

	/**
	 * Does no bounds or null checks, and getChild goes through this method.
	 */
	public TechnicianServiceItemDTO getServiceItem(int groupPosition, int childPosition) {
		return categories.get(groupPosition).getServiceItems()[childPosition];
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
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if (convertView == null) {
			holder = new GroupViewHolder();
			// Inflated without a parent, so the layout's root layout_ attributes are not applied.
			convertView = inflater.inflate(R.layout.select_project_item_type_title, null);
			holder.title = (TextView) convertView.findViewById(R.id.title_project);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		if (!StringUtils.isEmpty(categories.get(groupPosition).getCategoryName())) {
			holder.title.setText(categories.get(groupPosition).getCategoryName());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			currentChildHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.select_project_item_type_layout, null);
			currentChildHolder.container = (RelativeLayout) convertView.findViewById(R.id.detail_project_layout);
			currentChildHolder.title = (TextView) convertView.findViewById(R.id.basic_maintenance_title);
			currentChildHolder.checkBox = (CheckBox) convertView.findViewById(R.id.basic_maintenance_select);
			currentChildHolder.divider =  convertView.findViewById(R.id.bottm_line);
			convertView.setTag(currentChildHolder);
		} else {
			currentChildHolder = (ChildViewHolder) convertView.getTag();
		}

		// Looked up by the same id the holder stores, so it is the same checkbox as
		// currentChildHolder.checkBox.
		final CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.basic_maintenance_select);
		// 点击子类布局切换checkbox的选中状态
		currentChildHolder.container.setOnClickListener(new ServiceItemClickListener(this, mCheckBox, groupPosition, childPosition));
		// 点击checkbox在第二层响应点击事件 靠selected 标记状态
		mCheckBox.setOnCheckedChangeListener(new ServiceItemCheckListener(this, groupPosition, childPosition));

		TechnicianServiceCategoryDTO category = categories.get(groupPosition);
		TechnicianServiceItemDTO[] items = category.getServiceItems();
		if(null != category && null != items && items.length > childPosition){
			TechnicianServiceItemDTO item = items[childPosition];
			if(null != item && !StringUtils.isEmpty(item.getName())){
				currentChildHolder.title.setText(item.getName());
				// The new listener was attached before this setChecked, so the state change caused
				// by binding is written to this row's item and not to the item bound before.
				currentChildHolder.checkBox.setChecked(item.isCurSelect());
			}

			// Only the last child of a group shows the divider; with three items, only
			// childPosition 2 shows it.
			if(items.length == childPosition + 1){
				currentChildHolder.divider.setVisibility(View.VISIBLE);
			}
			else{
				currentChildHolder.divider.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Turns off the list's own child click handling, leaving selection to the container and
		// checkbox listeners.
		return false;
	}

	/**
	 * Walks categories in order and each item array in order, builds a new list on every call, and
	 * skips categories whose item array is null.
	 */
	public ArrayList<TechnicianServiceItemDTO> getSelectedItems(){
		ArrayList<TechnicianServiceItemDTO> selectedItems = new ArrayList<TechnicianServiceItemDTO>();
		for(TechnicianServiceCategoryDTO dto : categories){
			TechnicianServiceItemDTO[] items = dto.getServiceItems();
			if(null != items){
				for(TechnicianServiceItemDTO item : items){
					if(item.isCurSelect()){
						selectedItems.add(item);
					}
				}
			}
		}
		return selectedItems;
	}

	/**
	 * Kept as the group view's tag, so recycled group rows skip findViewById.
	 */
	class GroupViewHolder {

		TextView title;
	}

	class ChildViewHolder {

		RelativeLayout container;
		CheckBox checkBox;
		TextView title;
		View divider;
	}

}
