/*
 * Stand-in for the Veldavex offer wall (an offer-wall service, not rebuilt): the wall logs that it
 * was shown; the listener is kept and called only by whoever drives it.
 */
package com.veldavex.sdk.sdk;

import android.app.Activity;
import android.util.Log;

import com.veldavex.sdk.interfaces.OfferWallListener;

public class OffersInit {
    private static final OffersInit instance = new OffersInit();
    private OfferWallListener offerWallListener;

    public static OffersInit getInstance() {
        return instance;
    }

    public void create(Activity activity) {
        Log.d("Veldavex", "offer wall created");
    }

    public void setOfferWallListener(OfferWallListener listener) {
        offerWallListener = listener;
    }

    public OfferWallListener getOfferWallListener() {
        return offerWallListener;
    }

    public void showOfferWall(Activity activity) {
        Log.d("Veldavex", "offer wall shown");
    }
}
