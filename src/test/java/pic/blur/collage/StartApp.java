/*
 * The test reads its server addresses from system properties, boots the app lazily and builds
 * activities one after another from the intents they start. It returns early, without failing,
 * when the launcher class cannot be loaded. main lets it run outside Maven.
 */
package pic.blur.collage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import standin.FolderServer;

/**
 * "Starts the app" under Robolectric: Application.onCreate, then the manifest's LAUNCHER activity,
 * with the PIP and sticker catalogues of stubs/materials served on localhost (Home's blur and sticker
 * cells list them), lets
 * the main looper run for -Dapp.seconds (default 3), following each activity that the current
 * one starts, prints the last one's view tree and writes
 * target/screenshots/app.png. Not picked up by a plain `mvn test` (name does not end in Test).
 *   mvn -q test -Dtest=StartApp [-Dapp.seconds=10]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h780dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    /**
     * Runs the one test through JUnit and exits with 0 on success or 1 on any failure, after
     * printing each failure's stack trace.
     */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Sends the app's Log output to the console, next to the test's own prints.
        ShadowLog.stream = System.out;
        FolderServer materials = new FolderServer(new File("stubs/materials"), 0);
        materials.start();
        // These properties must be set before getApplication below, because with lazy loading on,
        // Robolectric creates the Application there, and its onCreate may read them.
        System.setProperty("materials.url", materials.baseUrl() + "/getGroupPips");
        System.setProperty("stickers.url", materials.baseUrl() + "/getGroupStickers");
        System.setProperty("downloads.server", materials.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The launch intent comes from the manifest's launcher entry, so the test needs no
        // activity class named in its code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A missing class ends the test quietly instead of failing it.
            System.out.println("The launcher activity is not built yet: " + e.getMessage());
            return;
        }
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Started: " + activity.getClass().getName());

        // The run time is wall-clock: -Dapp.seconds=10 gives 10000 ms, and anything unset gives
        // 3000 ms.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("app.seconds", 3);
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main looper's pending work, then sleeps 50 ms of real time so
            // background threads can post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Only the current activity is asked for a started intent, so the loop follows a
            // single chain of screens. An intent without a component is skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                System.out.println("Started: " + activity.getClass().getName());
            }
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        // The decor view's laid-out size sets the screenshot's size, so the PNG matches the last
        // screen as Robolectric measured it.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots/app.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        materials.stop();
    }

    /**
     * Prints one line per view, giving its class, any id and its size, then recurses into a
     * ViewGroup's children with two more spaces of indent.
     */
    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        System.out.println(indent + v.getClass().getSimpleName() + id
                + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * getResourceEntryName throws a RuntimeException for ids with no resource name, such as ones
     * set in code. The id is then printed in hex.
     */
    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
