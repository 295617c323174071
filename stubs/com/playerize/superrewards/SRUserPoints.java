/*
 * Stand-in for SuperRewards' points (an offer-wall service, not rebuilt): it sends no
 * "superrewards-points-update" broadcast by itself.
 */
package com.playerize.superrewards;

import android.content.Context;
import android.util.Log;

public class SRUserPoints {
    public SRUserPoints(Context context) {
    }

    public void pointsAutoRefresh(String appHash, String userId) {
        Log.d("SuperRewards", "points auto refresh for " + userId);
    }
}
