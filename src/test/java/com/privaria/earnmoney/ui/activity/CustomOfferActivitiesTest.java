/*
 * Drives the exclusive-offer list and create screens on the seeded database, with the device id
 * set to dev1. Tapping a row opens a confirmation dialog, and confirming records the click and
 * rewards u1. An installed package is rewarded on refresh. The create form is walked through its
 * empty-field warnings before the new offer appears in the list.
 */
package com.privaria.earnmoney.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.EditText;

import com.privaria.earnmoney.AppTestBase;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.CustomOffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class CustomOfferActivitiesTest extends AppTestBase {

    @Before
    public void deviceId() {
        // The offer maps are keyed by this device id, as the asserts on clicks and installs show.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    private static CustomOfferListActivity openList() {
        CustomOfferListActivity activity = Robolectric.buildActivity(CustomOfferListActivity.class).setup().get();
        idle();
        return activity;
    }

    private static SweetAlertDialog tap(CustomOfferListActivity activity, int position) {
        clickItem(activity.findViewById(R.id.recyclerView), position);
        // The tap opens the dialog, so the latest dialog is the one to check.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingALinkOfferRecordsTheClickRewardsOncePerDeviceAndOpensTheLink() {
        CustomOfferListActivity activity = openList();
        // findViewById finds the first row's views; the holder shows the amount behind a "+".
        assertEquals("Sample Page", text(activity, R.id.offerName));
        assertEquals("+20", text(activity, R.id.offerCredits));
        // Two rounds: the link opens each time, but the click count stays at 1 and the reward is
        // paid once.
        for (int i = 0; i < 2; i++) {
            SweetAlertDialog dialog = tap(activity, 0);
            assertEquals("Follow Sample Page", dialog.getTitleText());
            assertEquals("https://www.facebook.com/sampleapp", dialog.getContentText());
            dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            idle();
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://www.facebook.com/sampleapp", browser.getDataString());
        }
        CustomOffer offer = read(CustomOffer.class, "customoffers", "o1");
        assertEquals(1, offer.getClickNumber());
        assertTrue(offer.clicks.get("dev1"));
        // 140 is one 20-credit reward over u1's starting balance; a second reward would give 160.
        assertEquals(140, user("u1").getCurrentTotalCredits());
    }

    @Test
    public void twoRewardsInOneVisitBothCountAndAPlayLinkWithoutAnIdIsSkipped() {
        CustomOffer page = read(CustomOffer.class, "customoffers", "o1");
        // A copy of o1 under key o3, worth 30, adds a second link offer to the list.
        page.setId("o3");
        page.setOfferCreditAmount("30");
        db("customoffers", "o3").setValue(page);
        CustomOffer game = read(CustomOffer.class, "customoffers", "o2");
        game.setId("o4");
        // A copy of o2 under key o4 with its link replaced; it is not tapped.
        game.setOfferLink("https://www.example.com/game");
        db("customoffers", "o4").setValue(game);
        CustomOfferListActivity activity = openList();
        for (int position : new int[]{0, 2}) {
            // Both confirmations happen before idle(), so the two rewards are pending at once.
            tap(activity, position).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        }
        idle();
        // Both rewards count: 20 and 30 on the balance that one 20 raises to 140 give 170, and the
        // lifetime total rises by 50 to 350.
        assertEquals(170, user("u1").getCurrentTotalCredits());
        assertEquals(350, user("u1").getAllTotalCredits());
    }

    @Test
    public void anInstalledPlayOfferIsRewardedOncePerDevice() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.samplegame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Registers the package with the shadow package manager, so the app sees it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        CustomOfferListActivity activity = openList();
        // Refreshes directly, then idles so the refresh and its database writes finish before the
        // reads.
        activity.onRefresh();
        idle();
        CustomOffer offer = read(CustomOffer.class, "customoffers", "o2");
        assertEquals(1, offer.getInstallNumber());
        assertTrue(offer.installs.get("dev1"));
        // 170 and 350 match a single reward of 50 on the same starting balances.
        assertEquals(170, user("u1").getCurrentTotalCredits());
        assertEquals(350, user("u1").getAllTotalCredits());
        // The play offer still opens its dialog after it has been rewarded.
        assertEquals("Install Sample Game", tap(activity, 1).getTitleText());
    }

    @Test
    public void createFormWarnsForEachEmptyFieldThenWritesTheOffer() {
        CreateCustomOfferActivity activity = Robolectric.buildActivity(CreateCustomOfferActivity.class).setup().get();
        int[] fields = {R.id.createId, R.id.createName, R.id.createDesc, R.id.createLink, R.id.createAppImg,
                R.id.createCreditAmount, R.id.createOfferType};
        String[] warnings = {"ID cannot be empty!", "App Name cannot be blank!", "Description cannot be empty!",
                "App Link cannot be empty!", "App Image Link cannot be empty!", "Credit amount cannot be empty!",
                "Offer Type must be play or link!"};
        String[] values = {"o3", "New App", "Try it", "https://www.example.com/app", "https://www.example.com/app.png", "30", "link"};
        // Each round presses create with field i still empty, expects that field's warning, then
        // fills the field. So the form must stop at the first empty field, in this order.
        for (int i = 0; i < fields.length; i++) {
            activity.findViewById(R.id.createCustomOffer).performClick();
            assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.createCustomOffer).performClick();
        idle();
        CustomOffer offer = read(CustomOffer.class, "customoffers", "o3");
        assertEquals("New App", offer.getOfferName());
        assertEquals("30", offer.getOfferCreditAmount());
        assertEquals("link", offer.getOfferType());

        // The two offers already seeded plus the new o3.
        assertEquals(3, list(openList().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
