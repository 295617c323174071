/* Stand-in for SuperRewards (an offer-wall service, not rebuilt): the wall logs that it was shown. */
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

public class SuperRewards {
    public SuperRewards(Resources resources, String packageName) {
    }

    public void showOffers(Activity activity, String appHash, String userId) {
        Log.d("SuperRewards", "offer wall shown for " + userId);
    }
}
