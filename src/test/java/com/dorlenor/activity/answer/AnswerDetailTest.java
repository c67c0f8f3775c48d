package com.dorlenor.activity.answer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A solved question's row opens its detail, whose list shows the question and its answers. */
    @Test
    public void detailShowsQuestionAndAnswers() {
        FragmentHomeActivity home = qaTab();
        Screens.findText(home.findViewById(R.id.tabs), "已解决").performClick();
        ListView solved = page(home, 1);
        Screens.waitFor("solved", () -> solved.getCount() > 0);
        Taps.row(solved, "冬天早上启动车子需要热车吗？");

        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        ListView list = (ListView) detail.pullToRefreshView.getAbsListView();
        Screens.waitFor("the answers", () -> list.getCount() > 1);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 1);
        assertTrue(Screens.shows(detail, "冬天早上启动车子需要热车吗？"));
    }

    /** A new member without an avatar asks; the detail of that question opens. */
    @Test
    public void questionOfMemberWithoutAvatarOpens() {
        Screens.backend().addMember("13655550001", "abc123");
        SignIn.as("13655550001", "abc123");
        FragmentHomeActivity home = qaTab();
        home.findViewById(R.id.titleLay).findViewById(R.id.btnRight).performClick();
        AskActivity ask = Screens.follow(AskActivity.class);
        ((EditText) ask.findViewById(R.id.content)).setText("雨天刹车发软正常吗？");
        ask.onTitleRightClick();
        Screens.waitFor("the question", ask::isFinishing);

        Screens.closeAll();

        ListView all = page(qaTab(), 0);
        Screens.waitFor("the new question", () -> Taps.rowPosition(all, "雨天刹车发软正常吗？") >= 0);
        Taps.row(all, "雨天刹车发软正常吗？");
        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        Screens.waitFor("the question", () -> Screens.shows(detail, "雨天刹车发软正常吗？"));
    }

    private static FragmentHomeActivity qaTab() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_answer).performClick();
        Screens.idle();
        return home;
    }

    private static ListView page(FragmentHomeActivity home, int index) {
        Screens.idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        return Screens.find(((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView(), ListView.class);
    }
}
