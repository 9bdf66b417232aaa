/*
 * Receives the push broadcast and hands it on to GcmIntentService in the same package.
 * WakefulBroadcastReceiver holds a wake lock until the service signals it is done.
 */
package de.brivaren.ack.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Takes the push broadcast and hands it to GcmIntentService, keeping the device awake until the
 * service completes the intent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        // The component is set on the received intent itself, so its extras reach the service
        // unchanged.
        startWakefulService(context, intent.setComponent(service));
        // Marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
