/*
 * Lets a GridView show full-width header rows above its cells. Headers are collected in a list by
 * addHeaderView, and setAdapter wraps the caller's adapter in HeaderAdapter when any headers
 * exist. The wrapper reserves one whole row of cells per header: the first cell of that row gets
 * the header's container, and the other cells get invisible placeholders. HeaderContainer measures
 * itself to the grid's inner width, so the header spans every column. Each placeholder copies its
 * container's measured height, so the row is as tall as the header. Headers must be added before
 * setAdapter; later additions are refused unless the adapter is already the wrapper.
 */
package com.dorlenor.view.pullrefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部的GridView：头部占满整行，排在所有格子之前
 * <p>
 * The adapter the grid holds counts each header as one whole row of cells, so positions handed to
 * item listeners include the header cells, and getAdapter().getItem(position) gives null for them
 * (or the header's data in its first cell).
 */
public class GridViewHeader extends GridView {

    /**
     * Headers in the order they were added; index i fills row i of the grid. HeaderAdapter reads
     * this list on every call, so its counts follow later additions.
     */
    private final List<HeaderInfo> headers = new ArrayList<HeaderInfo>();
    /**
     * The column count last passed to setNumColumns; it stays AUTO_FIT, a negative constant, until
     * then.
     */
    private int requestedColumns = AUTO_FIT;

    public GridViewHeader(Context context) {
        super(context);
    }

    public GridViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Remembered so that columns() can answer from the request itself rather than waiting for
        // a layout pass.
        requestedColumns = numColumns;
    }

    /**
     * Turns header indices into cell positions. An explicit setNumColumns(3) gives 3 at once,
     * while AUTO_FIT falls back to whatever count the last layout produced.
     */
    int columns() {
        // Before the first layout an auto-fit grid has no column count yet; one column is assumed.
        if (requestedColumns > 0) {
            return requestedColumns;
        }
        int laidOut = getNumColumns();
        return laidOut > 0 ? laidOut : 1;
    }

    /**
     * Adds a full-width row above the grid's cells. Must be called before setAdapter.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        ListAdapter adapter = getAdapter();
        // A plain adapter already set means the grid was never wrapped, so a new header could not
        // appear. A HeaderAdapter is accepted because it reads the headers list live.
        if (adapter != null && !(adapter instanceof HeaderAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        HeaderInfo info = new HeaderInfo();
        // Each header view gets its own container, which the adapter returns as the view for the
        // first cell of that header's row.
        info.container = new HeaderContainer(getContext());
        info.container.addView(v);
        info.data = data;
        info.selectable = isSelectable;
        headers.add(info);
        // With the wrapper already in place, its observers, the grid among them, are told that the
        // count has grown by one row of cells.
        if (adapter != null) {
            ((HeaderAdapter) adapter).notifyChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without headers the caller's adapter is used as is, so getAdapter returns it directly. A
        // null adapter is passed through to clear the grid.
        if (headers.isEmpty() || adapter == null) {
            super.setAdapter(adapter);
        } else {
            // The wrapping happens once here; headers added afterwards reach this same wrapper
            // through addHeaderView.
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    private static class HeaderInfo {
        HeaderContainer container;
        Object data;
        boolean selectable;
    }

    /**
     * Holds a header view and measures it to the whole width of the grid, not just its first
     * column.
     */
    private class HeaderContainer extends ViewGroup {

        HeaderContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's measured width minus its padding, so the header covers all columns
            // and the spacing between them rather than the single column width the grid gives a
            // cell. The grid must have been measured before its children for this to hold.
            int width = GridViewHeader.this.getMeasuredWidth() - GridViewHeader.this.getPaddingLeft()
                    - GridViewHeader.this.getPaddingRight();
            int height = 0;
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // The header view gets that width exactly; its height follows the spec the grid
                // passes for the cell.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (getChildCount() > 0) {
                View child = getChildAt(0);
                // Only the first child is placed, at the container's top-left corner;
                // addHeaderView adds exactly one.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * The empty cells beside a header, as tall as the header so the row below starts under it.
     */
    private static class HeaderPlaceholder extends View {
        /**
         * The container whose last measured height this placeholder copies.
         */
        final HeaderContainer container;

        HeaderPlaceholder(Context context, HeaderContainer container) {
            super(context);
            this.container = container;
            // The placeholder is invisible but still measured and laid out, so it keeps its cell's
            // space without drawing anything.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width comes from the grid's column spec and the height from the header, so the
            // whole row is as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), container.getMeasuredHeight());
        }
    }

    /**
     * The adapter the grid actually holds when headers exist. Positions 0 to
     * headers.size()*columns()-1 are header cells, and the rest map to the wrapped adapter at
     * position minus that count. For example, 2 headers and 3 columns give 6 header cells, so grid
     * position 7 is wrapped position 1.
     */
    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        /**
         * A separate observable lets notifyChanged report header additions. Changes from the
         * wrapped adapter are forwarded into it by the observer registered in the constructor.
         */
        private final android.database.DataSetObservable observable = new android.database.DataSetObservable();

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            });
        }

        void notifyChanged() {
            observable.notifyChanged();
        }

        /**
         * Each header takes a full row, so it costs one cell per column.
         */
        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            // The grid counts as empty only when there is neither wrapped data nor any header.
            return adapter.isEmpty() && headers.isEmpty();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Only the first cell of a header row carries the header's data. For example, with
                // 3 columns, position 3 gives headers[1].data, while positions 4 and 5 give null.
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            if (position >= headerCells) {
                return adapter.getItemId(position - headerCells);
            }
            // Header cells have no id of their own; -1 equals AdapterView.INVALID_ROW_ID.
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // position / columns() picks the header row; for example, with 4 columns, position
                // 5 belongs to header 1.
                HeaderContainer container = headers.get(position / columns()).container;
                if (position % columns() == 0) {
                    return container;
                }
                // A fresh placeholder is made on each call, since header cells are marked as never
                // recycled.
                return new HeaderPlaceholder(parent.getContext(), container);
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // header cells are never recycled
                return AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return adapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_IGNORE, which needs no type slot of its own, so the
            // wrapped adapter's count stands.
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header placeholder cells are never enabled, so the grid must ask isEnabled for each
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // A header is clickable only on its first cell, and only when it was added as
                // selectable.
                return position % columns() == 0 && headers.get(position / columns()).selectable;
            }
            return adapter.isEnabled(position - headerCells);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The grid registers here rather than on the wrapped adapter, so it hears both header
            // additions and forwarded data changes.
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }
    }
}
