package com.veldavex.sdk.sdk;

import com.veldavex.sdk.videolab.VideolabListener;

/**
 * Holds the caller's listener for VideolabActivity, which must be set before the activity starts.
 */
public class Videolab {
    /**
     * One eager, process-wide instance. Its listener stays until replaced and is null if never
     * set.
     */
    private static final Videolab instance = new Videolab();
    private VideolabListener videolabListener;

    public static Videolab getInstance() {
        return instance;
    }

    public VideolabListener getVideolabListener() {
        return videolabListener;
    }

    public void setVideolabListener(VideolabListener videolabListener) {
        this.videolabListener = videolabListener;
    }
}
