// Stand-in for the support library's NotificationCompat.BigTextStyle (not served), under its
// short name: hands on to the framework's Notification.BigTextStyle.
package android.support.v4.app;

import android.app.Notification;

public class an {
    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public an a(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
