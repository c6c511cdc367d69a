package com.zaltanix.cdt.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Facts about the device: platform, language and last known position.
 */
public class SysUtil {

    /**
     * The platform number the version check sends; 1 is Android.
     */
    public static int getPlatformType() {
        return 1;
    }

    /**
     * The language of the given context's configuration, e.g. "zh", "en", "ru".
     */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * The newest last known position of the GPS or network provider, or null when there is none
     * or the app may not read it.
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
        return best;
    }
}
