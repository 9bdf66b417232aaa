/*
 * Robolectric tests of the main activity's start-up: the home screen, the drawer entries,
 * switching between a static page and home, and keeping a module screen across an orientation
 * change. After each step the tests idle the main looper, so posted work such as screen changes
 * runs before the asserts.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.sflotte.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestBase {

    @Test
    public void startsWithHomeAndDrawerAndShowsStaticPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ACK Demo", activity.getActionBar().getTitle());
        assertNotNull(activity.findViewById(R.id.image_view));

        ListView drawer = (ListView) activity.findViewById(R.id.navigation_listview);
        ListAdapter entries = drawer.getAdapter();
        String[] expected = {"Home", "Willkommen", "Neuigkeiten", "Galerie", "Über uns", "Webseite", "Kontakt",
                "Ansprechpartner", "Twitter", "Facebook", "Bereiche"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], entries.getItem(i));
        }
        // The adapter holds one entry more than the eleven titles checked, twelve in all.
        assertEquals(expected.length + 1, entries.getCount());

        // A fresh row view is built for the click; position 1 is the Willkommen page.
        drawer.performItemClick(entries.getView(1, null, drawer), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Willkommen", activity.getActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The shadow records the last loadData call, which is how the page HTML is read.
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<h1>Willkommen</h1>"));

        drawer.performItemClick(entries.getView(0, null, drawer), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ACK Demo", activity.getActionBar().getTitle());
        assertNotNull(activity.findViewById(R.id.image_view));
    }

    @Test
    public void turningOnModuleScreenKeepsScreenAndDrawer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_listview);
        // Position 3 is the Galerie entry, whose list is read once its adapter is set.
        tap(drawer, 3);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = rows(activity, R.id.list_view);
        assertTrue(rows.contains("Sommerfest"));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // A copy of the current configuration with only the orientation changed.
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idle();

        // The same instance after configurationChange means the activity was not recreated, so
        // title, rows and drawer must survive without a restart.
        assertSame(activity, controller.get());
        assertEquals("Galerie", activity.getActionBar().getTitle());
        assertEquals(rows, texts(activity.findViewById(R.id.list_view)));
        assertEquals(12, drawer.getAdapter().getCount());
        assertEquals("Bereiche", drawer.getAdapter().getItem(10));

        // Selecting the home menu item must make the navigation drawer visible.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navigation_drawer).getVisibility());
    }
}
