/*
 * Lays out a list of options as checkboxes that wrap into rows by screen width, and allows at most
 * one to be checked. setData stores the list and rebuilds: buildItems inflates the container and
 * one checkbox per entry, tagging each with its index, and then layoutItems packs them greedily
 * into horizontal rows. Clicking a box updates the selected index, unchecks the others and reports
 * the index and checked state to the registered listener. Product SKU entries show their
 * properties and are disabled when their quantity is zero or less.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.ProductSkuDTO;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectView<T> extends LinearLayout {

    private List<T> items = new ArrayList<T>();
    /**
     * Index of the checked option, or -1 when none is checked.
     */
    private int selectPosition = -1;
    private List<View> itemViews = new ArrayList<View>();
    private LinearLayout rootLayout;
    /**
     * Margin in dp taken off each side of the screen width when deciding how much fits in a row.
     */
    private int rootMargin = 16;

    private OnSelectListener selectListener;

    private LayoutInflater inflater;
    private Context context;
    private WindowManager windowManager;
    /**
     * Display width in pixels, read once at construction; rows are packed against this width, not
     * the view's own width.
     */
    private int screenWidth;

    public SingleSelectView(Context context) {
        super(context);
    }

    /**
     * Sets up the context, inflater and screen width that building and laying out items rely on.
     */
    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    public void clearItems() {
        itemViews.clear();
        this.items.clear();
        if (this.rootLayout != null)
            this.rootLayout.removeAllViews();
    }

    public int getmSelectPosition() {
        return selectPosition;
    }

    public int getRootMargin() {
        return rootMargin;
    }

    public void setRootMargin(int rootMargin) {
        this.rootMargin = rootMargin;
    }

    private void buildItems() {
        // Inflates the container into this view and caches its root, even when there are no items
        // to show.
        View view = this.inflater.inflate(R.layout.view_single_select, this);
        rootLayout = (LinearLayout) view.findViewById(R.id.single_select_root);
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            T data = this.items.get(i);
            View itemview = inflater.inflate(R.layout.item_single_select, null);
            CheckBox checkBox = (CheckBox) itemview.findViewById(R.id.single_select_chk);
            checkBox.setOnClickListener(new ItemClickListener());
            if (data instanceof ProductSkuDTO) {
                ProductSkuDTO result = (ProductSkuDTO) data;
                checkBox.setText(result.getProperties());
                if (result.getQuantity() <= 0) {
                    checkBox.setEnabled(false);
                }
            }
            // The index tag is how the click listener and refreshChecks map a box back to its
            // position.
            checkBox.setTag(i);
            itemViews.add(itemview);

        }
        layoutItems();

    }

    // 按屏幕宽度把选项分行排列
    private void layoutItems() {
        // Greedy packing: with a 1080 px screen, density 3 and a 16 dp margin, the row width is
        // 1080 - 2 × 48 = 984. Items of 400, 400 and 300 px put the first two in row one (800
        // used); the third does not fit in the 184 px left, so it starts a new row with an 8 dp
        // top margin.
        int rootWidth = this.screenWidth - (dpToPx(context, rootMargin) * 2);
        int current = 0;
        int rowMergin = 0;
        LinearLayout rowLayout = createRow(rowMergin);
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            measureView(itemView);
            int width = itemView.getMeasuredWidth();
            if ((rootWidth - current) >= width) {
                current += width;
                rowLayout.addView(itemView);
                // Only the last item adds the open row; earlier rows are added only when an item
                // overflows them.
                if (i == itemViews.size() - 1) {
                    fixItemLayout(itemView);
                    rootLayout.addView(rowLayout);
                }
            } else {
                rootLayout.addView(rowLayout);
                rowMergin = 8;
                rowLayout = createRow(rowMergin);
                current = 0;
                current += width;
                rowLayout.addView(itemView);
                if (i == itemViews.size() - 1) {
                    rootLayout.addView(rowLayout);
                }
            }
        }
    }

    /**
     * Resets the item's root to wrap content; it is applied only to a last item that fits into the
     * current row.
     */
    private void fixItemLayout(View view) {
        LinearLayout root = (LinearLayout) view.findViewById(R.id.item_single_select_root);
        LinearLayout.LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.setLayoutParams(lp);
    }

    private LinearLayout createRow(int topMargin) {
        LinearLayout rowLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dpToPx(context, topMargin);
        rowLayout.setOrientation(HORIZONTAL);
        rowLayout.setLayoutParams(layoutParams);
        return rowLayout;
    }

    public void setData(List<T> data) {
        itemViews.clear();
        if (this.rootLayout != null)
            this.rootLayout.removeAllViews();
        // Holds the caller's list itself, not a copy.
        this.items = data;
        buildItems();
    }

    private void refreshChecks(int exclude) {
        for (View itemView : itemViews) {
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.single_select_chk);
            // Unchecks every box whose tag differs from the current selection.
            if ((Integer) checkBox.getTag() != selectPosition) {
                checkBox.setChecked(false);
            }
        }
    }

    private class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            CheckBox checkBox = (CheckBox) view;
            if (checkBox.isChecked()) {
                selectPosition = (Integer) checkBox.getTag();
                refreshChecks(selectPosition);
            } else {
                // Unchecking the selected box leaves nothing selected.
                selectPosition = -1;
            }
            selectListener.onItemSelected(selectPosition, checkBox.isChecked());
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void measureView(View view) {
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Rounds to the nearest pixel: 16 dp at density 2.75 is 44 + 0.5, which truncates to 44.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static interface OnSelectListener {
        void onItemSelected(int index, boolean checked);
    }
}
