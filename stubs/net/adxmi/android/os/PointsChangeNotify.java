/* Stand-in for adxmi (an offer-wall service, not rebuilt). */
package net.adxmi.android.os;

public interface PointsChangeNotify {
    void onPointBalanceChange(int points);
}
