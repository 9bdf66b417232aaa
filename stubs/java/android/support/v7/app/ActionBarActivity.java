// Stand-in for the support library's ActionBarActivity (not served), built on the framework's
// Activity, action bar and fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends Activity {
    /**
     * This never returns null, unlike the support library's getSupportActionBar.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
