package com.dorlenor.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorlenor.activity.answer.AnswerDetailActivity;
import com.dorlenor.activity.component.WapDetailActivity;
import com.dorlenor.activity.coupon.CouponListActivity;
import com.dorlenor.activity.oncallmaintain.CarManTainPayActivity;
import com.dorlenor.activity.oncallwash.WashOrderDeatilActivity;
import com.dorlenor.task.DeviceInfoUtils;
import com.dorlenor.task.TaskManagerService;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.igexin.sdk.PushManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push (Getui): the home screen starts the push service and registers the device; a message pushed to it
 * becomes a notification whose tap opens the screen the message names, marked as coming from a push.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void pushedOrderMessageOpensTheOrder() {
        Screens.open(FragmentHomeActivity.class);
        String device = DeviceInfoUtils.getClientId();
        assertFalse(device.isEmpty());
        Screens.waitFor("the device registered", () -> Screens.backend().deviceRegistered(device));

        Intent order = tap(push("洗车完成", "module://myOrder?id=12&orderType=oncallwash"), WashOrderDeatilActivity.class);
        assertEquals(12, order.getIntExtra("orderId", 0));
    }

    @Test
    public void eachTargetOpensItsScreen() {
        Screens.open(FragmentHomeActivity.class);

        Intent page = tap(push("夏季养车", "http://127.0.0.1/wap/activity/1"), WapDetailActivity.class);
        assertEquals("夏季养车", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/wap/activity/1", page.getStringExtra("linkUrl"));

        Intent question = tap(push("有新回答", "module://qaQuestion?id=7"), AnswerDetailActivity.class);
        assertEquals("7", question.getStringExtra("questionId"));

        tap(push("优惠券到账", "module://myCoupon"), CouponListActivity.class);

        // a maintenance order serviced but not paid opens the payment
        Intent pay = tap(push("保养完成", "module://myOrder?id=30&orderType=oncallmaintain&orderStatus=serviced"
                + "&paymentStatus=unpaid"), CarManTainPayActivity.class);
        assertEquals(30, pay.getIntExtra("orderId", 0));
        assertEquals("oncallmaintain", pay.getStringExtra("orderType"));

        // a message naming nothing shows nothing
        assertEquals(null, push("无动作", ""));
    }

    /**
     * Two messages pushed in quick succession, the second while the first is still waiting for the service: the
     * service is not stopped in between, so both are shown.
     */
    @Test
    public void twoQuickMessagesBothShow() {
        Screens.open(FragmentHomeActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        while (Shadows.shadowOf(app).getNextStoppedService() != null) {
        }
        for (String title : new String[] {"优惠券到账", "有新回答"}) {
            String json = "{\"aps\":{\"alert\":{\"title\":\"" + title + "\",\"body\":\"点击查看\"}},"
                    + "\"action\":\"module://myCoupon\"}";
            assertTrue(PushManager.getInstance().deliverMessage(app, json.getBytes(StandardCharsets.UTF_8)));
        }
        Screens.idle();
        assertNull("the service was stopped with a message queued", Shadows.shadowOf(app).getNextStoppedService());
        // the service runs the queued messages as the system would
        Intent queued;
        while ((queued = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (TaskManagerService.class.getName().equals(queued.getComponent().getClassName())) {
                Robolectric.buildIntentService(TaskManagerService.class, queued).create().handleIntent();
            }
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, Shadows.shadowOf(manager).getAllNotifications().size());
        manager.cancelAll();
    }

    /** Pushes a message with this title and action; the notification it shows, or null if none. */
    private static Notification push(String title, String action) {
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"aps\":{\"alert\":{\"title\":\"" + title + "\",\"body\":\"点击查看\"},\"badge\":1,\"sound\":\"default\"},"
                + "\"action\":\"" + action + "\"}";
        assertTrue(PushManager.getInstance().deliverMessage(app, json.getBytes(StandardCharsets.UTF_8)));
        Screens.idle();
        // the receiver started the service: run it as the system would
        Robolectric.buildIntentService(TaskManagerService.class, Shadows.shadowOf(app).getNextStartedService())
                .create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        manager.cancelAll();
        if (shown.isEmpty()) {
            return null;
        }
        assertEquals(1, shown.size());
        assertEquals(title, Shadows.shadowOf(shown.get(0)).getContentTitle());
        return shown.get(0);
    }

    /** Taps the notification; the intent of the screen it started, checked to be cls and from a push. */
    private static Intent tap(Notification notification, Class<?> cls) {
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Screens.idle();
        Intent next = Taps.nextScreen(cls);
        assertTrue(next.getBooleanExtra("push", false));
        return next;
    }
}
