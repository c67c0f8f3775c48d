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
        // For example, 15 items gives true and 14 gives false, which switches off pull-to-load.
        return k >= 15;
    }

    @Override
    public void loadData() {
        // offset counts pages, not items: 0 on refresh, then 1, 2 and so on for each load-more.
        if (refreshing)
            offset = 0;
        else
            offset++;
    }

    protected abstract void setupAdapter();

    public abstract View createContentView(LayoutInflater inflater);

}
