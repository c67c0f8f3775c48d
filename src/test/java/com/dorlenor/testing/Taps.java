package com.dorlenor.testing;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps on list rows found by their text, and the screen a tap started. */
public final class Taps {

    private Taps() {
    }

    /** Position of the first row whose view shows exactly that text (scrolled into view or not), or -1 (also before the list has its adapter). */
    public static int rowPosition(AbsListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Passing null as convertView builds a fresh row, so rows that are not scrolled into
            // view are found too.
            if (Screens.findText(adapter.getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row showing that text, as a finger on it would. */
    public static void row(AbsListView list, String text) {
        int position = rowPosition(list, text);
        assertTrue("no row shows " + text, position >= 0);
        // The clicked view is a fresh copy of the row, not the one on screen. Listeners that read
        // the view get this copy.
        View row = list.getAdapter().getView(position, null, list);
        // This calls the item-click listener directly, with no touch events, so the row's own
        // touch handling does not run.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Screens.idle();
    }

    /** The intent of the screen started last, checked to be cls (the screen itself is not opened). */
    public static Intent nextScreen(Class<?> cls) {
        // There is no waiting: the tap must already have queued the start. The intent is taken off
        // the queue.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Drags a finger across the view, down (dy > 0) or up (dy < 0), and lifts it. */
    public static void drag(View view, int dy) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Coordinates are in the view's own frame, starting at its middle. All events share the
        // down time.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten moves 10 ms apart, each a tenth of dy further. With dy = 200 they go
            // to y+20, y+40, … y+200, and the finger lifts at 110 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        Screens.idle();
    }

    /** A finger touching the middle of the view and lifting, then the double-tap wait passing. */
    public static void tap(View view) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waiting past the double-tap timeout (e.g. 300 + 100 = 400 ms of looper time) lets a
        // GestureDetector's delayed single-tap confirmation run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
    }
}
