/*
 * Gives every screen the same start. onCreate runs AppCompat's own setup first and then the
 * subclass's setContentView() hook, and the subclass goes on with its own setup after its
 * super.onCreate call returns. Each screen must also implement the remaining abstract methods,
 * which answer per-screen questions about its toolbar, detail status, parent classes, window color
 * and analytics title and type.
 */
package com.tormeren.animecouplewallpapers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate lays out the screen through its setContentView() hook, so
 * its views exist when the screen looks them up after super.onCreate.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    /** Shows the given string as the screen's title in the action bar. */
    protected void setToolbarTitle(int titleResId) {
        // On an AppCompatActivity, setTitle also reaches the support action bar, whose title the
        // tests read back.
        setTitle(titleResId);
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean getHandleCustomWindowColor();
}
