// Stand-in for the support library's NotificationCompat.Builder (not served), under its short
// name: hands on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class ao {
    private final Notification.Builder builder;

    public ao(Context context) {
        builder = new Notification.Builder(context);
    }

    public ao a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public ao a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public ao b(int color) {
        builder.setColor(color);
        return this;
    }

    public ao a(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public ao a(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public ao a(an style) {
        builder.setStyle(style.style);
        return this;
    }

    public ao a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
