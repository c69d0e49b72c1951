// Stand-in for Firebase Analytics' FirebaseAnalytics (it needs Google Play services, which this
// host lacks): logEvent records each event as one log line under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        // Only logs; the real logEvent queues the event for upload.
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + params);
    }
}
