// Stand-in for the support library's ActionBar (not served): hands on to the framework's
// android.app.ActionBar of the activity.
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * This class is a concrete wrapper here, while the support library's ActionBar is abstract.
 */
public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setNavigationMode(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void setIcon(Drawable icon) {
        actionBar.setIcon(icon);
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public CharSequence getTitle() {
        return actionBar.getTitle();
    }

    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }
}
