/* Stand-in for adxmi (an offer-wall service, not rebuilt): one order and its points. */
package net.adxmi.android.os;

public class EarnPointsOrderInfo {
    private final int points;

    public EarnPointsOrderInfo(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }
}
