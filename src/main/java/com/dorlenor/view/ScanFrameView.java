/*
 * Draws a plain white rectangle outline along the edges of the view, sized 200 px by default and
 * otherwise by the parent's measure specs.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScanFrameView extends View{


	    Paint paint = new Paint();
	    public ScanFrameView(Context context) {
	        super(context);
	    }

	    public ScanFrameView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    public ScanFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
	        super(context, attrs, defStyleAttr);
	    }

	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int width = measureDimension(200, widthMeasureSpec);
	        int height = measureDimension(200, heightMeasureSpec);

	        this.setMeasuredDimension(width, height);
	    }

	    /**
	     * Resolves one dimension: unspecified keeps the default, at-most caps it at the default,
	     * and exactly uses the given size. Example with default 200: at-most 150 gives 150,
	     * at-most 300 gives 200, exactly 300 gives 300.
	     */
	    private static int measureDimension(int defaultSize, int measureSpec) {
	        int result = defaultSize;

	        int specMode = MeasureSpec.getMode(measureSpec);
	        int specSize = MeasureSpec.getSize(measureSpec);

	        switch (specMode) {
	        case MeasureSpec.UNSPECIFIED:
	            result = defaultSize;
	            break;
	        case MeasureSpec.AT_MOST:
	            result = Math.min(defaultSize, specSize);
	            break;
	        case MeasureSpec.EXACTLY:
	            result = specSize;
	            break;
	        }
	        return result;
	    }


	    @Override
	    protected void onDraw(Canvas canvas) {
	        int width = getMeasuredWidth();
	        int height = getMeasuredHeight();
	        // Four segments of four coordinates each (x0, y0, x1, y1): top, right, bottom, left.
	        // The right and bottom edges sit at size minus one so they fall on the last pixel
	        // column and row.
	        float[] lines = new float[]{
	                0, 0, getMeasuredWidth(), 0,
	                getMeasuredWidth() - 1, 0, getMeasuredWidth() - 1, getMeasuredHeight() - 1,
	                getMeasuredWidth() - 1, getMeasuredHeight() - 1, 0, getMeasuredHeight() - 1,
	                0, getMeasuredHeight(), 0, 0
	        };
	        paint.setColor(Color.WHITE);
	        canvas.drawLines(lines, paint);

	    }

}
