/*
 * List adapter for search suggestions in QuestionSearchActivity. convert writes each suggestion
 * string into the row's R.id.title view, and rows use the layout passed to the constructor.
 */
package com.dorlenor.activity.answer;

import android.content.Context;

import com.dorlenor.R;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.CommonViewHolder;

/**
 * 联想搜索Adapter
 *
 */
class SearchSuggestionAdapter extends BaseListAdapter<String> {

    final QuestionSearchActivity activity;

    SearchSuggestionAdapter(QuestionSearchActivity questionSearchActivity, Context context, int layout) {
        super(context, layout);
        activity = questionSearchActivity;
    }

    @Override
    protected void convert(CommonViewHolder viewHolder, int pos, String item) {
        viewHolder.setText(R.id.title, item);
    }

}
