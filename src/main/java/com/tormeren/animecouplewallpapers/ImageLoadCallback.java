/*
 * Pairs an ImageView with the asset path it asked for, so that ImageLoader can call back once that
 * path has been decoded.
 */
package com.tormeren.animecouplewallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded image on its view, unless the view has been bound to another path meanwhile. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The view's current tag is compared with the path. A null tag, or a different path set
        // when the view was rebound, drops the image.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
