/*
 * Generic list adapter that keeps items in an ArrayList and builds each row through
 * CommonViewHolder, leaving subclasses to fill the row in convert. The constructor rejects a null
 * context or a negative layout id. add, addAll and clear change the list and refresh it, and add
 * and addAll ignore null arguments.
 */
package com.dorlenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<T>();
    /**
     * -1 marks "no layout"; checkParams ensures a constructed adapter never keeps it.
     */
    protected int layoutResId = -1;

    public BaseListAdapter(Context context, int itemLayoutResId) {
        this.checkParams(context, itemLayoutResId);
        this.context = context;
        this.layoutResId = itemLayoutResId;
    }

    public List<T> getItems() {
        return items;
    }

    private void checkParams(Context context, int layoutResId) {
        if (context == null || layoutResId < 0) {
            throw new RuntimeException("context == null || itemLayoutResId < 0 , please check your params");
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null rather than throwing, while a negative position
        // still reaches items.get.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAll(List<T> more) {
        if (more != null) {
            items.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void add(T item) {
        if (item != null) {
            items.add(item);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses convertView's holder when one is given and inflates layoutResId otherwise, then
        // hands the row to convert.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutResId);
        convert(holder, position, getItem(position));
        return holder.getRootView();
    }

    protected abstract void convert(CommonViewHolder holder, int position, T item);
}
