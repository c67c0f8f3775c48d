package com.dorlenor.testing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.tools.manager.ActivityManager2;
import com.photoselector.controller.PhotoSelecter;

import backend.StandInBackend;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Helpers to drive the app's screens under Robolectric against the stand-in backend. */
public final class Screens {

    private Screens() {
    }

    public static StandInBackend backend() {
        return TestApplication.backend;
    }

    /**
     * The intent names cls explicitly and carries no extras, as if the screen were started with
     * nothing passed to it.
     */
    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the screen through create, start and resume. The idle below then runs
        // whatever those steps posted to the main looper, so the screen is in its settled state
        // when it is returned.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the condition holds (replies
     * arrive from other threads).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 10 s of real time, not looper time. Replies come from other threads, so
        // only real time lets them arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real pause gives those threads time to post before the next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next screen started, checks it is cls and opens it with its intent. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        // The lambda keeps the intent it got, so the polling call also captures it.
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is seen once.
        waitFor("a screen to start", () -> (next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return open(cls, next[0]);
    }

    /** The first visible TextView (or subclass) showing exactly that text, or null. */
    public static TextView findText(View root, String text) {
        // A hidden or gone view hides its whole subtree, even children that are themselves
        // visible.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the exact characters, so styling is ignored but surrounding spaces are
        // not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of that class in the tree, or null. */
    public static <V extends View> V find(View root, Class<V> cls) {
        // The root itself counts. Unlike findText, hidden views are found too.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Closes the screens a test left open, so the next test starts with an empty stack. */
    public static void closeAll() {
        ActivityManager2.getInstance().finishAllActivities();
        idle();
        // Finishing runs no onDestroy here; the photo screens' onDestroy resets the selector's shared count and limit.
        PhotoSelecter.setSelectedMediaCount(0);
        PhotoSelecter.setSelectionLimit(100);
    }
}
