/*
 * Finds the launcher activities by querying the package manager with ACTION_MAIN and
 * CATEGORY_LAUNCHER, limited to this package. Each one is built with that intent as the home
 * screen would send it. Once the looper has been drained, the laid-out decor view is drawn into a
 * bitmap of its own size and saved, with one console line per screen.
 */
package com.tormeren.animecouplewallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, with Robolectric as the phone: starts every launcher screen that the manifest
 * declares, on a phone-sized display, runs its main looper for a second, and writes what the
 * screen shows to target/&lt;screen&gt;.png. Run it with mvn -B test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            String name = info.activityInfo.name;
            Intent launch = new Intent(main).setClassName(info.activityInfo.packageName, name);
            // setup() takes the screen to resumed and visible, so its window is laid out and has a
            // size to draw at.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
            // Fifty rounds of a 20 ms sleep plus a looper drain give background loads, such as
            // thumbnails, time to post their results.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            // The xhdpi qualifier means 2 px per dp, so a 360 by 640 dp screen gives a bitmap of
            // about 720 by 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // Uses the class's simple name, so ...Gallery114443 writes target/Gallery114443.png.
            // The target folder must already exist, as it does in a Maven build.
            String file = "target/" + name.substring(name.lastIndexOf('.') + 1) + ".png";
            OutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("started " + name + ": " + file);
        }
    }
}
