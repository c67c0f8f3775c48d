package com.dorlenor.activity.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.answer.AskActivity;
import com.dorlenor.activity.user.LoginActivity;
import com.dorlenor.gateway.bean.ShareDTO;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.Taps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WapDetailActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        Screens.backend().removeAskedQuestions();
    }

    @Test
    public void pageLoadsRefreshesSharesAndAnswersItsLinks() {
        // opened as the Q&A events tab opens an event: its page, shareable with the event's share data
        String link = Screens.backend().url() + "/wap/activity/1";
        JsonObject share = new JsonObject();
        share.addProperty("title", "春季养车节");
        share.addProperty("desc", "小保养套餐7.5折");
        share.addProperty("link", link);
        Bundle extras = new Bundle();
        extras.putString("linkUrl", link);
        extras.putBoolean("hasShare", true);
        extras.putSerializable("data", new Gson().fromJson(share, ShareDTO.class));
        WapDetailActivity wap = Screens.open(WapDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WapDetailActivity.class).putExtras(extras));
        WebView web = (WebView) wap.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(link, shadow.getLastLoadedUrl());

        // the page's own title fills the title bar; the loading view goes once the page is drawn
        shadow.getWebChromeClient().onReceivedTitle(web, "春季养车节 · 小保养套餐7.5折");
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("春季养车节 · 小保养套餐7.5折", ((TextView) wap.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, wap.findViewById(R.id.uiLoadingView).getVisibility());

        wap.findViewById(R.id.btnRefresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        wap.findViewById(R.id.btnShare).performClick();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈").performClick();
        List<ShareAction> shares = ShareAction.getShares();
        ShareAction shared = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        assertEquals("春季养车节", shared.getTitle());
        assertEquals(link, shared.getTargetUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the page's links: a picture opens the photo browser, a phone number asks before calling,
        // login and asking a question send a guest to log in first, location answers the page's
        // script with the position
        WebViewClient client = shadow.getWebViewClient();
        String picture = Screens.backend().url() + "/img/activity-1.png";
        client.shouldOverrideUrlLoading(web, picture);
        assertArrayEquals(new String[] {picture}, Taps.nextScreen(PhotoBrowserActivity.class).getStringArrayExtra("imgs"));
        client.shouldOverrideUrlLoading(web, "tel:0571-88001234");
        assertNotNull(Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0571-88001234"));
        client.shouldOverrideUrlLoading(web, "module://login");
        Taps.nextScreen(LoginActivity.class);
        client.shouldOverrideUrlLoading(web, "module://qaAsk?id=1");
        Taps.nextScreen(LoginActivity.class);
        client.shouldOverrideUrlLoading(web, "module://location");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().matches("javascript:locationCallback\\('\\{.*\"latitude\":30\\..*'\\)"));
    }

    /**
     * A member asks within a Q&A event from its page: the page's ask link opens the ask screen with the event, and the
     * question asked there is shown on the page. The member's record goes only to the app's own pages.
     */
    @Test
    public void askWithinAnEventFromItsPage() throws Exception {
        SignIn.as("13800000000", "123456");
        String link = Screens.backend().url() + "/wap/activity/1";
        WapDetailActivity wap = Screens.open(WapDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WapDetailActivity.class).putExtra("linkUrl", link));
        WebView web = (WebView) wap.findViewById(R.id.webView);
        ShadowWebView shadow = Shadows.shadowOf(web);
        // the page the web view loads, and its ask link handed to the web client as a tap on it does
        Matcher ask = Pattern.compile("href=\"(module://qaAsk[^\"]*)\"").matcher(page(shadow.getLastLoadedUrl()));
        assertTrue("the page has no ask link", ask.find());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ask.group(1));
        AskActivity asking = Screens.follow(AskActivity.class);
        assertEquals("1", asking.getIntent().getStringExtra("activityId"));

        ((EditText) asking.findViewById(R.id.content)).setText("小保养套餐包含哪些项目？");
        asking.findViewById(R.id.btnRight).performClick();
        Screens.waitFor("the question", asking::isFinishing);
        assertTrue(page(link).contains("<li>小保养套餐包含哪些项目？（0个回答）</li>"));

        // the member's record goes to the script of the app's own page that asks for the login, not to a page on
        // another host reached by a link
        WebViewClient client = shadow.getWebViewClient();
        client.shouldOverrideUrlLoading(web, "module://login");
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith("javascript:setUserInfo("));
        client.shouldOverrideUrlLoading(web, "http://example.com/promo.html");
        client.shouldOverrideUrlLoading(web, "module://login");
        assertEquals("http://example.com/promo.html", shadow.getLastLoadedUrl());
    }

    /** The page at that address, as the web view would get it. */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
