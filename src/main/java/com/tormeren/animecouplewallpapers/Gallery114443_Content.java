/*
 * Opens one photo of Gallery114443 at full size. The launch intent supplies a position, which
 * picks a file name from the Gallery114443_photo_files array. That file is read from the gallery's
 * asset folder into the photo ImageView of the photo_content layout. AndromoActivity.onCreate
 * installs that layout through setContentView(), so the findViewById lookup only works after
 * super.onCreate.
 */
package com.tormeren.animecouplewallpapers;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the full photo at the "index_position" that Gallery114443 hands on. */
public class Gallery114443_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery114443_activity_title);

        // With no extra, position 0 (the first photo) is shown. A position at or past the array's
        // length throws ArrayIndexOutOfBoundsException here.
        int position = getIntent().getIntExtra("index_position", 0);
        // An entry photo1.jpg gives the asset path
        // Gallery114443/gallery_705680_633959_114443/photo1.jpg.
        String path = "Gallery114443/gallery_705680_633959_114443/"
                + getResources().getStringArray(R.array.Gallery114443_photo_files)[position];
        try {
            InputStream stream = getAssets().open(path);
            ((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(stream, path));
            stream.close();
        } catch (IOException e) {
            // If the asset is missing, the screen still opens, but nothing sets the photo view.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery114443_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
