package com.veldavex.sdk.videolab;

/**
 * Persistent key-value storage that the activity hands to the logic.
 */
public interface ReadWriteProxy {
    void write(String key, String value);
    /**
     * The logic calls isEmpty on what this returns, so it expects non-null.
     */
    String read(String key);
}
