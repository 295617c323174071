/* Stand-in for adxmi (an offer-wall service, not rebuilt). */
package net.adxmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret) {
        Log.d("adxmi", "init " + appId);
    }
}
