// Stand-in for Google Play services' cloud messaging client (a device service, not served).
// A registration is answered on this host: the reply intent, carrying a registration id made
// from the package name and the sender ids, goes through the a$1 handler into the list b.
package com.google.android.gms.a;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class a_2 {
    final BlockingQueue<Intent> b = new LinkedBlockingQueue<Intent>();
    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext());
    }

    public String a(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }

    public String a(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        HandlerThread thread = new HandlerThread("gcm");
        thread.start();
        try {
            a$1 handler = new a$1(this, thread.getLooper());
            Intent reply = new Intent("com.google.android.c2dm.intent.REGISTRATION");
            reply.putExtra("registration_id", context.getPackageName() + ":" + String.join(",", senderIds));
            handler.sendMessage(Message.obtain(handler, 0, reply));
            Intent answer = b.poll(30, TimeUnit.SECONDS);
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
