/* Stand-in for Fyber (an offer-wall service, not rebuilt). */
package com.fyber.currency;

public class VirtualCurrencyErrorResponse {
}
