// Stand-in for the support library's ActionBar under its short name (see ActionBar).
package android.support.v7.a;

import android.support.v7.app.ActionBar;

public class a_2 extends ActionBar {
    a_2(android.app.ActionBar actionBar) {
        super(actionBar);
    }
}
