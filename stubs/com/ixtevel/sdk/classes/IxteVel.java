/* Stand-in for IxteVel (an offer-wall service, not rebuilt): the wall logs that it was shown. */
package com.ixtevel.sdk.classes;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class IxteVel {
    private static final IxteVel instance = new IxteVel();

    public static IxteVel getInstance() {
        return instance;
    }

    public void showOfferWall(Activity activity, String wallCode, String userId, Map<String, String> subIds) {
        Log.d("IxteVel", "offer wall " + wallCode + " shown for " + userId);
    }
}
