package com.veldavex.sdk.videolab;

/**
 * A video offer: the values of one flat server object in its key order
 * (id, tracking url, video url, seconds).
 */
public class VL_Offer {
    /**
     * An offer built with the empty constructor has empty strings and 0 seconds.
     */
    private String id = "";
    private String tpUrl = "";
    private String videoUrl = "";
    private int seconds;

    public VL_Offer() {
    }

    public VL_Offer(String[] params) {
        id = params[0];
        tpUrl = params[1];
        videoUrl = params[2];
        // trim lets " 30" parse, while non-numeric text throws NumberFormatException. params needs
        // at least four entries.
        seconds = Integer.parseInt(params[3].trim());
    }

    public String getId() {
        return id;
    }

    public String getTpUrl() {
        return tpUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getSeconds() {
        return seconds;
    }
}
