// Stand-in for the support library's action bar activity (not served), built on the framework's
// Activity, action bar and fragment manager.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.app.v;

public class g extends Activity {
    public a_2 g() {
        return new a_2(getActionBar());
    }

    public v f() {
        return new v(getFragmentManager());
    }

    public void d() {
        invalidateOptionsMenu();
    }
}
