// Stand-in for the support library's FragmentManager under its short name (see FragmentManager).
package android.support.v4.app;

public class v extends FragmentManager {
    public v(android.app.FragmentManager manager) {
        super(manager);
    }
}
