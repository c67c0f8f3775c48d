/*
 * Exercises the question detail screen against the test backend by opening the Q&A tab of the home
 * activity, tapping a question's row and following the detail activity that starts. The helper
 * qaTab opens the tab, and page returns the ListView of one pager page. openQuestion waits until
 * the detail has its question loaded, and send types into the input and taps send. Results are
 * read from toasts, from the list's rows and from the JSON the backend stores. qaTab and page are
 * package-visible and are called from the other question tests.
 */
package com.dorlenor.activity.answer;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.activity.component.PhotoBrowserActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.adapter.FragmentTabAdapter;
import com.dorlenor.gateway.route.UrlRouter;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        // removeAskedQuestions is called after every test because several tests here ask questions
        // through the app or the shared backend.
        Screens.backend().removeAskedQuestions();
    }

    /** A solved question's row opens its detail, whose list shows the question and its answers, below a back button. */
    @Test
    public void detailShowsQuestionAndAnswers() {
        FragmentHomeActivity home = qaTab();
        // Clicking the label found by text in the tab strip is expected to select pager page 1,
        // which page reads next.
        Screens.findText(home.findViewById(R.id.tabs), "已解决").performClick();
        ListView solved = page(home, 1);
        Screens.waitFor("solved", () -> solved.getCount() > 0);
        Taps.row(solved, "冬天早上启动车子需要热车吗？");

        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        ListView list = (ListView) detail.pullToRefreshView.getAbsListView();
        Screens.waitFor("the answers", () -> list.getCount() > 1);
        // A positive height and more than one child show the list was laid out with real rows, not
        // only given an adapter count.
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 1);
        assertTrue(Screens.shows(detail, "冬天早上启动车子需要热车吗？"));
        // its title bar's back button shows
        assertTrue(((ImageButton) detail.findViewById(R.id.btnLeft)).getDrawable().getIntrinsicWidth() > 0);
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
        // onTitleRightClick is called directly, and the activity finishing is taken as the sign
        // that the question was accepted.
        ask.onTitleRightClick();
        Screens.waitFor("the question", ask::isFinishing);

        // Closing everything makes qaTab below open a fresh home, whose list loads again and can
        // include the new question.
        Screens.closeAll();

        ListView all = page(qaTab(), 0);
        Screens.waitFor("the new question", () -> Taps.rowPosition(all, "雨天刹车发软正常吗？") >= 0);
        Taps.row(all, "雨天刹车发软正常吗？");
        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        Screens.waitFor("the question", () -> Screens.shows(detail, "雨天刹车发软正常吗？"));
    }

    /** A member answers, then replies to another's answer: both rows show, the backend keeps the reply's target. */
    @Test
    public void answerThenReplyToAnAnswer() {
        SignIn.as("13800000000", "123456");
        AnswerDetailActivity detail = openQuestion("机油多久换一次比较合适？");
        ListView list = (ListView) detail.pullToRefreshView.getAbsListView();
        send(detail, "全合成机油一般一万公里换一次。");
        Screens.waitFor("the answer", () -> Taps.rowPosition(list, "全合成机油一般一万公里换一次。") >= 0);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        // The answer row by that author is built fresh with getView and a null convertView. The
        // hint change asserted next shows that the click on its feedback view reached the screen.
        int answer = Taps.rowPosition(list, "老司机阿强");
        list.getAdapter().getView(answer, null, list).findViewById(R.id.feedback).performClick();
        assertEquals("回复 老司机阿强:", detail.inputEdit.getHint().toString());
        send(detail, "那半合成机油呢？");
        Screens.waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the reply is sent, the hint goes back to the default text, so the next send is a
        // plain answer again.
        assertEquals("我来回答", detail.inputEdit.getHint().toString());
        // Question 2 in the backend is the one opened above. Its last answer is the reply just
        // sent, and its nestedAnswer must be answer 3, the one replied to.
        JsonArray answers = Screens.backend().question(2).getAsJsonArray("answerList");
        JsonObject reply = answers.get(answers.size() - 1).getAsJsonObject();
        assertEquals("那半合成机油呢？", reply.get("data").getAsString());
        assertEquals(3, reply.getAsJsonObject("nestedAnswer").get("id").getAsInt());
        // The reply's row shows the target's author, a colon and two spaces, then the target
        // answer's text as the backend stores it.
        assertTrue(Taps.rowPosition(list, "老司机阿强:  " + reply.getAsJsonObject("nestedAnswer").get("data").getAsString()) >= 0);
    }

    /** Sending needs a member (login first) and some text. */
    @Test
    public void sendNeedsMemberAndText() {
        // No member is signed in at this point, so sending is expected to start the login screen
        // rather than post.
        AnswerDetailActivity guest = openQuestion("轮胎气压冬季应该打多少？");
        send(guest, "2.5左右");
        Taps.nextScreen(LoginActivity.class);

        SignIn.as("13800000000", "123456");
        AnswerDetailActivity detail = openQuestion("轮胎气压冬季应该打多少？");
        // The answers are counted before and after the blank send, which proves nothing reached
        // the backend. Three spaces count as empty and give the "enter content" toast.
        int answers = Screens.backend().question(4).getAsJsonArray("answerList").size();
        send(detail, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(answers, Screens.backend().question(4).getAsJsonArray("answerList").size());
    }

    /** A like is kept: the question opens liked next time, and a second tap takes it back. */
    @Test
    public void likeIsKeptAndTakenBack() {
        AnswerDetailActivity detail = openQuestion("新车第一次保养应该在多少公里做？");
        detail.likeButton.performClick();
        Screens.waitFor("the like", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first detail is closed before reopening, so again.liked can be true only if the like
        // state is loaded anew.
        Screens.closeAll();

        AnswerDetailActivity again = openQuestion("新车第一次保养应该在多少公里做？");
        Screens.waitFor("the kept like", () -> again.liked);
        again.likeButton.performClick();
        Screens.waitFor("the unlike", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.liked);
    }

    /** Share goes to the chosen channel with the question's link, which opens it, and the share panel closes. */
    @Test
    public void shareToWeixin() {
        AnswerDetailActivity detail = openQuestion("冬天早上启动车子需要热车吗？");
        detail.findViewById(R.id.share).performClick();
        // The share panel is the latest dialog. Tapping its share_weixin entry records a
        // ShareAction, and the last recorded one is read back.
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.share_weixin).performClick();
        ShareAction shared = ShareAction.getShares().get(ShareAction.getShares().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("冬天早上启动车子需要热车吗？", shared.getText());
        // The target url carries question id 3. Opening it through UrlRouter below must land on
        // the same question.
        assertEquals("module://qaActivity?=3", shared.getTargetUrl());
        assertFalse(panel.isShowing());

        // the shared link opens that question
        UrlRouter.openUrl(detail, shared.getTargetUrl());
        AnswerDetailActivity opened = Screens.follow(AnswerDetailActivity.class);
        Screens.waitFor("the shared question", () -> Screens.shows(opened, "冬天早上启动车子需要热车吗？"));
    }

    /** A question's picture opens in the photo browser at that picture. */
    @Test
    public void pictureOpensInPhotoBrowser() {
        AnswerDetailActivity detail = openQuestion("刹车时方向盘抖动是什么原因？");
        View picture = detail.findViewById(R.id.imgOne);
        picture.performClick();
        Intent browser = Taps.nextScreen(PhotoBrowserActivity.class);
        // The browser receives an array of exactly one absolute url, built on the backend's base
        // url, and starting position 0.
        assertArrayEquals(new String[]{Screens.backend().url() + "/img/question-5.png"}, browser.getStringArrayExtra("imgs"));
        assertEquals(0, browser.getIntExtra("pos", -1));
    }

    /** The detail of the question with that title, opened from its row in the Q&A tab, once loaded. */
    private static AnswerDetailActivity openQuestion(String title) {
        ListView all = page(qaTab(), 0);
        // The list fills asynchronously, so the test waits for the title's row to exist before
        // tapping it.
        Screens.waitFor("the questions", () -> Taps.rowPosition(all, title) >= 0);
        Taps.row(all, title);
        AnswerDetailActivity detail = Screens.follow(AnswerDetailActivity.class);
        // question becomes non-null once the detail has its data. Callers rely on this before they
        // interact with the screen.
        Screens.waitFor("the question", () -> detail.question != null);
        return detail;
    }

    private static void send(AnswerDetailActivity detail, String text) {
        // Sets the text, clicks send, then idles so the work the click queues runs before the
        // caller checks toasts or rows.
        detail.inputEdit.setText(text);
        detail.findViewById(R.id.send).performClick();
        Screens.idle();
    }

    static FragmentHomeActivity qaTab() {
        // Opens home and taps its Q&A tab button, idling so the tab's fragments are attached
        // before anything is read.
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        home.findViewById(R.id.btn_answer).performClick();
        Screens.idle();
        return home;
    }

    static ListView page(FragmentHomeActivity home, int index) {
        // Idling first lets the fragment at index create its view; before that, a fragment's
        // getView returns null.
        Screens.idle();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        return Screens.find(((FragmentTabAdapter) pager.getAdapter()).getItem(index).getView(), ListView.class);
    }
}
