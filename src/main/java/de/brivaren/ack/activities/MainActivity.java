/*
 * Entry activity that hosts a navigation drawer and one container showing a fragment for each
 * drawer selection. Position 0 is the home screen. Any other position n maps to module n-1 of the
 * list loaded from AppConfig, and that module's type string picks the fragment class. A module
 * named in the launch intent's targetModule extra is opened at start-up by the same path, and Play
 * Services availability is checked on every resume.
 */
package de.brivaren.ack.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.NavigationDrawerCallbacks;
import de.brivaren.ack.NavigationDrawerFragment;
import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.fragments.ContactFragment;
import de.brivaren.ack.fragments.ContactPremiumFragment;
import de.brivaren.ack.fragments.FacebookFragment;
import de.brivaren.ack.fragments.GalleryFragment;
import de.brivaren.ack.fragments.HomeFragment;
import de.brivaren.ack.fragments.NewsFragment;
import de.brivaren.ack.fragments.PageFragment;
import de.brivaren.ack.fragments.WebPageFragment;
import de.brivaren.ack.fragments.ContentFragment;
import de.brivaren.ack.fragments.SectionFragment;
import de.brivaren.ack.fragments.TwitterFragment;
import de.brivaren.ack.gcm.GcmRegistrar;
import de.brivaren.ack.sflotte.R;

import java.util.List;

/**
 * Main activity wird als Einstiegspunkt nach dem Start gestartet. Es wird nur ein Container angelegt,
 * in den die verschiedenen Fragmente zum Einsatz kommen. Die Auswahl der Fragmente hängt von den
 * Modulen ab, die beim Start überladen werden.
 */
public class MainActivity extends ActionBarActivity implements NavigationDrawerCallbacks {

    /**
     * Fragment, welches für die Verwaltung des Navigation Drawers zuständig ist.
     */
    private NavigationDrawerFragment navigationDrawer;
    private CharSequence title;

    private FrameLayout container;

    private String tag;

    /**
     * Module configurations in drawer order, offset by one because drawer position 0 is home.
     */
    List<JsonObject> modules;

    /**
     * Created in onCreate, which runs before onResume, so it is set by the time checkPlayServices
     * is called.
     */
    GcmRegistrar gcmManager;

    protected void onResume() {
        super.onResume();

        gcmManager.checkPlayServices();
    }

    public MainActivity() {
        tag = this.getClass().getSimpleName();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // Aufgerief bei Auswahl eines Items im Navigation Drawer. Das Modul wird anhand der Position
        // ausgelesen und anhand des Typs die ensprechende Fragmentklasse bestimmt.

        // Fragment anlegen

        Fragment fragment = null;

        if (position == 0) {
            // Home takes its title from the App object of the config.
            getSupportActionBar().setTitle(AppConfig.getInstance().getConfig().get("App").asObject().get("title").asString());

            fragment = new HomeFragment();
        } else {

            // For example, drawer position 3 reads modules.get(2).
            JsonObject module = modules.get(position - 1).asObject();
            Log.d(tag, module.toString());
            String type = module.get("type").asString();

            // The title is set before the type is checked, so an unknown type still changes the
            // title while the old fragment stays.
            getSupportActionBar().setTitle(module.get("title").asString());

            // The type strings are distinct, so at most one of these checks creates a fragment; an
            // unmatched type leaves it null.
            if (type.equals("page_static")) {
                // Statische Seite
                fragment = new ContentFragment(module);
            }
            if (type.equals("page_dynamic")) {
                // Dynamische Seite
                fragment = new PageFragment(module);
            }
            if (type.equals("page_external")) {
                // Externe seite
                fragment = new WebPageFragment(module);
            }
            if (type.equals("news")) {
                // Nachrichten
                fragment = new NewsFragment(module);
            }
            if (type.equals("gallery")) {
                // Galerie
                fragment = new GalleryFragment(module);
            }
            if (type.equals("contact")) {
                // Kontakt-Viewcontroller
                fragment = new ContactFragment(module);
            }
            if (type.equals("contact_premium")) {
                // Kontakt-Viewcontroller
                fragment = new ContactPremiumFragment(module);
            }
            if (type.equals("section")) {
                // Section-Viewcontroller
                fragment = new SectionFragment(module);
            }
            if (type.equals("twitter")) {
                // Twitter-Viewcontroller
                fragment = new TwitterFragment(module);
            }
            if (type.equals("facebook")) {
                // Facebook-Viewcontroller
                fragment = new FacebookFragment(module);
            }
        }

        // Replaces whatever is in the container. The transaction is not put on the back stack, so
        // back does not return to the previous module.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    /**
     * Standard navigation mode with the title shown; called when the options menu is built while
     * the drawer is closed.
     */
    public void enableHomeAsUp()
    {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    public void onBackPressed() {
        Log.d(tag, "onBAck");
        FragmentManager fm = getSupportFragmentManager();
        Log.d(tag, String.valueOf(fm.getBackStackEntryCount()));

        // With entries on the back stack, the top one is popped and the activity stays; otherwise
        // the default back handling follows.
        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "popping backstack");
            fm.popBackStack();
        } else {
            Log.i("MainActivity", "nothing on backstack, calling super");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        navigationDrawer = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();

        // Set up the drawer.
        navigationDrawer.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        container = (FrameLayout) this.findViewById(R.id.container);
        container.getBackground();

        // Loaded before the targetModule handling below, which indexes into this list through
        // onNavigationDrawerItemSelected.
        modules = AppConfig.getInstance().getModules();

        gcmManager = new GcmRegistrar(getApplicationContext(), this);

        if (getIntent().getStringExtra("targetModule") != null) {
            // The index from getModuleIndex is used directly as a drawer position, where 0 means
            // home and n means modules[n-1].
            int targetModule = AppConfig.getInstance().getModuleIndex(getIntent().getStringExtra("targetModule"));
            onNavigationDrawerItemSelected(targetModule);
        }

        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer closed, the action bar is reset to standard mode and true is returned
        // without inflating a menu. With the drawer open, the default handling applies.
        if (!navigationDrawer.isDrawerOpen()) {
            enableHomeAsUp();
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Item handling is left to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
