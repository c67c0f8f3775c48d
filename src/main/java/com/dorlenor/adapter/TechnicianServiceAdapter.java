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

/**
 * Expandable list of service items; each group's children are its parts plus one final labour-time
 * row.
 */
public class TechnicianServiceAdapter extends BaseExpandableListAdapter
{
  Context context;
  OnItemRemovedListener listener;
  ArrayList<TechnicianServiceItemDTO> items = new ArrayList<>();

  /**
   * Gates both removing a group and opening part selection in the click listeners.
   */
  boolean removable = true;
  private LayoutInflater inflater;

  public OnItemRemovedListener getListener()
  {
    return this.listener;
  }

  public void setListener(OnItemRemovedListener paramOnItemRemovedListener)
  {
    this.listener = paramOnItemRemovedListener;
  }

  public boolean isRemovable()
  {
    return this.removable;
  }

  public void setRemovable(boolean paramBoolean)
  {
    this.removable = paramBoolean;
  }

  public TechnicianServiceAdapter(Context paramContext)
  {
    this(paramContext, null);
  }

  public TechnicianServiceAdapter(Context paramContext, List<TechnicianServiceCategoryDTO> paramList)
  {
    this.context = paramContext;
    this.inflater = LayoutInflater.from(paramContext);
    // A null or empty list leaves the adapter empty.
    setCategories(paramList);
  }

  public void addCategory(TechnicianServiceCategoryDTO paramTechnicianServiceCategoryDTO)
  {
    addCategoryItems(paramTechnicianServiceCategoryDTO, true);
  }

  /**
   * Out-of-range group or part indices are ignored without an error.
   */
  public void replacePart(int paramInt1, int paramInt2, TechnicianServicePartDTO paramTechnicianServicePartDTO)
  {
    if (this.items.size() > paramInt1)
    {
      TechnicianServicePartDTO[] arrayOfTechnicianServicePartDTO = this.items.get(paramInt1).getServiceParts();
      if ((arrayOfTechnicianServicePartDTO != null) && (arrayOfTechnicianServicePartDTO.length > paramInt2))
      {
        this.items.get(paramInt1).getServiceParts()[paramInt2] = paramTechnicianServicePartDTO;

        notifyDataSetChanged();
      }
    }
  }

  /**
   * The flag lets bulk loads skip notifying for each category and notify once at the end.
   */
  public void addCategoryItems(TechnicianServiceCategoryDTO paramTechnicianServiceCategoryDTO, boolean paramBoolean)
  {
    if ((paramTechnicianServiceCategoryDTO != null) && (paramTechnicianServiceCategoryDTO.getServiceItems() != null)) {
      for (TechnicianServiceItemDTO localTechnicianServiceItemDTO : paramTechnicianServiceCategoryDTO.getServiceItems()) {
        this.items.add(localTechnicianServiceItemDTO);
      }
      if (paramBoolean)
        notifyDataSetChanged();
    }
  }

  public void addItems(List<TechnicianServiceItemDTO> paramList)
  {
    // Throws if the list is null.
    for (TechnicianServiceItemDTO localTechnicianServiceItemDTO : paramList) {
      this.items.add(localTechnicianServiceItemDTO);
    }
    notifyDataSetChanged();
  }

