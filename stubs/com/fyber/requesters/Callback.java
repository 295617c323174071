/* Stand-in for Fyber (an offer-wall service, not rebuilt). */
package com.fyber.requesters;

public interface Callback {
    void onRequestError(RequestError requestError);
}
