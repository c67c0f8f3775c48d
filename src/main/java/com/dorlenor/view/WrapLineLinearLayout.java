/*
 * Lays out a list of items as text chips that wrap onto new horizontal rows when a row runs out of
 * room. setData appends items, buildLayout inflates one chip per item, and layoutItems measures
 * each chip and fills rows against a width taken from the screen width. Rows go into a root layout
 * that is inflated once into this view and emptied on each rebuild. Only ItemProjectDTO items get
 * text and a style set; other types keep the chip layout's own text.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.ItemProjectDTO;

import java.util.ArrayList;
import java.util.List;

public class WrapLineLinearLayout<T> extends LinearLayout{

    private Context context;
    /**
     * setData only appends to this list, so call clearItems() first to replace the items.
     */
    private List<T> items = new ArrayList<T>();
    private List<View> itemViews = new ArrayList<View>();
    private LinearLayout rootLayout;
    private int screenWidth;
    private LayoutInflater inflater;
    private WindowManager windowManager;
    private int rootMargin = 16;    //dp

    public WrapLineLinearLayout(Context context){
        super(context);
    }

    /**
     * Only this constructor sets context, inflater and screenWidth, and buildLayout and
     * layoutItems need all three.
     */
    public WrapLineLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // screenWidth is the display width in pixels, read once here and not updated when the
        // display changes.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }


    /**
     * 清除所有Item
     */
    public void clearItems(){
        itemViews.clear();
        items.clear();
        // rootLayout is null until the first buildLayout, which runs on the first setData.
        if(rootLayout != null){
            rootLayout.removeAllViews();
        }
    }

    public int getRootMargin() {
        return rootMargin;
    }

    public void setRootMargin(int rootMargin) {
        this.rootMargin = rootMargin;
    }

    /**
     * 构建布局
     */
    private void buildLayout(){
        // Passing this as the root attaches the root view, so it is inflated once and then reused.
        if(rootLayout == null){
            View root = inflater.inflate(R.layout.wrap_line_root_view, this);
            // Later builds reuse this rootLayout and only clear its children.
            rootLayout = ((LinearLayout)root.findViewById(R.id.wrap_line_root));
        }
        // Old rows and chip views are dropped before the rebuild, so chips from an earlier build
        // are not added twice.
        rootLayout.removeAllViews();
        itemViews.clear();

        if(items == null || items.size() == 0){
            return;
        }

        for(int i = 0 ; i < items.size() ; i ++){
            T t = items.get(i);
            View view = inflater.inflate(R.layout.wrap_txt_item_layout, null);
            TextView textView = ((TextView) view.findViewById(R.id.wrap_txt));

            if(t instanceof ItemProjectDTO){
                ItemProjectDTO item = (ItemProjectDTO)t;
                // A saved project uses the gray style; an unsaved one uses the red style.
                if(item.isSave()){
                    textView.setText(item.getProName() + ":" + "已检测");
                    textView.setTextAppearance(context, R.style.gray1_12_font);
                }else{
                    textView.setText(item.getProName() + ":" + "待检测");
                    textView.setTextAppearance(context, R.style.red_12_font);
                }
            }
            itemViews.add(view);
        }

        layoutItems();
    }

    /**
     * 布局
     */
    private void layoutItems(){

        // The usable row width is the screen width less both root margins plus 50 dp: with
        // rootMargin 16, that is 82 dp, about 164 px at density 2.0, so a 1080 px screen gives 916
        // px.
        int maxLineWidth = screenWidth - dpToPx(context, rootMargin * 2 + 50);

        LinearLayout lineLayout = createRow(0);
        int rowLineWidth = 0;

        for(int i = 0 ; i < itemViews.size() ; i ++){
            View view = itemViews.get(i);
            //必须先进行测量
            measureView(view);
            int width = view.getMeasuredWidth();

            // Rows are filled greedily: with a limit of 916 px and chip widths 400, 400 and 200,
            // the first two share a row (800) and the 200 would make 1000, so it starts a second
            // row.
            if(rowLineWidth + width <= maxLineWidth){
                rowLineWidth += width;
                lineLayout.addView(view);

                // The last chip must add its own row, because nothing after the loop adds the row
                // still being filled.
                if(i == itemViews.size() - 1){
                    rootLayout.addView(lineLayout);
                }
            }else{
                // The full row is added, and the new row gets a 3 dp top gap; a chip wider than
                // the limit still gets a row to itself.
                rootLayout.addView(lineLayout);
                lineLayout = createRow(3);
                rowLineWidth = 0;
                rowLineWidth += width;
                lineLayout.addView(view);

                if(i == itemViews.size() - 1){
                    rootLayout.addView(lineLayout);
                }
            }

        }

    }

    private void resetPadding(View view){
        ((TextView) view.findViewById(R.id.wrap_txt)).setPadding(0, 0, 0, 0);
    }

    private LinearLayout createRow(int rowMargin){
        LinearLayout lineLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineParams.topMargin = dpToPx(context, rowMargin);
        lineLayout.setOrientation(HORIZONTAL);
        lineLayout.setLayoutParams(lineParams);
        return lineLayout;
    }

    /**
     * 设置数据
     */
    public void setData(List<T> data){
        if(data != null){
            items.addAll(data);
        }
        buildLayout();
    }

    /**
     * 测量指定的View
     */
    public void measureView(View view) {
        if (view == null) {
            return;
        }
        // UNSPECIFIED on both axes gives the chip's natural content size, not a size capped by any
        // parent.
        view.measure(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
    }

    /**
     * dp转px
     */
    public int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 3.0 gives
        // 48.5, which becomes 48.
        return (int) (dp * context.getResources().getDisplayMetrics().density
                + 0.5f);
    }

}
