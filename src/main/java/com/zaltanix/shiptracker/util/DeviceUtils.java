package com.zaltanix.shiptracker.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.zaltanix.cdt.util.LogUtil;
import com.zaltanix.cdt.util.SysUtil;
import com.zaltanix.common.utils.LanguageUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device and the app that the legacy server is told.
 */
public final class DeviceUtils {

    private static final String APP_PACKAGE = "com.zaltanix.cdt";

    private DeviceUtils() {
    }

    /** The language of the user's locale, e.g. "en" or "zh". */
    public static String getLanguage(Context context) {
        return LanguageUtil.getUserLocale().getLanguage();
    }

    /**
     * The address of the last known position (only its coordinates when no place is found for
     * them), or null when there is no position.
     */
    public static Address getAddress(Context context) {
        Location location = SysUtil.getLocation(context);
        if (location == null) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(e.getMessage(), e);
        }
        Address address = new Address(Locale.getDefault());
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        return address;
    }

    /** The channel the app was published through. */
    public static String getChannelId(Context context) {
        return "official";
    }

    /** Whether this is the other product of the same server (another package); false for this app. */
    public static boolean isAlternateProduct(Context context) {
        return !APP_PACKAGE.equals(context.getPackageName());
    }
}
