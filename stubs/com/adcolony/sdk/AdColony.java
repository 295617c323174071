/*
 * Stand-in for AdColony (an ad service, not rebuilt): a request fills at once with a blank
 * interstitial; the reward listener is kept and called only by whoever drives it.
 */
package com.adcolony.sdk;

import android.app.Activity;
import android.util.Log;

public class AdColony {
    private static final String TAG = "AdColony";
    private static AdColonyRewardListener rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        Log.d(TAG, "configure " + appId);
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        Log.d(TAG, "requestInterstitial " + zoneId);
        // Fills at once here; real AdColony calls back after loading.
        listener.onRequestFilled(new AdColonyInterstitial(listener));
        return true;
    }
}
