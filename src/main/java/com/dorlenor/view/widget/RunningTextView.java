/*
 * A TextView that counts up from 0 to a target. startRunning hands a RunningTextTask to a
 * two-thread pool, and the task posts the first step to handler. RunningTextCallback then re-posts
 * on the handler's thread until the target is reached, formatting each value with format.
 */
package com.dorlenor.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunningTextView extends TextView {

    public double targetValue;
    int frames = 25;
    double currentValue = 0;
    private ExecutorService executor;
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that built the view;
     * the callback's setText calls run there.
     */
    Handler handler;
    DecimalFormat format;

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public RunningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RunningTextView(Context context) {
        super(context);
        init();
    }

    public void setFormat(String format) {
        this.format = new DecimalFormat(format);
    }

    private void init() {
        // The pool is created per view and is shut down when the view is detached.
        executor = Executors.newFixedThreadPool(2);
        // The default pattern pads to two integer digits and two fraction digits, so 3.5 shows as
        // 03.50.
        format = new DecimalFormat("00.00");
        handler = new Handler(new RunningTextCallback(this));
    }

    public void startRunning(double target) {
        // A target of zero skips the animation and shows a fixed '0.00' rather than text from
        // format.
        if (target == 0) {
            setText("0.00");
            return;
        }
        targetValue = target;
        // Steps are sent without delay, so the count runs as fast as the looper drains them. A
        // negative target stops on the first message, because 0.01 is already above it.
        currentValue = 0;
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(2);
        }
        executor.execute(new RunningTextTask(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        executor.shutdown();
    }
}
