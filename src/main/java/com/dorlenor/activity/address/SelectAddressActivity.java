/*
 * Lets the user pick a block address within a province, city and district. The region ids come
 * from the launching intent, and getBlocks fetches the blocks with an AddressListListener.
 * showAddresses then turns the block names into SortModel rows, groups them by pinyin first
 * letter, sorts them and shows them next to a letter side bar. Typing in the filter box narrows
 * those rows. A result from the child screen with request code 3 either reloads with new region
 * ids or closes this screen.
 */
package com.dorlenor.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.CitySortAdapter;
import com.dorlenor.gateway.api.RegionApi;
import com.dorlenor.gateway.bean.MemberAddressDTO;
import com.dorlenor.view.sortlistview.CharacterParser;
import com.dorlenor.view.sortlistview.ClearEditText;
import com.dorlenor.view.sortlistview.PinyinComparator;
import com.dorlenor.view.sortlistview.SideBar;
import com.dorlenor.view.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 选择收货地址
 */
public class SelectAddressActivity extends BaseActivity {

    /**
     * Region ids sent to getBlocks. Each one is -1 when the bundle lacks its key, and stays 0 when
     * the intent carries no extras at all.
     */
    private int provinceId, cityId, districtId;

    /**
     * Only results that come back with this request code are handled in onActivityResult.
     */
    private final int requestCode = 3;

    /**
     * Last list passed to showAddresses; each SortModel also holds its own element of this list.
     */
    private List<MemberAddressDTO> memberAddresses;

    /**
     * 显示数据拼音的数据列表
     */
    private List<SortModel> sortedAddresses;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private CharacterParser characterParser;

    ListView listView;
    CitySortAdapter adapter;
    private SideBar sideBar;
    private ClearEditText filterEdit; // 根据拼音来搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_layout);
        initTitleBar();
        initReloadViews();
        initViews();
        // Must come after initViews, because it registers listeners on filterEdit, sideBar and
        // listView, which are only looked up there; the other order throws NullPointerException.
        initData();
        // The ids must be read before loadAddresses sends them.
        readIntentExtras(getIntent());
        loadAddresses();
    }

    public void readIntentExtras(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                provinceId = bundle.getInt("provinceid", -1);
                cityId = bundle.getInt("cityid", -1);
                districtId = bundle.getInt("districtid", -1);
            }
        }
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.select_address_title),
                R.drawable.back_selector);
        listView = (ListView) findViewById(R.id.list_view_select);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        // Lets the side bar take only the height its letters need, whatever the layout file
        // declares.
        sideBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        sideBar.setB(SideBar.DEFAULT_LETTERS);
        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

    }

    /**
     * Also called from onActivityResult after new region ids arrive.
     */
    public void loadAddresses() {
        loadingView.show();
        RegionApi.getBlocks(provinceId, cityId, districtId, new AddressListListener(this));
    }

    /**
     * Names are collected in list order, so index i in addressArray and in addresses refers to the
     * same entry; buildSortedList relies on this to attach each DTO. Every call builds a new
     * adapter that replaces the old one.
     */
    public void showAddresses(List<MemberAddressDTO> addresses) {
        memberAddresses = addresses;
        String[] addressArray = new String[addresses.size()];
        for (int i = 0; i < addressArray.length; i++) {
            addressArray[i] = addresses.get(i).getBlockName();
        }
        sortedAddresses = buildSortedList(addressArray, addresses);

        // 根据a-z进行排序源数据
        Collections.sort(sortedAddresses, pinyinComparator);
        adapter = new CitySortAdapter(this, sortedAddresses);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // 根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new SelectAddressTextWatcher(
                SelectAddressActivity.this));
        sideBar.setOnTouchingLetterChangedListener(new SelectAddressSideBarListener(
                SelectAddressActivity.this));
        listView.setOnItemClickListener(new SelectAddressItemClickListener(SelectAddressActivity.this));
    }

    @Override
    protected void onActivityResult(int pRequestCode, int resultCode, Intent data) {
        // A result with another request code is ignored.
        if (requestCode == pRequestCode) {
            if (RESULT_OK == resultCode) {
                if (adapter != null) {
                    // Clears the old rows so they do not stay on screen while the new blocks load.
                    adapter.clearCities();
                }
                // A null intent, or one without extras, keeps the previous ids, so the reload
                // repeats the last query.
                readIntentExtras(data);
                loadAddresses();
            } else if (resultCode == 0) {
                setResult(RESULT_OK);
                closeActivity(SelectAddressActivity.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one SortModel per name, holding the name, the DTO at the same index and a group
     * letter. The group letter is the first pinyin character, uppercased. Anything outside A–Z
     * goes into the '@' group: pinyin starting with "z" gives "Z", and pinyin starting with "1"
     * gives "@". The first characters are also passed to sideBar.setColorB in input order.
     */
    private List<SortModel> buildSortedList(String[] data, List<MemberAddressDTO> memoAddressDTOs) {
        List<SortModel> sortModelList = new ArrayList<>();
        String[] ctr = new String[data.length];
        for (int i = 0; i < data.length; i++) {
            if (i == data.length - 1) {
                System.out.print("");
            }
            // 汉字转换成拼音
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            sortModel.setAddress(memoAddressDTOs.get(i));
            String pinyin = characterParser.toPinyin(data[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase(
                    Locale.getDefault());
            // ctr keeps the letter before the '@' fallback, so it can hold characters outside A–Z.
            ctr[i] = sortString;
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("@");
            }

            sortModelList.add(sortModel);
        }
        sideBar.setColorB(ctr);
        return sortModelList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    void filterAddresses(String filterStr) {
        if (sortedAddresses == null) {
            return;
        }
        List<SortModel> filterDataList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // This is the stored list itself, so the sort below reorders it in place; it was
            // already sorted in showAddresses.
            filterDataList = sortedAddresses;
        } else {
            filterDataList.clear();
            for (SortModel sortModel : sortedAddresses) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.toPinyin(name).startsWith(
                        filterStr.toString())) {
                    filterDataList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDataList, pinyinComparator);
        adapter.updateCities(filterDataList);
    }

}
