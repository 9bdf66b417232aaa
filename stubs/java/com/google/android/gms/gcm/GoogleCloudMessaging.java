// Stand-in for Google Play services' cloud messaging client (a device service, not served).
// A registration is answered on this host: the reply intent, carrying a registration id made
// from the package name and the sender ids, goes through the ReplyHandler into the list replies.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GoogleCloudMessaging {
    final BlockingQueue<Intent> replies = new LinkedBlockingQueue<Intent>();
    private final Context context;

    /**
     * Handler that takes Intents posted to the given looper and adds each one to the outer object's
     * list.
     */
    static class ReplyHandler extends Handler
    {
        final GoogleCloudMessaging messaging;

        ReplyHandler(GoogleCloudMessaging outer, Looper looper)
        {
            super(looper);
            messaging = outer;
        }

        @Override
        public void handleMessage(Message message)
        {
            // Every message sent here must carry an Intent in obj, or the cast throws
            // ClassCastException.
            Intent intent = (Intent)message.obj;
            messaging.replies.add(intent);
        }
    }

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    /**
     * This returns a new object on every call, whereas Play services hands back one shared
     * instance.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    /**
     * No main-thread check is made here, while Play services throws IOException with message
     * MAIN_THREAD when register is called on the main thread.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        HandlerThread thread = new HandlerThread("gcm");
        thread.start();
        try {
            ReplyHandler handler = new ReplyHandler(this, thread.getLooper());
            Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
            reply.putExtra("registration_id", context.getPackageName() + ":" + String.join(",", senderIds));
            handler.sendMessage(Message.obtain(handler, 0, reply));
            Intent answer = replies.poll(30, TimeUnit.SECONDS);
            if (answer == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            return answer.getStringExtra("registration_id");
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            thread.quit();
        }
    }
}
