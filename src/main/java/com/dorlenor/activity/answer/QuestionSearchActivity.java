/*
 * Searches questions by keyword. A grid of fixed suggested keywords is shown first through
 * SearchSuggestionAdapter, with taps handled by SuggestionClickListener. The search button hides
 * the keyboard and the suggestion area and calls startRefresh; loadData, overridden here, runs
 * searchHits, whose task reports to SearchResultCallback. Results fill a QuestionAdapter list, and
 * tapping one opens AnswerDetailActivity for that question.
 */
package com.dorlenor.activity.answer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.i.a_2;
import com.ab.i.b_2;
import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.QuestionAdapter;
import com.dorlenor.gateway.bean.QuestionDTO;
import com.dorlenor.util.KeyboardUtils;

import java.util.Arrays;

public class QuestionSearchActivity extends BaseActivity implements View.OnClickListener {

  private TextView closeButton;

  private TextView searchButton;

  /**
   * Package-visible so helpers built with this activity can read the keyword.
   */
  EditText searchEdit;

  BaseListAdapter searchAdapter;

  /**
   * Holds the suggestion grid (hitLay), despite its name; it is hidden once a search is started
   * from the button.
   */
  FrameLayout resultLayout;

  private GridView hitGrid;

  BaseListAdapter hitAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.question_search_activity);

    initViews();
    initData();

    // This activity is passed twice, apparently as owner and as context.
    hitAdapter = new SearchSuggestionAdapter(this, this, R.layout.search_hit_item_layout);
    hitGrid.setAdapter(hitAdapter);

    String[] array = new String[]{
        "机油", "变速箱漏油", "上门保养", "机油", "变速箱漏油", "上门保养", "机油", "变速箱漏油", "上门保养"
    };
    hitAdapter.addAll(Arrays.asList(array));

    // Installed as the pull-to-refresh list's adapter; the result positions in onItemClick index
    // into it.
    searchAdapter = new QuestionAdapter(this, R.layout.question_item_layout);
    setListAdapter(searchAdapter);
  }

  @Override
  protected void initViews() {
    closeButton = (TextView) findViewById(R.id.btnClose);
    searchButton = (TextView) findViewById(R.id.btnRight);
    searchEdit = (EditText) findViewById(R.id.search);
    resultLayout = (FrameLayout) findViewById(R.id.hitLay);
    hitGrid = (GridView) findViewById(R.id.hitGridView);

    initPullToRefresh();
    initReloadViews();
  }

  @Override
  protected void initData() {
    closeButton.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    hitGrid.setOnItemClickListener(new SuggestionClickListener(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btnClose: {
      closeActivity(this);
      break;
    }
    case R.id.btnRight: {
      KeyboardUtils.hideKeyboard(searchEdit, this);
      // The search task reads the keyword from the box itself.
      // Hides the suggestion grid so the result list takes its place.
      resultLayout.setVisibility(View.GONE);
      startRefresh();
      break;
    }
    default:
      break;
    }
  }

  /**
   * The position is used directly as an adapter index. The id is turned into text (42 becomes
   * "42") under the "questionId" key that AnswerDetailActivity reads.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle b = new Bundle();
    b.putString("questionId", "" + ((QuestionDTO) searchAdapter.getItem(position)).getId());
    openActivity(this, AnswerDetailActivity.class, b);
  }

  @Override
  public void loadData() {
    searchHits();
  }

  /**
   * The task carries a SearchResultCallback built with this activity and is submitted with
   * AsyncTask.THREAD_POOL_EXECUTOR.
   */
  public void searchHits() {
    a_2 tm = a_2.a();
    b_2 task = new b_2();
    task.a(new SearchResultCallback(this));
    tm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new b_2[]{task});
  }

}
