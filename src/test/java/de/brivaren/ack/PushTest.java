/*
 * Robolectric tests of push registration and push message handling. The registration test starts
 * MainActivity several times and inspects the endpoint and subscription property files and the
 * device JSON under the data folder; the registration_id and appVersion stored in the MainActivity
 * preferences decide whether a start registers again. The message tests send a GCM receive
 * broadcast through handle, which lets the manifest's receiver start GcmIntentService, runs that
 * service at once and checks that the wake lock is taken and then released; the posted
 * notification is read back through the NotificationManager shadow.
 */
package de.brivaren.ack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.eclipsesource.json.Json;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.gcm.GcmIntentService;
import de.brivaren.ack.sflotte.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {
    /**
     * Every endpoint must name this platform application, and the device JSON maps it to the
     * device's endpoint ARN.
     */
    private static final String PLATFORM_ARN = "arn:aws:sns:eu-west-1:000000000000:app/GCM/ack-demo";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void registersOnFirstStartOnlyAndReplacesTheEndpointAfterAnUpdate() throws IOException {
        // The ANDROID_ID names the device file, device-1, that registeredEndpoint reads.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Registration runs in the background, so the test waits until the id is stored.
        waitFor(() -> prefs().contains("registration_id"));
        String endpoint = registeredEndpoint();
        // appVersion 1 is stored with the id; setting it to another value below is what makes the
        // next start register again.
        assertEquals(1, prefs().getInt("appVersion", 0));

        // a second start with the stored id leaves everything as it is
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The same ARN, with one endpoint file, shows the second start created no endpoint.
        assertEquals(endpoint, registeredEndpoint());

        // as after an update: registers again and deletes the endpoint the device object names first
        prefs().edit().putInt("appVersion", 0).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> prefs().getInt("appVersion", 0) == 1);
        // Still exactly one endpoint, as registeredEndpoint checks, but with a new ARN, so the old
        // endpoint was deleted and replaced.
        assertNotEquals(endpoint, registeredEndpoint());
    }

    @Test
    public void messagePostsNotificationThatOpensItsTargetModuleOrHome() {
        // The message passes through the real receiver and service; the service posts its
        // notification under id 1.
        handle(receive().putExtra("title", "Neu im Verein").putExtra("text", "Die Trikots sind da.")
                .putExtra("targetModule", "mod-news"));
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Neu im Verein", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Die Trikots sind da.", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // The saved intent is what a tap on the notification starts; it must open MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // registered before, so that no registration runs on in the background
        prefs().edit().putString("registration_id", "known").putInt("appVersion", 1).commit();
        // Starting MainActivity with the tapped intent must open module mod-news, titled
        // Neuigkeiten, whose list then shows the news item.
        MainActivity news = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        assertEquals("Neuigkeiten", news.getActionBar().getTitle());
        waitFor(() -> texts(news.findViewById(R.id.container)).contains("Neue Trikots"));

        // for targetModule "0" the service builds the same intent without the extra
        tap.removeExtra("targetModule");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // Idles the main looper so the home screen finishes building before its title and image
        // view are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ACK Demo", home.getActionBar().getTitle());
        assertNotNull(home.findViewById(R.id.image_view));
    }

    @Test
    public void sendErrorsAndDeletedMessagesPostNoNotification() {
        // Both message types still go through receiver and service, with the wake-lock checks in
        // handle, but must leave notification 1 unposted.
        for (String type : new String[] {"send_error", "deleted_messages"}) {
            handle(receive().putExtra("message_type", type).putExtra("title", "Neu").putExtra("text", "Text"));
            assertNull(type, shadowOf(notifications).getNotification(1));
        }
    }

    private Intent receive() {
        // A GCM receive broadcast with the app's package as category, the form in which GCM
        // delivers messages to an app.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
    }

    /** Sends the message to the manifest's receiver, runs the service it starts and checks that the wake lock ends. */
    private void handle(Intent message) {
        app.sendOrderedBroadcast(message, null);
        // The ordered broadcast reaches the receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // A wake lock already held shows the receiver started the service through
        // startWakefulService.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Runs the service's work synchronously; it must call completeWakefulIntent so the lock is
        // no longer held afterwards.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        assertFalse(wakeLock.isHeld());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /**
     * Checks that the stand-in holds one endpoint, for the stored registration id, that the device object maps the
     * platform ARN to it and that it is subscribed to the app's topic; returns its ARN.
     */
    private String registeredEndpoint() throws IOException {
        File[] endpoints = new File(data, "sns/endpoints").listFiles();
        // Exactly one endpoint file must exist, so a re-registration that kept the old endpoint
        // fails here.
        assertEquals(1, endpoints.length);
        Properties endpoint = load(endpoints[0]);
        assertEquals(prefs().getString("registration_id", null), endpoint.getProperty("Token"));
        assertEquals(PLATFORM_ARN, endpoint.getProperty("PlatformApplicationArn"));
        String arn = endpoint.getProperty("EndpointArn");
        try (Reader device = new FileReader(new File(data, "s3/appconstructionkit/Devices/GCM/app-demo/device-1"))) {
            assertEquals(arn, Json.parse(device).asObject().getString(PLATFORM_ARN, null));
        }
        // Subscriptions of other endpoints are skipped; the matching one must be to the app's
        // default topic over the application protocol, and if none matches the check fails.
        for (File file : new File(data, "sns/subscriptions").listFiles()) {
            Properties subscription = load(file);
            if (arn.equals(subscription.getProperty("Endpoint"))) {
                assertEquals("arn:aws:sns:eu-west-1:000000000000:de-brivaren-ack-sflotte-default",
                        subscription.getProperty("TopicArn"));
                assertEquals("application", subscription.getProperty("Protocol"));
                return arn;
            }
        }
        throw new AssertionError("no subscription for " + arn);
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
