/*
 * Exercises the answer tab of the home screen, whose pager holds five sub-tabs with lists loaded
 * from the fake backend. Rows are found and tapped by their text with Taps. Taps.nextScreen
 * returns the intent of the screen a tap started, and the test checks its extras. The static page
 * helper reaches each sub-tab's ListView through the pager's FragmentTabAdapter.
 */
package com.dorlenor.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.answer.QuestionSearchActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.gateway.bean.ShareDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerFragmentTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void subTabsListQuestionsAndActivitiesAndOpenThem() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_answer).performClick();
        Screens.idle();
        View tabs = home.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        // 全部: newest first, a solved question shows its best answer
        ListView all = page(pager, 0);
        // (other tests may have asked more questions in the same backend: newer ones come first)
        Screens.waitFor("questions", () -> all.getCount() >= 5);
        int newest = Taps.rowPosition(all, "刹车时方向盘抖动是什么原因？");
        // rowPosition gives -1 for a missing row. Requiring newest >= 0 and newest below the other
        // position proves that both rows are present and that the brake question comes first.
        assertTrue(newest >= 0 && newest < Taps.rowPosition(all, "新车第一次保养应该在多少公里做？"));
        // This long text is the best answer shown under the solved first-service question.
        assertTrue(Taps.rowPosition(all, "一般新车首保在5000公里或6个月（以先到者为准），具体以保养手册为准。首保主要是更换机油机滤并做全车检查。") >= 0);
        Taps.row(all, "新车第一次保养应该在多少公里做？");
        // The question id travels as a string extra; the first-service question has id 1.
        assertEquals("1", Taps.nextScreen(AnswerDetailActivity.class).getStringExtra("questionId"));

        // 已解决 and 专家问答 list only their own questions
        Screens.findText(tabs, "已解决").performClick();
        // Each sub-tab page is reached by its pager index: 1 for solved, 2 for expert and 4 for
        // events.
        ListView solved = page(pager, 1);
        Screens.waitFor("solved", () -> solved.getCount() >= 2);
        assertTrue(Taps.rowPosition(solved, "冬天早上启动车子需要热车吗？") >= 0);
        Screens.findText(tabs, "专家问答").performClick();
        ListView expert = page(pager, 2);
        Screens.waitFor("expert", () -> expert.getCount() >= 2);
        assertTrue(Taps.rowPosition(expert, "刹车时方向盘抖动是什么原因？") >= 0);

        // 活动: a tap opens the event page, shareable
        Screens.findText(tabs, "活动").performClick();
        ListView events = page(pager, 4);
        // Exactly two events are expected, unlike the question lists whose counts other tests may
        // raise.
        Screens.waitFor("events", () -> events.getCount() == 2);
        Taps.row(events, "晒爱车 赢洗车卡");
        Intent page = Taps.nextScreen(WapDetailActivity.class);
        // The event link is built on the fake backend's base url, followed by the event's id.
        assertEquals(Screens.backend().url() + "/wap/activity/2", page.getStringExtra("linkUrl"));
        assertTrue(page.getBooleanExtra("hasShare", false));
        assertEquals("晒爱车 赢洗车卡", ((ShareDTO) page.getSerializableExtra("data")).getTitle());

        // the title buttons: ask and mine need a member, search does not
        View title = home.findViewById(R.id.titleLay);
        title.findViewById(R.id.btnRight).performClick();
        // A guest's tap on ask or mine starts the login screen.
        Taps.nextScreen(LoginActivity.class);
        title.findViewById(R.id.subtitle).performClick();
        Taps.nextScreen(LoginActivity.class);
        title.findViewById(R.id.secondBtn).performClick();
        Taps.nextScreen(QuestionSearchActivity.class);
    }

    /** The list of the sub-tab at index, once the pager has made its page. */
    static ListView page(ViewPager pager, int index) {
        // Idling first lets the pager create the fragment's view; getView would otherwise have
        // nothing to search.
        Screens.idle();
        return Screens.find(((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView(), ListView.class);
    }
}
