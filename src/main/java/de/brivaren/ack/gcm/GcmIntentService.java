package de.brivaren.ack.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.brivaren.ack.activities.MainActivity;
import de.brivaren.ack.sflotte.R;

public class GcmIntentService extends IntentService {

    private String tag = this.getClass().getSimpleName();
    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }


    private void showNotification(Bundle message) {
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launchIntent = new Intent(this, MainActivity.class);
        // "0" counts as no target, so the extra is only added for a real module value.
        if(message.getString("targetModule") != null && !message.getString("targetModule").equals("0")){
            launchIntent.putExtra("targetModule", message.getString("targetModule"));
        }

        // FLAG_CANCEL_CURRENT cancels any earlier intent with request code 0. The tap then carries
        // the newest message's targetModule, not a stale one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSmallIcon(R.drawable.app_icon);

        Bitmap bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.app_icon);
        // we have to scale the large icon, because the system will not automatically for us.
        Resources resources = getApplicationContext().getResources();
        // The scaled size is taken from the system large-icon dimensions. The int cast drops any
        // fractional pixels.
        int height = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
        bmp = Bitmap.createScaledBitmap(bmp, width, height, false);

        mBuilder.setColor(Color.WHITE);
        mBuilder.setLargeIcon(bmp);

        mBuilder.setContentTitle(message.getString("title"));
        mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message.getString("text"))   // set the notification text
        );

        mBuilder.setAutoCancel(true);

        // The fixed id 1 makes each new message replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // isEmpty() forces the Bundle to unparcel. Messages whose extras are empty skip all
        // handling.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM will be
             * extended in the future with new message types, just ignore any message types you're
             * not interested in, or that you don't recognize.
             **/
            if ("send_error".equals(messageType)) {
                Log.d(tag, "Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Log.d(tag, "Deleted messages on server: " + extras.toString());

            } else if ("gcm".equals(messageType)) {

                // This loop represents the service doing some work.
                for (int i = 0; i < 5; i++) {
                    Log.i(tag, "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(tag, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                showNotification(extras);
                Log.i(tag, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
