/*
 * Receives each log line the video logic emits while a listener is set.
 */
package com.veldavex.sdk.videolab;

public interface VideolabListener {
    void onOTVideolabLog(String log);
}
