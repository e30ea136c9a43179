package com.tormeren.animecouplewallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: the galleries hand it their ad area, and it shows no ad there.
 * The real service is not part of this project.
 */
public final class AdManager {

    private AdManager() {
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
    }
}
