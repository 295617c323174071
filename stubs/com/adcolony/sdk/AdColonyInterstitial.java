/* Stand-in for AdColony (an ad service, not rebuilt): a blank interstitial; show reports opened and closed. */
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        Log.d("AdColony", "show interstitial");
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }

    public boolean isExpired() {
        return false;
    }
}
