/*
 * Holds one process-wide instance that gates ad start-up on user consent and hands every ad
 * request to the ApplovinPlugin singleton. InitGoogleUMP must run first. It opens the
 * TaichiTroasCache preferences and asks the Google User Messaging Platform for consent. The ad SDK
 * starts only when the consent form is dismissed without error and canRequestAds is true. The
 * Show, Refresh, Destroy and Has methods keep no state of their own and pass their arguments
 * straight through.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdManager {
    /**
     * volatile lets other threads see a fully built instance once the unsynchronized first check
     * in getInstance finds it non-null.
     */
    private static volatile AdManager instance;
    public SharedPreferences TaichiPref;
    public SharedPreferences.Editor TaichiSharedPreferencesEditor;

    private AdManager() {
    }

    public static AdManager getInstance() {
        // Double-checked locking: the outer test skips the lock after creation, and the inner test
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void InitGoogleUMP(final Activity activity) {
        // Both preference fields are set only here, so they stay null until InitGoogleUMP runs.
        TaichiPref = activity.getApplicationContext().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        this.TaichiSharedPreferencesEditor = this.TaichiPref.edit();
        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // Default request parameters are used. On success the form is loaded and shown only if the
        // platform requires one, and the dismissal listener still runs when no form is needed.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        if (formError != null) {
                            Log.e("GoogleUMP", "Failed to gather consent with error: " + formError.getMessage());
                        } else if (consentInformation.canRequestAds()) {
                            InitAdSdk(activity);
                        }
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            @Override
            public void onConsentInfoUpdateFailure(FormError formError) {
                Log.e("GoogleUMP", "Failed to gather consent with error: " + formError.getMessage());
            }
        });
    }

    private void InitAdSdk(Activity activity) {
        ApplovinPlugin.getInstance().InitApplovin(activity);
    }

    public void ShowBannerAd(Activity activity, boolean show) {
        ApplovinPlugin.getInstance().ShowBanner(show, activity);
    }

    public void RefreshBanner(boolean autoRefresh, Activity activity) {
        ApplovinPlugin.getInstance().RefreshBanner(autoRefresh, activity);
    }

    public void DestroyBannerAd(Activity activity) {
        ApplovinPlugin.getInstance().DestroyBanner(activity);
    }

    public void ShowInterstitialAd(Activity activity) {
        ApplovinPlugin.getInstance().ShowInterstitial(activity);
    }

    public void ShowRewardAd(Activity activity) {
        ApplovinPlugin.getInstance().ShowRewardAd(activity);
    }

    public void HasRewardAdCache() {
        ApplovinPlugin.getInstance().HasRewardAdCache();
    }

    public void ShowOpenAd() {
        ApplovinPlugin.getInstance().ShowOpenAd();
    }

    public void HasOpenAdCache() {
        ApplovinPlugin.getInstance().HasOpenAdCache();
    }
}
