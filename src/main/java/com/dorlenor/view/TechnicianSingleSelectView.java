/*
 * Wraps inspection results into the same kind of single-choice checkbox rows as the product
 * selector, with each box labelled by the result name. A position set with setmSelectPosition
 * before setData is shown checked when the boxes are built. setData appends the given entries to
 * the list already held and then rebuilds every box and row from that list; clearItems empties it.
 * Each click updates the selection, unchecks the other boxes and reports the index, the checked
 * state and a status that is 0 for the option labelled "正常" and 1 for any other.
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
import com.dorlenor.bean.ChoiceResultDTO;
import com.dorlenor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TechnicianSingleSelectView<T> extends LinearLayout {

    private List<T> items = new ArrayList<T>();
    /**
     * Index of the checked entry, or -1; callers may preset it before setData.
     */
    private int selectPosition = -1;
    private List<View> itemViews = new ArrayList<View>();
    private LinearLayout rootLayout;
    private int rootMargin = 16;

    private SingleSelectListener selectListener;

    private LayoutInflater inflater;
    private Context context;
    private WindowManager windowManager;
    private int screenWidth;

    public TechnicianSingleSelectView(Context context) {
        super(context);
    }

    public TechnicianSingleSelectView(Context context, AttributeSet attrs) {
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


    /**
     * Takes effect only on the next build, because existing boxes are not re-checked.
     */
    public void setmSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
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
            if (data instanceof ChoiceResultDTO) {

                ChoiceResultDTO result = (ChoiceResultDTO) data;

                if (StringUtils.toText(result.getResName()).equals("正常")) {


                }

                checkBox.setText(result.getResName());
                // Pre-checks the stored selection; a position outside the list checks nothing.
                if (selectPosition == i) {
                    checkBox.setChecked(true);
                }

            }
            checkBox.setTag(i);
            itemViews.add(itemview);

        }
        layoutItems();

    }

    // 按屏幕宽度把选项分行排列
    private void layoutItems() {
        // Same packing as the product selector: with a 720 px screen at density 2 and the default
        // 16 dp margin, rows are 720 - 64 = 656 px wide. Items of 300, 300 and 100 px put the
        // first two in one row (600 used), and the third, with 56 px left, starts a second row.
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
                // Only when the last item fits in the open row is its root reset to wrap content
                // before the row is added.
                if (i == itemViews.size() - 1) {
                    fixItemLayout(itemView);
                    rootLayout.addView(rowLayout);
                }
            } else {
                // An item that does not fit closes the current row and opens a new one with an 8
                // dp top margin.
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

    /**
     * Entries are appended to the held list, so two calls without clearItems in between show both
     * batches; a null list just rebuilds.
     */
    public void setData(List<T> data) {
        if (data != null) {
            this.items.addAll(data);
        }
        itemViews.clear();
        if (this.rootLayout != null)
            this.rootLayout.removeAllViews();
        buildItems();
    }

    private void refreshChecks(int exclude) {
        for (View itemView : itemViews) {
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.single_select_chk);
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
                selectPosition = -1;
            }
            // Status defaults to 1 and becomes 0 only when the clicked box's text is "正常", whether
            // the box was checked or unchecked.
            Integer status = 1;
            if (StringUtils.toText(checkBox.getText()).equals("正常")) {
                status = 0;
            }
            // The listener is optional here; with none registered, a click only changes the
            // checks.
            if (selectListener != null)
                selectListener.onItemSelected(selectPosition, checkBox.isChecked(), status);
        }
    }

    public void setOnSelectListener(SingleSelectListener listener) {
        selectListener = listener;
    }

    public void measureView(View view) {
        if (view == null) {
            return;
        }
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static interface SingleSelectListener {
        void onItemSelected(int index, boolean checked, Integer status);
    }
}
