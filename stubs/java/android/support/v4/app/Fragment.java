// Stand-in for the support library's Fragment (not served): the framework's android.app.Fragment,
// whose lifecycle the app's fragments override.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
