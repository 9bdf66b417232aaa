// Stand-in for Google Play services' availability check (a device service, not served): this
// host always has Play services, so the code is 0 (available).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // This ignores the context, while the real check inspects the device.
        return 0;
    }

    /** Missing (1), update required (2), disabled (3) and invalid (9) are user-recoverable. */
    public static boolean isUserRecoverableError(int resultCode) {
        return resultCode == 1 || resultCode == 2 || resultCode == 3 || resultCode == 9;
    }
}
