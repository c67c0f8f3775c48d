/*
 * Lets the user pick a car brand from an alphabetically sorted list with a letter side bar and a
 * search field. Brands come from cached JSON in AppSettings when present, otherwise from CarApi
 * through BankResponseListener. loadBrands turns each BrandDTO into a SortModel, sorts the models
 * with PinyinComparator and shows them in BankSortAdapter. filterBrands then narrows that source
 * list as the search text changes. The car passed in under "data" is kept in selectedCar.
 */
package com.dorlenor.activity.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BankSortAdapter;
import com.dorlenor.config.AppSettings;
import com.dorlenor.gateway.api.CarApi;
import com.dorlenor.gateway.bean.BrandDTO;
import com.dorlenor.gateway.bean.MemberCarDTO;
import com.dorlenor.view.sortlistview.CharacterParser;
import com.dorlenor.view.sortlistview.ClearEditText;
import com.dorlenor.view.sortlistview.PinyinComparator;
import com.dorlenor.view.sortlistview.SideBar;
import com.dorlenor.view.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCarBankActivity extends BaseActivity {

    ListView listView;

    BankSortAdapter brandAdapter;

    private CharacterParser characterParser;

    private ClearEditText filterEdit;

    /**
     * Null when the activity was started without extras or without a "data" entry.
     */
    MemberCarDTO selectedCar;

    private List<SortModel> sourceList;

    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialogText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_bank_activity);
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            selectedCar = (MemberCarDTO) bundle.getSerializable("data");
        }

        initTitleBar();
        initReloadViews();
        initViews();
        initData();
        String[] indexStr = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
                "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
                "T", "U", "V", "W", "X", "Y", "Z"};
        sideBar.setB(indexStr);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();
        brandAdapter = new BankSortAdapter(this);
        listView.setAdapter(brandAdapter);
        // Runs only after the parser, comparator and adapter exist, since loadBrands and
        // filterBrands use all three; the listeners from initData only fire later, on user input.
        loadData();
    }

    @Override
    protected void initViews() {
        setTitleBar("选择车型", R.drawable.back_selector);

        listView = (ListView) findViewById(R.id.list_view_select);


        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);

        filterEdit = (ClearEditText) findViewById(R.id.filter_edit);
    }


    /**
     * Copies name, logo, id and initial into each model; the server's initial becomes the sort
     * letter, so grouping follows that field and is not computed from the name.
     */
    private List<SortModel> convertBrands(ArrayList<BrandDTO> brands) {
        List<SortModel> list = new ArrayList<>();
        for (BrandDTO dto : brands) {
            SortModel model = new SortModel();
            model.setName(dto.getName());
            model.setIconUri(dto.getLogo());
            model.setBrandId(dto.getId());
            model.setSortLetters(dto.getInitial());
            list.add(model);
        }
        return list;
    }

    void filterBrands(String content) {
        // Text typed before the brands have loaded is ignored.
        if (sourceList == null) {
            return;
        }
        List<SortModel> filteredModelList = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            // Empty text shows the whole source list, sorted in place instead of copied.
            filteredModelList = sourceList;
        } else {
            filteredModelList.clear();
            for (SortModel sortModel : sourceList) {
                String name = sortModel.getName();
                // A brand matches when its name contains the text or its pinyin starts with it;
                // both tests are case-sensitive and compare the text as typed.
                if (name.indexOf(content.toString()) != -1
                        || characterParser.toPinyin(name).startsWith(
                        content.toString())) {
                    filteredModelList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filteredModelList, pinyinComparator);
        brandAdapter.updateItems(filteredModelList);
    }

    @Override
    protected void initData() {
        sideBar.setOnTouchingLetterChangedListener(new BankSideBarListener(this));
        listView.setOnItemClickListener(new BankItemClickListener(this));

        //根据输入框输入值的改变来过滤搜索
        filterEdit.addTextChangedListener(new BankSearchTextWatcher(this));

    }

    @Override
    public void loadData() {
        // A non-empty cached brand JSON skips the network request entirely.
        String brandJson = AppSettings.getInstance().getCarBrandJson();
        if (!TextUtils.isEmpty(
                brandJson)) {
            loadBrands(brandJson);
        } else {
            CarApi.getBrands(new BankResponseListener(this));
        }
    }


    void loadBrands(String json) {
        java.util.ArrayList<BrandDTO> list = (ArrayList<BrandDTO>) com.ab.j.s.a(json,new BrandListTypeToken(this));
        sourceList = convertBrands(list);
        // 根据a-z进行排序获取数据
        Collections.sort(sourceList, pinyinComparator);
        brandAdapter.updateItems(sourceList);
    }

}
