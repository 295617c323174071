/*
 * Robolectric tests of the home tab fragment in MainActivity, built on the AppTestBase helpers.
 * Each test changes stored data, clicks a view or fires a callback by hand, then calls idle before
 * asserting on views or on the profile read back with user("u1"). The ad and offer-wall SDKs are
 * stubs that keep the listener the fragment registers, so a test fetches that listener and calls
 * it to play a reward. The seeded user u1 starts at 120 current credits, and the totals asserted
 * below imply 300 all-time credits.
 */
package com.privaria.earnmoney.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adscendmedia.sdk.ui.AdscendMediaWrapper;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.privaria.earnmoney.AppTestBase;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.activity.CustomOfferListActivity;
import com.privaria.earnmoney.ui.activity.MainActivity;
import com.veldavex.sdk.sdk.OffersInit;

import net.adxmi.android.os.EarnPointsOrderInfo;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.PointsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HomeStartFragmentTest extends AppTestBase {

    /**
     * One hour in milliseconds: 60 * 60 * 1000 is evaluated as an int (3,600,000, well inside int
     * range) and then widened, and products like 23 * HOUR are long because HOUR is.
     */
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void startShowsTheHomeTabWithTheUsersBalance() {
        MainActivity activity = startApp();
        assertEquals("Alice Green\nCurrent credits\n120", text(activity, R.id.homeBalance));
        assertEquals("Earn 15 coins daily", text(activity, R.id.dailyReward));
        assertTrue(activity.findViewById(R.id.homeTab).isShown());
    }

    @Test
    public void homeAndProfileFollowTheBalanceLive() {
        MainActivity activity = startApp();
        // Only the stored balance changes, with no screen action, yet both tabs must show it once
        // idle lets listeners run.
        db("users", "u1", "currentTotalCredits").setValue(77);
        idle();
        assertEquals("Alice Green\nCurrent credits\n77", text(activity, R.id.homeBalance));
        // The profile tab has its own homeBalance view, so it is looked up inside profileTab
        // rather than through the activity.
        View profile = activity.findViewById(R.id.profileTab);
        assertEquals("Alice Green\nCurrent credits\n77",
                ((android.widget.TextView) profile.findViewById(R.id.homeBalance)).getText().toString());
    }

    @Test
    public void eachOfferWallOpensFromTheList() {
        MainActivity activity = startApp();
        View list = activity.findViewById(R.id.recyclerView);
        clickItem(list, 0);
        // Without READ_PHONE_STATE, item 0 only toasts and no wall is shown; granting the
        // permission on the shadow application lets the second click through.
        assertEquals("Only grant the permission, can you start the mission!", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("adxmi", "offer wall shown"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        clickItem(list, 0);
        assertTrue(logged("adxmi", "offer wall shown"));
        clickItem(list, 1);
        assertEquals(OffersActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickItem(list, 2);
        assertTrue(logged("AdGateMedia", "offer wall"));
        clickItem(list, 3);
        assertTrue(logged("SuperRewards", "offer wall shown for u1"));
        clickItem(list, 4);
        // The Fyber wall opens only after the requester's callback has delivered an intent: before
        // onAdAvailable the click toasts, and afterwards the same click starts exactly that
        // intent.
        assertEquals("Offerwall is not started.Later try again.", ShadowToast.getTextOfLatestToast());
        Intent wall = new Intent("fyber.offerwall");
        OfferWallRequester.getCallback().onAdAvailable(wall);
        clickItem(list, 4);
        assertEquals(wall, nextStarted());
        clickItem(list, 5);
        assertTrue(logged("Veldavex", "offer wall shown"));
        clickItem(list, 6);
        assertEquals(CustomOfferListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dailyRewardAddsFifteenOnceADay() {
        MainActivity activity = startBeforeTheProfileLoads();
        View daily = activity.findViewById(R.id.dailyReward);
        daily.performClick();
        idle();
        User user = user("u1");
        // One claim adds 15 to both counters: 120 becomes 135 current and 300 becomes 315
        // all-time.
        assertEquals(135, user.getCurrentTotalCredits());
        assertEquals(315, user.getAllTotalCredits());
        // lastDailyReward is stored as a time more than 23 hours ahead, and the label shows the
        // whole hours left.
        assertTrue(user.getLastDailyReward() > System.currentTimeMillis() + 23 * HOUR);
        assertEquals("23 hours later", text(activity, R.id.dailyReward));
        assertFalse(daily.isClickable());
        // A second click on the now unclickable view must leave the balance at 135.
        daily.performClick();
        idle();
        assertEquals(135, user("u1").getCurrentTotalCredits());
    }

    @Test
    public void dailyRewardRuleEdges() {
        MainActivity activity = startApp();
        // Offsets from now for lastDailyReward. With 2 h 1 min ahead the view shows "2 hours
        // later" and stays locked, so hours are rounded down. With 30 minutes ahead or one hour
        // past, it shows the claim text and is clickable, so a wait of under an hour already
        // unlocks it.
        long[] lastRewards = {2 * HOUR + 60000, HOUR / 2, -HOUR};
        String[] rows = {"2 hours later", "Earn 15 coins daily", "Earn 15 coins daily"};
        for (int i = 0; i < rows.length; i++) {
            db("users", "u1", "lastDailyReward").setValue(System.currentTimeMillis() + lastRewards[i]);
            idle();
            assertEquals(rows[i], text(activity, R.id.dailyReward));
            // Only the first row (i == 0) is expected to be locked.
            assertEquals(i > 0, activity.findViewById(R.id.dailyReward).isClickable());
        }
    }

    @Test
    public void tapToWinShowsAnAdAndItsCallbacksReward() {
        MainActivity activity = startApp();
        HomeStartFragment home = (HomeStartFragment) activity.getSupportFragmentManager().findFragmentById(R.id.homeTab);
        // Scripted draws for home.ran: the first tap takes branch 0 (AdColony interstitial) and
        // the second takes branch 1 (AppLovin video). Only nextInt(int) is overridden, and a third
        // draw would index past the array.
        final int[] draws = {0, 1};
        home.ran = new Random() {
            int next;

            @Override
            public int nextInt(int bound) {
                return draws[next++];
            }
        };
        View tapToWin = activity.findViewById(R.id.tapToWin);
        tapToWin.performClick();
        assertTrue(logged("AdColony", "show interstitial"));
        // The stub interstitial opens and closes at once, so the reward is played by calling the
        // stored reward listener with an amount of 7.
        AdColony.getRewardListener().onReward(new AdColonyReward(7));
        idle();
        tapToWin.performClick();
        assertTrue(logged("AppLovin", "show rewarded video"));
        assertEquals("Video Ended", ShadowToast.getTextOfLatestToast());
        AppLovinIncentivizedInterstitial.getClickListener().adClicked(null);
        idle();
        // The two reward callbacks together take the balance from 120 to 130.
        assertEquals(130, user("u1").getCurrentTotalCredits());
    }

    @Test
    public void offerWallRewardsAddCredits() {
        MainActivity activity = startApp();
        // Four sources fire once each: 10 from Veldavex, 5 from Fyber, 2 + 4 from the two adxmi
        // orders and 6 from the SuperRewards broadcast. That is 27 in all, so 120 becomes 147 and
        // 300 becomes 327.
        OffersInit.getInstance().getOfferWallListener().onOTOfferWallCredited(10, 10);
        VirtualCurrencyRequester.getCallback().onSuccess(new VirtualCurrencyResponse(5));
        EarnPointsOrderList orders = new EarnPointsOrderList();
        orders.add(new EarnPointsOrderInfo(2));
        orders.add(new EarnPointsOrderInfo(4));
        // Drives the most recently registered notifier in the list.
        List<net.adxmi.android.os.PointsEarnNotify> notifies = PointsManager.getInstance(activity).getPointsEarnNotifies();
        notifies.get(notifies.size() - 1).onPointEarn(activity, orders);
        activity.sendBroadcast(new Intent("superrewards-points-update").putExtra("newpoints", 6));
        idle();
        User user = user("u1");
        assertEquals(147, user.getCurrentTotalCredits());
        assertEquals(327, user.getAllTotalCredits());

        // Adscend completions are checked by toasts, not credits: two result maps, even with the
        // same transaction_id, must raise the toast count by two.
        int toasts = ShadowToast.shownToastCount();
        Map<String, String> offer = new HashMap<>();
        offer.put("transaction_id", "t1");
        AdscendMediaWrapper.getCompletedListener().onSuccess(new ArrayList<>(Collections.nCopies(2, offer)));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void aRecreatedScreenCreditsPointsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, two fragment instances have existed. One broadcast of 6 must give 126,
        // not 132, so the destroyed instance's receiver must not credit as well.
        controller.recreate();
        idle();
        controller.get().sendBroadcast(new Intent("superrewards-points-update").putExtra("newpoints", 6));
        idle();
        assertEquals(126, user("u1").getCurrentTotalCredits());
    }

    @Test
    public void pointsBroadcastBeforeTheProfileLoadedIsIgnored() {
        // A fragment from newInstance is never attached and has no profile, so its receiver gets 6
        // points yet the stored balance stays 120. The inner PointsReceiver needs an outer
        // instance, hence home.new.
        HomeStartFragment home = HomeStartFragment.newInstance();
        home.new PointsReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("superrewards-points-update").putExtra("newpoints", 6));
        assertEquals(120, user("u1").getCurrentTotalCredits());
    }
}
