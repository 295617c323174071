/* Stand-in for adxmi (an offer-wall service, not rebuilt): the orders that earned points. */
package net.adxmi.android.os;

import java.util.ArrayList;

public class EarnPointsOrderList extends ArrayList<EarnPointsOrderInfo> {
}
