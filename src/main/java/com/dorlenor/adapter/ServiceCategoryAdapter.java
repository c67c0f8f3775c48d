/*
 * Presents service categories as expandable groups whose children are each category's
 * ServiceItemDTO entries, each with a checkbox. Selection is stored on the items themselves
 * through setIsCurSelect. markSelected seeds it by id, CategoryItemClickListener and
 * CategoryCheckListener update it from the rows, and getSelectedItems reads it back. The
 * categories list is package-visible so those listeners can reach items by group and child
 * position.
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
import com.dorlenor.gateway.bean.ServiceCategoryDTO;
import com.dorlenor.gateway.bean.ServiceItemDTO;
import com.dorlenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryAdapter extends BaseExpandableListAdapter {

	/**
	 * This field is shared across calls and overwritten on every child bind, so it refers only to
	 * the row bound most recently.
	 */
	CategoryChildHolder childHolder = null;
	/**
	 * Owned by the adapter. Callers' lists are copied in with addAll rather than kept.
	 */
	List<ServiceCategoryDTO> categories = new ArrayList<ServiceCategoryDTO>();
	
	private LayoutInflater inflater;
	
	public ServiceCategoryAdapter(Context context){
		this(context, null);
	}
	
	public ServiceCategoryAdapter(Context context, List<ServiceCategoryDTO> categories){
		this.inflater = LayoutInflater.from(context);
		// A null or empty list leaves the adapter empty.
		if(categories != null && !categories.isEmpty()){
			this.categories.addAll(categories);
		}
	}
	
	public void addCategory(ServiceCategoryDTO category){
		if(category != null){
			categories.add(category);
			this.notifyDataSetChanged();
		}
	}
	
	public void addCategories(List<ServiceCategoryDTO> categories){
		if(categories != null && !categories.isEmpty()){
			this.categories.addAll(categories);
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * For each category, every selected item is matched by id against that category's items, and
	 * the first match is flagged. Items with no match are left as they are, so this method only
	 * adds selections. A null or empty argument changes nothing and does not notify.
	 */
	public void markSelected(List<ServiceItemDTO> selectedItems){
		if(selectedItems != null && selectedItems.size() > 0){
			for(ServiceCategoryDTO category : categories){
				ServiceItemDTO[] items = category.getServiceItems();
				
				for(ServiceItemDTO item : selectedItems){
					for(int i=0; i<items.length; i++){
						if(item.getId() == items[i].getId()){
							items[i].setIsCurSelect(true);
							break;
						}
					}
				}
			}
			
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns the item count, or 0 when the category or its item array is missing or empty.
		return categories.get(groupPosition) != null && categories.get(groupPosition).getServiceItems() != null
				&& categories.get(groupPosition).getServiceItems().length > 0 ? 
						categories.get(groupPosition).getServiceItems().length : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getCategory(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getServiceItem(groupPosition, childPosition);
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
		CategoryGroupHolder groupHolder;
		if (convertView == null) {
			groupHolder = new CategoryGroupHolder();
			convertView = inflater.inflate(R.layout.select_project_item_type_title, null);
			groupHolder.title = (TextView) convertView.findViewById(R.id.title_project);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (CategoryGroupHolder) convertView.getTag();
		}
		
		// The title is set only when the category has a non-empty name.
		if(!StringUtils.isEmpty(categories.get(groupPosition).getCategoryName())){
			groupHolder.title.setText(categories.get(groupPosition).getCategoryName());
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			childHolder = new CategoryChildHolder();
			convertView = inflater.inflate(R.layout.select_project_item_type_layout, null);
			childHolder.layout = (RelativeLayout) convertView.findViewById(R.id.detail_project_layout);
			childHolder.title = (TextView) convertView.findViewById(R.id.basic_maintenance_title);
			childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.basic_maintenance_select);
			childHolder.divider = convertView.findViewById(R.id.bottm_line);
			convertView.setTag(childHolder);
		} else {
			childHolder = (CategoryChildHolder) convertView.getTag();
		}
		
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.basic_maintenance_select);
		// Listeners are rebuilt on every bind so a recycled row points at its current positions.
		// The change listener is attached before setChecked below; otherwise restoring the state
		// would fire the previous row's listener and write the value onto another item.
		childHolder.layout.setOnClickListener(new CategoryItemClickListener(this, checkBox, groupPosition, childPosition));
		checkBox.setOnCheckedChangeListener(new CategoryCheckListener(this, groupPosition, childPosition));
		
		ServiceCategoryDTO category = categories.get(groupPosition);
		ServiceItemDTO[] items = category.getServiceItems();
		
		// Binding is skipped when the item array is missing or has fewer than childPosition + 1
		// entries.
		if(category != null && items != null && items.length > childPosition){
			ServiceItemDTO item = items[childPosition];
			if(item != null && !StringUtils.isEmpty(item.getName()) ){
				childHolder.title.setText(item.getName());
				childHolder.checkBox.setChecked(item.isCurSelect());
			}
			
			// Only the last child of a group shows the bottom divider. For example, with 3 items
			// child 2 shows it, and children 0 and 1 hide it.
			if(items.length == childPosition + 1){
				childHolder.divider.setVisibility(View.VISIBLE);
			}else{
				childHolder.divider.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Walks every category in order and returns a new list of the items flagged as currently
	 * selected. The list is empty when none are flagged.
	 */
	public ArrayList<ServiceItemDTO> getSelectedItems(){
		ArrayList<ServiceItemDTO> selectedItems = new ArrayList<ServiceItemDTO>();
		
		for(ServiceCategoryDTO category : categories){
			ServiceItemDTO[] items = category.getServiceItems();
			if(items != null){
				for(ServiceItemDTO item : items){
					if(item.isCurSelect()){
						selectedItems.add(item);
					}
				}
			}
		}
		
		return selectedItems;
	}
	
	public ServiceCategoryDTO getCategory(int groupPosition){
		return categories.get(groupPosition);
	}
	
	/**
	 * Indexes with no bounds check, so positions out of range throw.
	 */
	public ServiceItemDTO getServiceItem(int groupPosition, int childPosition){
		return categories.get(groupPosition).getServiceItems()[childPosition];
	}
	
	class CategoryChildHolder {
		RelativeLayout layout;
        TextView title;
        CheckBox checkBox;
        View divider;
    }
	
	class CategoryGroupHolder {
        TextView title;
    }

}
