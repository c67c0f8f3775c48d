/*
 * Shows a panel with two grids of string keys for entering a plate, built from one layout and
 * started GONE. Callers fill the grids with setData, receive taps through one shared item-click
 * listener, and read the number grid's text with getItemText. bindInput hands this view to a
 * layout listener on a parent view and a focus listener on an EditText.
 */
package com.dorlenor.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;

import java.util.List;

public class UIPlateInputView extends FrameLayout {

    private GridView specialGrid;
    private GridView numGrid;
    private BaseListAdapter<String> specialAdapter;
    private BaseListAdapter<String> numAdapter;

    private View contentView;

    /**
     * Package-private handler that receives this view.
     */
    Handler handler = new PlateInputHandler(UIPlateInputView.this);

    public static final int CHOICE_SPECIAL = 1;
    public static final int CHOICE_NUM = 0;

    public UIPlateInputView(Context context) {
        super(context);
        init(context);
    }

    public UIPlateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Registers a global layout listener on parent and a focus listener on editText, both given
     * this view; each call adds another layout listener.
     */
    public void bindInput(View parent, EditText editText) {
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new PlateInputLayoutListener(UIPlateInputView.this, parent, editText));
        editText.setOnFocusChangeListener(new PlateInputFocusListener(UIPlateInputView.this));
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.plate_input_layout, null);
        addView(contentView);

        specialGrid = (GridView) contentView.findViewById(R.id.special_grid);
        numGrid = (GridView) contentView.findViewById(R.id.num_grid);

        // The number grid and the special grid use different adapter classes but the same item
        // layout.
        numAdapter = new PlateInputAdapter(UIPlateInputView.this, context, R.layout.plate_input_item_layout);
        numGrid.setAdapter(numAdapter);

        specialAdapter = new PlateInputListAdapter(UIPlateInputView.this, context, R.layout.plate_input_item_layout);
        specialGrid.setAdapter(specialAdapter);

        contentView.setVisibility(GONE);
    }

    /**
     * Passes s to the special grid's adapter and n to the number grid's adapter.
     */
    public void setData(List<String> s, List<String> n) {
        specialAdapter.addAll(s);
        numAdapter.addAll(n);
    }

    /**
     * The same listener handles both grids, so it must use the AdapterView argument to tell which
     * grid was tapped.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        numGrid.setOnItemClickListener(listener);
        specialGrid.setOnItemClickListener(listener);
    }

    /**
     * Reads only the number grid: with 10 number keys, position 3 returns the fourth key and
     * position 10 returns "".
     */
    public String getItemText(int position) {
        if (position < numAdapter.getCount()) {
            return numAdapter.getItem(position);
        } else {
            return "";
        }
    }

    public void show() {
        contentView.setVisibility(VISIBLE);
    }

    public void hide() {
        contentView.setVisibility(GONE);
    }

    /**
     * Hides the panel and returns true when it is showing; otherwise it returns false and leaves
     * the panel hidden.
     */
    public boolean toggle() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return contentView.getVisibility() == VISIBLE;
    }


}
