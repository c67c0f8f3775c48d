/*
 * When a suggestion is tapped, its text fills the search box, resultLayout is hidden and a refresh
 * starts.
 */
package com.dorlenor.activity.answer;

import android.view.View;
import android.widget.AdapterView;

/**
 * 联想点击事件
 *
 */
class SuggestionClickListener implements AdapterView.OnItemClickListener {

    final QuestionSearchActivity activity;

    SuggestionClickListener(QuestionSearchActivity questionSearchActivity) {
        activity = questionSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int p, long id) {
        // The clicked position is used unchanged as the hitAdapter index.
        String text = (String) activity.hitAdapter.getItem(p);
        activity.searchEdit.setText(text);
        activity.resultLayout.setVisibility(View.GONE);
        activity.startRefresh();
    }

}
