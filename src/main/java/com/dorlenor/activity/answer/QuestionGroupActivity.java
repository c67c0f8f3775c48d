/*
 * Shows the user's own questions and answers as two tabs over a ViewPager, each page a
 * MyQuestionListFragment built with 4 or 5. Selecting a tab moves the pager in onTabSelected, and
 * page changes go to a NavigationPageChangeListener built with this activity, which keeps tabHost
 * package-visible. pagerAdapter must be attached before setupTabs, which fills it.
 */
package com.dorlenor.activity.answer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.fragment.MyQuestionListFragment;
import com.dorlenor.view.tabhost.MaterialTabHost;
import com.dorlenor.view.tabhost.TabItem;
import com.dorlenor.view.tabhost.TabListener;

import java.util.ArrayList;

public class QuestionGroupActivity extends BaseActivity implements TabListener {

  /**
   * Package-visible so the page-change listener built with this activity can reach it.
   */
  MaterialTabHost tabHost;

  private ViewPager viewPager;

  private FragmentTabAdapter pagerAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.navigation_gruop_activity);
    initViews();
    initData();
    // Created and attached before setupTabs, which hands it the fragments.
    pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new NavigationPageChangeListener(this));
    setupTabs();
  }

  private void setupTabs() {
    // The first tab, "我的提问", is selected at start.
    int currentPos = 0;

    TabItem myQaTab = tabHost.newTab().setText("我的提问").setTabListener(this);
    TabItem answerTab = tabHost.newTab().setText("我的回答").setTabListener(this);
    tabHost.addTab(myQaTab);
    tabHost.addTab(answerTab);
    tabHost.setSelectedNavigationItem(currentPos);

    // The fragment order must match the tab order, because onTabSelected uses the tab's position
    // as the page index: tab 0 holds the fragment built with 4, tab 1 the one built with 5.
    MyQuestionListFragment myQuestions = new MyQuestionListFragment(4);
    MyQuestionListFragment myAnswers = new MyQuestionListFragment(5);

    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    fragments.add(myQuestions);
    fragments.add(myAnswers);

    pagerAdapter.setFragments(fragments);
    pagerAdapter.notifyDataSetChanged();

  }

  @Override
  protected void initViews() {
    initTitleBar();
    // titleDivider is inherited from the base class and is hidden on this screen.
    this.titleDivider.setVisibility(View.GONE);
    setTitleBar("我的问答", R.drawable.back_selector);
    this.tabHost = (MaterialTabHost) findViewById(R.id.tabHost);
    this.viewPager = (ViewPager) findViewById(R.id.pager);
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onTabSelected(TabItem tab) {
    viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabReselected(TabItem tab) {
  }

  @Override
  public void onTabUnselected(TabItem tab) {
  }
}
