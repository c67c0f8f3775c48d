/*
 * Computes the pixel width of each column in a row. It takes the screen width, subtracts twice the
 * padding and the gaps between columns, and divides the rest evenly; padding and gap are first
 * passed through ah.a. The context must be an Activity because of the cast. For example, width
 * 1080, p 20, g 10 and 3 columns give (1080-40-20)/3 = 340.
 */
package com.dorlenor.tools;

import android.app.Activity;
import android.content.Context;

import com.ab.j.ah;

public class ColumnWidthCalculator {
    public static int calculateColumnWidth(Context context, int padding, int gap, int columns) {
        int width =((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int p = (int)ah.a(context, (float) padding);
        int g = (int)ah.a(context, (float) gap);
        int w = 0;

        if (columns == 1){
            w = width - 2*p;
        } else {
            w = (width - 2*p - g*(columns-1))/columns;
        }

        return w;
    }
}
