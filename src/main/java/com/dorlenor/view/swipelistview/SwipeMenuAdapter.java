/*
 * Wraps a list adapter so that each row view sits inside a SwipeMenuLayout. A new row gets a fresh
 * menu filled by the list's creator. A recycled row keeps its menu, is closed, and has its inner
 * view rebuilt by the wrapped adapter. Counts, ids, types and observers go straight to the wrapped
 * adapter, so positions match on both sides.
 */
package com.dorlenor.view.swipelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so that every row view sits in a SwipeMenuLayout with the menu the
 * creator builds; everything else is the wrapped adapter's.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final SwipeMenuListView listView;
    private final ListAdapter adapter;

    SwipeMenuAdapter(SwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // A recycled row is reused whole: its menu was built when the row was first made and is
        // not rebuilt.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // Closed first, so a row that was swiped open at its old position does not appear open
            // at the new one.
            layout.closeMenu();
            // The inner view is offered back as convertView; setContentView swaps it only when the
            // wrapped adapter returns a different view.
            layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
        } else {
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(listView.getContext());
            if (listView.menuCreator != null) {
                // The creator runs once for each new row view and never for recycled ones. Without
                // a creator the menu stays empty and the row cannot open.
                listView.menuCreator.create(menu);
            }
            layout = new SwipeMenuLayout(listView, content, menu);
        }
        // Updated on every call, since button clicks report this position to the list.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        // Types pass through, so the list recycles rows by the wrapped adapter's view types.
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
