/*
 * Stand-in for Fyber's offer-wall requester (an offer-wall service, not rebuilt): it keeps the
 * callback and answers nothing by itself.
 */
package com.fyber.requesters;

import android.content.Context;
import android.util.Log;

public class OfferWallRequester {
    private static RequestCallback callback;

    public static OfferWallRequester create(RequestCallback requestCallback) {
        callback = requestCallback;
        return new OfferWallRequester();
    }

    public static RequestCallback getCallback() {
        return callback;
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        return this;
    }

    public void request(Context context) {
        Log.d("Fyber", "offer wall requested");
    }
}
