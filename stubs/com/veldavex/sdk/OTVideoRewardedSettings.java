/* Stand-in for the Veldavex offer-wall classes (an offer-wall service, not rebuilt). */
package com.veldavex.sdk;

import android.util.Log;

public class OTVideoRewardedSettings {
    private static final OTVideoRewardedSettings instance = new OTVideoRewardedSettings();

    public static OTVideoRewardedSettings getInstance() {
        return instance;
    }

    public void configInit(String appId, String secretKey, String userId) {
        Log.d("Veldavex", "rewarded video config " + appId + " for " + userId);
    }
}