  public void setCategories(List<TechnicianServiceCategoryDTO> paramList)
  {
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      for (TechnicianServiceCategoryDTO localTechnicianServiceCategoryDTO : paramList) {
        addCategoryItems(localTechnicianServiceCategoryDTO, false);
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
   * A group with three parts reports four children; a group with no parts still has the
   * labour-time row.
   */
  @Override
  public int getChildrenCount(int paramInt)
  {
    // one extra row per item for the labour-time fee
    return (this.items.get(paramInt) != null) && (this.items.get(paramInt).getServiceParts() != null) && (this.items.get(paramInt).getServiceParts().length > 0) ? this.items.get(paramInt).getServiceParts().length + 1 : 1;
  }

  public TechnicianServiceItemDTO getServiceItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public TechnicianServicePartDTO getServicePart(int paramInt1, int paramInt2)
  {
    return this.items.get(paramInt1).getServiceParts()[paramInt2];
  }

  @Override
  public Object getGroup(int paramInt)
  {
    return getServiceItem(paramInt);
  }

  @Override
  public Object getChild(int paramInt1, int paramInt2)
  {
    return getServicePart(paramInt1, paramInt2);
  }

  /**
   * Ids are plain positions and change after a removal, so hasStableIds returns false.
   */
  @Override
  public long getGroupId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public long getChildId(int paramInt1, int paramInt2)
  {
    return paramInt2;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public View getGroupView(int paramInt, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    GroupViewHolder localGroupViewHolder;
    if (paramView == null) {
      localGroupViewHolder = new GroupViewHolder();
      paramView = this.inflater.inflate(R.layout.select_project_item_layout, null);

      localGroupViewHolder.areaNameText = ((TextView)paramView.findViewById(R.id.area_name));
      localGroupViewHolder.iconImage = ((ImageView)paramView.findViewById(R.id.icon_image));

      paramView.setTag(localGroupViewHolder);
    }
    else {
      localGroupViewHolder = (GroupViewHolder)paramView.getTag();
    }

    // Rebound on every call because a recycled view may belong to another group position.
    localGroupViewHolder.iconImage.setOnClickListener(new RemoveItemClickListener(this, paramInt));

    if (!StringUtils.isEmpty(this.items.get(paramInt).getName())) {
      localGroupViewHolder.areaNameText.setText(this.items.get(paramInt).getName());
    }

    return paramView;
  }

  @Override
  public View getChildView(int paramInt1, int paramInt2, boolean paramBoolean, View paramView, ViewGroup paramViewGroup)
  {
    ChildViewHolder localChildViewHolder;
    if (paramView == null) {
      localChildViewHolder = new ChildViewHolder();
      paramView = this.inflater.inflate(R.layout.select_product_item_layout, null);
      localChildViewHolder.itemView = paramView;

      localChildViewHolder.titleText = ((TextView)paramView.findViewById(R.id.title_txt));
      localChildViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.sub_title));
      localChildViewHolder.facePriceText = ((TextView)paramView.findViewById(R.id.face_price));
      localChildViewHolder.actualPriceText = ((TextView)paramView.findViewById(R.id.actual_price));
      localChildViewHolder.goDetailIcon = ((ImageView)paramView.findViewById(R.id.go_detail_icon));

      paramView.setTag(localChildViewHolder);
    }
    else {
      localChildViewHolder = (ChildViewHolder)paramView.getTag();
    }

    TechnicianServiceItemDTO localTechnicianServiceItemDTO = this.items.get(paramInt1);

    if (localTechnicianServiceItemDTO != null)
    {
      TechnicianServicePartDTO localTechnicianServicePartDTO = null;
      TechnicianServicePartDTO[] arrayOfTechnicianServicePartDTO = localTechnicianServiceItemDTO.getServiceParts() != null ? localTechnicianServiceItemDTO.getServiceParts() : new TechnicianServicePartDTO[0];

      // A child index greater than the part count leaves the view unbound.
      if ((arrayOfTechnicianServicePartDTO == null) || (arrayOfTechnicianServicePartDTO.length < paramInt2)) {
        return paramView;
      }
      if (arrayOfTechnicianServicePartDTO.length > paramInt2) {
        localTechnicianServicePartDTO = arrayOfTechnicianServicePartDTO[paramInt2];
      }
      if (localTechnicianServicePartDTO != null) {
        localChildViewHolder.goDetailIcon.setVisibility(0);

        if (!StringUtils.isEmpty(localTechnicianServicePartDTO.getGroupName())) {
          localChildViewHolder.titleText.setText(localTechnicianServicePartDTO.getGroupName());
        }

        if (!StringUtils.isEmpty(localTechnicianServicePartDTO.getName())) {
          localChildViewHolder.subtitleText.setText(localTechnicianServicePartDTO.getName());
        }
        // Flag value 17 combines strike-through with anti-aliasing for the original price.
        localChildViewHolder.facePriceText.getPaint().setFlags(17);

        localChildViewHolder.facePriceText.setText("￥" + localTechnicianServicePartDTO.getOriginalPrice());
        localChildViewHolder.actualPriceText.setText("￥" + localTechnicianServicePartDTO.getPrice());

        // Inaccurate parts get a warning icon; accurate ones clear any icon left from a recycled
        // view.
        if (localTechnicianServicePartDTO.isAccurate()) {
          localChildViewHolder.titleText.setCompoundDrawablePadding(0);
          localChildViewHolder.titleText.setCompoundDrawables(null, null, null, null);
        } else {
          Drawable localDrawable = this.context.getResources().getDrawable(R.drawable.icon_warning);
          localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(), localDrawable.getMinimumHeight());

          localChildViewHolder.titleText.setCompoundDrawablePadding(10);
          localChildViewHolder.titleText.setCompoundDrawables(localDrawable, null, null, null);
        }
        // Only real parts open part selection; the labour-time row gets a null listener.
        bindPartClick(localChildViewHolder.itemView, paramInt1, paramInt2, localTechnicianServicePartDTO);
      }
      else if (arrayOfTechnicianServicePartDTO.length == paramInt2)
      {
        // last row shows the labour-time fee
        localChildViewHolder.goDetailIcon.setVisibility(4);
        localChildViewHolder.titleText.setCompoundDrawablePadding(0);
        localChildViewHolder.titleText.setCompoundDrawables(null, null, null, null);

        localChildViewHolder.titleText.setText("工时");
        localChildViewHolder.subtitleText.setText("");

        localChildViewHolder.actualPriceText.setText("￥" + localTechnicianServiceItemDTO.getTimeFeePrice());
        localChildViewHolder.facePriceText.getPaint().setFlags(17);
        localChildViewHolder.facePriceText.setText("￥" + localTechnicianServiceItemDTO.getTimeFeeOriginalPrice());
        bindPartClick(localChildViewHolder.itemView, paramInt1, paramInt2, null);
      }
    }

    return paramView;
  }

  /**
   * A null payload clears the listener so recycled rows stop opening the last bound part.
   */
  public void bindPartClick(View paramView, int paramInt1, int paramInt2, Parcelable paramParcelable)
  {
    if (paramParcelable != null) {
      paramView.setOnClickListener(new PartClickListener(this, paramInt1, paramInt2, paramParcelable));
    } else
      paramView.setOnClickListener(null);
  }

  @Override
  public boolean isChildSelectable(int paramInt1, int paramInt2)
  {
    // Rows handle their own clicks, so the list's child selection is disabled.
    return false;
  }

  public ArrayList<TechnicianServiceItemDTO> getItems() {
    return this.items;
  }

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

  public static abstract interface OnItemRemovedListener
  {
    public abstract void onItemRemoved();
  }
}
