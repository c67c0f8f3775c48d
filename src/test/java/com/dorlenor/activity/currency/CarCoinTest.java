/*
 * Opens the car coin centre directly, signs in for the day and checks that both the new balance
 * and the day's reward are shown. It then follows the centre's buttons to the exchange grid, that
 * grid's balance log and the rules web page. Screens.follow returns each screen that the previous
 * click started.
 */
package com.dorlenor.activity.currency;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.dorlenor.R;
import com.dorlenor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarCoinTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The car coin centre (opened on its own: nothing starts it) signs in and leads to its other screens. */
    @Test
    public void centreSignsInAndOpensItsScreens() {
        MyCarCurrencyCenterActivity centre = Screens.open(MyCarCurrencyCenterActivity.class);
        centre.findViewById(R.id.sign_eachday_btn).performClick();
        // After the daily sign-in the balance reads 510 and the reward reads +10.
        assertTrue(Screens.shows(centre, "510车币"));
        assertTrue(Screens.shows(centre, "+10车币"));

        centre.findViewById(R.id.exchange_btn).performClick();
        ExChangeCenterActivity exchange = Screens.follow(ExChangeCenterActivity.class);
        assertEquals(14, ((GridView) exchange.findViewById(R.id.grid_view)).getCount());
        exchange.findViewById(R.id.exchange_log).performClick();
        BalanceDetailActivity balance = Screens.follow(BalanceDetailActivity.class);
        assertEquals(7, ((ListView) balance.findViewById(R.id.balance_detail_listview)).getCount());
        // The +10 from this sign-in appears among the seven balance rows.
        assertTrue(Screens.shows(balance, "+10"));

        // The title bar's right button leads away from the centre itself, not from the balance
        // screen opened last.
        centre.rightButton.performClick();
        CarCurrencyActivity page = Screens.follow(CarCurrencyActivity.class);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The page only loads a fixed URL into its WebView, and the shadow records the last URL
        // passed to it.
        assertEquals("http://www.baidu.com", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
