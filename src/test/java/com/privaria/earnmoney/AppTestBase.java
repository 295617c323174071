/*
 * Shared helpers for Robolectric tests. The main looper stays paused, so every helper that waits
 * calls idle() to run four seconds of queued work. Database reads go through a one-shot listener
 * that must fire within that time. The list helpers reach the RecyclerView inside an
 * EasyRecyclerView to click its rows.
 */
package com.privaria.earnmoney;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Runs each test on a fresh copy of the seed data (stubs/firebase-seed.json), signed in as u1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public abstract class AppTestBase {

    @Before
    public void freshDatabase() {
        FirebaseDatabase.reset();
    }

    public static void idle() {
        // idleFor moves the paused looper's clock ahead and runs every task that falls due within
        // those four seconds, delayed posts included.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    public static MainActivity startApp() {
        // setup() takes the activity through create, start and resume and makes it visible before
        // idling.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the app without running the main looper, so the user's profile has not loaded yet. */
    public static MainActivity startBeforeTheProfileLoads() {
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
    }

    public static DatabaseReference db(String... path) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        for (String key : path) {
            reference = reference.child(key);
        }
        return reference;
    }

    public static <T> T read(Class<T> type, String... path) {
        // A one-element array lets the anonymous listener hand its snapshot out of the callback.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        // If the listener did not fire within idle(), or was cancelled, snapshot[0] is still null
        // and this throws NullPointerException.
        return snapshot[0].getValue(type);
    }

    public static User user(String uid) {
        return read(User.class, "users", uid);
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static Intent nextStarted() {
        // Each call removes the returned intent from the queue of started activities and returns
        // null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list inside an EasyRecyclerView. */
    public static RecyclerView list(View easyRecyclerView) {
        ViewGroup group = (ViewGroup) easyRecyclerView;
        for (int i = 0; ; i++) {
            // Returns the first direct child that is a RecyclerView.
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
    }

    public static void clickItem(View easyRecyclerView, int position) {
        RecyclerView list = list(easyRecyclerView);
        // Scrolling and idling first lay out the row, since findViewHolderForAdapterPosition
        // returns null for a position without a bound holder.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        // The id must name a TextView. findViewById returns the first match in the hierarchy, such
        // as the one in the first list row.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
