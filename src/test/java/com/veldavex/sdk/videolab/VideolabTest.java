/*
 * Robolectric tests of the video offer screen and the background loop behind it, run against a
 * local VideolabServer that serves files from stubs/videolab. The server's address reaches the
 * code through the VideoLabLogic_v2.SERVER_URL system property. The logic runs on its own thread
 * and reports through AsyncResponse callbacks: five passed to create, plus a timer callback given
 * to the constructor. record turns each report into "name:output" in the shared events list, which
 * waitFor polls while idling the main looper. Tests assert on the order and content of events, on
 * the web views' last loaded URLs and on whether the activity is finishing.
 */
package com.veldavex.sdk.videolab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.sdk.Videolab;
import com.veldavex.sdk.server.VideolabServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VideolabTest {
    /**
     * One offer as the server sends it: a flat JSON object whose seconds value is a string, read
     * as the int 3.
     */
    private static final String V1 = "{\"id\":\"v1\",\"tpUrl\":\"http://127.0.0.1/track/v1\",\"videoUrl\":\"http://127.0.0.1/video/v1.mp4\",\"seconds\":\"3\"}";
    /**
     * Synchronized because logic threads append to it while the test thread polls and reads it.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> store = new ConcurrentHashMap<>();
    /**
     * Key-value store handed to the logic, where an absent key reads as the empty string, not
     * null. Both VideoLabLogic_v2 runs within one test share it.
     */
    private final ReadWriteProxy rw = new ReadWriteProxy() {
        @Override
        public void write(String key, String value) {
            store.put(key, value);
        }

        @Override
        public String read(String key) {
            return store.containsKey(key) ? store.get(key) : "";
        }
    };
    private VideolabServer server;
    /**
     * Volatile because the test thread sets it and a logic thread reads it inside the noConn
     * callback.
     */
    private volatile String reconnectTo;

    @Before
    public void startServer() throws Exception {
        // Each test gets a fresh server, and the property is set before any logic runs so that it
        // connects there.
        server = new VideolabServer(new File("stubs/videolab"));
        System.setProperty(VideoLabLogic_v2.SERVER_URL, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AsyncResponse record(final String name) {
        return new AsyncResponse() {
            @Override
            public void processFinish(String output) {
                events.add(name + ":" + output);
                // When reconnectTo is set, a no-connection report points the property at the live
                // server so the next attempt reaches it; this is how recovery is simulated.
                if (name.equals("noConn") && reconnectTo != null) {
                    System.setProperty(VideoLabLogic_v2.SERVER_URL, reconnectTo);
                }
            }
        };
    }

    private Thread run(final VideoLabLogic logic) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // create returns only when the loop ends (callers join on it), so it runs off the
                // test thread. The arguments are passed in the order tp, web, error, noConn,
                // cancel, then the store.
                logic.create(record("tp"), record("web"), record("error"), record("noConn"), record("cancel"), rw);
            }
        });
        thread.start();
        return thread;
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper on
        // each pass so callbacks posted there can add their events.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(event + " in " + events, events.contains(event));
    }

    /**
     * Starting and then stopping a server yields a URL on which nothing answers.
     */
    private static String deadUrl() throws Exception {
        VideolabServer gone = new VideolabServer(new File("stubs/videolab"));
        gone.stop();
        return gone.getUrl();
    }

    /** Does the caller's part, then presses Start. */
    private VideolabActivity start(String appId) {
        // Log lines go into events without a prefix, so waitFor can wait on plain texts such as
        // "tp url was loaded".
        Videolab.getInstance().setVideolabListener(new VideolabListener() {
            @Override
            public void onOTVideolabLog(String log) {
                events.add(log);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideolabActivity.class)
                .putExtra(VideolabActivity.TAG_APP_ID, appId).putExtra(VideolabActivity.TAG_SECRET_KEY, "key")
                .putExtra(VideolabActivity.TAG_USER_ID, "u1");
        VideolabActivity activity = Robolectric.buildActivity(VideolabActivity.class, intent).setup().get();
        activity.findViewById(R.id.ot_vl_btn_start).performClick();
        return activity;
    }

    @Test
    public void startPlaysTheServersVideosWithTheTimerAndCloses() throws Exception {
        VideolabActivity activity = start("demo");
        waitFor("tp url was loaded");
        // One more idle runs any UI work still queued before the web views are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("http://127.0.0.1/track/v1", shadowOf((WebView) activity.findViewById(R.id.tp_web_view)).getLastLoadedUrl());
        assertEquals("http://127.0.0.1/video/v1.mp4", shadowOf((WebView) activity.findViewById(R.id.ot_vl_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.conn_str).getVisibility());
        // With the 3-second offer, the countdown may show anything from 00:00 to 00:03, depending
        // on how far it has run.
        assertTrue(((TextView) activity.findViewById(R.id.ot_vl_timeLeft)).getText().toString().matches("00:0[0-3]"));
        activity.findViewById(R.id.ot_vl_btn_close).performClick();
        waitFor("logic interrupted");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorAnswerShowsTheErrorDialogWhoseButtonCloses() throws Exception {
        VideolabActivity activity = start("nope");
        waitFor("on show error");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor("closing");
        // The check waits 400 ms after the closing event before expecting the activity to be
        // finishing.
        Thread.sleep(400);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offerListParsesFlatObjectsInOrder() {
        // The second offer is made by replacing every v1 in the JSON with v2.
        OfferList offers = new OfferList("[" + V1 + "," + V1.replace("v1", "v2") + "]");
        assertEquals(2, offers.getSize());
        VL_Offer first = offers.getOffer();
        assertEquals("v1", first.getId());
        assertEquals("http://127.0.0.1/track/v1", first.getTpUrl());
        assertEquals("http://127.0.0.1/video/v1.mp4", first.getVideoUrl());
        assertEquals(3, first.getSeconds());
        assertEquals("v2", offers.getOffer().getId());
        // Reading past the end gives an offer whose id is the empty string, not an exception.
        assertEquals("", offers.getOffer().getId());
        // refillList replaces the whole list: after [] the size is 0, and after one offer it is 1.
        offers.refillList("[]");
        assertEquals(0, offers.getSize());
        offers.refillList("[" + V1 + "]");
        assertEquals(1, offers.getSize());
    }

    @Test
    public void countdownPausesWhileNotVisibleAndWatchedOffersAreNotShownAgain() throws Exception {
        VideoLabLogic_v2 logic = new VideoLabLogic_v2("key", "demo", "u1", record("timer"), 0, 300, 3);
        // The UI is marked visible and clicked before the loop starts, so playback begins at once
        // and the countdown reports through the timer callback.
        logic.UIChanged(VideoLabLogic.UIVisibility.visible);
        logic.click();
        Thread thread = run(logic);
        waitFor("timer:2");
        // Demi visibility must pause the countdown, so 2.5 seconds later timer:1 has still not
        // arrived. Once visible again, the loop resumes and moves on to v2's video.
        logic.UIChanged(VideoLabLogic.UIVisibility.demi);
        Thread.sleep(2500);
        assertFalse(events.contains("timer:1"));
        logic.UIChanged(VideoLabLogic.UIVisibility.visible);
        waitFor("web:http://127.0.0.1/video/v2.mp4");
        // closing, interrupt and join stop this loop so it cannot add events after the clear
        // below.
        logic.closing();
        thread.interrupt();
        thread.join();

        events.clear();
        // A second logic with the same store and server, never clicked, must start at v2's
        // tracking URL because the first run watched v1.
        logic = new VideoLabLogic_v2("key", "demo", "u1", record("timer"), 0, 300, 3);
        thread = run(logic);
        waitFor("tp:http://127.0.0.1/track/v2");
        assertFalse(events.contains("tp:http://127.0.0.1/track/v1"));
        logic.closing();
        thread.interrupt();
    }

    @Test
    public void noConnectionRetriesThenErrorsOrRecovers() throws Exception {
        System.setProperty(VideoLabLogic_v2.SERVER_URL, deadUrl());
        // With only a dead address, the loop reports no connection once, then gives up with the
        // error and returns, so join ends with exactly two events.
        run(new VideoLabLogic_v2("key", "demo", "u1", record("timer"), 0, 300, 3)).join();
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("noConn:"));
        assertEquals("error:The video server cannot be reached", events.get(1));

        events.clear();
        reconnectTo = server.getUrl();
        // The run starts on a dead address again, but its noConn callback switches the property to
        // the live server.
        System.setProperty(VideoLabLogic_v2.SERVER_URL, deadUrl());
        VideoLabLogic logic = new VideoLabLogic_v2("key", "demo", "u1", record("timer"), 0, 300, 3);
        Thread thread = run(logic);
        // Recovery is expected to report cancel with empty output before the first offer's
        // tracking URL loads.
        waitFor("cancel:");
        waitFor("tp:http://127.0.0.1/track/v1");
        // The first event, the no-connection report, must appear only once.
        assertEquals(1, Collections.frequency(events, events.get(0)));
        logic.closing();
        thread.interrupt();
    }

    @Test
    public void anErrorAnswerEndsTheLoopWithItsMessage() throws Exception {
        // For app id nope the server answers with an error, and that message must be the only
        // event: no retries and no other callbacks.
        run(new VideoLabLogic_v2("key", "nope", "u1", record("timer"), 0, 300, 3)).join();
        assertEquals(Collections.singletonList("error:Unknown app id nope"), events);
    }
}
