/*
 * Two offer kinds whose toString gives the lowercase text that offer records' type strings are
 * compared against.
 */
package com.privaria.earnmoney.model;

public enum OfferType {

    PLAY {
        @Override
        public String toString() {
            return "play";
        }
    },

    LINK {
        @Override
        public String toString() {
            return "link";
        }
    };

}
