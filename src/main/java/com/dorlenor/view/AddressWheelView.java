/*
 * Vertical ScrollView that shows ProvinceCityArea names as a picker wheel. setItems pads the list
 * with offset blank entries at each end and builds one TextView per entry. The first view's
 * measured height sizes both the inner column and the view itself to visibleCount rows. Scrolling
 * recolours the row nearest the middle, and lifting a finger posts scrollerTask after scrollDelay
 * ms. selectedIndex counts padded positions, so setSeletion adds offset and getSeletedIndex
 * subtracts it.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlenor.bean.ProvinceCityArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址滚动控件
 */
public class AddressWheelView extends ScrollView {
    public static final String TAG = AddressWheelView.class.getSimpleName();

    public static final int MODE_SINGLE = 1;


    private static final int SCROLL_DIRECTION_UP = 0;
    private static final int SCROLL_DIRECTION_DOWN = 1;

    private Context context;

    /**
     * Padded list: offset blank entries, then the caller's items, then offset more blank entries.
     */
    List<ProvinceCityArea> items;
    /**
     * Filled on the first getScrollBounds call and not recomputed afterwards.
     */
    int[] scrollBounds;
    private LinearLayout itemContainer;

    // 需要显示多少个item
    int visibleCount;

    // item的内容名称文字大小
    private int textSize = 20;

    //在text上下需预留的数量
    int offset = 1;

    // 选中item索引
    int selectedIndex = 1;

    //自动滑动之后监听滚动事件的间隔
    int scrollDelay = 50;

    /**
     * Scroll offset recorded when scrollerTask is posted.
     */
    int savedScrollY;

    /**
     * Built once in init and reposted after every finger release.
     */
    Runnable scrollerTask;

    /**
     * Zero until the first item view is measured; refreshItemView divides by it.
     */
    int itemHeight = 0;

    /**
     * Set in onScrollChanged; a scroll with no vertical change counts as up.
     */
    private int scrollDirection = -1;

    /**
     * Last width reported to onSizeChanged.
     */
    int viewWidth;

    private OnWheelViewListener listener;


    public AddressWheelView(Context context) {
        super(context);
        init(context);
    }

    public AddressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddressWheelView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private List<ProvinceCityArea> getItems() {
        return items;
    }

    /**
     * Copies list into items and pads it; with offset 1, [A, B, C] becomes [blank, A, B, C,
     * blank]. Offset is read here, so setOffset must come before setItems to take effect.
     */
    public void setItems(List<ProvinceCityArea> list) {
        if (null == items) {
            // Created on first use and reused afterwards, so later calls replace the previous
            // contents.
            items = new ArrayList();
        }
        items.clear();
        items.addAll(list);

        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            // Inserting at index 0 each round keeps all leading blanks ahead of the data.
            items.add(0, new ProvinceCityArea());
            items.add( new ProvinceCityArea());
        }

        rebuildItems();
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置每一项的字体大小
     *
     * @param textSize sp
     */
    public void setTextSize(int textSize) {
        // Read only by createItemView, so it affects only items built after this call.
        this.textSize = textSize;
    }


    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // Padding, visibleCount and index conversion all read offset, so a new value applies from
        // the next setItems on.
        this.offset = offset;
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.addView(itemContainer);

