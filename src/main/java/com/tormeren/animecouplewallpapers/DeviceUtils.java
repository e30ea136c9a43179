/*
 * Holds device checks. The one shown gives a fixed answer and never queries the device.
 */
package com.tormeren.animecouplewallpapers;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The app marks no device as lacking wallpaper support, so wallpaper actions are always offered. */
    public static boolean isWallpaperUnsupported() {
        return false;
    }
}
