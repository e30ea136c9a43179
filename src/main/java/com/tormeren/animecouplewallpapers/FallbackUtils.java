/*
 * Every member has a fixed behaviour. Both checks return false, and handleFallback() ignores its
 * activity and does nothing, so every device gets the same answers.
 */
package com.tormeren.animecouplewallpapers;

import android.app.Activity;

/**
 * How "set as wallpaper" goes when it can't take its usual path. The app forces no chooser and
 * has no fallback handler of its own, so the galleries' own direct WallpaperManager paths run.
 */
public final class FallbackUtils {

    private FallbackUtils() {
    }

    public static boolean isChooserForced() {
        return false;
    }

    public static boolean hasFallbackHandler() {
        return false;
    }

    /** Runs the fallback handler; there is none, as hasFallbackHandler() says. */
    public static void handleFallback(Activity activity) {
    }
}
