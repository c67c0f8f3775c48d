/*
 * A vertical picker of text rows in which the row near the viewport's upper edge, shifted down by
 * offset rows, is highlighted. setItems pads the list with offset blank rows at both ends and
 * builds one TextView per row. The first row measured fixes itemHeight and sizes the wheel to
 * displayItemCount rows. Each scroll recolors the rows through refreshItemView. Lifting a finger
 * posts scrollerTask, and setSeletion posts a WheelItemTask; both are built with this wheel and
 * handle the rest of the selection flow. Because of the padding, selectedIndex is a list index,
 * and getSeletedIndex subtracts offset to give the caller's index back.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮控件
 */
public class WheelView extends ScrollView {
    public static final String TAG = WheelView.class.getSimpleName();

    private Context context;

    /**
     * Holds offset blank entries at both ends, so list indices run offset ahead of caller indices.
     */
    List<String> items;
    private LinearLayout itemContainer;

    // 需要显示多少个item
    int displayItemCount;

    // item的内容名称文字大小
    private int textSize = 20;

    //在text上下需预留的数量
    int offset = 1;

    // 选中item索引
    int selectedIndex = 1;

    //自动滑动之后监听滚动事件的间隔
    int checkDelay = 50;

    /**
     * Scroll position recorded by startScrollerTask when it posts scrollerTask.
     */
    int initialY;

    Runnable scrollerTask;

    /**
     * 0 means no row has been measured yet; refreshItemView does nothing until it is set.
     */
    int itemHeight = 0;

    private OnWheelViewListener listener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The caller's list is copied, not kept. For example, with offset 1, ["a","b"] becomes
     * ["","a","b",""].
     */
    public void setItems(List<String> list) {
        if (null == items) {
            items = new ArrayList<String>();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        rebuildItems();
    }

    /**
     * 设置每一项的字体大小
     *
     * @param textSize sp
     */
    public void setTextSize(int textSize) {
        // Read only when rows are created, so it takes effect at the next setItems.
        this.textSize = textSize;
    }

    /**
     * setItems, refreshItemView and the index conversions all read this, so it must be set before
     * setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);

        scrollerTask = new WheelScroller(this);
    }

    /**
     * 延迟执行
     */
    public void startScrollerTask() {
        // Runs checkDelay ms later, with the scroll position at this moment kept for comparison.
        initialY = getScrollY();
        postDelayed(scrollerTask, checkDelay);
    }

    /**
     * 设置滚动的内容
     */
    private void rebuildItems() {
        // With offset 1, three rows are shown.
        displayItemCount = offset * 2 + 1;

        itemContainer.removeAllViews();
        for (String item : items) {
            itemContainer.addView(createItemView(item));
        }
        //默认选中第一个
        refreshItemView(getScrollY());
    }

    private TextView createItemView(String item) {
        TextView itemView = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        itemView.setLayoutParams(layoutParams);

        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        // 设置四周padding
        int padding = (int) com.ab.j.ah.a(context, 8.0F);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first view is measured, and its height serves all rows.
        if (0 == itemHeight) {
            itemHeight = com.ab.j.ah.c(itemView);

            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, itemHeight * displayItemCount));

            // The wheel resizes itself only under LinearLayout or RelativeLayout parents; under
            // any other kind of parent its size is left unchanged. Only the width of the old
            // params is carried over.
            if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                setLayoutParams(new LinearLayout.LayoutParams(params.width, itemHeight * displayItemCount));
            } else if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                setLayoutParams(new RelativeLayout.LayoutParams(params.width, itemHeight * displayItemCount));
            }
        }
        return itemView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /**
     * 刷新当前状态
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // The row whose top is nearest to y is found, then shifted by offset. For example, y 130
        // with rows 50 tall gives divided 2 and remainder 30, which is more than 25, so position
        // is 2 + offset + 1.
        int remainder = y % itemHeight;
        int divided = y / itemHeight;
        int position = divided + offset;
        if (remainder > itemHeight / 2) {
            position = divided + offset + 1;
        }

        int childSize = itemContainer.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (position == i) {
                itemView.setTextColor(Color.parseColor("#de000000"));
            } else {
                itemView.setTextColor(Color.parseColor("#8a000000"));
            }
        }
    }

    /**
     * 选择回调
     */
    final void onSelectedCallBack() {
        // The index reported is selectedIndex as stored, which still includes the offset.
        if (null != listener) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 设置选中的item
     *
     * @param seletion (0,1,2...)
     */
    public void setSeletion(int seletion) {
        // Stores the padded index at once; the scroll itself is posted to run 200 ms later.
        selectedIndex = seletion + offset;
        this.postDelayed(new WheelItemTask(this, seletion), 200);
    }

    /**
     * 获取选中项内容
     */
    public String getSeletedItem() {
        if (items == null || items.isEmpty()) {
            return "";
        }
        // An index past the end falls back to the first entry, which is a blank padding row
        // whenever offset is above 0.
        if (items.size() > selectedIndex) {
            return items.get(selectedIndex);
        }
        return items.get(0);
    }

    /**
     * 获取选中项的索引
     */
    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // A third of the velocity makes flings travel a shorter distance.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each finger lift starts the scroll check; the event still goes on to ScrollView.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public static interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

}
