/*
 * Checks the member's own question groups. The backend gets a new member, a question asked by that
 * member and answered by another, and an answer by the member to question 4. After signing in, the
 * subtitle in the Q&A tab's title bar opens the group screen, whose pager pages are read as
 * ListViews through page.
 */
package com.dorlenor.activity.answer;

import android.support.v4.view.ViewPager;
import android.view.View;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuestionGroupTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        Screens.backend().removeAskedQuestions();
    }

    /** "My questions" lists the member's question with its answer, which opens under it; "my answers" lists the answered one. */
    @Test
    public void myQuestionsAndMyAnswers() {
        Screens.backend().addMember("13655550010", "123456");
        int asked = Screens.backend().ask("13655550010", "空调有异味怎么处理？");
        Screens.backend().answer("13900000000", asked, "更换空调滤芯并清洗蒸发箱即可。");
        // Question 4 is the one whose title is expected on the second page below.
        Screens.backend().answer("13655550010", 4, "冬季比标准气压高一点就好。");
        SignIn.as("13655550010", "123456");
        FragmentHomeActivity home = AnswerDetailTest.qaTab();
        home.findViewById(R.id.titleLay).findViewById(R.id.subtitle).performClick();
        QuestionGroupActivity group = Screens.follow(QuestionGroupActivity.class);

        ListView questions = page(group, 0);
        Screens.waitFor("my questions", () -> questions.getCount() == 1);
        assertEquals(0, Taps.rowPosition(questions, "空调有异味怎么处理？"));
        // The same first row also holds the text 回答1, so the single answer shows on the member's
        // question row.
        assertEquals(0, Taps.rowPosition(questions, "回答1"));
        Taps.row(questions, "空调有异味怎么处理？");
        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        Screens.waitFor("the answer", () -> Screens.shows(detail, "更换空调滤芯并清洗蒸发箱即可。"));

        ((View) Screens.findText(group.findViewById(R.id.tabHost), "我的回答").getParent()).performClick();
        ListView answered = page(group, 1);
        Screens.waitFor("my answers", () -> answered.getCount() == 1);
        assertEquals(0, Taps.rowPosition(answered, "轮胎气压冬季应该打多少？"));
    }

    private static ListView page(QuestionGroupActivity group, int index) {
        // Idling first lets the selected page's fragment build its view before getView is read.
        Screens.idle();
        FragmentTabAdapter tabs = (FragmentTabAdapter) ((ViewPager) group.findViewById(R.id.pager)).getAdapter();
        return Screens.find(tabs.getItem(index).getView(), ListView.class);
    }
}
