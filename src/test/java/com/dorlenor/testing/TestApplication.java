package com.dorlenor.testing;

import android.app.Application;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorlenor.application.UIApplication;
import com.norvivia.protocol.HttpTools;
import com.obbevel.userclear.model.RemoteService;
import com.obbevel.userclear.service.AIDLService;

import backend.StandInBackend;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's Application for tests: starts the stand-in backend once (on a free loopback port) and
 * points the app's backend address at it before the app reads its settings.
 */
public class TestApplication extends UIApplication {

    /**
     * It is static so the backend starts once and is reused by every later application instance
     * that the tests create.
     */
    static StandInBackend backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            // Port 0 lets the system choose a free port, so url() is read only after the start.
            backend = StandInBackend.start(0);
            // These are set before super.onCreate, where the app reads its settings.
            System.setProperty("api.url", backend.url());
            System.setProperty("rong.api.url", backend.url() + "/rong");
            System.setProperty("ocr.url", backend.url() + "/ocr/cardpp/v1/ocrvehiclelicense");
        }
        // This comes before super.onCreate, so requests the app sends while starting already use
        // the fresh queue.
        newRequestQueue();
        super.onCreate();
        hostRecordService(this);
    }

    /**
     * Each test is a new start of the app, but Volley's queue is kept in a static: Robolectric drops the replies the
     * last test's requests still had posted to the main looper, so an equal cacheable request would wait for them for
     * ever. The old queue is stopped and the app's HttpTools gets a new one, as a new process would.
     */
    private void newRequestQueue() {
        try {
            Field instance = HttpTools.class.getDeclaredField("instance");
            Field queue = HttpTools.class.getDeclaredField("queue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            Object tools = instance.get(null);
            // On the first start, HttpTools has no instance yet and builds its own queue.
            if (tools != null) {
                ((RequestQueue) queue.get(tools)).stop();
                queue.set(tools, Volley.newRequestQueue(this));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The host's part for the page log (UserClear), which Robolectric leaves undone: binding with its intent hands
     * back the real RemoteService's binder, as Android would bind the service.
     */
    public static void hostRecordService(Application app) {
        Intent intent = new Intent(app, RemoteService.class).setAction(AIDLService.ACTION);
        // Each call sets up a new RemoteService (its onCreate is run) and registers that
        // instance's binder for this intent.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(RemoteService.class).onBind(intent));
    }
}