        // Created once here and reused for every touch release.
        scrollerTask = new AddressWheelScroller(this);
    }

    /**
     * 延迟执行
     */
    public void startScrollerTask() {
        // Records the scroll offset at release time, before the task runs scrollDelay ms later.
        savedScrollY = getScrollY();
        postDelayed(scrollerTask, scrollDelay);
    }

    /**
     * 设置滚动的内容
     */
    private void rebuildItems() {
        // 计算需要展示多少条的数据
        visibleCount = offset * 2 + 1;

        // 初始化
        itemContainer.removeAllViews();
        // The first view created sets itemHeight, so the sizing in createItemView happens before
        // the remaining views are added.
        for (ProvinceCityArea item : items) {
            itemContainer.addView(createItemView(item.getName()));
        }
        //默认选中第一个
        refreshItemView(0);
    }

    private TextView createItemView(String item) {
        // Names longer than three characters are cut to three plus "...": a five-character name
        // shows its first three characters then the ellipsis. Null and empty names pass through
        // unchanged.
        if(!TextUtils.isEmpty(item) && item.length()>3) {
            item = item.substring(0, 3) + "...";
        }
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
        int padding = (int) com.ab.j.ah.a(context, 4.0F);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first view is measured; later items are assumed to share its height, and a
        // textSize change after that does not resize the wheel.
        if (0 == itemHeight) {
            itemHeight = com.ab.j.ah.c(itemView);
            Log.d(TAG, "itemHeight: " + itemHeight);

            // 设置ItemContainer的LayoutParams信息
            itemContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, itemHeight * visibleCount));

            //修改自己的
            if(getLayoutParams() instanceof LinearLayout.LayoutParams){
                // Only width is carried into the new params, so fields such as margins, weight or
                // relative rules are dropped. Height becomes itemHeight × visibleCount, e.g. 60 ×
                // 3 = 180 px. With no layout params yet, or params of another type, neither branch
                // runs and the view keeps its own height.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                setLayoutParams(new LinearLayout.LayoutParams(params.width, itemHeight * visibleCount));
            } else if(getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                setLayoutParams(new RelativeLayout.LayoutParams(params.width, itemHeight * visibleCount));
            }
        }
        return itemView;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolours from the new top offset t, so the highlight follows every scroll step.
        refreshItemView(t);

        if (t > oldt) {
            scrollDirection = SCROLL_DIRECTION_DOWN;
        } else {
            scrollDirection = SCROLL_DIRECTION_UP;

        }
    }

    /**
     * 刷新当前状态
     */
    private void refreshItemView(int y) {
        // The first value rounds down; the branches below round to the nearest row. With
        // itemHeight 60 and offset 1: y = 100 gives divided 1 and remainder 40 > 30, so position
        // 3. y = 90 gives remainder 30, not above half, so position stays 2.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        int divided = y / itemHeight;

        if (remainder == 0) {
            position = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                position = divided + offset + 1;
            }
        }

        // Child index equals padded list index, so position marks the row offset places below the
        // top visible one, the middle of visibleCount rows.
        int childSize = itemContainer.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = (TextView) itemContainer.getChildAt(i);
            if (null == itemView) {
                // Stops at the first missing child, leaving the remaining children uncoloured.
                return;
            }
            if (position == i) {
                // One colour for the row at position and another for every other row.
                itemView.setTextColor(Color.parseColor("#de000000"));
            } else {
                itemView.setTextColor(Color.parseColor("#8a000000"));
            }
        }
    }

    /**
     * Scroll offsets bounding the middle row, cached on first call: itemHeight 60 and offset 1
     * give [60, 120]. They reflect itemHeight at that moment.
     */
    private int[] getScrollBounds() {
        if (null == scrollBounds) {
            scrollBounds = new int[2];
            scrollBounds[0] = itemHeight * offset;
            scrollBounds[1] = itemHeight * (offset + 1);
        }
        return scrollBounds;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.i(TAG, "w: " + w + ", h: " + h + ", oldw: " + oldw + ", oldh: "
                + oldh);
        viewWidth = w;
        // Drops any background set on the view each time its size changes.
        setBackgroundDrawable(null);
    }

    /**
     * 选择回调
     */
    final void notifyListener() {
        // selectedIndex is a padded index, so both the reported index and the item count the
        // leading blanks: with offset 1, the first real entry is reported as 1.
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
        // Stores the padded index now; the task gets the unpadded value and runs 200 ms later.
        selectedIndex = seletion + offset;
        this.postDelayed(new AddressWheelItemTask(this, seletion), 200);
    }

    /**
     * 获取选中项内容
     */
    public String getSeletedItem() {
        // When selectedIndex is past the end, this returns the name at index 0, a blank padding
        // entry whenever offset is above zero; an empty list yields "".
        if(items.size() > selectedIndex)
            return items.get(selectedIndex).getName();
        return items.size() > 0 ? items.get(0).getName() : "";
    }

    /**
     * 获取选择的Item的实体类
     */
    public ProvinceCityArea getSeletedItems() {
        // Unlike getSeletedItem, there is no fallback for a selectedIndex past the end.
        return items.get(selectedIndex);
    }

    /**
     * 获取选中项的索引
     */
    public int getSeletedIndex() {
        // With offset 1, padded index 1 maps back to 0, the first caller item.
        return selectedIndex - offset;
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling speed to a third: a 3000 px/s fling scrolls as if it were 1000.
        super.fling(velocityY / 3);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Only a finger release starts the delayed task; ACTION_CANCEL does not.
            startScrollerTask();
        }
        return super.onTouchEvent(ev);
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the padded index and matching item from notifyListener.
     */
    public static interface OnWheelViewListener {
        void onSelected(int selectedIndex, ProvinceCityArea item);
    }

}
