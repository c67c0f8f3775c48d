/*
 * One tab is a vertical LinearLayout with a single-line centred label over a 2dp bar in the accent
 * colour, and the whole view takes the clicks. MaterialTabHost calls activate and deactivate,
 * which switch the label colour and the bar's visibility and track active. onClick reads active to
 * report a tap as a selection or a reselection. A click only reports to the listener; active
 * changes only through activate and deactivate.
 */
package com.dorlenor.view.tabhost;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlenor.R;

/**
 * MaterialTabHost中的一个标签：文字加下方指示条
 */
public class TabItem implements View.OnClickListener {

    private final LinearLayout view;
    private final TextView textView;
    private final View indicator;
    private final int accentColor;
    private final int textColor;

    private TabListener listener;
    private boolean active;
    private int position;

    /**
     * Package-private, so other packages get tabs from MaterialTabHost.newTab. Both colours are
     * read once here.
     */
    TabItem(Context context) {
        accentColor = context.getResources().getColor(R.color.blue);
        textColor = context.getResources().getColor(R.color.light_black);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(textColor);
        // Height 0 with weight 1 gives the label all the height the bar leaves.
        view.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));

        indicator = new View(context);
        // Converts 2dp to pixels and truncates: density 3.0 gives 6 px, and density 1.75 gives
        // 3.5, cut to 3.
        int indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        view.addView(indicator, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, indicatorHeight));
        indicator.setBackgroundColor(accentColor);
        // INVISIBLE rather than GONE keeps the bar's height, so the label does not move when tabs
        // switch.
        indicator.setVisibility(View.INVISIBLE);

        view.setOnClickListener(this);
    }

    /**
     * Returns this, so calls chain, as in newTab().setText(text).setTabListener(listener).
     */
    public TabItem setText(String text) {
        textView.setText(text);
        return this;
    }

    public TabItem setTabListener(TabListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    View getView() {
        return view;
    }

    /**
     * Calls no listener; only deactivate reports a change.
     */
    void activate() {
        active = true;
        textView.setTextColor(accentColor);
        indicator.setVisibility(View.VISIBLE);
    }

    void deactivate() {
        // The listener hears of the change only when this tab really was the active one.
        if (active && listener != null) {
            listener.onTabUnselected(this);
        }
        active = false;
        textView.setTextColor(textColor);
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing.
        if (listener == null) {
            return;
        }
        if (active) {
            listener.onTabReselected(this);
        } else {
            listener.onTabSelected(this);
        }
    }
}
