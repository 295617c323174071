/* Stand-in for AdGate Media (an offer-wall service, not rebuilt): the wall logs that it was shown. */
package com.adgatemedia.sdk.classes;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class AdGateMedia {
    private static final AdGateMedia instance = new AdGateMedia();

    public static AdGateMedia getInstance() {
        return instance;
    }

    public void showOfferWall(Activity activity, String wallCode, String userId, Map<String, String> subIds) {
        Log.d("AdGateMedia", "offer wall " + wallCode + " shown for " + userId);
    }
}
