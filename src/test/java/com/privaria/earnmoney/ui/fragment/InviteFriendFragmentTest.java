/*
 * Robolectric tests of the invite-a-friend screen opened from the inviteFriend button: showing and
 * sharing the user's own referral code, the rules for entering another user's code, and leaving
 * and reopening the screen. openInvite starts the app and idles so the screen is present. enter
 * clicks enterValidCode, fills the input of the latest MaterialDialog, presses its positive button
 * and idles, so credit writes finish before the users are read back.
 */
package com.privaria.earnmoney.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privaria.earnmoney.AppTestBase;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InviteFriendFragmentTest extends AppTestBase {

    private MainActivity openInvite() {
        MainActivity activity = startApp();
        activity.findViewById(R.id.inviteFriend).performClick();
        idle();
        return activity;
    }

    private void enter(MainActivity activity, String code) {
        activity.findViewById(R.id.enterValidCode).performClick();
        // Relies on the click having just shown the input dialog, since getLatestDialog returns
        // whichever dialog was shown last.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void inviteOpensOnceTheProfileHasLoaded() {
        MainActivity activity = startBeforeTheProfileLoads();
        // Clicks on the home and profile buttons made before the profile has loaded must not open
        // the screen, even after idle runs; only the later click does.
        activity.findViewById(R.id.inviteFriend).performClick();
        activity.findViewById(R.id.profileTab).findViewById(R.id.inviteFriend).performClick();
        idle();
        assertNull(activity.findViewById(R.id.referralCodeCopy));
        activity.findViewById(R.id.inviteFriend).performClick();
        idle();
        assertEquals("Share to code : ALI123", text(activity, R.id.referralCodeCopy));
    }

    @Test
    public void ownCodeIsCopiedAndShared() {
        MainActivity activity = openInvite();
        assertEquals("Share to code : ALI123", text(activity, R.id.referralCodeCopy));
        // Copying puts the bare code on the clipboard, toasts it and shows a dialog. That dialog's
        // positive button starts a chooser whose wrapped intent carries the code as EXTRA_TEXT.
        activity.findViewById(R.id.referralCodeCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ALI123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied : ALI123", ShadowToast.getTextOfLatestToast());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ALI123", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void referralCodeRules() {
        MainActivity activity = openInvite();
        // A five-character code and the user's own code both get the same length-or-self message.
        for (String code : new String[]{"BOB45", "ALI123"}) {
            enter(activity, code);
            assertEquals("Referral code must be 6 characters long or cannot be your code", ShadowToast.getTextOfLatestToast());
        }
        // A well-formed code that matches no user gets a different message and leaves
        // getIsEnteredReferralCode null.
        enter(activity, "ZZZ999");
        assertEquals("Referral code is not valid.Try another code!", ShadowToast.getTextOfLatestToast());
        assertNull(user("u1").getIsEnteredReferralCode());

        // BOB456 belongs to u2. The entering user gains 150 on both counters (120 to 270, 300 to
        // 450), the friend ends at 190 on both, and the code is stored and shown as locked.
        enter(activity, "BOB456");
        User me = user("u1");
        User friend = user("u2");
        assertEquals(270, me.getCurrentTotalCredits());
        assertEquals(450, me.getAllTotalCredits());
        assertEquals(190, friend.getCurrentTotalCredits());
        assertEquals(190, friend.getAllTotalCredits());
        assertEquals("BOB456", me.getIsEnteredReferralCode());
        assertEquals("Entered : BOB456", text(activity, R.id.enterValidCode));
        assertFalse(activity.findViewById(R.id.enterValidCode).isClickable());
    }

    @Test
    public void backArrowReturnsAndAnEnteredCodeStaysEntered() {
        MainActivity activity = openInvite();
        enter(activity, "BOB456");
        // The back arrow is found as the ImageButton child of the toolbar in the fragment hosted
        // at homeTab.
        Toolbar toolbar = activity.getSupportFragmentManager().findFragmentById(R.id.homeTab).getView().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // After going back the invite view is gone; reopening must read the stored code and show
        // it locked again.
        assertEquals(null, activity.findViewById(R.id.enterValidCode));
        activity.findViewById(R.id.inviteFriend).performClick();
        idle();
        assertEquals("Entered : BOB456", text(activity, R.id.enterValidCode));
        assertFalse(activity.findViewById(R.id.enterValidCode).isClickable());
    }
}
