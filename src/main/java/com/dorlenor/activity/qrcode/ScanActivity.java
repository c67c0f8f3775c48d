/*
 * Scan screen that binds a surface view to the scanner object e. onCreate builds the scanner from
 * the application context. initViews then keeps the screen on, registers this activity as the
 * surface callback and hands the holder to scanner.a. onDestroy removes the callback and calls
 * closeDriver. The three surface callbacks are empty.
 */
package com.dorlenor.activity.qrcode;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorlenor.R;
import com.dorlenor.activity.component.BaseActivity;
import com.dorlenor.zxing.a.e;
import com.xutils.annotation.ContentView;
import com.xutils.annotation.ViewInject;

import java.io.IOException;

@ContentView(R.layout.scan_act)
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {

    private e scanner;

    @ViewInject(R.id.surface_view)
    SurfaceView surfaceView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before initViews because initViews passes the surface holder to it; the scanner
        // gets the application context, not the activity.
        scanner=new e(getApplicationContext());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback means the holder no longer refers to this activity once it is
        // destroyed.
        surfaceView.getHolder().removeCallback(this);
        scanner.closeDriver();
    }

    @Override
    protected void initViews() {
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(this);
        try {
            // An IOException here is only printed, so the activity stays open and the user sees no
            // message.
            scanner.a(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }


}
