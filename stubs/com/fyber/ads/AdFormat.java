/* Stand-in for Fyber (an offer-wall service, not rebuilt). */
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
