/*
 * Hosts a full-screen portrait video session whose work runs in a VideoLabLogic implementation. A
 * start tap reveals the video WebView and starts a worker thread that creates the logic once and
 * then calls create with callbacks. Those callbacks load URLs into the two WebViews, update the
 * countdown label, and show or dismiss the error and no-connection dialogs, always switching to
 * the UI thread first. Lifecycle and focus events are forwarded to the logic as visibility states
 * whenever the logic exists. Closing tells the logic first, then interrupts the worker and
 * finishes after a short delay.
 */
package com.veldavex.sdk.videolab;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.veldavex.sdk.R;
import com.veldavex.sdk.sdk.Videolab;

import java.util.Timer;
import java.util.TimerTask;

public class VideolabActivity extends AppCompatActivity {
    private VideoLabLogic videoLabLogic;
    private WebView tpWebView, myWebView;
    /**
     * Intent extra keys read in onCreate; callers launching this activity must put their values
     * under these names.
     */
    public static final String TAG_SECRET_KEY = "SECRETKEY";
    public static final String TAG_USER_ID = "PUBUID";
    public static final String TAG_APP_ID = "APPID";
    private String iSecretKey, ipubuid, iappid;
    Context context;
    final String ERROR_DIALOG_TITLE = "ERROR";
    final String CONN_DIALOG_MSG = "connection problem";
    final String ERROR_BTN_CONTENT =  "OK, I will try later";
    SharedPreferences sharedPreferences;
    TextView timeLeft, connectingString, playText;
    private String timeText;
    Button startButton;
    AlertDialog errorAlertDialog;
    AlertDialog connAlertDialog; // no connection alert
    VideolabListener videolabListener;
    /**
     * Passed unchanged to the VideoLabLogic_v2 constructor when the first start tap creates the
     * logic.
     */
    int shortSleep, longSleep, times;
    /**
     * Holds only the most recent worker started by startWatching; closeActivity interrupts this
     * one.
     */
    Thread logicThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_video_lab);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // getStringExtra returns null for a missing extra, and such nulls are passed on to the
        // logic as they are.
        Intent intent = getIntent();
        iSecretKey = intent.getStringExtra(TAG_SECRET_KEY);
        ipubuid = intent.getStringExtra(TAG_USER_ID);
        iappid = intent.getStringExtra(TAG_APP_ID);

        // params for creation of the video lab object in startWatching
        shortSleep = 2;
        longSleep = 300;
        times = 3;

        timeLeft = findViewById(R.id.ot_vl_timeLeft);
        timeLeft.setText("");

        // Stays null until the first start tap, so every lifecycle and focus handler checks it
        // before forwarding anything.
        videoLabLogic = null;
        context = VideolabActivity.this;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is used at once without a null check, so it has to be registered on the
        // Videolab singleton before this activity starts.
        videolabListener = Videolab.getInstance().getVideolabListener();
        videolabListener.onOTVideolabLog("onCreate");
        findViewById(R.id.ot_vl_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                closeActivity();
            }
        });

        connectingString = findViewById(R.id.conn_str);

        // add webView
        tpWebView = findViewById(R.id.tp_web_view);
        // This WebView stays invisible; it only receives the URL from the first create callback.
        tpWebView.setVisibility(View.INVISIBLE);
        tpWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        tpWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error){
                videolabListener.onOTVideolabLog("error on tp webView: " + error);
            }
        });

        myWebView = findViewById(R.id.ot_vl_webview);
        myWebView.setVisibility(View.INVISIBLE);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); // enable javascript

        CookieManager cm = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this enables cookies for every WebView in
        // the app.
        cm.setAcceptCookie(true);

        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error){
                videolabListener.onOTVideolabLog("error on video webView: " + error);
            }
        });
        // An alpha of 1 out of 255 makes the background an almost fully transparent black.
        myWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        playText = findViewById(R.id.play_text);
        startButton = findViewById(R.id.ot_vl_btn_start);
        videolabListener.onOTVideolabLog("after btn is set to visible");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                modify();
                startWatching(); } });

    }

    @Override
    protected void onPause() {
        super.onPause();
        videolabListener.onOTVideolabLog("onPause");
        // Dismissing rather than cancelling skips the dialog's cancel listener, so pausing hides
        // the no-connection dialog without closing the activity; the error dialog is left showing.
        if (videoLabLogic != null)
            videoLabLogic.UIChanged(VideoLabLogic.UIVisibility.unvisible);
        // close all dialogs but Error
        if (connAlertDialog != null && connAlertDialog.isShowing()) {
            connAlertDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videolabListener.onOTVideolabLog("onResume");
        if (videoLabLogic != null) {
            // Reports visible only when the video WebView is actually shown, for example not
            // before the first start tap.
            videoLabLogic.UIChanged(getWebViewVisibility() ? VideoLabLogic.UIVisibility.visible : VideoLabLogic.UIVisibility.unvisible);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        videolabListener.onOTVideolabLog("onStop");
        // turn to the initial state
        startButton.setVisibility(View.VISIBLE);
        playText.setVisibility(View.VISIBLE);
        // The logic object is kept, so a later start tap reuses it instead of building a new one.
        myWebView.setVisibility(View.INVISIBLE);
        timeLeft.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videolabListener.onOTVideolabLog("onDestroy");
        closeActivity();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videolabListener.onOTVideolabLog("onRestart");
    }

    /**
     * With no logic yet there is no worker to stop, so the activity finishes at once. It is
     * reached from the close button, both dialogs and onDestroy.
     */
    private void closeActivity(){
        if (videoLabLogic!= null) {
            videoLabLogic.closing();
            // The Timer runs the task on its own background thread, so finish is called from
            // there, not from the UI thread.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run() {
                    try {
                        videolabListener.onOTVideolabLog("interrupting logic thread");
                        logicThread.interrupt();
                    } catch (Exception e) {
                        videolabListener.onOTVideolabLog("interrupting logic thread failed ");
                    }
                    finish();
                    timer.cancel();
                }
            };
            // The 300 ms delay gives the logic time to react to closing before its thread is
            // interrupted.
            timer.schedule(task, 300);
        } else {
            finish();
        }
    }

    // check if in screen
    private Boolean getWebViewVisibility() {
        return myWebView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, such as when a dialog appears on top, is reported as demi; regaining it
        // reports visible or unvisible from the video WebView's state.
        if(hasFocus)
        {
            if (videoLabLogic != null) {
                videoLabLogic.UIChanged(getWebViewVisibility() ? VideoLabLogic.UIVisibility.visible : VideoLabLogic.UIVisibility.unvisible);
            }
        }
        else {
            if (videoLabLogic != null)
                videoLabLogic.UIChanged(VideoLabLogic.UIVisibility.demi);
        }
    }

    /**
     * Reveals the video area before the logic is started. On the first tap the logic is still
     * null, so the connecting text stays until the web URL callback hides it; on later taps it is
     * hidden at once.
     */
    private void modify () {
        startButton.setVisibility(View.GONE);
        playText.setVisibility(View.GONE);
        connectingString.setVisibility(View.VISIBLE);
        myWebView.setVisibility(View.VISIBLE);
        // let the logic know
        if (videoLabLogic != null)
            videoLabLogic.UIChanged(VideoLabLogic.UIVisibility.visible);
        if (videoLabLogic != null)
            connectingString.setVisibility(View.GONE);

    }

    /**
     * Called from the worker thread in startWatching; it reports the current visibility before
     * forwarding the tap so the logic sees an up-to-date state.
     */
    private void click () {
        if (videoLabLogic != null) {
            videoLabLogic.UIChanged(getWebViewVisibility() ? VideoLabLogic.UIVisibility.visible : VideoLabLogic.UIVisibility.unvisible);
            videoLabLogic.click();
        }
    }

    private void startWatching (){
        // Every start tap starts a new thread, while the logic object is created only on the first
        // run and reused after that.
        logicThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (videoLabLogic == null) {
                    videoLabLogic = new VideoLabLogic_v2(iSecretKey, iappid, ipubuid,
                            timerSync, shortSleep, longSleep, times);
                    videoLabLogic.setListener(videolabListener);
                }
                // The tap is passed to the logic before create, so the logic already knows the
                // view is visible and was tapped.
                click();
                videoLabLogic.create(new AsyncResponse() {
                    @Override
                    public void processFinish(final String url) {
                        // WebView methods must run on the UI thread, which is why each URL is
                        // loaded through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tpWebView.loadUrl(url);
                            }
                        });
                        videolabListener.onOTVideolabLog("tp url was loaded");
                    }
                }, new AsyncResponse() {
                    @Override
                    public void processFinish(final String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first web URL replaces the connecting text left visible by
                                // modify on the first tap.
                                if (connectingString.getVisibility() == View.VISIBLE)
                                    connectingString.setVisibility(View.GONE);
                                myWebView.loadUrl(url);
                            }
                        });
                    }
                }, new AsyncResponse() {
                    @Override
                    public void processFinish(final String error) {
                        show_error(error);
                    }
                }, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        show_no_connection();
                    }
                }, new AsyncResponse() {
                    @Override
                    public void processFinish(String s) {
                        cancel_no_connection();
                    }
                }, new ReadWriteProxy() {
                    @Override
                    public void write(String key, String value) {
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the worker thread rather than the UI thread.
                        sharedPreferences.edit().putString(key, value).commit();
                        videolabListener.onOTVideolabLog("wrote to shared preferences");
                    }

                    @Override
                    public String read(String key) {
                        videolabListener.onOTVideolabLog("read from shared preferences");
                        // A missing key reads back as an empty string, never null.
                        return sharedPreferences.getString(key, "");
                    }



                });

            }
        });
        logicThread.start();
    }

    /**
     * Formats a count of seconds as MM:SS; s must be a decimal integer or Integer.valueOf throws.
     * For example, "125" gives 125/60 = 2 and 125%60 = 5, which are padded to "02:05". Minutes
     * above 99 are not padded and keep all their digits.
     */
    private AsyncResponse timerSync = new AsyncResponse() {
        @Override
        public void processFinish(final String s){
            String strMinute = String.valueOf(Integer.valueOf(s)/60);
            String strSecond = String.valueOf(Integer.valueOf(s)%60);
            if (strMinute.length() == 1) {
                timeText = "0" + strMinute;
            } else {
                timeText = strMinute;
            }
            timeText = timeText + ":";
            if ( strSecond.length() == 1) {
                timeText = timeText + "0" + strSecond;
            } else {
                timeText = timeText + strSecond;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (timeLeft != null)
                        timeLeft.setText(timeText);}});
        }
    };
    private void show_error(final String msg){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videolabListener.onOTVideolabLog("on show error");
                videoLabLogic.UIChanged(VideoLabLogic.UIVisibility.demi);
                // A new dialog is built only when none is showing, so repeated errors do not stack
                // dialogs.
                if (errorAlertDialog == null || !errorAlertDialog.isShowing()){
                    errorAlertDialog = new AlertDialog.Builder(VideolabActivity.this).create();
                    errorAlertDialog.setCanceledOnTouchOutside(false);
                    // The error dialog cannot be dismissed by Back or by an outside touch; its
                    // only button closes the whole activity.
                    errorAlertDialog.setCancelable(false);
                    errorAlertDialog.setTitle(ERROR_DIALOG_TITLE);
                    errorAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ERROR_BTN_CONTENT,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    closeActivity();
                                    dialog.dismiss();}});
                    errorAlertDialog.setMessage(msg);
                    // Showing a dialog on a finishing activity is skipped, since the window may
                    // already be gone.
                    if (!((Activity)context).isFinishing()){
                        errorAlertDialog.show();
                    }
                }
            }
        });
    }

    private void show_no_connection(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoLabLogic.UIChanged(VideoLabLogic.UIVisibility.demi);
                // Unlike the error dialog, this one is still cancelable with Back, which closes
                // the activity through the cancel listener.
                if (connAlertDialog == null || !connAlertDialog.isShowing()) {
                    connAlertDialog = new AlertDialog.Builder(VideolabActivity.this).create();
                    connAlertDialog.setCanceledOnTouchOutside(false);
                    connAlertDialog.setTitle("");
                    connAlertDialog.setMessage(CONN_DIALOG_MSG);
                    connAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                            closeActivity();
                        }
                    });
                    if (!((Activity)context).isFinishing()){
                        connAlertDialog.show();
                    }
                }
            }
        });
    }

    private void cancel_no_connection(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a dialog that is currently showing on an activity that is not
                // finishing.
                if (!(((Activity)context).isFinishing()) && connAlertDialog != null && connAlertDialog.isShowing()) {
                    connAlertDialog.dismiss();
                }}});
    }



}
