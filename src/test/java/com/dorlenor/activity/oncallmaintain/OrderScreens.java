package com.dorlenor.activity.oncallmaintain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dorlenor.R;
import com.dorlenor.activity.FragmentHomeActivity;
import com.dorlenor.testing.Screens;
import com.dorlenor.testing.Taps;
import com.dorlenor.view.pullrefresh.GridViewHeader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Steps the on-call order tests share: a home module, screens opened for a result and handed back, the time slot. */
public final class OrderScreens {

    /**
     * Maps each screen opened by forResult to the intent that started it, so handBack answers the
     * caller's own request; handBack removes the entry.
     */
    private static final Map<Activity, Intent> OPENED_FOR_RESULT = new HashMap<>();

    private OrderScreens() {
    }

    /** Taps the home screen's module and opens the screen it starts. */
    public static <T extends Activity> T fromHome(String module, Class<T> cls) {
        FragmentHomeActivity home = Screens.open(FragmentHomeActivity.class);
        GridViewHeader grid = Screens.find(home.findViewById(R.id.mainFrameLayout), GridViewHeader.class);
        Screens.waitFor("the modules", () -> Taps.rowPosition(grid, module) >= 0);
        // Drops earlier starts before the tap, so nextScreen finds only the module's screen.
        clearStarted();
        Taps.row(grid, module);
        return Screens.open(cls, Taps.nextScreen(cls));
    }

    /** Opens the screen the caller started last for a result. */
    public static <T extends Activity> T forResult(Activity caller, Class<T> cls) {
        ShadowActivity.IntentForResult next = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        // Fails when nothing was started for a result, or when another screen was.
        assertNotNull("no screen started for a result, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        T screen = Screens.open(cls, next.intent);
        OPENED_FOR_RESULT.put(screen, next.intent);
        return screen;
    }

    /** Hands the result the screen set back to the screen that opened it. */
    public static void handBack(Activity caller, Activity screen) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // The request is null for a screen that forResult didn't open.
        Shadows.shadowOf(caller).receiveResult(OPENED_FOR_RESULT.remove(screen), shadow.getResultCode(),
                shadow.getResultIntent());
        // Lets the caller handle the result before the next assertion.
        Screens.idle();
    }

    /** Forgets the screens started so far, so that waiting for the next one sees only it. */
    public static void clearStarted() {
        // Drains the queue of started screens; the loop body has nothing to do.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    /** Taps the time row, waits for the slots and takes the one the wheels open on (the first). */
    public static void pickFirstSlot(Activity screen) {
        screen.findViewById(R.id.timeof_name_ed).performClick();
        Screens.waitFor("the time slots", () -> slotDialog() != null);
        // Confirming without turning the wheels takes the slot they open on.
        slotDialog().findViewById(R.id.comfrim).performClick();
        Screens.idle();
    }

    private static Dialog slotDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the confirm button counts, so an earlier dialog is never
        // taken for the slots.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.comfrim) != null ? dialog : null;
    }

    /**
     * The view must be a TextView, or the cast fails.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
