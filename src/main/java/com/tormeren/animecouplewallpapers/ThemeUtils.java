/*
 * Reads the app's theme from the manifest. getThemeIndex returns that style's resource id, or 0
 * when the manifest sets no theme.
 */
package com.tormeren.animecouplewallpapers;

import android.content.Context;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The theme that the manifest gives the app. */
    public static int getThemeIndex(Context context) {
        return context.getApplicationInfo().theme;
    }
}
