/*
 * Runs on a Robolectric device with native graphics. It queries the package manager for the
 * launcher activities of this app's package and keeps those whose class name ends with the
 * `screen` property. It builds and sets up each kept activity and pumps the main looper for a
 * while. It then draws the window's decor view into a bitmap and writes that bitmap as a PNG named
 * after the class's simple name.
 */
package com.ixlerel.dev952182.app1072894;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, with Robolectric as the device: launches each launcher screen of the manifest
 * (or the one named by -Dscreen=...), saves a screenshot of it under target/screens/ and prints
 * its title. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The empty default matches every activity, since each string ends with "". With
        // -Dscreen=Home, only names ending in "Home" are kept.
        String screen = System.getProperty("screen", "");
        File dir = new File("target/screens");
        // Creates the folder and any parents before the loop; an existing folder is left as it is.
        dir.mkdirs();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            if (!name.endsWith(screen)) {
                continue;
            }
            // Copies the launcher's action, category and package and adds the class, so the
            // activity gets the same intent a launcher would send.
            Intent intent = new Intent(launcher).setClassName(context, name);
            // `setup()` runs the lifecycle through resume and makes the activity visible, so the
            // window is laid out before drawing. `asSubclass` throws if the class is not an
            // Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            // Lets the images that load off the main thread arrive.
            for (int i = 0; i < 50; i++) {
                // Fifty rounds of 10 ms give background threads about half a second. Each `idle()`
                // then runs what they posted to the main looper.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; `createBitmap` throws when either
            // side is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The simple class name is used, so a class "a.b.Home" is saved as Home.png.
            File file = new File(dir, name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(activity.getTitle() + ": " + file);
        }
    }
}
