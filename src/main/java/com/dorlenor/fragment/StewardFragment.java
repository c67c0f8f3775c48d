/*
 * Runs the home screen: a four-column module grid under an auto-playing banner, plus title-bar
 * buttons for a city notice and a QR scanner. loadData zips the banner and module requests, and
 * HomeDataCallback passes the results to renderBanners and renderModules. Module JSON is cached in
 * app storage and reused when a request fails. Before ModuleGridAdapter lays it out with section
 * headers, it is filtered by the member's staff id and role. onCreateView must build the grid
 * before onActivityCreated attaches the adapter and starts the first load.
 */
package com.dorlenor.fragment;

import com.reactive.ApiObservable;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.oncallmaintain.SelectMaintenanceProjectActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.adapter.CommonViewHolder;
import com.dorlenor.application.OnUserChangeListener;
import com.dorlenor.application.UIApplication;
import com.dorlenor.bean.ScanResult;
import com.dorlenor.config.AppSettings;
import com.dorlenor.config.EventNames;
import com.dorlenor.gateway.api.AppModuleApi;
import com.dorlenor.gateway.api.CmsBannerApi;
import com.dorlenor.gateway.bean.AppModuleDTO;
import com.dorlenor.gateway.bean.BannerDTO;
import com.dorlenor.gateway.bean.MemInfo;
import com.dorlenor.gateway.enums.ActivityTarget;
import com.dorlenor.gateway.enums.StaffRole;
import com.dorlenor.gateway.route.UrlRouter;
import com.dorlenor.tools.autoscrollviewpager.SlidingPlayView;
import com.dorlenor.tools.view.ToastUtils;
import com.dorlenor.util.ScanResultParser;
import com.dorlenor.util.StringUtils;
import com.dorlenor.view.pullrefresh.GridViewHeader;
import com.dorlenor.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.norvivia.protocol.ResponseProtocol;

import java.util.ArrayList;
import java.util.List;

