// Stand-in for Google Play services' location API, a device service these machines lack.
// Only what GPS_Service calls; it answers from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
