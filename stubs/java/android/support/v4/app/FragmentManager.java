// Stand-in for the support library's FragmentManager (not served): hands on to the framework's
// android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public z a() {
        return new z(manager.beginTransaction());
    }

    public Fragment a(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public void c() {
        manager.popBackStack();
    }

    public int d() {
        return manager.getBackStackEntryCount();
    }
}
