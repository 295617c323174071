/*
 * A single-string callback the video logic uses to pass urls, timer values and alerts out.
 */
package com.veldavex.sdk.videolab;

public interface AsyncResponse {
    void processFinish(String output);
}
