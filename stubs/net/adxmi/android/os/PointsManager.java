/*
 * Stand-in for adxmi's points (an offer-wall service, not rebuilt): it keeps the registered
 * notifies and notifies nothing by itself.
 */
package net.adxmi.android.os;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static final PointsManager instance = new PointsManager();
    private final List<PointsChangeNotify> changeNotifies = new ArrayList<>();
    private final List<PointsEarnNotify> earnNotifies = new ArrayList<>();

    public static PointsManager getInstance(Context context) {
        return instance;
    }

    public void registerNotify(PointsChangeNotify notify) {
        changeNotifies.add(notify);
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        changeNotifies.remove(notify);
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.add(notify);
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.remove(notify);
    }

    public List<PointsEarnNotify> getPointsEarnNotifies() {
        return earnNotifies;
    }
}
