/* Stand-in for Adscend Media (an offer-wall service, not rebuilt). */
package com.adscendmedia.sdk.util;

import java.util.ArrayList;
import java.util.Map;

public interface CompletedOfferRequestListener {
    void onSuccess(ArrayList<Map<String, String>> results);

    void onFailure(Object error);
}
