package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(expected.length + 1, entries.getCount());

        drawer.performItemClick(entries.getView(1, null, drawer), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Willkommen", activity.getActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<h1>Willkommen</h1>"));

        drawer.performItemClick(entries.getView(0, null, drawer), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ACK Demo", activity.getActionBar().getTitle());
        assertNotNull(activity.findViewById(R.id.image_view));
    }
}
