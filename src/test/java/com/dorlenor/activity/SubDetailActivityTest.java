/*
 * Opens the answers section from home and switches to the subject tab to check the subject list's
 * rows and their navigation. A row view built for a subject with an image is rebound to an
 * image-less subject, and the test checks it falls back to default_ask. Tapping a subject then
 * opens SubDetailActivity titled with it, and tapping one of its two questions starts
 * AnswerDetailActivity with the question's id in the "questionId" extra.
 */
package com.dorlenor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.adapter.BaseListAdapter;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.gateway.bean.QaFeatureDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SubDetailActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void subjectShowsItsQuestions() {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_answer).performClick();
        Screens.idle();
        Screens.findText(home.findViewById(R.id.tabs), "专题").performClick();
        Screens.idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // Tab 3 of the pager's FragmentTabAdapter is the subject list; its fragment view is
        // searched for the ListView.
        ListView subjects = Screens.find(((FragmentTabAdapter) pager.getAdapter()).getItem(3).getView(), ListView.class);
        // The backend offers two subjects; the count is polled because the list fills after a
        // request.
        Screens.waitFor("subjects", () -> subjects.getCount() == 2);
        // a subject without images, shown in a row that showed another subject's image, shows the default image
        View row = subjects.getAdapter().getView(Taps.rowPosition(subjects, "新手养车必读"), null, subjects);
        // A null convertView makes the adapter build a fresh row, which is reused as convertView
        // further down.
        ImageView image = (ImageView) row.findViewById(R.id.sub_img);
        // Passes once the loaded picture has replaced the placeholder, that is, once the drawable
        // was not created from default_ask.
        Screens.waitFor("its image", () -> image.getDrawable() != null
                && Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_ask);

        // Built with only an id and a title, so this subject carries no image fields.
        QaFeatureDTO plain = new Gson().fromJson("{\"id\":3,\"title\":\"无图专题\"}", QaFeatureDTO.class);
        ((BaseListAdapter<QaFeatureDTO>) subjects.getAdapter()).addAll(Collections.singletonList(plain));
        // Passing the same row as convertView makes the adapter rebind the ImageView that already
        // shows the other subject's picture.
        subjects.getAdapter().getView(Taps.rowPosition(subjects, "无图专题"), row, subjects);
        // Idling first lets any image work still queued for the row settle, so the assertion sees
        // the final drawable.
        Screens.idle();
        assertEquals(R.drawable.default_ask, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        Taps.row(subjects, "新手养车必读");

        SubDetailActivity subject = Screens.follow(SubDetailActivity.class);
        assertEquals("新手养车必读", ((TextView) subject.findViewById(R.id.title)).getText().toString());
        ListView questions = Screens.find(subject.findViewById(R.id.container), ListView.class);
        Screens.waitFor("questions", () -> questions.getCount() == 2);
        Taps.row(questions, "机油多久换一次比较合适？");
        // The id travels as the string "2", not as an int extra.
        assertEquals("2", Taps.nextScreen(AnswerDetailActivity.class).getStringExtra("questionId"));
    }
}
