/*
 * Builds a vertical list of editable custom service rows, one inflated row for each
 * CustomServiceItemDTO in items. Each row's name watcher, price watcher and remove listener all
 * hold that row's item object. ItemRemoveListener reads the package-private editable, items and
 * changeListener fields directly. setData and addNewItem grow items and append rows, while
 * setmData only swaps the list reference and leaves the rows as they are.
 */
package com.dorlenor.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.CustomServiceItemDTO;

import java.util.ArrayList;
import java.util.List;

public class CustomServiceLayout extends LinearLayout {

    /**
     * Read by ItemRemoveListener to decide whether a tap on a row's icon removes that row.
     */
    boolean editable = true;
    List<CustomServiceItemDTO> items = new ArrayList<CustomServiceItemDTO>();
    private Context context;
    private LayoutInflater inflater;
    ChangeCallback changeListener;

    public interface ChangeCallback {
        void onChanged();
    }

    public CustomServiceLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public CustomServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public CustomServiceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    public boolean isEditable() {
        return editable;
    }

    public void setIsEdit(boolean isEdit) {
        this.editable = isEdit;
    }

    public List<CustomServiceItemDTO> getmData() {
        return items;
    }

    public void setmData(List<CustomServiceItemDTO> dataDTO) {
        this.items = dataDTO;
    }

    public ChangeCallback getChangeListener() {
        return changeListener;
    }

    public void setChangeListener(ChangeCallback changeListener) {
        this.changeListener = changeListener;
    }

    public View createItemView(CustomServiceItemDTO item) {
        View view = inflater.inflate(R.layout.custom_project_item_layout, null);

        EditText edit_name = (EditText) view.findViewById(R.id.custom_name);
        // The watchers are attached before the initial setText calls below, so filling in the
        // stored name and price also fires them.
        edit_name.addTextChangedListener(new CustomNameWatcher(this, item));

        EditText price = (EditText) view.findViewById(R.id.custom_price);
        price.addTextChangedListener(new CustomPriceWatcher(this, item));

        ImageView del = (ImageView) view.findViewById(R.id.icon_image);
        del.setOnClickListener(new ItemRemoveListener(this, view, item));

        if (TextUtils.isEmpty(item.getName()))
            edit_name.setText("");
        else
            edit_name.setText(item.getName());
        // A stored price of exactly -1.23 shows an empty field; any other value is shown as its
        // string form.
        if (item.getPrice() == -1.23) {
            price.setText("");
        } else {
            price.setText(item.getPrice()+"");
        }
        return view;
    }

    /**
     * Appends one row per item and never clears existing children, so rows already shown are added
     * again if this runs over the same list.
     */
    public void renderItems() {
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            addView(createItemView(items.get(i)));
        }
    }

    public void addNewItem() {
        CustomServiceItemDTO item = new CustomServiceItemDTO();
        items.add(item);
        addView(createItemView(item));
    }

    /**
     * dataList is copied into the existing items list; renderItems then runs over the whole list,
     * including items added earlier.
     */
    public void setData(List<CustomServiceItemDTO> dataList) {
        if (dataList != null) {
            items.addAll(dataList);
        }
        renderItems();
    }

    private void init(Context context) {
// 导入布局
        inflater = LayoutInflater.from(context);
        this.setOrientation(VERTICAL);
    }
}
