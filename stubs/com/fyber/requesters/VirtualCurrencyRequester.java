/*
 * Stand-in for Fyber's virtual currency requester (an offer-wall service, not rebuilt): it keeps
 * the callback and answers nothing by itself.
 */
package com.fyber.requesters;

import android.content.Context;
import android.util.Log;

public class VirtualCurrencyRequester {
    private static VirtualCurrencyCallback callback;

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback currencyCallback) {
        callback = currencyCallback;
        return new VirtualCurrencyRequester();
    }

    public static VirtualCurrencyCallback getCallback() {
        return callback;
    }

    public void request(Context context) {
        Log.d("Fyber", "virtual currency requested");
    }
}
