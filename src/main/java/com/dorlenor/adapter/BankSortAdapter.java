/*
 * Feeds a list view of SortModel rows grouped by the first character of their sort letters. It
 * shows a letter header above the first row of each group and a divider where the group changes.
 * updateItems replaces the backing list and refreshes. getView calls getSectionForPosition and
 * getPositionForSection on every bind to decide whether the header shows, so both scan the same
 * list the rows come from. The section number is the character value itself, not an index into
 * getSections.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.view.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class BankSortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> items = new ArrayList<SortModel>();
    private Context context;

    static final class BankItemHolder {
        TextView letterView;
        TextView titleView;
        ImageView iconView;
        View dividerView;
    }

    public BankSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current rows but still triggers a refresh.
     */
    public void updateItems(List<SortModel> beans) {
        if (beans != null) {
            items.clear();
            items.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<SortModel> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SortModel item = items.get(position);
        BankItemHolder holder;

        if (convertView == null) {
            holder = new BankItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.car_bank_item_layout, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.bank_title);
            holder.letterView = (TextView) convertView.findViewById(R.id.letter);
            holder.iconView = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.dividerView = convertView.findViewById(R.id.spe_line);
            convertView.setTag(holder);
        }else {
            holder = (BankItemHolder) convertView.getTag();
        }

        SortModel sortModel = items.get(position);
        int section = getSectionForPosition(position);

        // The header shows only where this row is the first with its letter. For letters A, A, B,
        // row 1 maps to section 'A', whose first position is 0, so its header is hidden; row 2 is
        // the first 'B' and shows it.
        if (position == getPositionForSection(section)) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(item.getSortLetters());
        }else {
            holder.letterView.setVisibility(View.GONE);
        }

        // The last row has no next row to compare, so it is skipped. For other rows the divider
        // appears when the next row starts a different letter group.
        if (position != getCount() - 1) {
            SortModel nextItem = items.get(position + 1);
            if (!nextItem.getSortLetters().equals(item.getSortLetters())) {
                holder.dividerView.setVisibility(View.VISIBLE);
            }else {
                holder.dividerView.setVisibility(View.GONE);
            }
        }


        holder.titleView.setText(sortModel.getName());
        holder.iconView.setImageURI(Uri.parse(sortModel.getIconUri()));

        return convertView;
    }

    // 根据ListView的当前位置获取分类的首字母的Char ascii值
    @Override
    public int getSectionForPosition(int position) {
        // Sort letters must be non-empty, as charAt(0) throws on an empty string; a row sorted
        // under 'B' yields section 66.
        char cat = items.get(position).getSortLetters().charAt(0);
        return cat;
    }

    // 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first matching index, or -1 when no row starts with that
        // character.
        for (int i = 0; i < getCount(); i++) {
            SortModel sortModel = items.get(i);
            char firstChar = sortModel.getSortLetters().charAt(0);
            if (firstChar == section) {
                return i;
            }

        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


}
