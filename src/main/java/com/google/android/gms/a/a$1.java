package com.google.android.gms.a;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that takes Intents posted to the given looper and adds each one to the outer object's
 * list.
 */
class a$1 extends Handler
{
    final a_2 a;

    a$1(a_2 outer, Looper looper)
    {
        super(looper);
        a = outer;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Every message sent here must carry an Intent in obj, or the cast throws
        // ClassCastException.
        Intent intent = (Intent)message.obj;
        a.b.add(intent);
    }
}
