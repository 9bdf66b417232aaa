// Stand-in for the support library's FragmentTransaction (not served): hands on to the
// framework's android.app.FragmentTransaction. The framework animates fragments with animators
// only, and the app's slide animations are view animations, so custom animations are not handed on.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // Records none of the four animations, unlike the support class, which plays them on the
        // transaction's fragment changes.
        return this;
    }
}
