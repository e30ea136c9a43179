/*
 * Drives ImageLoader on one real asset. The first loadThumbnail returns null and the image arrives
 * through the callback, after which the same call returns the cached drawable itself. A callback
 * whose view is tagged with another path must then leave that view empty.
 */
package com.tormeren.animecouplewallpapers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private static final String FOLDER = "Gallery114443/gallery_705680_633959_114443/";

    @Test
    public void aLoadedThumbnailComesFromTheCacheAndSkipsARecycledView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageLoader loader = ImageLoader.getInstance(app);
        String path = FOLDER + "photo3.jpg";
        ImageView view = new ImageView(app);
        view.setTag(path);
        BitmapDrawable loaded = loader.loadThumbnail(path, new ImageLoadCallback(view, path));
        // The decode runs on the loader's worker thread and its result is posted, so the loop
        // sleeps and drains the main looper up to 500 times. Whatever drawable the view has is
        // taken as the loaded one.
        for (int i = 0; i < 500 && loaded == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            loaded = (BitmapDrawable) view.getDrawable();
        }
        assertNotNull(loaded);
        // A null callback is fine here, since a cache hit returns at once and never calls the
        // callback.
        assertSame(loaded, loader.loadThumbnail(path, null));

        ImageView recycled = new ImageView(app);
        recycled.setTag(FOLDER + "photo1.jpg");
        // The recycled view's tag names photo1.jpg, not photo3.jpg, so onImageLoaded must skip it.
        new ImageLoadCallback(recycled, path).onImageLoaded(loaded);
        assertNull(recycled.getDrawable());
    }
}
