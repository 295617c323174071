/*
 * Contract between the activity and its video logic: the activity reports screen visibility and
 * taps, passes result callbacks and a key-value store through create, and signals closing.
 */
package com.veldavex.sdk.videolab;

public interface VideoLabLogic {
    public enum UIVisibility {
        visible,        // on screen
        unvisible,      // not on screen
        demi             // card pops
    }

    void create(AsyncResponse tpUrl, AsyncResponse webUrl,
                AsyncResponse errorAlert, AsyncResponse noConnAlert,
                AsyncResponse cancelNoConnAlert, ReadWriteProxy rw);
    void UIChanged(UIVisibility wid);
    void click();
    void closing();
    void setListener(VideolabListener videolabListener);
}
