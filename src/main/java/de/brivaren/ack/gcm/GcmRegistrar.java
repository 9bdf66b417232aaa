/*
 * Registers the device for push messages and links it to an SNS platform endpoint. The constructor
 * checks Play Services and then reads the stored registration id. When no id is valid for the
 * current app version, it registers with GCM on a background thread. That thread reads a
 * per-device JSON file from S3, which maps platform ARNs to endpoint ARNs. It deletes the recorded
 * endpoint, creates a new one, writes the file back and subscribes the endpoint to the app's
 * default topic. Only then does it save the id with the app version in shared preferences.
 */
package de.brivaren.ack.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.ResponseHeaderOverrides;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.DeleteEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;

import de.brivaren.ack.AckApplication;
import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.cache.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GcmRegistrar {

    /**
     * Sender id passed to GoogleCloudMessaging.register in the background task.
     */
    String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * Read from preferences in the constructor and replaced on the background thread once GCM
     * registration returns.
     */
    String registrationId;

    Context context;
    GoogleCloudMessaging gcm;
    AtomicInteger counter = new AtomicInteger();
    /**
     * Used for the Play Services check, which may finish it, and as the owner of the preferences
     * file.
     */
    Activity activity;

    String tag = this.getClass().getSimpleName();


    public GcmRegistrar(Context ctx, Activity activity){

        this.activity = activity;
        this.context = ctx;


        // When Play Services are unavailable, nothing is registered and gcm stays null.
        if (checkPlayServices()) {
            Log.d(tag, "REGISTER");
            gcm = GoogleCloudMessaging.getInstance(activity);
            registrationId = getRegistrationId(ctx);

            // getRegistrationId returns an empty string, not null, when nothing usable is stored,
            // so isEmpty is the only test needed.
            if (registrationId.isEmpty()) {
                Log.d(tag, "REGISTER IN BACKGROUND");
                registerInBackground();
            }
        } else {
            Log.i(tag, "No valid Google Play Services APK found.");
        }
       }




    private String getRegistrationId(Context context) {
        String registrationId = "";

        final SharedPreferences prefs = getGcmPreferences(context);

        registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            Log.i(tag, "Registration not found.");
            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(tag, "App version changed.");
            return "";
        }
        return registrationId;
    }


    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration ID
     */
    final void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(tag, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously; here it runs on the registration background thread.
        editor.commit();
    }


    private SharedPreferences getGcmPreferences(Context context) {
        // Uses the activity rather than the context argument, and the file is named after
        // MainActivity's simple name.
        return activity.getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }


    private void registerInBackground() {

        new AsyncTask(){

            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    // gcm is null only if the constructor did not assign it, and then it is
                    // fetched with the stored context.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    registrationId = gcm.register(senderId);

                    msg = "Device registered, registration ID=" + registrationId;

                    // Runs before storeRegistrationId, so when endpoint setup throws, no id is
                    // saved and the next construction registers again.
                    registerEndpoint(registrationId);

                    // Persist the regID - no need to register again.
                    storeRegistrationId(context, registrationId);
                } catch (Exception ex) {
                    // GCM, S3 and SNS failures all end up here and are only logged.
                    msg = "Error :" + ex.getMessage();

                    Log.d(tag, msg);
                }
                return msg;
            }
        }.execute(null, null, null);
    }



    private void registerEndpoint(String registrationId) throws IOException {

        // ANDROID_ID names the device in the S3 key, giving one file per app uuid and device.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        JsonObject devices;
        String appUuid = AppConfig.getInstance().getConfig().get("App").asObject().get("uuid").asString();
        String platformArn = AppConfig.getInstance().getConfig().get("App").asObject().get("aws_sns_gcm_arn").asString();
        CreatePlatformEndpointResult result;
        // check, if file already exists and takes from there.

        String key = "Devices/GCM/" + appUuid + "/" + deviceId;
        String appName = AckApplication.getAppName();
        // The bucket is the app name, and the object key is Devices/GCM/<app uuid>/<device id>.
        GetObjectRequest request = new GetObjectRequest(appName, key);
        // avoid caching.
        ResponseHeaderOverrides overrides = new ResponseHeaderOverrides();
        overrides.setCacheControl("No-cache");
        request.setResponseHeaders(overrides);
        try {
            AmazonS3 s3 = AckApplication.createS3Client();
            S3Object object = s3.getObject(request);
            // try-with-resources closes the S3 stream once the JSON has been parsed.
            try (S3ObjectInputStream objectContent = object.getObjectContent()) {
                InputStreamReader isr = new InputStreamReader(objectContent);
                devices = JsonObject.readFrom(isr);
            }
        } catch (AmazonS3Exception e) {
            // file not found; any other failure ends the registration, which runs again on the
            // next start, so the stored endpoints are not lost.
            if (e.getStatusCode() != 404) {
                throw e;
            }
            // No file yet, so start from an empty map of platform ARN to endpoint ARN.
            devices = new JsonObject();
        }

        // An endpoint recorded for this platform ARN is deleted first, so the new endpoint
        // replaces it in the file instead of adding to it.
        if(devices.get(platformArn) != null){
            String endpointToUpdate = devices.get(platformArn).asString();
            deleteEndpoint(endpointToUpdate);
        }

        // create a new endpoint.
         result = createEndpoint(platformArn, registrationId, "true");

        // store the new endpoint-ARN in a device list, so we can delete it later.
        devices.set(platformArn, result.getEndpointArn());

        // save json data.
        String devicesString = devices.toString();
        InputStream inputStream = null;
        ObjectMetadata metadata = null;

        try {
            inputStream = new ByteArrayInputStream(devicesString.getBytes("UTF-8"));
            metadata = new ObjectMetadata();
            // The content length is the UTF-8 byte count, not the string length; a string holding
            // one umlaut is one byte longer than its character count.
            metadata.setContentLength(devicesString.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Overwrites the device file at the same key that was read above.
        PutObjectRequest putRequest = new PutObjectRequest(appName, key, inputStream, metadata);
        AmazonS3 s3 = AckApplication.createS3Client();
        s3.putObject(putRequest);


        String snsArn = AppConfig.getInstance().getConfig().get("App").asObject().get("aws_sns_gcm_arn").asString();
        // Drops the last colon-separated segment, so arn:aws:sns:r:1:app/GCM/n becomes
        // arn:aws:sns:r:1.
        String arnPrefix = snsArn.substring(0, snsArn.lastIndexOf(":"));

        // default topic subscribe endpoint
        SubscribeRequest subReq = new SubscribeRequest();
        subReq.setEndpoint(result.getEndpointArn());
        // The topic name is the package name with dots turned into hyphens, plus -default; package
        // a.b.c yields prefix:a-b-c-default.
        subReq.setTopicArn(arnPrefix + ":" + context.getPackageName().replace(".", "-") + "-default");
        // The "application" protocol subscribes the platform endpoint itself rather than an
        // address.
        subReq.setProtocol("application");
        AckApplication.createSnsClient().subscribe(subReq);
    }


    /**
     * Returns the versionCode of this app's own package, which getRegistrationId compares with the
     * version stored next to the id.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    public CreatePlatformEndpointResult createEndpoint(String applicationArn, String token, String enabled){
        CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
        // registerEndpoint passes the registration id as the SNS token.
        request.setToken(token);
        request.setPlatformApplicationArn(applicationArn);
        Map attributes = new HashMap<String, String>();
        // registerEndpoint passes "true".
        attributes.put("Enabled", enabled);
        request.setAttributes(attributes);
        // A new SNS client is created for each call.
        return AckApplication.createSnsClient().createPlatformEndpoint(request);
    }


    /**
     * Deletes an endpoint from AWS SNS.
     * @param endpointArn
     *      The resource name (ARN) of the endpoint.
     */
    public void deleteEndpoint(String endpointArn){
        DeleteEndpointRequest deleteEndpointRequest = new DeleteEndpointRequest();
        deleteEndpointRequest.setEndpointArn(endpointArn);
        // Also creates a new SNS client; registerEndpoint calls this only for an ARN read from the
        // device file.
        AckApplication.createSnsClient().deleteEndpoint(deleteEndpointRequest);
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * the device is not supported, the activity is finished.
     */
    public boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any non-zero code returns false; the activity is finished only when the user cannot
        // resolve the error.
        if (resultCode != 0) { // 0 means success
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i(tag, "This device is not supported.");
                activity.finish();
            }
            return false;
        }
        return true;
    }

}
