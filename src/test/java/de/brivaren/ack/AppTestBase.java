/*
 * Shared setup for the Robolectric tests. One StandInServer per test run serves files from a
 * temporary folder, which serveSampleData empties and refills from stubs/data before every test.
 * It then points the app's endpoints at the server through system properties. The other helpers
 * drive the app as a user would: openModule starts MainActivity and taps a drawer entry, waitFor
 * and settle run the main looper while background tasks finish, and texts collects what a screen
 * shows as plain strings.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.sflotte.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.StandInServer;

/**
 * Points the app at the stand-in server of stubs/, which serves a fresh copy of its sample data to
 * each test. The server is started once: twitter4j reads its base URL only once.
 */
public abstract class AppTestBase {
    /**
     * The temporary folder the server serves; tests edit it through replaceInData.
     */
    protected static File data;
    protected static StandInServer server;
    /** The controller of the activity that openModule started last. */
    protected static ActivityController<MainActivity> shown;

    @Before
    public void serveSampleData() throws IOException {
        // Static fields survive between tests in the same JVM, so later tests reuse the server and
        // only reset its files.
        if (server == null) {
            data = Files.createTempDirectory("stand-in").toFile();
            // Port 0 is passed instead of a fixed number; server.port() gives the port that is
            // used.
            server = StandInServer.start(0, data);
        }
        try (Stream<Path> paths = Files.walk(data.toPath())) {
            // Reverse order visits children before their folders, so each folder is empty when it
            // is deleted. The root itself is kept because the server serves it.
            paths.sorted(Comparator.reverseOrder()).filter(path -> !path.equals(data.toPath())).forEach(path -> path.toFile().delete());
        }
        Path sample = new File("stubs/data").toPath();
        try (Stream<Path> paths = Files.walk(sample)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = data.toPath().resolve(sample.relativize(path).toString());
                // Files.walk yields a folder before its contents, so the target folder exists
                // before files are copied into it.
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
        String base = "http://127.0.0.1:" + server.port();
        // Set before each test, so the values are in place before the activity under test reads
        // them.
        System.setProperty("ack.aws.endpoint", base);
        System.setProperty("ack.graph.url", base + "/");
        System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
    }

    /** Replaces text in a file of the served data. */
    protected static void replaceInData(String path, String from, String to) throws IOException {
        Path file = data.toPath().resolve(path);
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    /** Forgets when this content was last synced, so that its next load fetches it again. */
    protected static void makeDue(String key) {
        // The sync time is stored under the content key plus Updated, so makeDue("newsmod-news")
        // removes newsmod-newsUpdated.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove(key + "Updated").commit();
    }

    /** Runs the main looper, with its clock, until the condition holds or ten seconds pass. */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten seconds are wall-clock time, separate from the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            // idleFor advances the looper clock by 100 ms and runs what falls due. The short real
            // sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper, with its clock, for two seconds while background work goes on. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 2000;
        // The condition looks only at the wall clock, so waitFor keeps idling the looper for the
        // full two seconds.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the app and taps the drawer entry with this title ("Home" for the first). */
    protected static MainActivity openModule(String title) {
        // Kept in shown so tests can pause and resume this activity later.
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = shown.get();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_listview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (title.equals(drawer.getAdapter().getItem(i))) {
                tap(drawer, i);
                // 600 ms of looper time lets delayed work from the tap run before the activity is
                // returned.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return activity;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Starts the activity that the given one started last, which must be of this type. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Only activities resolving an intent can be started; one app takes this URI. */
    protected static void appTakes(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.ViewActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    protected static String opened() {
        // Returns the data URI of the next started activity's intent and consumes that intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    protected static void tap(AdapterView<?> list, int position) {
        // The item's position doubles as its id, and a fresh view is built for the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows of a list once its adapter is set. */
    protected static List<String> rows(Activity activity, int listId) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return texts(list);
    }

    /** The texts a view shows: its text views, the rows of its lists and what its web views load. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // A hidden view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are skipped, so blank labels never appear as entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // A web view counts once, taken from loadData first, then loadDataWithBaseURL, then
            // its URL.
            if (shadowOf(webView).getLastLoadData() != null) {
                texts.add(shadowOf(webView).getLastLoadData().data);
            } else if (shadowOf(webView).getLastLoadDataWithBaseURL() != null) {
                texts.add(shadowOf(webView).getLastLoadDataWithBaseURL().data);
            } else if (webView.getUrl() != null) {
                texts.add(webView.getUrl());
            }
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Adapter views are read through their adapters by building each item, so rows off
                // screen are included.
                texts.addAll(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
