package de.brivaren.ack;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.sflotte.R;

import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference tracking whether the user has already seen the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private String logTag = this.getClass().getSimpleName();

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    private DrawerLayout drawerLayout;
    private ListView drawerListView;
    private View fragmentContainerView;

    private int currentPosition = 0;
    private boolean fromSavedInstanceState;
    boolean userLearnedDrawer;
    String[] menuTitles;

    public NavigationDrawerFragment() {
    }

    private ActionBar getSupportActionBar() {
        return ((ActionBarActivity) this.getActivity()).getSupportActionBar();
    }

    /**
     * Configure the action bar while the drawer is open
     */
    private void setupActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 is always "Home" and module i sits at index i + 1. Drawer positions are
        // therefore one ahead of the module list.
        this.menuTitles = null;
        AppConfig.getInstance().getConfig().get("Modules").asArray();
        List<JsonObject> modulesFlat = AppConfig.getInstance().getModules();
        this.menuTitles = new String[modulesFlat.size() + 1];

        this.menuTitles[0] = "Home";
        for (int i = 0; i < modulesFlat.size(); i++) {
            JsonObject module = modulesFlat.get(i).asObject();
            menuTitles[i + 1] = module.get("title").asString();
        }

        // Inflate the layout for this fragment
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerListView = (ListView) layout.findViewById(R.id.navigation_listview);

        // Inflate and add footer
        RelativeLayout footerLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_navigation_drawer_footer, container, false);
        // The footer takes position menuTitles.length, one past the last title. selectItem does
        // not forward that position to the callbacks.
        drawerListView.addFooterView(footerLayout);

        // Handle navigation drawer click
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavigationDrawerFragment.this.selectItem(position);
                try {
                    view.setActivated(true);
                } catch (NoSuchMethodError e) {
                    // Old devices
                }
            }
        });

        drawerListView.setAdapter(new ArrayAdapter(getSupportActionBar().getThemedContext(),
                R.layout.menu_item, R.id.title, this.menuTitles));

        drawerListView.setDivider(new ColorDrawable(this.getResources().getColor(R.color.menu)));
        drawerListView.setDividerHeight(1);
        // Reapplies currentPosition, which may have been set by selectItem before this list
        // existed.
        drawerListView.setItemChecked(currentPosition, true);

        return layout;
    }

    /**
     * Can run before the view, the drawer layout or the callbacks exist, so each is checked for
     * null. Clicks on positions past the titles, such as the footer, are not forwarded. If the
     * titles are not built yet, the position is forwarded unchecked.
     */
    public void selectItem(int position) {
        currentPosition = position;
        if (drawerListView != null) {
            drawerListView.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
        if (callbacks != null) {
            if (menuTitles != null) {
                if (position < menuTitles.length) {
                    callbacks.onNavigationDrawerItemSelected(position);
                }
            } else {
                callbacks.onNavigationDrawerItemSelected(position);
            }
        }
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment to be attached and the layout to contain fragmentId. Must run before
        // onConfigurationChanged or onOptionsItemSelected use drawerToggle.
        fragmentContainerView = this.getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Configure the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Set a transparent drawable
        actionBar.setIcon(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),          /* host Activity */
                this.drawerLayout,                    /* DrawerLayout object */
                R.drawable.navigation_bar_toggle,             /* nav drawer image to replace 'Up' caret */
                R.string.navigation_open,  /* "open drawer" description for accessibility */
                R.string.navigation_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                if (NavigationDrawerFragment.this.isAdded()) {
                    /* Remember that the user has seen the drawer. */
                    if (!userLearnedDrawer) {
                        // The flag is written to preferences only the first time; later calls skip
                        // the write.
                        userLearnedDrawer = true;
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(NavigationDrawerFragment.this.getActivity());
                        sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                    }

                    NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                if (NavigationDrawerFragment.this.isAdded()) {
                    NavigationDrawerFragment.this.getActivity().invalidateOptionsMenu();
                }
            }
        };

        if (!userLearnedDrawer && !fromSavedInstanceState) {
        }

        // Defer code dependent on restoration of previous instance state.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

        // Listener registration comes after the toggle is built so every drawer event reaches it.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement NavigationDrawerCallbacks; otherwise attaching fails
        // with a clearer message.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is opened, reset the action bar.
        if (this.drawerLayout != null && this.isDrawerOpen()) {
            this.setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets first chance at the item; only unhandled items reach the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig config = AppConfig.getInstance();
        // Defaults to false when the preference has never been written.
        this.userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

        // A restored position replaces the default 0 and marks this instance as recreated.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            fromSavedInstanceState = true;
        }
        // Runs even without saved state, so position 0 is reported to the callbacks at startup.
        selectItem(currentPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back under the same key when the fragment is recreated.
        outState.putInt(STATE_SELECTED_POSITION, currentPosition);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later selectItem calls do not reach a detached activity.
        callbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Whether the drawer is opened or not
     */
    public boolean isDrawerOpen() {
        // False when setUp has not been called yet.
        return this.drawerLayout != null && this.drawerLayout.isDrawerOpen(fragmentContainerView);
    }
}
