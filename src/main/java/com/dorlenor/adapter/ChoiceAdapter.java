/*
 * Backs a single-choice list of strings and highlights the row whose index equals the stored
 * selected position. setSelectedPosition does not call notifyDataSetChanged, so a new highlight
 * appears only on the next redraw. Rows reuse a SpinnerItemHolder kept in the view's tag.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlenor.R;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

    private List<String> items;

    /**
     * Defaults to 0, so the first row is highlighted until another position is set. A value
     * outside the list highlights no row.
     */
    private int selectedPosition;

    private LayoutInflater inflater;

            public ChoiceAdapter(Context context, List<String> items) {
                this.items = items;
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }


            public int getSelectedPosition() {
                return selectedPosition;
            }

            public void setSelectedPosition(int selectedPosition) {
                this.selectedPosition = selectedPosition;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position).toString();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SpinnerItemHolder holder;
                // A row is inflated only when no recycled view is offered. Otherwise the holder
                // stored in the tag avoids repeating the findViewById lookup.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.spiner_item_layout, null);
                    holder = new SpinnerItemHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.textView);
                    convertView.setTag(holder);
                } else {
                    holder = (SpinnerItemHolder) convertView.getTag();
                }

                // Both branches set the background and the text color, so a recycled view never
                // keeps the colors of the row it showed before. The else branch uses a fixed ARGB
                // color.
                if (selectedPosition == position){
                    convertView.setBackgroundResource(R.color.blue);
                    holder.textView.setTextColor(Color.WHITE);
                }else {
                    convertView.setBackgroundResource(R.drawable.spiner_item_default_bg);
                    holder.textView.setTextColor(0xff3481c4);
                }

                holder.textView.setText(items.get(position));

                return convertView;
            }

            public static class SpinnerItemHolder {
                public TextView textView;
            }

    /**
     * Callback that carries the index of a chosen row.
     */
    public interface ChoiceSelectListener{
                void onSelect(int position);
            }
}
