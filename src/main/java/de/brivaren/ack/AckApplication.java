/*
 * Application class built on Sugar ORM's SugarApp that publishes itself and its context through
 * static fields set in onCreate, so the static helpers relying on them only work after startup.
 * Static helpers parse and format timestamps, wrap HTML fragments and add a missing scheme to
 * website addresses. isUpdateDue throttles refreshes per key with a five-minute window kept in the
 * default shared preferences. The S3 and SNS factories read AWS keys from AppConfig's "User"
 * object. onCreate also sets up the global image loader and opens a disk cache sized from the
 * device memory class.
 */
package de.brivaren.ack;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.sns.AmazonSNS;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.eclipsesource.json.JsonValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarApp;

import de.brivaren.ack.cache.AppConfig;
import de.brivaren.ack.model.News;
import de.brivaren.ack.util.DiskCache;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AckApplication extends SugarApp {
    private static AckApplication instance;
    private static Context appContext;
    private static int activeCount = 0;
    private String logTag = this.getClass().getSimpleName();
    private DiskCache diskCache = null;

    /**
     * Returns 0 for a null, JSON-null or non-string value, or text not matching the pattern, which
     * needs a numeric zone offset such as +0100; a new SimpleDateFormat per call avoids sharing
     * that non-thread-safe class.
     */
    public static long parseTimestampMillis(JsonValue timestamp) {
        long time = 0;

        if (timestamp == null || timestamp.isNull() || !timestamp.isString()) {
            return time;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
        try {
            Date dParsed = sdf.parse(timestamp.asString());
            time = dParsed.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }
    public static String formatDate(long date) {
        // 0 is what parseTimestampMillis returns on failure, so missing times show as an empty
        // string rather than the epoch.
        if (date == 0) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return dateFormat.format(new Date(date));
    }

    /**
     * Wrap given html into a html/body
     */
    public static String wrapInHtml(String body) {
        return "<!DOCTYPE html><html><head><style>body{ font-size: 14px }</style></head><body>" + body + "</body></html>";
    }

    /**
     * The address of a stored website; one stored without a scheme, e.g. "www.example.org", is
     * opened over http.
     */
    public static Uri websiteUri(String website) {
        return Uri.parse(Uri.parse(website).getScheme() == null ? "http://" + website : website);
    }

    /**
     * Check if a resource has to be refreshed
     */
    public static boolean isUpdateDue(String key) {

        boolean update = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AckApplication.getAppContext());
        // The stamp is stored under the key plus "Updated"; -1 means the key was never refreshed.
        Long lastUpdate = prefs.getLong(key + "Updated", -1);

        // Both sides are whole seconds: a last update at 1,000,000 ms gives 1,300,000 / 1000 =
        // 1300, so the update is due once the clock reaches 1,300,000 ms.
        if (lastUpdate <= -1 || ((lastUpdate + 5 * 60 * 1000) / 1000) <= (new Date().getTime() / 1000)) {
            SharedPreferences.Editor editor = prefs.edit();
            // The new stamp is written as soon as an update is granted, so the first caller in
            // each window gets true and later callers within five minutes get false.
            editor.putLong(key + "Updated", new Date().getTime());
            editor.commit();
        } else {
            update = false;
        }

        return update;

    }
    public static AckApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return AckApplication.appContext;
    }

    public static AmazonS3 createS3Client() {

        // Needs AppConfig loaded with a "User" object holding both keys; a missing entry fails
        // here.
        BasicAWSCredentials credentials = new BasicAWSCredentials(
                AppConfig.getInstance().getConfig().get("User").asObject().get("AwsAccessKey").asString(),
                AppConfig.getInstance().getConfig().get("User").asObject().get("AwsAccessSecret").asString()
        );

        AmazonS3 s3Client = new AmazonS3Client(credentials);
        s3Client.setRegion(Region.getRegion(Regions.EU_WEST_1));
        // The setting ack.aws.endpoint points the client at another host, such as a stand-in.
        if (System.getProperty("ack.aws.endpoint") != null) {
            s3Client.setEndpoint(System.getProperty("ack.aws.endpoint"));
        }

        return s3Client;
    }

    public static AmazonSNS createSnsClient() {
        // Read the AWS credentials from the configuration
        BasicAWSCredentials credentials = new BasicAWSCredentials(
                AppConfig.getInstance().getConfig().get("User").asObject().get("AwsAccessKey").asString(),
                AppConfig.getInstance().getConfig().get("User").asObject().get("AwsAccessSecret").asString()
        );


        // Create a new AWS Android client
        AmazonSNS client = new AmazonSNSClient(credentials);
        client.setRegion(Region.getRegion(Regions.EU_WEST_1));
        // Same optional endpoint override as in createS3Client.
        if (System.getProperty("ack.aws.endpoint") != null) {
            client.setEndpoint(System.getProperty("ack.aws.endpoint"));
        }

        return client;
    }

    /**
     * Returns the app name
     */
    public static String getAppName() {
        return "appconstructionkit";
    }

    /**
     * Check network connection
     */
    public boolean isNetworkAvailable(Context context) {
        // Any exception from the service lookup is logged and reported as no network.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable() && info.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return false;
    }

    /**
     * Return diskCache instance
     */
    public DiskCache getDiskCache() {
        return this.diskCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the steps below, since getAppContext is used when reading the memory class
        // and the cache directory.
        AckApplication.instance = this;
        AckApplication.appContext = this;

        News.listAll(News.class);

        // Create default options and a global configuration and initialize the shared instance with it
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // Installs the memory and disk caching defaults for every later display call that passes
        // no options of its own.
        ImageLoader.getInstance().init(config);

        // Get the memory class of the device
        final int memClass = ((ActivityManager) AckApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The memory class is in megabytes, so a class of 48 gives 50,331,648 bytes and the disk
        // cache gets a sixth, 8,388,608 bytes.
        final int cacheSize = 1024 * 1024 * memClass;

        // Try to open disk cache
        try {
            // If opening fails the field stays null, so getDiskCache callers must handle null.
            this.diskCache = DiskCache.open(AckApplication.getAppContext().getCacheDir(), 1, cacheSize / 6);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
