/* Stand-in for the Veldavex offer-wall classes (an offer-wall service, not rebuilt). */
package com.veldavex.sdk;

import android.util.Log;

public class OTOfferWallSettings {
    private static final OTOfferWallSettings instance = new OTOfferWallSettings();

    public static OTOfferWallSettings getInstance() {
        return instance;
    }

    public void configInit(String appId, String secretKey, String userId) {
        Log.d("Veldavex", "offer wall config " + appId + " for " + userId);
    }
}
