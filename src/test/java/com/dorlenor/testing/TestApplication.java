package com.dorlenor.testing;

import android.content.ComponentName;
import android.content.Intent;

import com.dorlenor.application.UIApplication;
import com.obbevel.userclear.model.RemoteService;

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
        }
        super.onCreate();
        // The analytics service (UserClear) binds to its own Service: hand it that service's binder.
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, RemoteService.class),
                Robolectric.setupService(RemoteService.class).onBind(new Intent()));
    }
}
