/*
 * create() runs the whole fetch-and-play loop on the calling thread and blocks, sleeping between
 * steps, so it belongs off the UI thread. UIChanged, click and closing only set volatile fields
 * that the loop reads. A run counter lets a new create or closing end older loops at their next
 * check. fetch retries lost connections with shortSleep pauses and gives up after times failures.
 * countDown advances only after a click and while the screen is visible. Once the list is spent,
 * the outer loop waits longSleep seconds before fetching again.
 */
package com.veldavex.sdk.videolab;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Fetches the video offers of (app id, secret key, user id) from the Videolab server and plays them
 * one after another: the tracking url goes to tpUrl, the video url to webUrl, and the offer's
 * seconds count down through timerSync while the screen is visible and started. Watched offer ids
 * are kept through rw so that none is shown twice.
 */
public class VideoLabLogic_v2 implements VideoLabLogic {
    /** The setting that holds the server's address. */
    public static final String SERVER_URL = "videolab.url";
    /**
     * Holds the watched ids as one comma-joined string.
     */
    private static final String WATCHED_KEY = "ot_vl_watched";
    private final String secretKey, appId, userId;
    private final AsyncResponse timerSync;
    /**
     * Both sleeps are in seconds; times caps the failed connections allowed in one fetch.
     */
    private final int shortSleep, longSleep, times;
    private VideolabListener listener;
    private volatile UIVisibility visibility = UIVisibility.unvisible;
    /**
     * Never reset, so after one click every later offer counts down whenever the screen is
     * visible.
     */
    private volatile boolean clicked;
    // number of the running loop: closing and a new create end the older loops
    private volatile int run;

    public VideoLabLogic_v2(String secretKey, String appId, String userId, AsyncResponse timerSync,
                            int shortSleep, int longSleep, int times) {
        this.secretKey = secretKey;
        this.appId = appId;
        this.userId = userId;
        this.timerSync = timerSync;
        this.shortSleep = shortSleep;
        this.longSleep = longSleep;
        this.times = times;
    }

    @Override
    public void create(AsyncResponse tpUrl, AsyncResponse webUrl, AsyncResponse errorAlert,
                       AsyncResponse noConnAlert, AsyncResponse cancelNoConnAlert, ReadWriteProxy rw) {
        // The first create makes run 1 and closing makes it 2, so loop 1 stops at its next check.
        // A second create ends the first in the same way.
        int me = ++run;
        OfferList offers = new OfferList(new VL_Offer[0]);
        try {
            while (me == run) {
                String answer = fetch(me, errorAlert, noConnAlert, cancelNoConnAlert);
                if (answer == null) {
                    return;
                }
                offers.refillList(answer);
                log("received " + offers.getSize() + " offers");
                while (me == run && offers.getSize() > 0) {
                    VL_Offer offer = offers.getOffer();
                    String watched = rw.read(WATCHED_KEY);
                    // Commas on both sides match whole ids only: for watched "12,3", id "2" looks
                    // for ",2," in ",12,3," and misses, while "3" is found.
                    if (("," + watched + ",").contains("," + offer.getId() + ",")) {
                        continue;
                    }
                    tpUrl.processFinish(offer.getTpUrl());
                    webUrl.processFinish(offer.getVideoUrl());
                    // The offer is marked only when its count reaches zero. A run that ends
                    // mid-count leaves the offer to be shown again.
                    if (countDown(me, offer.getSeconds())) {
                        // The first id goes in alone: "" becomes "a", then "a,b".
                        rw.write(WATCHED_KEY, watched.isEmpty() ? offer.getId() : watched + "," + offer.getId());
                        log("watched offer " + offer.getId());
                    }
                }
                if (me == run) {
                    log("no more offers, next fetch in " + longSleep + " s");
                    Thread.sleep(longSleep * 1000L);
                }
            }
        } catch (InterruptedException e) {
            log("logic interrupted");
        }
    }

    /** Counts down once a second while visible and started; true when it reached zero. */
    private boolean countDown(int me, int seconds) throws InterruptedException {
        // With seconds 3 it reports 3, 2, 1 and 0 on the seconds that count, and returns true
        // after reporting 0. A second that is not clicked or not visible reports the same value
        // again.
        int left = seconds;
        while (me == run) {
            timerSync.processFinish(String.valueOf(left));
            if (left == 0) {
                return true;
            }
            Thread.sleep(1000);
            if (clicked && visibility == UIVisibility.visible) {
                left--;
            }
        }
        return false;
    }

    /** The server's answer, or null after an error answer or too many failed tries. */
    private String fetch(int me, AsyncResponse errorAlert, AsyncResponse noConnAlert,
                         AsyncResponse cancelNoConnAlert) throws InterruptedException {
        int failed = 0;
        while (me == run) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty(SERVER_URL, "http://127.0.0.1:8089/videolab")
                        + "?appid=" + encode(appId) + "&secretkey=" + encode(secretKey) + "&pubuid=" + encode(userId)).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                // The error stream may be null; read() turns that into "".
                String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
                // Any answer that follows a failure first withdraws the no-connection alert.
                if (failed > 0) {
                    cancelNoConnAlert.processFinish("");
                }
                if (code < 400) {
                    return body;
                }
                log("server error " + code);
                errorAlert.processFinish(body);
                return null;
            } catch (IOException e) {
                log("no connection: " + e);
                // With times 3, failures 1 and 2 wait shortSleep and retry, and the third reports
                // the error. With times 1, the first failure reports it without ever showing
                // noConnAlert.
                if (++failed >= times) {
                    errorAlert.processFinish("The video server cannot be reached");
                    return null;
                }
                if (failed == 1) {
                    noConnAlert.processFinish(e.toString());
                }
                Thread.sleep(shortSleep * 1000L);
            }
        }
        return null;
    }

    private static String encode(String value) throws IOException {
        // String.valueOf sends a null value as the text "null" rather than throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private static String read(InputStream in) {
        if (in == null) {
            return "";
        }
        // The "\\A" delimiter reads the whole stream as one token; an empty stream gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next().trim() : "";
        scanner.close();
        return text;
    }

    @Override
    public void UIChanged(UIVisibility wid) {
        visibility = wid;
        log("ui " + wid);
    }

    @Override
    public void click() {
        clicked = true;
        log("click");
    }

    @Override
    public void closing() {
        // Older loops end at their next check, after any sleep or request already in progress.
        run++;
        log("closing");
    }

    @Override
    public void setListener(VideolabListener videolabListener) {
        listener = videolabListener;
    }

    private void log(String text) {
        if (listener != null) {
            listener.onOTVideolabLog(text);
        }
    }
}
