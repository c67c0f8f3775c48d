/*
 * Lays out one inflated input view per FillResultDTO, two to a horizontal row. setData stores the
 * caller's list and builds a view per entry showing its name, unit and any positive number. Each
 * view gets a FillResultTextWatcher given this layout and that entry. addRows then groups the
 * views into horizontal LinearLayouts. clearItems empties the view list, clears the stored list
 * itself and removes every row.
 */
package com.dorlenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.bean.FillResultDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充结果布局
 *
 */

 public class FillRelustLinearLayout extends LinearLayout {

	/**
	 * Every built item view, in order; addRows pairs views by index. It grows across setData calls
	 * until clearItems.
	 */
	private List<View> itemViews = new ArrayList<View>();

	private LayoutInflater inflater;

	private Context context; // 上下文

	private List<FillResultDTO> data;

	/**
	 * Sets context and inflater, which buildItemViews and createRow both need.
	 */
	public FillRelustLinearLayout(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FillRelustLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	
	/**
	 * 清除数据
	 */
	public void clearItems() {
	    itemViews.clear();
	    if (data != null) {
	        // Clears the caller's own list, because setData keeps the reference it was given.
	        data.clear();
	    }
	    this.removeAllViews();
	}

	private void buildItemViews() {
		if (data != null && data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				FillResultDTO retbean = data.get(i);
				final View view = inflater.inflate(
						R.layout.fill_result_item_layout, null);
				
				TextView fill_item_name_text = (TextView) view
						.findViewById(R.id.fill_item_name);
				EditText fill_item_ed_et = (EditText) view
						.findViewById(R.id.fill_item_ed);
				
	            TextView fill_item_nuit_text = (TextView) view
	                    .findViewById(R.id.fill_item_nuit);
				
				// String concatenation turns a null name or unit into the text "null".
				fill_item_name_text.setText(""+retbean.getFillName());
				fill_item_nuit_text.setText(""+retbean.getFillUnit());
				
				// A zero or negative number leaves the field empty.
				if (retbean.getNum()>0) {
                    fill_item_ed_et.setText(""+retbean.getNum());
                }
				
				fill_item_ed_et.addTextChangedListener(new FillResultTextWatcher(this, retbean));

				itemViews.add(view);

			}
			addRows();
		}
	}

	/**
	 * 添加两个为一组一行
	 */
	private void addRows() {
		LinearLayout row = null;
		for (int i = 0; i < itemViews.size(); i++) {
			View view = itemViews.get(i);
			// Views placed by an earlier call are skipped, and row is set to their parent so the
			// next odd-index view can join it. After three views in rows [0,1] and [2], two more
			// views put view 3 beside view 2 and view 4 in a new row.
			if (view.getParent() != null) {
				row = (LinearLayout) view.getParent();
				continue;
			}
			// Even indexes start a row and odd ones join it: five views make rows [0,1], [2,3],
			// [4]. Only the first row has no top margin; the others get 2 dp.
			if (i % 2 == 0) {
				int marginTop = 2;
				if (i == 0){
					marginTop=0;
					row =createRow(marginTop);
	            }
				else{
	                row =createRow(2);
				}
				addView(row);
			}
			row.addView(view);
		}
	}
	/**
	 * 创建一行 水平的 layout 布局
	 * 
	 * @param marginTop 上边距(dp)
	 * @return 水平布局
	 */
	private LinearLayout createRow(int marginTop) {
		LinearLayout linearLayout = new LinearLayout(this.context);
		LayoutParams layoutParams = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// marginTop is in dp and is converted with the screen density.
		layoutParams.topMargin = dpToPx(context, marginTop);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	public void setData(List<FillResultDTO> data) {
		// Calling again without clearItems appends the new views after the old ones.
		this.data = data;
		buildItemViews();
	}
	/**
	 * 测量view
	 * 
	 * @param child 要测量的view
	 */
	public void measureView(View child) {
		if (child != null) {
			// UNSPECIFIED in both directions lets the child report its natural size, read
			// afterwards from its measured width and height.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					0, MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					0, MeasureSpec.UNSPECIFIED);
			child.measure(widthMeasureSpec,
					heightMeasureSpec);
		}
	}
    /**
     * dp转Px
     * 
     * @param context 上下文
     * @param dpValue dp值
     * 
     * @return int
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 2 dp at density 1.5 is 3.0 +
        // 0.5, giving 3; at density 2.75 it is 5.5 + 0.5, giving 6.
        return (int) (dpValue * scale + 0.5f);
    }
}
