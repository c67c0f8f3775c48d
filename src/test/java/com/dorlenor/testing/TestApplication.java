package com.dorlenor.testing;

import android.app.Application;
import android.content.Intent;

import com.dorlenor.application.UIApplication;
import com.obbevel.userclear.model.RemoteService;
import com.obbevel.userclear.service.AIDLService;

import backend.StandInBackend;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app's Application for tests: starts the stand-in backend once (on a free loopback port) and
 * points the app's backend address at it before the app reads its settings.
 */
public class TestApplication extends UIApplication {

    static StandInBackend backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = StandInBackend.start(0);
            System.setProperty("api.url", backend.url());
            System.setProperty("rong.api.url", backend.url() + "/rong");
            System.setProperty("ocr.url", backend.url() + "/ocr/cardpp/v1/ocrvehiclelicense");
        }
        super.onCreate();
        hostRecordService(this);
    }

    /**
     * The host's part for the page log (UserClear), which Robolectric leaves undone: binding with its intent hands
     * back the real RemoteService's binder, as Android would bind the service.
     */
    public static void hostRecordService(Application app) {
        Intent intent = new Intent(app, RemoteService.class).setAction(AIDLService.ACTION);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
                Robolectric.setupService(RemoteService.class).onBind(intent));
    }
}
