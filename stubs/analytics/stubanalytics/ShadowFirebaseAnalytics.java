// Stand-in, under Robolectric, for Firebase Analytics' event logging. The served SDK runs here but
// collects nothing (no Google services, no upload), so this shadow takes its logEvent and keeps
// each event the app logs, in order, where a test or the start can read them.
package stubanalytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(value = FirebaseAnalytics.class, isInAndroidSdk = false)
public class ShadowFirebaseAnalytics {

    /** The names of the events logged, in order. */
    public static final List<String> EVENTS = new ArrayList<>();

    @Implementation
    public void logEvent(String name, Bundle params) {
        EVENTS.add(name);
    }

    @Resetter
    public static void reset() {
        EVENTS.clear();
    }
}
