// Stand-in for the support library's ActionBarDrawerToggle (not served): the action bar's home
// button opens and closes the drawer, and shows the drawer image as its indicator.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;

    /**
     * The two content-description resources are ignored here, whereas the support library uses
     * them to announce the drawer opening and closing.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    public void syncState() {
        activity.getActionBar().setHomeAsUpIndicator(drawerImageRes);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            drawerLayout.toggle();
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }
}
