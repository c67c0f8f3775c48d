/*
 * Shows a fixed city list from the list_city string array, with the entry "@正在定位" appended,
 * grouped by pinyin first letter, sorted and filterable, next to a letter side bar. Item taps,
 * side bar touches, the title bar's left button and filter text changes each go to a separate
 * listener class that is given this activity. All setup happens in initViews; initData does
 * nothing. Back also removes the activity from ActivityManager2 and plays an exit animation.
 */
package com.dorlenor.activity.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.CitySortAdapter;
import com.dorlenor.tools.manager.ActivityManager2;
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
 * 选择地址Activity
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * 显示城市拼音的数据列表
     */
    private List<SortModel> sortedCities;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    ListView listView;
    CitySortAdapter adapter;
    private SideBar sideBar;
    private TextView dialogText;
    private ClearEditText filterEdit; // 根据拼音来搜索

    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_city_activity);
        initTitleBar();
        initReloadViews();
        initViews();
        initData();
    }

    /**
     * 初始化视图控件
     */
    @Override
    protected void initViews() {
        setTitleBar(getResources().getString(R.string.select_city_title),
                R.drawable.exit_selector);
        listView = (ListView) findViewById(R.id.list_view_select);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // The listeners are set before the list is filled, but each only acts on user input, which
        // cannot arrive before onCreate ends.
        sideBar.setOnTouchingLetterChangedListener(new SelectCitySideBarListener(SelectCityActivity.this));
        listView.setOnItemClickListener(new SelectCityItemClickListener(SelectCityActivity.this));
        leftButton.setOnClickListener(new SelectCityClickListener(SelectCityActivity.this));

        // One slot longer than the resource array, so the extra entry fits at the end. For
        // example, 30 cities give a 31-element array: arraycopy fills indexes 0–29 and the extra
        // entry goes at index 30.
        String[] addressArray = new String[getResources().getStringArray(R.array.list_city).length + 1];
        System.arraycopy(getResources().getStringArray(R.array.list_city), 0, addressArray, 0, addressArray.length - 1);
        addressArray[addressArray.length - 1] = "@正在定位";
        // The list is built and sorted before the filter watcher is registered below, so
        // filterCities always finds sortedCities set.
        sortedCities = buildSortedList(addressArray);

        // 根据a-z进行排序源数据
        Collections.sort(sortedCities, pinyinComparator);
        adapter = new CitySortAdapter(this, sortedCities);
        listView.setAdapter(adapter);

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new SelectCityTextWatcher(SelectCityActivity.this));
    }

    @Override
    protected void initData() {

    }

    /**
     * Same grouping as in SelectAddressActivity, but no DTO is attached and the side bar is not
     * given the letters. A name whose pinyin starts with "s" gets "S"; any first character outside
     * A–Z puts the entry in the '@' group.
     */
    private List<SortModel> buildSortedList(String[] data) {
        List<SortModel> sortModelList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            // 汉字转换成拼音
            SortModel sortModel = new SortModel();
            sortModel.setName(data[i]);
            String pinyin = characterParser.toPinyin(data[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase(
                    Locale.getDefault());
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("@");
            }

            sortModelList.add(sortModel);
        }
        return sortModelList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    void filterCities(String filterStr) {
        List<SortModel> filterDataList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // The stored list itself is used, so the sort below reorders it in place; it is
            // already in that order.
            filterDataList = sortedCities;
        } else {
            filterDataList.clear();
            for (SortModel sortModel : sortedCities) {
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
        // Hands the filtered rows to the existing adapter rather than building a new one.
        adapter.updateCities(filterDataList);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, so the activity is dropped
        // from ActivityManager2 as it closes.
        ActivityManager2.getInstance().removeActivity(this);
        // Called right after the finish, so this exit animation applies to this screen's closing
        // transition.
        overridePendingTransition(R.anim.popup_window_exit, 0);
    }
}
