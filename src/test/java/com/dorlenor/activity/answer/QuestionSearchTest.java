/*
 * Opens question search from the Q&A tab's title bar, types a keyword and taps the search button,
 * then checks the result list. It then follows the hit into the detail screen and checks the id
 * the detail was given.
 */
package com.dorlenor.activity.answer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QuestionSearchTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A typed keyword lists the questions that hold it, in place of the suggestions; a hit opens its question. */
    @Test
    public void keywordListsMatchingQuestions() {
        FragmentHomeActivity home = AnswerDetailTest.qaTab();
        home.findViewById(R.id.titleLay).findViewById(R.id.secondBtn).performClick();
        QuestionSearchActivity search = Screens.follow(QuestionSearchActivity.class);
        ListView results = (ListView) search.pullToRefreshView.getAbsListView();

        ((EditText) search.findViewById(R.id.search)).setText("热车");
        search.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the results", () -> results.getCount() > 0);
        // hitLay is hidden once results arrive, so the suggestions give way to the list.
        assertEquals(View.GONE, search.findViewById(R.id.hitLay).getVisibility());
        // The exact count is taken from searchAdapter, since a ListView's getCount also counts any
        // header rows.
        assertEquals(1, search.searchAdapter.getCount());
        assertEquals(0, Taps.rowPosition(results, "冬天早上启动车子需要热车吗？"));

        // a hit opens that question
        Taps.row(results, "冬天早上启动车子需要热车吗？");
        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        // The id travels as the String extra "3", not as an int.
        assertEquals("3", detail.getIntent().getStringExtra("questionId"));
        Screens.waitFor("the question", () -> Screens.shows(detail, "冬天早上启动车子需要热车吗？"));
    }
}
