/*
 * Builds the fixed list of offer walls for the home screen. Each call returns a new ArrayList, so
 * a caller that changes its copy leaves later calls unaffected.
 */
package com.privaria.earnmoney.db;

import com.privaria.earnmoney.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {

    /**
     * The offer walls of the home list; HomeStartFragment opens each by its id.
     */
    public static List<Offer> getOfferList() {
        List<Offer> list = new ArrayList<>();
        // Ids run from "1" to "7" in list order, so the wall at position i has id i + 1.
        list.add(new Offer("1", "Adxmi", "Install apps and earn credits"));
        list.add(new Offer("2", "Adscend Media", "Surveys and offers"));
        list.add(new Offer("3", "AdGate Media", "Complete offers for credits"));
        list.add(new Offer("4", "SuperRewards", "Offers, surveys and videos"));
        list.add(new Offer("5", "Fyber", "Offer wall"));
        list.add(new Offer("6", "Veldavex", "Offer wall"));
        list.add(new Offer("7", "Exclusive Offers", "Install or follow for credits"));
        return list;
    }
}
