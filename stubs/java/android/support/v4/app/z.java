// Stand-in for the support library's FragmentTransaction under its short name.
package android.support.v4.app;

public class z extends FragmentTransaction {
    z(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
