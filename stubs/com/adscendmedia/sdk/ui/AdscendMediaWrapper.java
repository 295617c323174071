/*
 * Stand-in for Adscend Media (an offer-wall service, not rebuilt): it keeps the completed-offers
 * listener and answers nothing by itself.
 */
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.Log;

import com.adscendmedia.sdk.util.ADOfferRequestListener;
import com.adscendmedia.sdk.util.CompletedOfferRequestListener;

public class AdscendMediaWrapper {
    private static CompletedOfferRequestListener completedListener;

    public static void getCompletedTransactions(Context context, String publisherId, String adwallId, String subId,
                                                CompletedOfferRequestListener listener) {
        Log.d("Adscend", "completed transactions requested");
        completedListener = listener;
    }

    public static CompletedOfferRequestListener getCompletedListener() {
        return completedListener;
    }

    public static void getOffersList(Context context, String publisherId, String adwallId, String subId, String offset,
                                     ADOfferRequestListener listener) {
        Log.d("Adscend", "offers requested from " + offset);
    }
}
