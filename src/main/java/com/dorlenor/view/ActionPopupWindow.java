/*
 * A popup holding one list. The adapter supplies the rows; a tap reports the row's position to the
 * choice listener and then closes the popup. With no listener set, a tap only closes it.
 */
package com.dorlenor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorlenor.adapter.ChoiceAdapter;

/**
 * 下拉选择弹窗：列出ChoiceAdapter的选项，点选后回调并关闭
 */
public class ActionPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final ListView listView;
    private ChoiceAdapter.ChoiceSelectListener choiceListener;

    public ActionPopupWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setDivider(new ColorDrawable(Color.LTGRAY));
        // A one-pixel light gray line separates the rows.
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events, so the back key closes it before the activity
        // sees the key.
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets a touch outside the popup close it
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setAdapter(ChoiceAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnChoiceListener(ChoiceAdapter.ChoiceSelectListener listener) {
        this.choiceListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (choiceListener != null) {
            // The position is the row's index in the adapter, from 0. The listener runs before the
            // popup is dismissed.
            choiceListener.onSelect(position);
        }
        dismiss();
    }
}
