/* Stand-in for adxmi's offer wall (an offer-wall service, not rebuilt): the wall logs that it was shown. */
package net.adxmi.android.os;

import android.content.Context;
import android.util.Log;

public class OffersManager {
    private static final OffersManager instance = new OffersManager();

    public static OffersManager getInstance(Context context) {
        return instance;
    }

    public void showOffersWall() {
        Log.d("adxmi", "offer wall shown");
    }

    public void onAppLaunch() {
        Log.d("adxmi", "app launch");
    }

    public void onAppExit() {
        Log.d("adxmi", "app exit");
    }
}
