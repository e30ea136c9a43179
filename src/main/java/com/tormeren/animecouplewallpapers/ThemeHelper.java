/*
 * Holds one check on the app-wide theme for a given activity.
 */
package com.tormeren.animecouplewallpapers;

import android.app.Activity;

public class ThemeHelper {

    /** Whether the name of the theme that the manifest gives the app contains the given word. */
    public boolean matchesTheme(Activity activity, String themeName) {
        // Only the resource's entry name is lowercased, not themeName, so a themeName with
        // capitals never matches. For example, AppTheme gives apptheme, which "theme" finds but
        // "Theme" does not.
        return activity.getResources().getResourceEntryName(activity.getApplicationInfo().theme)
                .toLowerCase().contains(themeName);
    }
}
