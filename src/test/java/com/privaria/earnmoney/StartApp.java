/*
 * Two entry points run under Robolectric with native graphics, so the screens draw real pixels.
 * app() opens whichever activity the manifest marks as launcher. videolab() points the video logic
 * at a local server, registers a listener, opens the video activity, then presses start and close.
 * Both end in show(), which prints the visible texts depth-first and saves the window as a PNG.
 */
package com.privaria.earnmoney;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veldavex.sdk.sdk.Videolab;
import com.veldavex.sdk.server.VideolabServer;
import com.veldavex.sdk.videolab.VideoLabLogic_v2;
import com.veldavex.sdk.videolab.VideolabActivity;
import com.veldavex.sdk.videolab.VideolabListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would, under Robolectric (not a test; see README):
 * app() builds the launcher activity that the manifest names, signed in as the seeded user u1 on
 * the seed data; videolab() does a caller's part for the video lab against the stand-in server.
 * Each prints the texts on the screen and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    @Test
    public void app() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so changing the launcher there changes what
        // opens here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        show(activity, "target/app.png");
    }

    @Test
    public void videolab() throws Exception {
        VideolabServer server = new VideolabServer(new File("stubs/videolab"));
        // fetch reads this property on each try, so setting it here, before the activity exists,
        // covers every request.
        System.setProperty(VideoLabLogic_v2.SERVER_URL, server.getUrl());
        // the caller's part: a listener, then the activity with its three extras
        Videolab.getInstance().setVideolabListener(new VideolabListener() {
            @Override
            public void onOTVideolabLog(String log) {
                System.out.println("videolab: " + log);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideolabActivity.class)
                .putExtra(VideolabActivity.TAG_APP_ID, "demo")
                .putExtra(VideolabActivity.TAG_SECRET_KEY, "demo-secret")
                .putExtra(VideolabActivity.TAG_USER_ID, "u1");
        Activity activity = Robolectric.buildActivity(VideolabActivity.class, intent).setup().get();
        activity.findViewById(com.veldavex.sdk.R.id.ot_vl_btn_start).performClick();
        // About six seconds of real time pass, because the logic's sleeps and HTTP calls follow
        // the wall clock. Each idle() runs whatever reached the main looper in the meantime.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        WebView video = activity.findViewById(com.veldavex.sdk.R.id.ot_vl_webview);
        System.out.println("video url: " + shadowOf(video).getLastLoadedUrl());
        show(activity, "target/videolab.png");
        activity.findViewById(com.veldavex.sdk.R.id.ot_vl_btn_close).performClick();
        // Gives the close half a second of real time before the looper runs, then reports whether
        // the activity is finishing.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        System.out.println("finishing: " + activity.isFinishing());
        server.stop();
    }

    static void show(Activity activity, String png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // The decor has its laid-out size by now; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws. PNG ignores the quality
        // value of 100.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print. Newlines become " / "
        // to keep each text on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("| " + ((TextView) view).getText().toString().replace("\n", " / "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
