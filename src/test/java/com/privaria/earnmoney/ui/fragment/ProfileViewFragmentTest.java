/*
 * A Robolectric test that switches MainActivity's bottom navigation to the profile tab and follows
 * each link there. Two social links open view intents, rate-us shows a dialog whose positive
 * button starts a store intent for this package, and settings shows a screen titled Settings.
 * Tearing the activity down at the end checks that the banner AdView is paused and destroyed with
 * it.
 */
package com.privaria.earnmoney.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privaria.earnmoney.AppTestBase;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileViewFragmentTest extends AppTestBase {

    @Test
    public void profileTabLinksRateUsSettingsAndBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        View profile = activity.findViewById(R.id.profileTab);
        assertTrue(profile.isShown());
        // Selecting the profile item hides the home container with GONE rather than removing it.
        assertEquals(View.GONE, activity.findViewById(R.id.homeTab).getVisibility());

        profile.findViewById(R.id.facebook).performClick();
        assertEquals("https://www.facebook.com/sampleapp", nextStarted().getDataString());
        profile.findViewById(R.id.twitter).performClick();
        assertEquals("https://www.twitter.com/sampleapp", nextStarted().getDataString());

        profile.findViewById(R.id.rateUs).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextStarted();
        assertEquals("market://details?id=com.privaria.earnmoney", store.getDataString());

        profile.findViewById(R.id.settings).performClick();
        idle();
        // The title is read from the toolbar of the fragment hosted in the profileTab container.
        Toolbar toolbar = activity.getSupportFragmentManager().findFragmentById(R.id.profileTab).getView().findViewById(R.id.toolbar);
        assertEquals("Settings", toolbar.getTitle());

        // Running the lifecycle down to destroy is what must produce the banner's pause and
        // destroy logs.
        controller.pause().stop().destroy();
        assertTrue(logged("AdView", "pause"));
        assertTrue(logged("AdView", "destroy"));
    }
}
