/*
 * Shows a tabbed question-and-answer screen, with a title bar whose controls open ask, "my
 * questions" and search screens. Creating the view binds the layout views, including the title
 * views inherited from BaseFragment, and then wires the title controls. Once the activity exists,
 * the pager is built on the child fragment manager with five pages: three QuestionListFragment
 * instances, a subject list and an activity list. Asking and the subtitle control both need a
 * login; otherwise they open LoginActivity for result with request code 1. Search opens without a
 * login check.
 */
package com.dorlenor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AskActivity;
import com.dorlenor.activity.answer.QuestionGroupActivity;
import com.dorlenor.activity.answer.QuestionSearchActivity;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.config.AppSettings;
import com.dorlenor.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class AnswerFragment extends BaseFragment implements
        View.OnClickListener{

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private FragmentTabAdapter adapter;
    private TextView questionNumView;
    /**
     * Returns the title bar bound in initViews; it is null until onCreateView has run.
     */
    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    private RelativeLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View parentView = inflater.inflate(R.layout.answer_fragment, null);
        // Views must be bound before setListeners, because setListeners dereferences the title
        // views found here.
        initViews(parentView);
        setListeners();
        return parentView;
    }

    private void initViews(View parentView) {
        titleLayout = (RelativeLayout)parentView.findViewById(R.id.titleLay);
        // Fills the inherited subtitle, second and right button fields that setListeners and
        // onClick use.
        bindTitleViews(parentView);
        questionNumView = (TextView)parentView.findViewById(R.id.question_num);
        tabStrip = (PagerSlidingTabStrip)parentView.findViewById(R.id.tabs);
        viewPager = (ViewPager)parentView.findViewById(R.id.pager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager nests the five pages inside this fragment rather than in the
        // activity's manager.
        adapter = new FragmentTabAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the visible one in memory.
        viewPager.setOffscreenPageLimit(1);
        // The strip is attached after the adapter is set; titles and pages are filled in
        // afterwards by initPagerData.
        tabStrip.setViewPager(viewPager);
        initPagerData();
    }

    @Override
    public void setListeners() {
        subtitleView.setOnClickListener(this);
        secondButtonView.setOnClickListener(this);
        rightButtonView.setOnClickListener(this);
    }

    private void initPagerData() {
        // Titles map to pages by index, so this array and the fragment list below must keep the
        // same order and length, five each.
        String []tabTitles = {"全部", "已解决", "专家问答", "专题", "活动"};
        adapter.setTitles(Arrays.asList(tabTitles));

        // Each QuestionListFragment gets its own integer, 1 to 3, equal to its tab position plus
        // one.
        Fragment fragment1 = new QuestionListFragment(1);
        QuestionListFragment fragment2 = new QuestionListFragment(2);
        QuestionListFragment fragment3 = new QuestionListFragment(3);
        Fragment fragment4 = new SubjectListFragment();
        Fragment fragment5 = new ActivityListFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
        adapter.setFragments(fragments);
        // Notifies only after both titles and fragments are set, so the pager rebuilds once with
        // the complete data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRight :
                // Without a login, the login screen opens for result with request code 1 in place
                // of the ask screen.
                if (AppSettings.isLoggedIn()) {
                    BaseActivity.openActivity(getActivity(), AskActivity.class, null);
                    MobclickAgent.onEvent(getActivity(), "qa_ask");
                } else {
                    BaseActivity.openActivityForResult(getActivity(), LoginActivity.class, null, 1);
                }

                break;
            case R.id.subtitle :
                // Uses the same login gate and the same request code 1 as the right button; when
                // logged in, it opens QuestionGroupActivity and logs an analytics event.
                if (AppSettings.isLoggedIn()) {
                    BaseActivity.openActivity(getActivity(), QuestionGroupActivity.class, null);
                    MobclickAgent.onEvent(getActivity(), "qa_mine");
                } else {
                    BaseActivity.openActivityForResult(getActivity(), LoginActivity.class, null, 1);
                }
                break;
            case R.id.secondBtn :
                BaseActivity.openActivity(getActivity(), QuestionSearchActivity.class, null);
                break;
            default:
                break;
        }
    }
}
