package com.dorlenor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.tools.SwipeGestureListener;

@SuppressLint("ValidFragment")
public abstract class PagedListFragment extends BaseFragment {

    protected BaseListAdapter adapter;

    protected int offset = 0;

    // The page after the last one that arrived; a load-more asks for it, so a failed page is asked for again.
    private int nextOffset = 0;

    protected AbsListView listView;

    private SwipeGestureListener loadingDialog;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        View view = createContentView(layoutInflater);
        bindRefreshView(view);
        // bindRefreshView has to run first because refreshView is used here.
        listView = refreshView.getAbsListView();
        bindLoadingViews(view);
        onContentViewReady(view);
        setListeners();
        return view;
    }

    public void onContentViewReady(View contentView) {
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.loadingDialog = new SwipeGestureListener(getActivity());
        // The adapter is set up before initData, because reload fills it.
        setupAdapter();
        initData();
    }

    protected void initData() {
        reload();
    }

    // A full page (15 items) means more data may follow
    public boolean isFullPage(int k) {
        // The callbacks ask this once a page has arrived, so the next load-more moves on past it.
        nextOffset = offset + 1;
        // For example, 15 items gives true and 14 gives false, which switches off pull-to-load.
        return k >= 15;
    }

    @Override
    public void loadData() {
        // offset counts pages, not items: 0 on refresh, and on load-more the page after the last one that arrived.
        if (refreshing)
            offset = 0;
        else
            offset = nextOffset;
    }

    protected abstract void setupAdapter();

    public abstract View createContentView(LayoutInflater inflater);

}
