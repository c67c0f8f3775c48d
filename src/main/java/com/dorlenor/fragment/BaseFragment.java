/*
 * Shared base for fragments. It binds the common title bar, the loading and reload views and an
 * optional pull-to-refresh list, and routes refresh and retry gestures to loadData, which
 * subclasses override. Call order matters: the bind methods fill fields that setListeners, reload
 * and setListAdapter dereference, and setListeners turns hasListView on only when a refresh view
 * was bound first. The refreshing flag, set by RefreshListener before each loadData, tells
 * subclasses whether a pull-down or a pull-up started the load. It also logs failed HTTP responses
 * and opens screens behind a login.
 */
package com.dorlenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.intent.ActivityIntentSource;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.view.UILoadingView;
import com.dorlenor.view.UIReLoadView;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;

import java.util.Locale;
import java.util.Map;

public class BaseFragment extends Fragment implements
        AdapterView.OnItemClickListener, HttpTools.HttpListener {

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView rightButtonView;
    protected TextView secondButtonView;
    protected UILoadingView loadingView;
    protected UIReLoadView reloadView;
    /**
     * True after a pull-down and false after a pull-up; RefreshListener sets it just before
     * loadData runs.
     */
    protected boolean refreshing = false;
    protected PullToRefreshAbsListView refreshView;//下拉刷新的list
    /**
     * Set only in setListeners, and only when refreshView was bound beforehand; reload and
     * ReloadClickListener read it to choose between a pull-refresh and a direct loadData.
     */
    protected boolean hasListView = false;
    protected int screenWidth = 0;//手机屏幕的宽度
    protected int screenHeight = 0;//手机屏幕的高度

    /**
     * getClass() returns the runtime subclass, so each fragment logs under its own class name.
     */
    private final String tag = getClass().getName();

    protected Gson gson;

    {
        gson = new Gson();
    }

    /**
     * 绑定顶部标题栏的view
     * @param parentView
     */
    protected void bindTitleViews(View parentView) {
        titleView = (TextView) parentView.findViewById(R.id.title);
        subtitleView = (TextView) parentView.findViewById(R.id.subtitle);
        rightButtonView = (TextView) parentView.findViewById(R.id.btnRight);
        secondButtonView = (TextView) parentView.findViewById(R.id.secondBtn);
    }

    /**
     * Needs an attached activity, because it reads the display metrics from the activity's window;
     * both sizes stay 0 until this runs.
     */
    protected void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void bindLoadingViews(View parentView) {
        loadingView = (UILoadingView) parentView.findViewById(R.id.uiLoadingView);
        reloadView = (UIReLoadView) parentView.findViewById(R.id.uiReLoadView);
    }

    /**
     * Precondition: bindLoadingViews must have run, since reloadView is used without a null check.
     * Bind the refresh view first if the list should get item clicks and pull-to-refresh.
     */
    public void setListeners() {
        // 重新加载按钮监听器
        reloadView.setClickLoadListener(new ReloadClickListener(this));
        if (refreshView != null) {
            hasListView = true;
            refreshView.getAbsListView().setOnItemClickListener(this);
            // 下拉刷新监听器
            refreshView.setOnRefreshListener(new RefreshListener(this));
        }
    }

    public void bindRefreshView(View parentView) {
        refreshView = (PullToRefreshAbsListView) parentView.findViewById(R.id.pulltorefreshView);
        // Image loading keeps going during a plain scroll and pauses during a fling (pauseOnScroll
        // false, pauseOnFling true).
        refreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    /**
     * With a list, starts a pull-to-refresh on the view with a 500 ms delay instead of calling
     * loadData itself; otherwise it loads directly.
     */
    public void reload() {
        if (hasListView) {
            refreshView.doPullRefreshing(true, 500L);
        } else {
            loadData();
        }
    }

    /**
     * Ends both the pull-down and the pull-up state, because the caller does not say which one
     * started the load; does nothing without a refresh view.
     */
    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports the same page name, and onPause ends it, so these two calls must
        // stay paired.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    public void setListAdapter(BaseAdapter adapter) {
        // Casts to the concrete list type to reach setAdapter, checking ListView, then GridView,
        // then GridViewHeader. Any other type gets no adapter but still gets the transparent
        // selector.
        if(refreshView.getAbsListView() instanceof ListView){
            ((ListView) refreshView.getAbsListView()).setAdapter(adapter);
        }else if(refreshView.getAbsListView() instanceof  GridView){
            ((GridView) refreshView.getAbsListView()).setAdapter(adapter);
        }else if(refreshView.getAbsListView() instanceof GridViewHeader){
            ((GridViewHeader) refreshView.getAbsListView()).setAdapter(adapter);
        }
        refreshView.getAbsListView().setSelector(R.color.transparent);
    }

    /**
     * Hook for subclasses; the base version does nothing, so reload and retry have no effect on a
     * fragment that does not override it.
     */
    public void loadData(){};

    protected boolean isAttached() { return getActivity() != null; }

    /**
     * Returns null when the fragment is detached or the activity's intent lacks the key.
     */
    protected String getIntentExtra(String key) {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra(key);
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public boolean isAdapterEmpty(BaseAdapter adapter) {
        // A null adapter counts as not empty; only a non-null adapter with zero items returns
        // true.
        return adapter != null && adapter.getCount() < 1;
    }

    @Override
    public void onSuccessResponse(ResponseProtocol responseProtocol) {}

    @Override
    public void onErrorResponse(ResponseProtocol responseProtocol) {
        // Logs the code and error at error level, then logs each response header at debug level
        // when a header map is present.
        Log.e(tag, String.format(Locale.getDefault(), "code %d\n err %s\n",
                Long.valueOf(responseProtocol.getCode()), responseProtocol.getErr()));
        if (responseProtocol.getHeadMap() != null) {
            for (Map.Entry<String, String> entry : responseProtocol.getHeadMap().entrySet()) {
                Log.d(tag, String.format(Locale.getDefault(),
                        "HeadKey %s Value %s\n", entry.getKey(), entry.getValue()));
            }
        }
    }

    public void startActivityWithLogin(boolean loggedIn, int requestCode,
                                       Class activityClass, Bundle bundle) {
        // Logged in with a class given, the target opens directly; logged in with no class,
        // nothing happens.
        if (loggedIn && activityClass != null) {
            BaseActivity.openActivity(getActivity(), activityClass, bundle);
        } else if (!loggedIn) {
            // Not logged in: the current activity must be a BaseActivity. The target, if one is
            // given, is wrapped with its bundle in an ActivityIntentSource and passed with the
            // login request. The login screen opens with requestCode whether or not a class was
            // given.
            BaseActivity activity = (BaseActivity) getActivity();
            ActivityIntentSource requestInfo = activityClass == null ? null :
                    new ActivityIntentSource(
                            new Intent(getActivity(), activityClass),
                            bundle);
            activity.startActivityWithIntentSource(requestCode, LoginActivity.class, null, requestInfo);
        }
    }
}
