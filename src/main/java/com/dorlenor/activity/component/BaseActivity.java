package com.dorlenor.activity.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.intent.IntentSource;
import com.dorlenor.config.AppSettings;
import com.dorlenor.tools.manager.ActivityManager2;
import com.dorlenor.tools.view.LoadingDialog;
import com.dorlenor.view.UILoadingView;
import com.dorlenor.view.UIReLoadView;
import com.dorlenor.view.pullrefresh.PullToRefreshAbsListView;
import com.google.gson.Gson;
import com.norvivia.protocol.HttpTools;
import com.norvivia.protocol.ResponseProtocol;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.reactive.ApiObservable;
import com.umeng.analytics.MobclickAgent;
import com.xutils.ViewUtils;

import java.util.Locale;

/**
 * Base of the app's screens: the screen stack, xUtils injection, the title bar, loading and reload
 * views, pull-to-refresh lists, the loading dialog, navigation helpers and "log in first, then
 * open" requests.
 */
public abstract class BaseActivity extends FragmentActivity implements HttpTools.HttpListener,
        AdapterView.OnItemClickListener {

    /** Rows asked for per page by the list screens. */
    protected static final int PAGE_SIZE = 15;

    private final String tag = getClass().getName();

    public TextView titleView;
    public ImageButton leftButton;
    public TextView rightButton;
    public View titleDivider;

    public UILoadingView loadingView;
    public UIReLoadView reloadView;
    public LoadingDialog loadingDialog;
    public PullToRefreshAbsListView pullToRefreshView;

    public boolean hasListView = false;
    /** True while the list is (re)loaded from its first page. */
    public boolean hasFooter = true;
    public int pageIndex = 0;
    /** The page after the last one that arrived; a pull up asks for it, so a failed page is asked for again. */
    int nextPageIndex = 0;

    public Bundle intentExtras;
    public Gson gson = new Gson();
    public int screenWidth;

    /** The screen to open once the member has logged in. */
    private IntentSource pendingSource;

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager2.getInstance().addActivity(this);
        intentExtras = getIntent().getExtras();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        loadingDialog = new LoadingDialog(this);
        ViewUtils.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        ActivityManager2.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen closes without a result, so the login state decides.
        if (pendingSource != null && AppSettings.isLoggedIn()) {
            IntentSource source = pendingSource;
            pendingSource = null;
            Intent intent = source.getIntent();
            if (intent != null) {
                if (source.getBundle() != null) {
                    intent.putExtras(source.getBundle());
                }
                startActivity(intent);
            }
        }
    }

    /** Finds the title bar views; the left button goes back, the right one calls onTitleRightClick. */
    protected void initTitleBar() {
        titleView = (TextView) findViewById(R.id.title);
        leftButton = (ImageButton) findViewById(R.id.btnLeft);
        rightButton = (TextView) findViewById(R.id.btnRight);
        titleDivider = findViewById(R.id.titleDivider);
        if (leftButton != null) {
            leftButton.setOnClickListener(new BaseBackClickListener(this));
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleRightClick();
                }
            });
        }
    }

    /** Shows the title with that left icon (0 keeps the default) and no right button. */
    public void setTitleBar(String title, int leftIconRes) {
        if (titleView == null) {
            initTitleBar();
        }
        titleView.setText(title);
        if (leftIconRes != 0) {
            leftButton.setImageResource(leftIconRes);
        }
        rightButton.setVisibility(View.GONE);
    }

    /** Shows the title, the left icon and a right button with that icon (0 for none) and text. */
    public void setTitleBar(String title, int leftIconRes, int rightIconRes, String rightText) {
        setTitleBar(title, leftIconRes);
        rightButton.setText(rightText);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(rightIconRes, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
    }

    /** The title bar's right button was tapped. */
    public void onTitleRightClick() {
    }

    /** Return true when the screen handled the back tap itself. */
    public boolean isEmptyAllowed() {
        return false;
    }

    /** The title bar's left button was tapped: goes back unless isEmptyAllowed. */
    public void onLeftClick() {
        if (!isEmptyAllowed()) {
            closeActivity(this);
        }
    }

    protected void initReloadViews() {
        loadingView = (UILoadingView) findViewById(R.id.uiLoadingView);
        reloadView = (UIReLoadView) findViewById(R.id.uiReLoadView);
        reloadView.setClickLoadListener(new ReloadClickListener(this));
    }

    protected void initPullToRefresh() {
        pullToRefreshView = (PullToRefreshAbsListView) findViewById(R.id.pulltorefreshView);
        hasListView = true;
        pullToRefreshView.getAbsListView().setOnItemClickListener(this);
        pullToRefreshView.setOnRefreshListener(new PullRefreshListener(this));
        // Image loading keeps going during scroll but pauses during fling.
        pullToRefreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    public void setListAdapter(BaseAdapter adapter) {
        if (pullToRefreshView.getAbsListView() instanceof ListView) {
            ((ListView) pullToRefreshView.getAbsListView()).setAdapter(adapter);
        } else if (pullToRefreshView.getAbsListView() instanceof GridView) {
            ((GridView) pullToRefreshView.getAbsListView()).setAdapter(adapter);
        }
        pullToRefreshView.getAbsListView().setSelector(R.color.transparent);
    }

    /** With a list, pulls it down (which loads); without one, loads at once. */
    public void startRefresh() {
        if (hasListView) {
            pullToRefreshView.doPullRefreshing(true, 500L);
        } else {
            loadData();
        }
    }

    public void stopRefresh() {
        if (pullToRefreshView != null) {
            pullToRefreshView.onPullDownRefreshComplete();
            pullToRefreshView.onPullUpRefreshComplete();
        }
    }

    /** A full page came back, so there may be more. */
    public boolean isPageFull(int count) {
        // The list screens ask this once a page has arrived, so the next pull up moves on past it.
        nextPageIndex = pageIndex + 1;
        return count >= PAGE_SIZE;
    }

    /** A null adapter counts as not empty. */
    public boolean isAdapterEmpty(BaseAdapter adapter) {
        return adapter != null && adapter.getCount() < 1;
    }

    /** Loads the screen's data; by default refreshData. */
    public void loadData() {
        refreshData();
    }

    public void refreshData() {
    }

    /** Shows the loading dialog with that message, or the default text for null. */
    public void showLoadingDialog(String message) {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this).setMessage(message == null ? getString(R.string.loading) : message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccessResponse(ResponseProtocol response) {
    }

    @Override
    public void onErrorResponse(ResponseProtocol response) {
        Log.e(tag, String.format(Locale.getDefault(), "code %d\n err %s\n", response.getCode(), response.getErr()));
    }

    /** The next request after this reply; by default none. */
    public ApiObservable<ResponseProtocol> handleResponse(ResponseProtocol response) {
        return ApiObservable.empty();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Opens the login screen for a result; once logged in, source's screen opens. */
    public void startActivityWithIntentSource(int requestCode, Class<?> loginClass, Bundle bundle, IntentSource source) {
        pendingSource = source;
        openActivityForResult(this, loginClass, bundle, requestCode);
    }

    public static void openActivity(Activity from, Class<?> to, Bundle extras) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        from.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void openActivityForResult(Activity from, Class<?> to, Bundle extras, int requestCode) {
        Intent intent = new Intent(from, to);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivityForResult(intent, requestCode);
        from.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void closeActivity(Activity activity) {
        ActivityManager2.getInstance().finishActivity(activity);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /** Sets RESULT_OK with those extras as the screen's result. */
    public static void setActivityResult(Activity activity, Bundle extras) {
        Intent intent = new Intent();
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.setResult(RESULT_OK, intent);
    }

    /** Goes back to the home screen, closing every screen above it. */
    public static void backToMain(Activity from, Bundle extras) {
        Intent intent = new Intent(from, FragmentHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
        Activity top = ActivityManager2.getInstance().getCurrentActivity();
        while (top != null && !(top instanceof FragmentHomeActivity)) {
            ActivityManager2.getInstance().finishActivity(top);
            top = ActivityManager2.getInstance().getCurrentActivity();
        }
    }
}
