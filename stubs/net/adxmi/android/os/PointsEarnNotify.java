/* Stand-in for adxmi (an offer-wall service, not rebuilt). */
package net.adxmi.android.os;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList list);
}
