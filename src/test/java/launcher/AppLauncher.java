package launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenor.testing.SignIn;
import com.dorlenor.testing.TestApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the app under Robolectric the way a user opens it: the manifest's Application, then the
 * launcher activity (or -Dactivity=.activity.SomeActivity), following the screens it starts (the
 * splash's delay runs on the looper). Each screen's visible view tree is printed and its picture
 * written to target/screens/NAME.png. The backend is the configured one (-Dapi.url, default in
 * res/values/settings.xml); -Dlogin=MOBILE:PASSWORD signs a member in first, -Dextra.NAME=VALUE gives the
 * named screen a string extra (-Dintextra.NAME=NUMBER an int one). Like the tests' application, it does the host's part that Robolectric leaves undone
 * for the page log: binding hands back UserClear's RemoteService.
 *
 * <p>Not a test (the name matches no Surefire pattern): {@code mvn -q test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dorlenor.application.UIApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Screens followed after the first one. */
    private static final int MAX_HOPS = 3;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApplication.hostRecordService(app);
        String login = System.getProperty("login", "");
        // The value splits at the first ':', so the password may itself contain colons. A value
        // without ':' throws here.
        if (!login.isEmpty()) {
            // -Dlogin=MOBILE:PASSWORD signs the member in through the login screen first.
            SignIn.as(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // ".activity.Foo" becomes package + ".activity.Foo", and "Foo" becomes package +
            // ".Foo". A name that has a dot but does not start with one is taken as a full class
            // name.
            if (name.startsWith(".")) {
                name = app.getPackageName() + name;
            } else if (!name.contains(".")) {
                name = app.getPackageName() + "." + name;
            }
            // Extras are added only to a named screen, never to the launch intent.
            intent = new Intent(Intent.ACTION_MAIN).setClassName(app, name);
            // -Dextra.NAME=VALUE hands the named screen a string extra, as its caller would.
            for (String key : System.getProperties().stringPropertyNames()) {
                // All system properties are scanned. An intextra value that is not a number makes
                // parseInt throw, which ends the run.
                if (key.startsWith("extra.")) {
                    intent.putExtra(key.substring(6), System.getProperty(key));
                } else if (key.startsWith("intextra.")) {
                    // -Dintextra.NAME=NUMBER: an int extra (ids such as pId, orderId).
                    intent.putExtra(key.substring(9), Integer.parseInt(System.getProperty(key)));
                }
            }
        }
        // Hop 0 is the first screen, so at most MAX_HOPS + 1 = 4 screens are shown. The loop stops
        // early when no screen starts within the wait, or when the package has no launch intent
        // (null).
        for (int hop = 0; intent != null && hop <= MAX_HOPS; hop++) {
            String className = intent.getComponent().getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent)
                    .setup().get();
            // The looper runs before the screen is shown, so delayed work such as the splash's
            // delay has run and the picture shows the screen after loading.
            intent = runLooper(app, 4000);
            show(app, activity);
        }
    }

    /** Runs the main looper for up to millis of real time; returns the next screen started, if any. */
    private static Intent runLooper(Application app, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            // A started intent without a component is taken off the queue and ignored, so implicit
            // starts are never followed.
            if (next != null && next.getComponent() != null) {
                // This runs what the current screen posted as it started the next one.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void show(Application app, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getName() + " (application " + app.getClass().getName() + ") ===");
        dump(root, 0);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // Files are named by simple class name, so a screen shown twice overwrites its first
        // picture.
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        // A root that was never laid out (width or height 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png.getPath() + " ===");
    }

    private static void dump(View view, int depth) {
        // As in findText, a hidden view hides its whole subtree from the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            line.append(" text=\"").append(tv.getText()).append('"');
            // The hint is printed only when the text is empty, as it is on screen.
            if (tv.getText().length() == 0 && tv.getHint() != null) {
                line.append(" hint=\"").append(tv.getHint()).append('"');
            }
        }
        int[] xy = new int[2];
        // Positions are relative to the window, not the parent.
        view.getLocationInWindow(xy);
        line.append(" [").append(xy[0]).append(',').append(xy[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources res = view.getResources();
            return res.getResourcePackageName(view.getId()) + ":id/" + res.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry, such as one made by View.generateViewId, prints as
            // hex.
            return "0x" + Integer.toHexString(view.getId());
        }
    }
}
