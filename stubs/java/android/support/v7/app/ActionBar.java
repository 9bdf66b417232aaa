// Stand-in for the support library's ActionBar (not served): hands on to the framework's
// android.app.ActionBar of the activity.
package android.support.v7.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    protected ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean homeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void a(int navigationMode) {
        actionBar.setNavigationMode(navigationMode);
    }

    public void a(Drawable icon) {
        actionBar.setIcon(icon);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public CharSequence a() {
        return actionBar.getTitle();
    }

    public Context c() {
        return actionBar.getThemedContext();
    }
}
