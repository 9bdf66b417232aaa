/*
 * Robolectric tests of the Twitter and Facebook modules: each opens a module, waits until its list
 * has rows and checks the row texts (a date, then the message, per row), the URI the image loader
 * is loading into each row's picture, and which URI a tap opens. Each tap test first registers the
 * expected URI with appTakes and compares it with opened() after the tap, so every network has one
 * case with its app's link and one with its mobile site. Changing the served feed and calling
 * makeDue checks reloading, and an empty module config checks that stored statuses survive.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.model.TwitterStatus;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppTestBase {

    @Test
    public void twitterListsStatusesWithPictureAndTapOpensTwitterApp() throws IOException {
        ListView list = loadedList(openModule("Twitter"));
        // The picture URL stored for a status points at the local server's image path for
        // img-gal-1.
        String picture = "http://127.0.0.1:" + server.port() + "/appconstructionkit/Versions/v1/Images/default/img-gal-1";

        assertEquals(Arrays.asList(date("2015-05-16T14:30:00Z"), "Heimsieg! 3:1 gegen den Tabellenführer. http://t.co/abc",
                date("2015-05-15T09:00:00Z"), "Training heute um 18 Uhr."), texts(list));
        assertEquals(picture, TwitterStatus.find(TwitterStatus.class, "uuid = ?", "600000000000000002").get(0).getPicture());
        // startsWith allows for anything the loader's URI carries after the stored URL; row 1 has
        // no picture, so nothing loads into it.
        assertTrue(loadingUri(list, 0).startsWith(picture));
        assertNull(loadingUri(list, 1));

        // coming back to the screen loads again, and the rows follow the new statuses
        replaceInData("twitter/ackdemo.json", "Training heute um 18 Uhr.", "Training fällt aus.");
        makeDue("twittermod-twitter");
        // Pausing and resuming the same activity after makeDue must reload the feed, and the
        // adapter must show the changed text.
        shown.pause().resume();
        waitFor(() -> texts(list).contains("Training fällt aus."));

        appTakes("twitter://status?status_id=600000000000000002");
        tap(list, 0);
        assertEquals("twitter://status?status_id=600000000000000002", opened());
    }

    @Test
    public void twitterTapOpensMobileSiteWhenNoAppTakesIt() {
        ListView list = loadedList(openModule("Twitter"));
        appTakes("https://mobile.twitter.com/ackdemo/status/600000000000000001");
        tap(list, 1);
        assertEquals("https://mobile.twitter.com/ackdemo/status/600000000000000001", opened());
    }

    @Test
    public void twitterModuleWithoutUserKeepsStoredStatuses() throws IOException {
        loadedList(openModule("Twitter"));
        // The module config becomes an empty object with no user while the feed's ids change; the
        // reopened list must still show the two statuses stored before, and the table must neither
        // grow nor be replaced.
        Files.writeString(data.toPath().resolve("s3/appconstructionkit/Versions/v1/ModuleTwitter/mod-twitter"), "{}");
        replaceInData("twitter/ackdemo.json", "600000000000000001", "600000000000000003");
        makeDue("twittermod-twitter");

        ListView list = loadedList(openModule("Twitter"));
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(texts(list).contains("Training heute um 18 Uhr."));
        assertEquals(2, TwitterStatus.count(TwitterStatus.class));
    }

    @Test
    public void facebookListsPostsWithMessageAndTapOpensFacebookApp() {
        ListView list = loadedList(openModule("Facebook"));

        assertEquals(Arrays.asList(date("2015-07-21T10:11:12Z"), "Danke an alle Helfer beim Sommerfest!",
                date("2015-07-19T12:45:00Z"), "Das Vereinsheim ist am Montag geschlossen."), texts(list));
        // Facebook pictures load from the graph URL given by the ack.graph.url system property.
        assertTrue(loadingUri(list, 0).startsWith(System.getProperty("ack.graph.url") + "photo-1/picture"));
        assertNull(loadingUri(list, 1));

        appTakes("fb://post/4242_1001");
        tap(list, 0);
        assertEquals("fb://post/4242_1001", opened());
    }

    @Test
    public void facebookTapOpensMobileSiteWhenNoAppTakesIt() {
        ListView list = loadedList(openModule("Facebook"));
        appTakes("https://m.facebook.com/4242/posts/1003");
        tap(list, 1);
        assertEquals("https://m.facebook.com/4242/posts/1003", opened());
    }

    private static ListView loadedList(MainActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String date(String instant) {
        // Uses the app's own formatDate so the expected strings match the rows exactly.
        return AckApplication.formatDate(Instant.parse(instant).toEpochMilli());
    }

    /** The URI the image loader is loading into the row's image view (null when none). */
    private static String loadingUri(ListView list, int position) {
        // A fresh row with no convertView starts its own load, which getLoadingUriForView reports
        // while that load is running.
        View row = list.getAdapter().getView(position, null, list);
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.image));
    }
}
