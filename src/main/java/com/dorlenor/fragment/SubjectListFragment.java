/*
 * Shows a paged list of Q&A subjects. Each page is requested through QaApi.getFeatureQaList with
 * the inherited offset and handled by SubjectListCallback. Tapping a row opens SubDetailActivity
 * with the subject id and title.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dorlenor.R;
import com.dorlenor.activity.SubDetailActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.gateway.api.QaApi;
import com.dorlenor.gateway.bean.QaFeatureDTO;

public class SubjectListFragment extends PagedListFragment {

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.order_list_fragment, null);
    }

    @Override
    protected void setupAdapter() {
        adapter = new SubjectItemAdapter(this, getActivity(), R.layout.subject_item_layout);
        setListAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The analytics event is logged before the inherited initData runs.
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_subject");
        super.initData();
    }

    public void loadSubjects() {
        QaApi.getFeatureQaList(new SubjectListCallback(this), offset);
    }

    @Override
    public void loadData() {
        // The inherited loadData runs before the subject request is sent.
        super.loadData();
        loadSubjects();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is passed as a string under "subId" and the title under "title", then a detail
        // analytics event is logged.
        QaFeatureDTO dto = (QaFeatureDTO) adapter.getItem(position);
        Bundle b = new Bundle();
        b.putString("subId", "" + dto.getId());
        b.putString("title", dto.getTitle());
        BaseActivity.openActivity(getActivity(), SubDetailActivity.class, b);
        com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "qa_subject_detail");
    }
}
