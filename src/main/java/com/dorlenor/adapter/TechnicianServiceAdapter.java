/*
 * Backs an expandable list of technician service items. Each group is one
 * TechnicianServiceItemDTO, and its children are the item's parts plus one trailing labour-fee
 * row. Categories are flattened into the single items list as they are added. PartClickListener
 * and RemoveItemClickListener read the package-private context, items, removable and listener
 * fields, and removable gates both removing a group and opening the part picker. replacePart
 * writes a chosen part back into an item's array in place.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.TechnicianServiceCategoryDTO;
import com.dorlenor.gateway.bean.TechnicianServiceItemDTO;
import com.dorlenor.gateway.bean.TechnicianServicePartDTO;
import com.dorlenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TechnicianServiceAdapter extends BaseExpandableListAdapter
{
  /**
   * Used for resources and cast to Activity by PartClickListener, so it has to be an Activity for
   * part clicks to work.
   */
  Context context;
  /**
   * Optional; called after a group has been removed by a click.
   */
  OnItemRemovedListener listener;
  /**
   * The only data store; getItems hands out this same list, so outside changes do not trigger
   * notifyDataSetChanged.
   */
  ArrayList<TechnicianServiceItemDTO> items = new ArrayList<>();

  /**
   * Defaults to true; false disables both group removal and part selection.
   */
  boolean removable = true;
  private LayoutInflater inflater;

  public OnItemRemovedListener getListener()
  {
    return this.listener;
  }

  public void setListener(OnItemRemovedListener listener)
  {
    this.listener = listener;
  }

  public boolean isRemovable()
  {
    return this.removable;
  }

  public void setRemovable(boolean removable)
  {
    this.removable = removable;
  }

  public TechnicianServiceAdapter(Context context)
  {
    // Passing null gives an empty adapter, because setCategories ignores a null list.
    this(context, null);
  }

  public TechnicianServiceAdapter(Context context, List<TechnicianServiceCategoryDTO> categories)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    setCategories(categories);
  }

  public void addCategory(TechnicianServiceCategoryDTO category)
  {
    addCategoryItems(category, true);
  }

  /**
   * Overwrites one entry of the item's own parts array, so the DTO is changed in place.
   * Out-of-range positions are ignored, including the labour row, whose childPosition equals the
   * array length.
   */
  public void replacePart(int groupPosition, int childPosition, TechnicianServicePartDTO servicePart)
  {
    if (this.items.size() > groupPosition)
    {
      TechnicianServicePartDTO[] serviceParts = this.items.get(groupPosition).getServiceParts();
      if ((serviceParts != null) && (serviceParts.length > childPosition))
      {
        this.items.get(groupPosition).getServiceParts()[childPosition] = servicePart;

        notifyDataSetChanged();
      }
    }
  }

  /**
   * Appends the category's items; a null category or a null item list is ignored. Passing false
   * lets setCategories refresh only once after a batch.
   */
  public void addCategoryItems(TechnicianServiceCategoryDTO category, boolean notifyChange)
  {
    if ((category != null) && (category.getServiceItems() != null)) {
      for (TechnicianServiceItemDTO serviceItem : category.getServiceItems()) {
        this.items.add(serviceItem);
      }
      if (notifyChange)
        notifyDataSetChanged();
    }
  }

  /**
   * No null check: a null list throws NullPointerException in the loop.
   */
  public void addItems(List<TechnicianServiceItemDTO> serviceItems)
  {
    for (TechnicianServiceItemDTO serviceItem : serviceItems) {
      this.items.add(serviceItem);
    }
    notifyDataSetChanged();
  }

  /**
   * Appends rather than replaces, so existing items stay. A null or empty list adds nothing and
   * triggers no refresh.
   */
  public void setCategories(List<TechnicianServiceCategoryDTO> categories)
  {
    if ((categories != null) && (!categories.isEmpty()))
    {
      for (TechnicianServiceCategoryDTO category : categories) {
        addCategoryItems(category, false);
      }
      notifyDataSetChanged();
    }
  }

  public void clear()
  {
    this.items.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getGroupCount()
  {
    return this.items.size();
  }

  /**
   * For an item with 3 parts this gives 4 children: indexes 0 to 2 are parts and 3 is the labour
   * row. A null item, or null or empty parts, gives 1, the labour row only.
   */
  @Override
  public int getChildrenCount(int groupPosition)
  {
    // one extra row per item for the labour-time fee
    return (this.items.get(groupPosition) != null) && (this.items.get(groupPosition).getServiceParts() != null) && (this.items.get(groupPosition).getServiceParts().length > 0) ? this.items.get(groupPosition).getServiceParts().length + 1 : 1;
  }

  public TechnicianServiceItemDTO getServiceItem(int groupPosition)
  {
    return this.items.get(groupPosition);
  }

  /**
   * No bounds check: for the labour row, where childPosition equals the parts length, this throws
   * ArrayIndexOutOfBoundsException, and null parts throw NullPointerException.
   */
  public TechnicianServicePartDTO getServicePart(int groupPosition, int childPosition)
  {
    return this.items.get(groupPosition).getServiceParts()[childPosition];
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return getServiceItem(groupPosition);
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    return getServicePart(groupPosition, childPosition);
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  /**
   * Ids are bare positions, so children in different groups share ids; hasStableIds returning
   * false fits that.
   */
  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    GroupViewHolder groupHolder;
    if (convertView == null) {
      groupHolder = new GroupViewHolder();
      convertView = this.inflater.inflate(R.layout.select_project_item_layout, null);

      groupHolder.areaNameText = ((TextView)convertView.findViewById(R.id.area_name));
      groupHolder.iconImage = ((ImageView)convertView.findViewById(R.id.icon_image));

      convertView.setTag(groupHolder);
    }
    else {
      groupHolder = (GroupViewHolder)convertView.getTag();
    }

    // A new remove listener is attached on every bind because a recycled view may now show a
    // different group.
    groupHolder.iconImage.setOnClickListener(new RemoveItemClickListener(this, groupPosition));

    // An empty name leaves the recycled view's earlier text in place.
    if (!StringUtils.isEmpty(this.items.get(groupPosition).getName())) {
      groupHolder.areaNameText.setText(this.items.get(groupPosition).getName());
    }

    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    ChildViewHolder childHolder;
    if (convertView == null) {
      childHolder = new ChildViewHolder();
      convertView = this.inflater.inflate(R.layout.select_product_item_layout, null);
      childHolder.itemView = convertView;

      childHolder.titleText = ((TextView)convertView.findViewById(R.id.title_txt));
      childHolder.subtitleText = ((TextView)convertView.findViewById(R.id.sub_title));
      childHolder.facePriceText = ((TextView)convertView.findViewById(R.id.face_price));
      childHolder.actualPriceText = ((TextView)convertView.findViewById(R.id.actual_price));
      childHolder.goDetailIcon = ((ImageView)convertView.findViewById(R.id.go_detail_icon));

      convertView.setTag(childHolder);
    }
    else {
      childHolder = (ChildViewHolder)convertView.getTag();
    }

    TechnicianServiceItemDTO serviceItem = this.items.get(groupPosition);

    if (serviceItem != null)
    {
      TechnicianServicePartDTO servicePart = null;
      // Null parts become an empty array, so an item without parts still shows its labour row at
      // child 0.
      TechnicianServicePartDTO[] serviceParts = serviceItem.getServiceParts() != null ? serviceItem.getServiceParts() : new TechnicianServicePartDTO[0];

      // A childPosition past the labour row returns the view unbound.
      if ((serviceParts == null) || (serviceParts.length < childPosition)) {
        return convertView;
      }
      // Trace with 3 parts: children 0 to 2 pick a part, while child 3 leaves servicePart null and
      // matches the labour branch below. A null entry inside the array matches neither branch, so
      // that row is left as it was.
      if (serviceParts.length > childPosition) {
        servicePart = serviceParts[childPosition];
      }
      if (servicePart != null) {
        childHolder.goDetailIcon.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(servicePart.getGroupName())) {
          childHolder.titleText.setText(servicePart.getGroupName());
        }

        if (!StringUtils.isEmpty(servicePart.getName())) {
          childHolder.subtitleText.setText(servicePart.getName());
        }
        // 17 is Paint.ANTI_ALIAS_FLAG (1) plus Paint.STRIKE_THRU_TEXT_FLAG (16), so the face price
        // is struck through. setFlags replaces all the existing paint flags.
        childHolder.facePriceText.getPaint().setFlags(17);

        childHolder.facePriceText.setText("￥" + servicePart.getOriginalPrice());
        childHolder.actualPriceText.setText("￥" + servicePart.getPrice());

        // Both branches set padding and drawables because views are recycled. setCompoundDrawables
        // uses the drawable's own bounds, hence the setBounds call.
        if (servicePart.isAccurate()) {
          childHolder.titleText.setCompoundDrawablePadding(0);
          childHolder.titleText.setCompoundDrawables(null, null, null, null);
        } else {
          Drawable warningIcon = this.context.getResources().getDrawable(R.drawable.icon_warning);
          warningIcon.setBounds(0, 0, warningIcon.getMinimumWidth(), warningIcon.getMinimumHeight());

          childHolder.titleText.setCompoundDrawablePadding(10);
          childHolder.titleText.setCompoundDrawables(warningIcon, null, null, null);
        }
        bindPartClick(childHolder.itemView, groupPosition, childPosition, servicePart);
      }
      else if (serviceParts.length == childPosition)
      {
        // last row shows the labour-time fee
        childHolder.goDetailIcon.setVisibility(View.INVISIBLE);
        // Clears any warning icon left by a part that this recycled view showed before.
        childHolder.titleText.setCompoundDrawablePadding(0);
        childHolder.titleText.setCompoundDrawables(null, null, null, null);

        childHolder.titleText.setText("工时");
        childHolder.subtitleText.setText("");

        childHolder.actualPriceText.setText("￥" + serviceItem.getTimeFeePrice());
        childHolder.facePriceText.getPaint().setFlags(17);
        childHolder.facePriceText.setText("￥" + serviceItem.getTimeFeeOriginalPrice());
        // Passing null removes the click listener, so the labour row never opens the part picker.
        bindPartClick(childHolder.itemView, groupPosition, childPosition, null);
      }
    }

    return convertView;
  }

  /**
   * A non-null part gets a PartClickListener carrying its positions; null clears any listener left
   * from reuse.
   */
  public void bindPartClick(View itemView, int groupPosition, int childPosition, Parcelable servicePart)
  {
    if (servicePart != null) {
      itemView.setOnClickListener(new PartClickListener(this, groupPosition, childPosition, servicePart));
    } else
      itemView.setOnClickListener(null);
  }

  /**
   * Children are not selectable list items; their clicks come only from the listeners set by
   * bindPartClick.
   */
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return false;
  }

  public ArrayList<TechnicianServiceItemDTO> getItems() {
    return this.items;
  }

  /**
   * Caches looked-up views in the convertView tag so that reused rows skip findViewById.
   */
  static class GroupViewHolder
  {
    TextView areaNameText;
    ImageView iconImage;
  }

  static class ChildViewHolder
  {
    View itemView;
    TextView titleText;
    TextView subtitleText;
    TextView facePriceText;
    TextView actualPriceText;
    ImageView goDetailIcon;
  }

  /**
   * Notified after a group is removed and the list has been refreshed.
   */
  public static abstract interface OnItemRemovedListener
  {
    public abstract void onItemRemoved();
  }
}
