// Stand-in for Google UMP's UserMessagingPlatform (not served): one consent state for the app, and
// no consent form is ever required, so the dismissed listener gets no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // No form is ever shown; real UMP may show one before calling back.
        listener.onConsentFormDismissed(null);
    }
}