public class StewardFragment extends BaseFragment implements View.OnClickListener
        , OnUserChangeListener, EventNames {
    private Button subTitleButton;
    private ImageButton rightButton;
    private GridViewHeader gridHeader;

    /**
     * Banner header created in initBanner; it is package-visible so HomeDataCallback can collapse
     * it.
     */
    SlidingPlayView bannerView;
    ModuleGridAdapter moduleAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListeners();
        // The adapter is attached here, and the load starts only after it exists, because
        // renderModuleJson writes into moduleAdapter.
        moduleAdapter = new ModuleGridAdapter();
        gridHeader.setAdapter(moduleAdapter);
        gridHeader.setOnItemClickListener(this);
        reload();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so the user-change listener lives exactly
        // as long as the view.
        UIApplication.getInstance().addUserChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerView is non-null here because onCreateView calls initBanner unconditionally;
        // autoplay stops again in onPause.
        bannerView.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UIApplication.getInstance().removeUserChangeListener(this);
    }

    /**
     * Chooses between fresh data and the cached "modulesJson" copy. A local error or a failing
     * code falls back to the cache, or shows the reload view when there is no cache. A success
     * with data renders that data and replaces the cache. A success with empty data falls back to
     * the cache, or else leaves the grid unchanged.
     */
    final void renderModules(ResponseProtocol obj, boolean localErr) {
        String json = UIApplication.getInstance().getStorage().get("modulesJson");
        finishRefresh();
        if (localErr) {
            if (!TextUtils.isEmpty(json)) {
                renderModuleJson(json);
            } else {
                reloadView.show();
            }
        } else if (obj.getCode() == ResponseProtocol.CODE_COMMON_SUCCESS) {
            if (!TextUtils.isEmpty(obj.getData())) {
                renderModuleJson(obj.getData());
                // The cache is written only after rendering succeeds, so JSON that throws while
                // rendering is never stored.
                UIApplication.getInstance().getStorage().put("modulesJson", obj.getData());
            } else if (!TextUtils.isEmpty(json)) {
                renderModuleJson(json);
            }
        } else {
            if (!TextUtils.isEmpty(json)) {
                renderModuleJson(json);
            } else {
                reloadView.show();
            }
        }
    }

    /**
     * 主页广告
     */
    public void renderBanners(ResponseProtocol obj) {
        // Any parse or view exception is caught and printed, so a bad banner payload cannot stop
        // HomeDataCallback from going on to renderModules.
        try {
            List<BannerDTO> appBanners = new Gson().fromJson(obj.getData(), new BannerListType(this).getType());
            if (appBanners != null && !appBanners.isEmpty()) {
                if (bannerView != null) {
                    // The banner is half the screen width tall, so 1080 px wide gives 540 px;
                    // screenWidth is measured by initScreenSize in onCreateView.
                    bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2));
                    bannerView.setImagesUrl(appBanners.toArray(new BannerDTO[appBanners.size()]));
                }
            } else  {
                if (bannerView != null) {
                    bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
        }
    }

    /**
     * Starts the banner at zero height so nothing shows until renderBanners receives banners. It
     * is added as a non-selectable header before the grid gets its adapter.
     */
    public void initBanner() {
        bannerView = new SlidingPlayView(getActivity());
        bannerView.setManualMove(true);
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        gridHeader.addHeaderView(bannerView, null, false);
    }


    @Override
    public void loadData() {
        // Both requests run together, and HomeDataCallback runs once with both responses; its null
        // return value is not used.
        ApiObservable.zip(CmsBannerApi.getBanners("home"), AppModuleApi.getMiscModules()
                , new HomeDataCallback(this)).subscribe();
    }

    /**
     * Removes modules the member may not see, judged by the host of each module's action URI.
     * Branches are tested in order. With no staff id, technician check, technician orders and
     * adviser reports are removed. A CS staff type loses technician orders and check. Anyone who
     * is neither CS nor technician loses coupon verify. For example, a technician with a staff id
     * keeps all of these.
     */
    private void renderModuleJson(String json) {
        List<AppModuleDTO> list = gson.fromJson(json, new ModuleListType(this).getType());
        MemInfo memInfo = AppSettings.getInstance().getMemInfo();
        // Matches are collected and removed after the loop, because removing inside the indexed
        // loop would skip the element that follows each removal.
        List<AppModuleDTO> removeList = new ArrayList<AppModuleDTO>();
        for (int i = 0; i < list.size(); i++) {
            AppModuleDTO dto = list.get(i);
            String host = Uri.parse(dto.getAction()).getHost();
            if (TextUtils.isEmpty(memInfo.getStaffId()) && (
                    ActivityTarget.isOncallTechnicianCheck(host) ||
                            ActivityTarget.isOncallTechnicianOrders(host) ||
                            ActivityTarget.isOncallAdviserReports(host))) {
                removeList.add(dto);
            } else if (StaffRole.isCs(memInfo.getStaffType()) && (
                    ActivityTarget.isOncallTechnicianOrders(host) ||
                            ActivityTarget.isOncallTechnicianCheck(host))) {
                removeList.add(dto);
            } else if (!StaffRole.isCs(memInfo.getStaffType()) && !StaffRole.isTechnician(memInfo.getStaffType()) && ActivityTarget.isCouponVerify(host)) {
                removeList.add(dto);
            }
        }
        list.removeAll(removeList);
        moduleAdapter.setModules(list);
        // The module grid is a single page, so load-more is always switched off after rendering.
        refreshView.setPullLoadEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initScreenSize();
        View view = inflater.inflate(R.layout.steward_fragment, null);
        bindLoadingViews(view);
        bindRefreshView(view);
        // The refresh view's list is the module grid; initBanner below needs it in order to add
        // the header.
        gridHeader = (GridViewHeader) refreshView.getAbsListView();
        gridHeader.setNumColumns(4);
        gridHeader.setSmoothScrollbarEnabled(true);
        subTitleButton = (Button) view.findViewById(R.id.sub_title);
        subTitleButton.setOnClickListener(this);
        rightButton = (ImageButton) view.findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        initBanner();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRight:
                openScanner();
                break;
            case R.id.sub_title: {
                ToastUtils.show(getActivity(), "[更多城市会在近期开通，敬请期待!]");
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "c_changeCity");
            }
            break;
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks for a scan result.
     */
    public void openScanner() {
        BaseActivity.openActivityForResult(getActivity(), CaptureActivity.class, null, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying extras are handled; a logged-out user is sent to login with the
        // scan extras passed along.
        if (requestCode == 1 && data != null && data.getExtras() != null) {
            Bundle b = data.getExtras();
            if (!AppSettings.isLoggedIn()) {
                ((BaseActivity) this.getActivity()).startActivityWithIntentSource(1, LoginActivity.class,b, null);
            } else {
                String url = b.getString("data");
                if (url != null) {
                    ScanResult result = ScanResultParser.parse(url);
                    if (result != null) {
                        // Sign values other than the three handled here are ignored.
                        switch (result.getSign()) {
                            case 256:
                                ((FragmentHomeActivity) getActivity()).selectDiscount(this);
                                break;
                            case 257:
                                // The user is logged in on this path, so isLoggedIn() passes true.
                                startActivityWithLogin(AppSettings.isLoggedIn(), 1,
                                        SelectMaintenanceProjectActivity.class, result.getBundle());
                                break;
                            case 258:
                                BaseActivity.openActivity(getActivity(), WapDetailActivity.class, result.getBundle());
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses parent.getAdapter(), the adapter that produced the position. Padding (null) and
        // header (String) cells fail the instanceof test and do nothing.
        if (parent != null && parent.getAdapter().getCount() > position &&
                parent.getAdapter().getItem(position) instanceof AppModuleDTO) {
            AppModuleDTO item = (AppModuleDTO) parent.getAdapter().getItem(position);
            if (item != null && !StringUtils.isBlank(item.getAction())) {
                UrlRouter.openUrl(getActivity(), item.getAction());
            }
        }
    }

    /**
     * Login and logout both reload, because renderModuleJson filters modules by the member's staff
     * id and type.
     */
    @Override
    public void onUserLogin() {
        reload();
    }

    @Override
    public void onUserLogout() {
        reload();
    }

    /**
     * Grid adapter whose items mix modules, String title cells and null padding cells. An empty
     * string is a blank cell that fills the rest of a header row.
     */
    private class ModuleGridAdapter extends BaseAdapter {

        private List<Object> items = new ArrayList<>();

        /**
         * Rebuilds the items and inserts a full header row before the first technician module and
         * before the first adviser module; has1 and has2 allow each header only once. Padding
         * moves the header to the next row start. With 6 items, s = 4 - 6 % 4 = 2 nulls, so the
         * title lands at index 8 and blanks fill 9 to 11. When the count is a multiple of 4, such
         * as 0, s is 4 and a whole padding row comes first.
         */
        public void setModules(List<AppModuleDTO> appModules) {
            items.clear();
            boolean has1 = true, has2 = true;
            for (int i = 0; i < appModules.size(); i++) {
                AppModuleDTO dto = appModules.get(i);
                String host = Uri.parse(dto.getAction()).getHost();
                if (has1 && (ActivityTarget.isOncallTechnicianOrders(host) ||
                        ActivityTarget.isOncallTechnicianCheck(host))) {
                    int s = 4 - items.size() % 4;
                    for (int j = 0; j < s; j++) {
                        items.add(null);
                    }
                    // The title plus three blanks span the four columns set in onCreateView.
                    items.add("技师入口");
                    items.add("");
                    items.add("");
                    items.add("");
                    has1 = false;
                } else if (has2 && ActivityTarget.isOncallAdviserReports(host)) {
                    int s = 4 - items.size() % 4;
                    for (int j = 0; j < s; j++) {
                        items.add(null);
                    }
                    items.add("顾问入口");
                    items.add("");
                    items.add("");
                    items.add("");
                    has2 = false;
                }
                items.add(dto);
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
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 is padding, 1 a title or blank cell, 0 a module.
            return getItem(position) == null ? 2 : String.class.isInstance(getItem(position)) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            CommonViewHolder holder = null;
            if (viewType == 0) {
                AppModuleDTO item = (AppModuleDTO) getItem(position);
                // Inflated afresh every time with no view recycling.
                holder = CommonViewHolder.get(parent.getContext(), null, parent, R.layout.module_item_layout);
                holder.setImageUri(R.id.module_icon, item.getIcon(), R.drawable.default_manage);
                holder.setText(R.id.module_icon_txt, item.getName());
            } else if (viewType == 1) {
                holder = CommonViewHolder.get(parent.getContext(), null, parent, R.layout.module_title);
                String text = (String) getItem(position);
                if (TextUtils.isEmpty(text)) {
                    // Blank cells keep the title layout with hidden text, so a header row keeps
                    // its height.
                    holder.setVisibility(R.id.text1, View.INVISIBLE);
                } else {
                    holder.setVisibility(R.id.text1, View.VISIBLE);
                    holder.setText(R.id.text1, text);
                }
            } else if (viewType == 2) {
                holder = CommonViewHolder.get(parent.getContext(), null, parent, R.layout.module_item_layout);
                // Padding uses the module layout made invisible, so it takes up a module cell's
                // space but shows nothing.
                holder.getRootView().setVisibility(View.INVISIBLE);
            }
            return holder != null ? holder.getRootView() : null;
        }
    }
}
