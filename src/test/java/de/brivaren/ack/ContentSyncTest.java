/*
 * Robolectric tests of content loaded from the served sample data: static pages, news, galleries,
 * contacts, premium contacts and sections, each opened through the drawer. Tests edit the served
 * S3 objects with replaceInObject. makeDue clears a content's sync time so the next load fetches
 * again; without it, a repeat load within five minutes shows stored rows. Shown rows are compared
 * as the flat text lists that texts builds. Dates are formatted through AckApplication.formatDate,
 * so expected and shown dates come from the same formatting.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import de.brivaren.ack.activities.ContactMapActivity;
import de.brivaren.ack.activities.ContactPremiumContactDetailsActivity;
import de.brivaren.ack.activities.GalleryDetailsActivity;
import de.brivaren.ack.activities.ImagePagerActivity;
import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.activities.NewsDetailsActivity;
import de.brivaren.ack.model.ContactPremiumContact;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest extends AppTestBase {
    /**
     * Path in the served data under which the app's S3 objects lie; the keys used below are
     * relative to it.
     */
    private static final String S3 = "s3/appconstructionkit/Versions/v1/";

    private static String date(String timestamp) throws Exception {
        // Parses a timestamp with its zone offset into milliseconds before handing it to the app's
        // formatter.
        return AckApplication.formatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse(timestamp).getTime());
    }

    private static String webText(Activity activity) {
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The web view is filled after loading, so this waits until texts finds any content.
        waitFor(() -> !texts(webView).isEmpty());
        return texts(webView).get(0);
    }

    private void replaceInObject(String key, String from, String to) throws Exception {
        replaceInData(S3 + key, from, to);
    }

    @Test
    public void pagesShowTheirTextOrUrl() {
        String html = webText(openModule("Über uns"));
        // Page text arrives wrapped by AckApplication.wrapInHtml, while the Webseite page loads
        // its URL instead.
        assertEquals(AckApplication.wrapInHtml("<h2>Über uns</h2><p>Der Verein wurde 1990 gegründet.</p>"), html);
        assertEquals("https://www.example.org/", webText(openModule("Webseite")));
    }

    @Test
    public void newsListsPublishedItemsNewestFirstAndOpensDetails() throws Exception {
        MainActivity activity = openModule("Neuigkeiten");
        // Each row flattens to title, date and text, and the April item comes first because it is
        // newer.
        assertEquals(Arrays.asList("Neue Trikots", date("2015-04-12 18:30:00 +0200"), "Die neuen Trikots sind da.",
                "Saisonstart", date("2015-03-01 10:00:00 +0100"), "Die Saison beginnt am Samstag."), rows(activity, R.id.listview));

        tap((ListView) activity.findViewById(R.id.listview), 1);
        NewsDetailsActivity details = startNext(activity, NewsDetailsActivity.class);
        assertEquals("Neuigkeiten", details.getActionBar().getTitle());
        // Only the first three texts are compared, trimmed of surrounding whitespace.
        assertEquals(Arrays.asList("Saisonstart", date("2015-03-01 10:00:00 +0100"), "Die Saison beginnt am Samstag."),
                texts(details.findViewById(android.R.id.content)).subList(0, 3).stream().map(String::trim).toList());
    }

    @Test
    public void aSecondLoadWithinFiveMinutesComesFromTheDatabase() throws Exception {
        rows(openModule("Neuigkeiten"), R.id.listview);
        replaceInObject("ModuleNews/mod-news,0", "Neue Trikots", "Trikots ausverkauft");
        // The edited object is not fetched, because the first load was less than five minutes ago.
        assertEquals("Neue Trikots", rows(openModule("Neuigkeiten"), R.id.listview).get(0));

        makeDue("newsmod-news");
        MainActivity activity = openModule("Neuigkeiten");
        // After makeDue the screen may first show stored rows and then the fetched ones, so the
        // test waits for the change.
        waitFor(() -> rows(activity, R.id.listview).get(0).equals("Trikots ausverkauft"));

        // coming back to the screen loads again, and the rows and taps follow the new items
        replaceInObject("ModuleNews/mod-news,0", "Trikots ausverkauft", "Trikots nachbestellt");
        makeDue("newsmod-news");
        // Pausing and resuming the kept activity reloads without a new activity. The tap
        // afterwards checks that details come from the new items.
        shown.pause().resume();
        waitFor(() -> rows(activity, R.id.listview).get(0).equals("Trikots nachbestellt"));
        tap((ListView) activity.findViewById(R.id.listview), 0);
        assertEquals("Trikots nachbestellt", texts(startNext(activity, NewsDetailsActivity.class).findViewById(android.R.id.content)).get(0).trim());
    }

    @Test
    public void withoutNetworkTheStoredContentShowsAndNothingIsRequested() throws Exception {
        rows(openModule("Neuigkeiten"), R.id.listview);
        replaceInObject("ModuleNews/mod-news,0", "Neue Trikots", "Trikots ausverkauft");
        makeDue("newsmod-news");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the due content must come from the
        // database.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = openModule("Neuigkeiten");
        assertEquals("Neue Trikots", rows(activity, R.id.listview).get(0));
    }

    @Test
    public void galleryListsGalleriesAndOpensTheirImages() throws Exception {
        MainActivity activity = openModule("Galerie");
        // The photo count shows as its own row text, for example 3 Fotos for the first gallery.
        assertEquals(Arrays.asList("Sommerfest", date("2015-07-20 12:00:00 +0200"), "3 Fotos",
                "Weihnachtsfeier", date("2014-12-20 18:00:00 +0100"), "1 Fotos"), rows(activity, R.id.list_view));

        tap((ListView) activity.findViewById(R.id.list_view), 0);
        GalleryDetailsActivity details = startNext(activity, GalleryDetailsActivity.class);
        assertEquals("Sommerfest", details.getActionBar().getTitle());
        ListView images = (ListView) details.findViewById(R.id.listview);
        assertEquals(3, images.getAdapter().getCount());

        tap(images, 1);
        ImagePagerActivity pager = startNext(details, ImagePagerActivity.class);
        Intent intent = pager.getIntent();
        // The pager gets all three image keys and opens at the tapped position 1.
        assertEquals(Arrays.asList("img-gal-1", "img-gal-2", "img-gal-3"), Arrays.asList(intent.getStringArrayExtra("imageUrls")));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        replaceInObject("ModuleGallery/mod-gallery,0", "Sommerfest", "Sommerfest 2015");
        makeDue("gallerymod-gallery");
        shown.pause().resume();
        // Like news, the gallery list follows the edit after resume, and its tap opens details
        // with the new title.
        waitFor(() -> rows(activity, R.id.list_view).get(0).equals("Sommerfest 2015"));
        tap((ListView) activity.findViewById(R.id.list_view), 0);
        assertEquals("Sommerfest 2015", startNext(activity, GalleryDetailsActivity.class).getActionBar().getTitle());
    }

    @Test
    public void contactRowsOpenMailWebsiteCallAndMap() {
        MainActivity activity = openModule("Kontakt");
        assertEquals(Arrays.asList("Hauptstraße 1\n28195 Bremen", "info@example.org", "0421 123456", "https://www.example.org/"),
                rows(activity, R.id.list_view));
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        tap(list, 1);
        // Mail goes through a chooser whose wrapped intent carries the address in EXTRA_EMAIL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(list, 2);
        // The number is placed after tel: as shown, spaces included.
        assertEquals("tel:0421 123456", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(list, 3);
        assertEquals("https://www.example.org/", shadowOf(activity).getNextStartedActivity().getDataString());

        tap(list, 0);
        ContactMapActivity map = startNext(activity, ContactMapActivity.class);
        WebView webView = (WebView) map.findViewById(R.id.webview);
        assertEquals("file:///android_asset/map.html", webView.getUrl());
        // onPageFinished is invoked by hand. The client then loads a javascript: URL that passes
        // the address with <br /> as its line break, the same address URL-encoded, and two
        // numbers.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals("javascript:codeAddress('Hauptstraße 1<br />28195 Bremen', 'Hauptstra%C3%9Fe+1%3Cbr+%2F%3E28195+Bremen', 8.8017, 53.0793)",
                webView.getUrl());
    }

    @Test
    public void websitesWithoutSchemeOpenOverHttpAndEmptyOnesOpenNothing() throws Exception {
        replaceInObject("ModuleContact/mod-contact", "https://www.example.org/", "www.example.org");
        // The team contact's empty website is filled too, so both website rows get a value without
        // a scheme.
        replaceInObject("ModuleContactPremium/mod-team", "\"Website\": \"\"", "\"Website\": \"www.example.org\"");
        // Only the http form resolves, so starting any other URI would throw.
        appTakes("http://www.example.org");
        MainActivity contact = openModule("Kontakt");
        assertEquals("www.example.org", rows(contact, R.id.list_view).get(3));
        tap((ListView) contact.findViewById(R.id.list_view), 3);
        assertEquals("http://www.example.org", opened());

        MainActivity premium = openModule("Ansprechpartner");
        rows(premium, R.id.gridview);
        tap((GridView) premium.findViewById(R.id.gridview), 0);
        ContactPremiumContactDetailsActivity details = startNext(premium, ContactPremiumContactDetailsActivity.class);
        tap((ListView) details.findViewById(R.id.listview), 3);
        assertEquals("http://www.example.org", opened());

        // An emptied website must start nothing when its row is tapped.
        replaceInObject("ModuleContact/mod-contact", "www.example.org", "");
        makeDue("contactmod-contact");
        MainActivity withoutWebsite = openModule("Kontakt");
        waitFor(() -> !rows(withoutWebsite, R.id.list_view).contains("www.example.org"));
        tap((ListView) withoutWebsite.findViewById(R.id.list_view), 3);
        assertNull(shadowOf(withoutWebsite).getNextStartedActivity());
    }

    @Test
    public void theAddressOpensNoMapWhileTheMapIsInactive() throws Exception {
        // With MapActive set to 0, the address row must start no activity.
        replaceInObject("ModuleContact/mod-contact", "\"MapActive\": \"1\"", "\"MapActive\": \"0\"");
        MainActivity activity = openModule("Kontakt");
        rows(activity, R.id.list_view);
        tap((ListView) activity.findViewById(R.id.list_view), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumContactsShowSectionsAndContactsAndDrillDown() {
        MainActivity activity = openModule("Ansprechpartner");
        assertEquals(Arrays.asList("Vorstand", "Jugend"), rows(activity, R.id.listview));
        assertEquals(Arrays.asList("Anna Schmidt"), rows(activity, R.id.gridview));
        // At the top level the web view holds the empty string.
        assertEquals("", webText(activity));

        tap((ListView) activity.findViewById(R.id.listview), 1);
        // Tapping Jugend replaces both lists with its children: the A-Jugend subsection and Ben
        // Weber.
        waitFor(() -> rows(activity, R.id.listview).equals(Arrays.asList("A-Jugend")));
        assertEquals(Arrays.asList("Ben Weber"), rows(activity, R.id.gridview));

        activity.onBackPressed();
        // Back returns both lists to the top level.
        waitFor(() -> rows(activity, R.id.listview).equals(Arrays.asList("Vorstand", "Jugend")));

        tap((GridView) activity.findViewById(R.id.gridview), 0);
        ContactPremiumContactDetailsActivity details = startNext(activity, ContactPremiumContactDetailsActivity.class);
        // The details screen shows exactly these texts in this order.
        assertEquals(Arrays.asList("Anna Schmidt", "Vorsitzende", "Hauptstraße 1, Bremen", "anna@example.org", "0421 1111"),
                texts(details.findViewById(android.R.id.content)));
    }

    @Test
    public void aSecondPremiumSyncKeepsEachContactOnce() {
        rows(openModule("Ansprechpartner"), R.id.gridview);
        makeDue("sectionsmod-team");
        MainActivity activity = openModule("Ansprechpartner");
        // makeDue removed this preference, so its return marks that the resync stored its time.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains("sectionsmod-teamUpdated"));
        // settle gives any remaining background work two seconds, so duplicate rows would be
        // written before counting.
        settle();
        assertEquals(Arrays.asList("Anna Schmidt"), rows(activity, R.id.gridview));
        // Three contacts remain in the table, so the second sync did not add copies.
        assertEquals(3, ContactPremiumContact.count(ContactPremiumContact.class));
    }

    @Test
    public void sectionsDrillDownToTextAndChildrenAndBack() {
        MainActivity activity = openModule("Bereiche");
        assertEquals(Arrays.asList("Mannschaften", "Geschichte"), rows(activity, R.id.listview));

        tap((ListView) activity.findViewById(R.id.listview), 0);
        waitFor(() -> rows(activity, R.id.listview).equals(Arrays.asList("Erste Mannschaft")));
        // The section's own text shows in the web view alongside its children.
        waitFor(() -> webText(activity).equals(AckApplication.wrapInHtml("<p>Alle Mannschaften des Vereins.</p>")));

        activity.onBackPressed();
        waitFor(() -> rows(activity, R.id.listview).equals(Arrays.asList("Mannschaften", "Geschichte")));
    }
}
