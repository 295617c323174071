/* Stand-in for Adscend Media (an offer-wall service, not rebuilt). */
package com.adscendmedia.sdk.util;

import com.google.gson.JsonArray;

public interface ADOfferRequestListener {
    void onSuccess(JsonArray offersArray, boolean showContinue);

    void onFailure(Object error);
}
