/*
 * start grants every permission the app asks for and resolves the launcher through the package
 * manager instead of naming a class. It then follows the first activity the splash starts. report
 * renders each screen into a fixed 480x800 bitmap saved under target/screens.
 */
package com.calmemex.wxsproject;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the server stand-in, launches the manifest's launcher activity
 * under Robolectric as the host, lets the splash count down, and prints where it lands, what that
 * screen shows, and a screenshot file. Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // server() also sets the JVM proxy, so it must run before the app makes any request.
        System.out.println("stub server on 127.0.0.1:" + AppTestSupport.server().port());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The user answers the splash's permission request with "allow".
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        report("launcher", splash);
        // Eight seconds of looper clock let the splash countdown end and queue its next screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Activity next = AppTestSupport.follow(splash);
        // follow gives null when the splash started nothing.
        if (next == null) {
            System.out.println("the splash opened nothing");
            return;
        }
        // Two seconds of real time let the landed screen's requests answer before it is reported.
        AppTestSupport.settle(2000);
        report("landed on", next);
    }

    private static void report(String what, Activity activity) throws Exception {
        System.out.println(what + ": " + activity.getClass().getName());
        System.out.println("  shows: " + AppTestSupport.visibleTexts(activity));
        View root = activity.getWindow().getDecorView();
        // A decor view that was never attached to a window has no size. Measuring and laying it
        // out at 480x800 gives it one, and NATIVE graphics mode turns the draw into real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a second report of the same class
        // overwrites it.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }
}
