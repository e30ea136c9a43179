package com.tormeren.animecouplewallpapers;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Wallpapers are supported on every device the app installs on (minSdkVersion 14). */
    public static boolean isWallpaperUnsupported() {
        return false;
    }
}
