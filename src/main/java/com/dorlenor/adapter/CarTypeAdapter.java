/*
 * Flattens a list of Category objects into one list view, where each category takes getItemCount
 * consecutive rows and the first row of each is a header. getItem and getItemViewType walk the
 * categories, adding up their counts until the position falls inside one. getView uses that type
 * to pick either a header layout showing a String or a series layout showing a SeriesDTO name.
 * Header rows are disabled, so only series rows respond to clicks.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.gateway.bean.Category;
import com.dorlenor.gateway.bean.SeriesDTO;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_SERIES = 1;
    private List<Category> categories = new ArrayList<Category>();
    private LayoutInflater inflater;

    public CarTypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Sum of all category row counts; two categories of 3 and 2 give 5 rows.
        int count = 0;
        if (categories != null) {
            for (Category category : categories) {
                count = category.getItemCount() + count;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (categories != null && position >= 0 && position <= getCount()) {
            int count = 0;
            for (Category category : categories) {
                int categroyItemCount = category.getItemCount();
                // itemIndex is the position counted from the current category's first row. With
                // counts 3 and 2, position 4 passes the first category (4 is not below 3) and
                // gives index 1 in the second.
                int itemIndex = position - count;
                if (itemIndex < categroyItemCount) {
                    return category.getItem(itemIndex);
                }
                count = categroyItemCount + count;
            }
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (categories != null && position >= 0 && position <= getCount()) {
            int count = 0;
            for (Category category : categories) {
                int categroyItemCount = category.getItemCount();
                int itemIndex = position - count;
                // A position is a header exactly when it equals some category's starting offset;
                // with counts 3 and 2, positions 0 and 3 are headers.
                if (itemIndex != 0) {
                    count = categroyItemCount + count;
                } else {
                    return TYPE_CATEGORY;
                }
            }
        }
        return TYPE_SERIES;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list hand header views only to header rows and series views only
        // to series rows, so the tag cast in getView finds a CarSeriesHolder.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public void addCategories(List<Category> categories) {
        if (categories != null) {
            this.categories.addAll(categories);
        }
        // Refreshes even when the argument is null.
        notifyDataSetChanged();
    }

    /**
     * Unlike addCategories, this method and clearCategories do not refresh the list, so a call to
     * notifyDataSetChanged must follow.
     */
    public void addCategory(Category category) {
        if (category != null) {
            this.categories.add(category);
        }
    }

    public void clearCategories() {
        if (categories != null) {
            categories.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case TYPE_CATEGORY:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_type_item_layout, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.car_category);
                // The item at a header position is cast to String, so a category's first item must
                // be its title text.
                textView.setText((String)getItem(position));
                break;

            case TYPE_SERIES:
                CarSeriesHolder carSeriesHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.car_type_series_item_layout, null);
                    carSeriesHolder = new CarSeriesHolder();
                    carSeriesHolder.nameView = (TextView)convertView.findViewById(R.id.car_type);
                    convertView.setTag(carSeriesHolder);
                }else {
                    carSeriesHolder = (CarSeriesHolder) convertView.getTag();
                }

                SeriesDTO seriesBean = (SeriesDTO) getItem(position);
                carSeriesHolder.nameView.setText(seriesBean.getSeriesName());
                break;
        }

        return convertView;
    }

    static class CarSeriesHolder {
        TextView nameView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_CATEGORY;
    }
}
