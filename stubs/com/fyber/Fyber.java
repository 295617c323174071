/* Stand-in for Fyber (an offer-wall service, not rebuilt). */
package com.fyber;

import android.app.Activity;
import android.util.Log;

/**
 * Fyber.with only logs the app id and returns a new object.
 */
public class Fyber {
    public static Fyber with(String appId, Activity activity) {
        Log.d("Fyber", "with " + appId);
        return new Fyber();
    }

    public Fyber withSecurityToken(String token) {
        return this;
    }

    /**
     * Only logs, unlike Fyber, whose start starts its SDK.
     */
    public void start() {
        Log.d("Fyber", "start");
    }
}
