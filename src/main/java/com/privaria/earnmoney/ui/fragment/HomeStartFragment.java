/*
 * Builds the home screen of a rewards app. It starts several offer-wall and video-ad SDKs, lists
 * the offer sources, and turns credits reported by those SDKs into increments on the signed-in
 * user's Firebase record. onCreateView sets things up in order: a live listener on the user node,
 * SDK setup, the offer list, AdColony, Adxmi notifications and a phone-state permission request.
 * The crediting paths (SDK callbacks, the SuperRewards broadcast receiver, the daily reward and
 * the AppLovin ad click) all end in reward(), which adds points to both credit totals in one
 * database transaction. currentUser, refreshed by the listener, drives the balance, the
 * daily-reward state and the invite button, and onDestroyView and onDestroy undo the
 * registrations.
 */
package com.privaria.earnmoney.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adscendmedia.sdk.ui.AdscendMediaWrapper;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.adscendmedia.sdk.util.ADOfferRequestListener;
import com.adscendmedia.sdk.util.CompletedOfferRequestListener;
import com.allen.library.SuperTextView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.adapter.OfferViewHolder;
import com.privaria.earnmoney.constant.AppUtils;
import com.privaria.earnmoney.db.DataProvider;
import com.privaria.earnmoney.event.TabSelectedEvent;
import com.privaria.earnmoney.helper.ParseDateFormat;
import com.privaria.earnmoney.model.Offer;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.activity.CustomOfferListActivity;
import com.privaria.earnmoney.ui.base.BaseFragment;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.veldavex.sdk.OTOfferWallSettings;
import com.veldavex.sdk.OTVideoRewardedSettings;
import com.veldavex.sdk.interfaces.OfferWallListener;
import com.veldavex.sdk.sdk.OffersInit;
import com.playerize.superrewards.SRUserPoints;
import com.playerize.superrewards.SuperRewards;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import net.adxmi.android.AdManager;
import net.adxmi.android.os.EarnPointsOrderInfo;
import net.adxmi.android.os.EarnPointsOrderList;
import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsChangeNotify;
import net.adxmi.android.os.PointsEarnNotify;
import net.adxmi.android.os.PointsManager;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the SDK listener interfaces so Adxmi (points changed or earned), Veldavex (offer-wall
 * events), Fyber (virtual currency results) and pull-to-refresh all call straight back into this
 * fragment.
 */
public class HomeStartFragment extends BaseFragment
        implements PointsChangeNotify, PointsEarnNotify, OfferWallListener, VirtualCurrencyCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code sent with the READ_PHONE_STATE permission request.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    /**
     * A sender must hold this permission for its SuperRewards points broadcast to reach the
     * receiver registered in onCreateView.
     */
    private static final String POINTS_UPDATE_PERMISSION = "com.privaria.earnmoney.permission.POINTS_UPDATE";
    private static final boolean CUSTOM_OFFERS_ENABLED = true;
    private static final boolean CUSTOM_OFFER_MODE = true;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only receives while the
     * view exists.
     */
    private PointsReceiver receiver;
    private SuperRewards superRewards;
    private SRUserPoints srUserPoints;
    private SuperTextView homeBalance,dailyReward,tapToWin,inviteFriend;
    /**
     * Root of the database; reward() and the daily-reward click both write under users/<uid>.
     */
    private DatabaseReference mDatabase;
    /**
     * The reference and listener are both kept so that onDestroyView can remove the exact listener
     * that getProfile added.
     */
    private DatabaseReference userReference;
    private ValueEventListener userListener;
    /**
     * Stays null until the first onDataChange, which is why the invite button and PointsReceiver
     * check it before using it.
     */
    private User currentUser;
    private AdGateMedia adGateMedia;
    private InterstitialAd mInterstitialAd;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, and
     * onRefresh's delayed runnable runs on that looper.
     */
    private Handler handler=new Handler();
    private RecyclerArrayAdapter<Offer> adapter;
    /**
     * Read only by getOffersList, which sends it as text, so 0 is sent as "0".
     */
    public static int offset = 0;
    /**
     * Holds the Fyber offer-wall intent only while the last request reported offers; list item "5"
     * opens it or warns when it is null.
     */
    private Intent offerWallIntent = null;

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;
    /**
     * The options and the listener are reused by every AdColony requestInterstitial call in
     * onStart, onResume and onExpiring.
     */
    private AdColonyAdOptions ad_options;
    private AdColonyInterstitialListener listener;
    private AdColonyInterstitial adColonyInterstitial; // Ad passed in to callbacks


    /**
     * Returns a new fragment with an empty argument bundle.
     */
    public static HomeStartFragment newInstance() {
        Bundle args = new Bundle();
        HomeStartFragment fragment = new HomeStartFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Source of the coin flip in the tap-to-win handler.
     */
    Random ran=new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home_start, container, false);
        mDatabase = FirebaseDatabase.getInstance().getReference();
       // Starts live updates of currentUser from users/<uid>.
       getProfile();
        // Configures Adxmi. initOfferWall later registers this fragment for Adxmi point
        // notifications, and item "1" opens its wall.
        AdManager.getInstance(_mActivity).init("YOUR_ADXMI_APP_ID", "YOUR_ADXMI_APP_SECRET");
        initApplovin();
        // Creates the Veldavex offer wall with this fragment as its listener. Both configs carry
        // the uid so credits are tied to this user.
        OffersInit.getInstance().create(_mActivity);
        OffersInit.getInstance().setOfferWallListener(this);
        OTOfferWallSettings.getInstance().configInit("YOUR_VELDAVEX_APP_ID", "YOUR_VELDAVEX_SECRET_KEY", getUid());
        OTVideoRewardedSettings.getInstance().configInit("YOUR_VELDAVEX_APP_ID", "YOUR_VELDAVEX_SECRET_KEY", getUid());

        // Loads a Google interstitial once. onAdLoaded shows it right away, and showInterstitial
        // checks isLoaded first.
        mInterstitialAd = new InterstitialAd(_mActivity);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        receiver = new PointsReceiver();
        IntentFilter intentFilter = new IntentFilter("superrewards-points-update");
        // The permission argument restricts which senders can deliver the SuperRewards update to
        // this receiver.
        _mActivity.registerReceiver(receiver, intentFilter, POINTS_UPDATE_PERMISSION, null);
        superRewards = new SuperRewards(getResources(), "com.privaria.earnmoney");
        srUserPoints = new SRUserPoints(_mActivity);
        // Points polling is keyed to the same uid that the SuperRewards offer wall uses in item
        // "4".
        srUserPoints.pointsAutoRefresh("YOUR_SUPERREWARDS_APP_HASH",getUid());
        adGateMedia=AdGateMedia.getInstance();
        // Shows Adscend transactions the user has already completed as toasts.
        getCompletedTransactions();

        // Fyber is started before either requester below runs.
        Fyber
                .with("YOUR_FYBER_APP_ID", _mActivity)
                .withSecurityToken("YOUR_FYBER_SECURITY_TOKEN")
                .start();
        // The result arrives in this fragment's onSuccess or onError and is credited there.
        VirtualCurrencyRequester.create(this).request(_mActivity);

// create a RequestCallback to be notified of success or failure
        RequestCallback requestCallback = new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                // The stored intent is what list item "5" launches. The two failure callbacks
                // clear it, so a stale intent is never reused.
                offerWallIntent = intent;
                Log.d("FyberOfferWall", "Offers are available");
            }

            @Override
            public void onAdNotAvailable(AdFormat adFormat) {
                offerWallIntent = null;
                Log.d("FyberOfferWall", "No ad available");
            }

            @Override
            public void onRequestError(RequestError requestError) {
                offerWallIntent = null;
                Log.d("FyberOfferWall", "Something went wrong with the request: " + requestError.getDescription());
            }
        };

// request the offers
        OfferWallRequester.create(requestCallback)
                .closeOnRedirect(true).request(_mActivity);
        // initView also triggers the first list fill through onRefresh.
        initView(view);
        initAdcolony();
        initOfferWall();
        checkReadPhoneStatePermission();
        return view;
    }


    /**
     * Asks Adscend for completed transactions. Each result map becomes one toast holding its
     * values joined with spaces, in the map's iteration order. For example, values "coins" and
     * "120" give "coins 120 ". A null result list shows nothing, and failures are ignored.
     */
    public void getCompletedTransactions() {
        CompletedOfferRequestListener listener =  new CompletedOfferRequestListener() {
            @Override
            public void onSuccess(ArrayList<Map<String, String>> results) {
                if (results != null) {
                    Iterator<Map<String, String>> iterator = results.iterator();
                    while (iterator.hasNext()) {
                        Map<String, String> pair = iterator.next();
                        Iterator entries = pair.entrySet().iterator();

                        StringBuilder completedTransactionBuilder = new StringBuilder();
                        while (entries.hasNext()) {
                            Map.Entry entry = (Map.Entry) entries.next();
                            completedTransactionBuilder.append(entry.getValue()).append(" ");
                            // The iterator's own remove empties each map as it is read, which
                            // avoids a ConcurrentModificationException that removing through the
                            // map would cause.
                            entries.remove();
                        }

                        Toasty.success(
                                _mActivity,
                                "Completed offer with currency and transaction_id : " + completedTransactionBuilder.toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Object o) {

            }
        };
        AdscendMediaWrapper.getCompletedTransactions(_mActivity, "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_ADWALL_ID", "YOUR_ADSCEND_SUB_ID", listener);
    }
    /**
     * show() is only called once the ad has loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Initialises AppLovin and tags the rewarded interstitial with the uid. preload starts
     * fetching an ad so that isAdReadyToDisplay in rewardForApplovin can return true later. The
     * load outcome itself is ignored.
     */
    private void initApplovin() {
        AppLovinSdk.initializeSdk(_mActivity);
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(_mActivity);
        incentivizedInterstitial.setUserIdentifier(getUid());
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {

            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
    }

    private void initView(View view) {

        Toolbar toolbar=view.findViewById(R.id.toolbar);
        toolbar.setTitle("Best Offers App");

        EasyRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is assigned inline so later code can reach it. setAdapterWithProgress shows
        // a progress view until the first items arrive.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<Offer>(_mActivity) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OfferViewHolder(parent);
            }
        });
        // Each item id "1" to "7", taken from DataProvider.getOfferList, opens a different offer
        // source. Any other id does nothing when clicked.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(adapter.getItem(position).getId().equals("1")){
                    // Adxmi needs READ_PHONE_STATE, so rewardForAdxmi may ask for it instead of
                    // opening the wall.
                    rewardForAdxmi();
                }else if(adapter.getItem(position).getId().equals("2")){
                    Intent intent = OffersActivity.getIntentForOfferWall(_mActivity, "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_ADWALL_ID", "YOUR_ADSCEND_SUB_ID");
                    startActivity(intent);

                }
                else if(adapter.getItem(position).getId().equals("3")){
                    adGateMedia.showOfferWall(_mActivity, "YOUR_ADGATE_WALL_CODE", "newcc", null);
                }else if(adapter.getItem(position).getId().equals("4")){
                    superRewards.showOffers(_mActivity, "YOUR_SUPERREWARDS_APP_HASH", getUid());
                } else if(adapter.getItem(position).getId().equals("5")){
                    // A null intent means Fyber reported no offers or a request error.
                    if (offerWallIntent != null) {
                        startActivity(offerWallIntent);
                    } else {
                        Toasty.warning(_mActivity, "Offerwall is not started.Later try again.").show();

                    }

                } else if(adapter.getItem(position).getId().equals("6")){
                    OffersInit.getInstance().showOfferWall(_mActivity);

                }else if(adapter.getItem(position).getId().equals("7")){
                    startActivity(new Intent(_mActivity, CustomOfferListActivity.class));

                }

            }
        });
        // Pull-to-refresh calls onRefresh, and the direct call just below fills the list for the
        // first time.
        recyclerView.setRefreshListener(this);

        onRefresh();

        homeBalance = view.findViewById(R.id.homeBalance);
        dailyReward = view.findViewById(R.id.dailyReward);
        tapToWin = view.findViewById(R.id.tapToWin);
        inviteFriend= view.findViewById(R.id.inviteFriend);

        // Stores a timestamp one day after the click, in milliseconds, and then credits 15 coins.
        // For example, a click at time T stores T + 86,400,000. checkDaily later reads this value
        // to decide whether the button is disabled.
        dailyReward.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                Date dt = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(dt);
                c.add(Calendar.DATE, 1);
                dt = c.getTime();
                mDatabase.child("users").child(getUid()).child("lastDailyReward").setValue(dt.getTime());
                reward(15);
            }
        });
        tapToWin.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();

                // nextInt(2) returns 0 or 1, so randomNum is 1 or 2 with equal odds. 1 shows
                // AdColony and 2 shows AppLovin. An ad that is not ready leaves the tap with no
                // effect.
                int range = 2;
                int randomNum = ran.nextInt(range) + 1;
                if (randomNum == 1) {
                    if (adColonyInterstitial != null) {
                        adColonyInterstitial.show();
                    }
                }else if (randomNum == 2) {
                    rewardForApplovin();

                }
            }
        });
        inviteFriend.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // The invite screen receives the loaded User, so the tap is ignored until the
                // profile has arrived.
                if (currentUser == null) {
                    return;
                }
                InviteFriendFragment fragment=InviteFriendFragment.newInstance(currentUser);
                start(fragment);

            }
        });



    }

    /**
     * Requires a non-null lastDailyReward. The button is disabled with a "... later" label only
     * while hoursDifference lies strictly between 0 and 24. For example, 10 disables it, while 0,
     * 24 or any negative value enables it again.
     */
    private void checkDaily(){
        if(AppUtils.hoursDifference(new Date(currentUser.getLastDailyReward()), new Date())<24
                && AppUtils.hoursDifference(new Date(currentUser.getLastDailyReward()), new Date())>0){
            dailyReward.setLeftString(ParseDateFormat.getTimeAgo(new Date(currentUser.getLastDailyReward())) + " later");
            dailyReward.setClickable(false);
        }else{
            dailyReward.setLeftString("Earn 15 coins daily");
            dailyReward.setClickable(true);
        }
    }

    /**
     * Requests Adscend's offer list with the current offset. Both success and failure are ignored,
     * and onStart calls this each time the fragment starts.
     */
    public void getOffersList() {
        ADOfferRequestListener requestListener =  new  ADOfferRequestListener() {
            @Override
            public void onSuccess(JsonArray offersArray, boolean showContinue) {

            }

            @Override
            public void onFailure(Object errorString) {

            }
        };

        AdscendMediaWrapper.getOffersList(_mActivity, "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_ADWALL_ID", "YOUR_ADSCEND_SUB_ID", ""+offset, requestListener);
    }

    /**
     * Does nothing if no AppLovin ad is ready. The four listeners are handed to show() together.
     */
    private void rewardForApplovin(){
        if(incentivizedInterstitial.isAdReadyToDisplay()){
            // Define a reward listener
            AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener()
            {
                @Override
                public void userRewardVerified(final AppLovinAd ad, final Map response)
                {
                    // AppLovin servers validated the reward.
                    // "response" parameter contains "amount" and "currency".
                    String currencyName = (String) response.get("currency");
                    // Both values come from the server's response map and are cast to String.
                    final String amountGivenString = (String) response.get("amount");
                    // This callback only shows a toast. Coins are credited in adClicked below.
                    Toasty.info(_mActivity, "Rewarded "+amountGivenString + " " + currencyName+ ".Please, click app when video is ended to get credit.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void userOverQuota(final AppLovinAd ad, final Map response) {}

                @Override
                public void userRewardRejected(final AppLovinAd ad, final Map response) {}

                @Override
                public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {}

                @Override
                public void userDeclinedToViewAd(final AppLovinAd ad) {}
            };

// Define a video playback listener
            AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener()
            {
                @Override
                public void videoPlaybackBegan(final AppLovinAd ad)
                {
                    Toasty.info(_mActivity, "Video Started", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched)
                {
                    Toasty.info(_mActivity, "Video Ended", Toast.LENGTH_SHORT).show();
                }
            };

// Define an ad display listener
            AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener()
            {
                @Override
                public void adDisplayed(final AppLovinAd ad)
                {
                }

                @Override
                public void adHidden(final AppLovinAd ad)
                {
                }
            };

// Define an ad click listener; clicking the ad grants the reward.
            AppLovinAdClickListener adClickListener = new AppLovinAdClickListener()
            {
                @Override
                public void adClicked(final AppLovinAd ad)
                {
                    // Each click on the ad runs its own transaction adding 3 coins.
                    reward(3);


                }
            };

            incentivizedInterstitial.show(_mActivity,
                    adRewardListener,
                    adVideoPlaybackListener,
                    adDisplayListener,
                    adClickListener);

        }
    }
    @Override
    public void onRefresh() {
        // After 2 seconds the list is replaced with DataProvider's offers. Clearing first stops
        // repeated refreshes from duplicating items.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(DataProvider.getOfferList());
            }
        },2000);
    }

    @Override
    public void onOTOfferWallInitSuccess() {

    }

    @Override
    public void onOTOfferWallInitFail(String s) {

    }

    @Override
    public void onOTOfferWallOpened() {

    }

    @Override
    public void onOTOfferWallCredited(double credits, double totalCredits) {
        // The cast truncates, so 2.9 credits become 2. totalCredits is not used, and the database
        // total comes from reward().
        reward((int)credits);
        Toasty.success(_mActivity,"Rewarded : "+(int)credits, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onOTOfferWallClosed() {

    }

    @Override
    public void onError(VirtualCurrencyErrorResponse error) {
        // Reports a failed Fyber virtual-currency request. Nothing is credited.
        Toasty.error(_mActivity,"An error is occurred.Please try again later ..").show();
    }

    @Override
    public void onSuccess(VirtualCurrencyResponse response) {
        // Fyber reports the coins earned since the last check, and the int cast drops any
        // fraction, so 7.5 becomes 7.
        double deltaOfCoins = response.getDeltaOfCoins();
        reward((int)deltaOfCoins);
        Toasty.success(_mActivity,"You received "+(int)deltaOfCoins+" credits",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestError(RequestError requestError) {

    }

    private void getProfile(){
        // Points at users/<uid>, the same node that reward() changes.
        userReference = FirebaseDatabase.getInstance().getReference().child("users").child(getUid()).getRef();
        // addValueEventListener fires once with the current data and again after every change, so
        // each reward transaction also refreshes the balance shown here.
        userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                currentUser = dataSnapshot.getValue(User.class);
                homeBalance.setLeftBottomString2(String.valueOf(currentUser.getCurrentTotalCredits()));
                homeBalance.setLeftTopString(currentUser.getName());
                // A null value means no daily reward has been claimed yet. The default label is
                // shown and clickability is left unchanged.
                if(currentUser.getLastDailyReward()!=null){
                  checkDaily();
                }else{
                    dailyReward.setLeftString("Earn 15 coins daily");
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        userReference.addValueEventListener(userListener);
    }
    private void rewardForAdxmi() {
        // Opens the Adxmi wall only when READ_PHONE_STATE is granted. Otherwise it shows a toast
        // and asks for the permission, and the user must tap the item again afterwards.
        if (hasGetReadPhoneStatePermission()) {
            OffersManager.getInstance(_mActivity).showOffersWall();
        } else {
            requestReadPhoneStatePermission();
        }

    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position != 0) {
            return;
        }
    }

    private boolean hasGetReadPhoneStatePermission() {
        // Compares the grant state with PERMISSION_GRANTED. Below Android M, permissions are
        // granted at install time.
        return ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestReadPhoneStatePermission() {
        Toasty.info(_mActivity,"Only grant the permission, can you start the mission!", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(_mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
    }

    /**
     * Runtime permission requests exist only from Android M (API 23) onward, so older devices skip
     * the request.
     */
    private void checkReadPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasGetReadPhoneStatePermission()) {
                requestReadPhoneStatePermission();
            }
        }


    }

    private void initOfferWall() {
        // Registers this fragment for Adxmi balance and earn notifications. destroyOfferWall
        // undoes this in onDestroy.
        OffersManager.getInstance(_mActivity).onAppLaunch();
        PointsManager.getInstance(_mActivity).registerNotify(this);
        PointsManager.getInstance(_mActivity).registerPointsEarnNotify(this);
    }
    /**
     * Adds point to both currentTotalCredits and allTotalCredits inside a Firebase transaction. If
     * the data changed meanwhile, Firebase reruns doTransaction, so concurrent rewards are not
     * lost. For example, totals 100 and 250 with point 15 become 115 and 265.
     */
    private void reward(final int point){
        mDatabase.child("users").child(getUid()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                User user = mutableData.getValue(User.class);
                // Firebase may first call doTransaction with no cached data. Returning the data
                // unchanged lets the transaction retry against the server value.
                if (user == null) {
                    return Transaction.success(mutableData);
                }
                mutableData.child("currentTotalCredits").setValue(user.getCurrentTotalCredits() + point);
                mutableData.child("allTotalCredits").setValue(user.getAllTotalCredits() + point);
                return Transaction.success(mutableData);
            }

            // The outcome of the transaction is not checked.
            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

            }
        });
    }
    /**
     * Configures AdColony with the uid and installs a reward listener that credits the reported
     * amount. The interstitial listener defined below is used by every AdColony request this
     * fragment makes.
     */
    private void initAdcolony(){
        // Construct optional app options object to be sent with configure
        AdColonyAppOptions app_options = new AdColonyAppOptions()
                .setUserID(getUid());

        AdColony.configure(_mActivity, app_options, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        // Optional ad options
        ad_options  = new AdColonyAdOptions()
                .enableConfirmationDialog(true)         /* Optional:   Ask the user for
                                                                         incentive permission    */

                .enableResultsDialog(true);             /* Optional:  Specify whether the user
                                                                      is updated on the success of
                                                                      the reward operation.      */

        /* Listener for user rewards */
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                Toasty.success(_mActivity,"You received "+reward.getRewardAmount()+" credits",Toast.LENGTH_LONG).show();
                // reward here calls the fragment's method, because Java keeps method names and
                // variable names apart. The AdColonyReward parameter named reward does not hide
                // it.
                reward(reward.getRewardAmount());

            }
        });



        listener = new AdColonyInterstitialListener() {

            /** AdColony calls this when an ad has finished loading. */
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                // Store and use this ad object to show an ad when ready
                adColonyInterstitial = ad;
            }

            /** AdColony calls this when an ad has failed to load,
             * and shows the reason for failure via an enum AdColonyZone' */
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // Ad request was not filled
            }


            @Override
            public void onOpened(AdColonyInterstitial ad) {}

            /** AdColony calls this when the interstitial ad's time has expired and is no longer available to be shown. A new ad is requested here. */
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // this is the interstitial listener itself, so a replacement ad requested on
                // expiry is delivered to the same onRequestFilled.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, ad_options);
            }
        };

    }


    /**
     * Balance changes are not used, and Adxmi credits arrive through onPointEarn.
     */
    @Override
    public void onPointBalanceChange(int i) {

    }

    @Override
    public void onPointEarn(Context context, EarnPointsOrderList earnPointsOrderList) {
        // Each earned order is credited in its own transaction. For example, orders of 10 and 5
        // points run two transactions that add 15 in total.
        for(int i=0;i<earnPointsOrderList.size();i++){
            EarnPointsOrderInfo orderInfo=earnPointsOrderList.get(i);
            reward(orderInfo.getPoints());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the receiver registration and the user listener from onCreateView, so neither
        // calls back into a destroyed view.
        _mActivity.unregisterReceiver(receiver);
        userReference.removeEventListener(userListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the Adxmi notifications and signals app exit to Adxmi.
        destroyOfferWall();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests a new AdColony ad when none has been filled yet or the last one has expired.
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, ad_options);
        }
    }


    // Request an interstitial ad from AdColony
    @Override
    public void onStart(){
        super.onStart();

        // Requests an AdColony ad when none is usable, using the shared listener and options.
        if (adColonyInterstitial == null || adColonyInterstitial.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", listener, ad_options);

        }
        // Refreshes the Adscend offer list each time the fragment starts.
        getOffersList();

    }


    private void destroyOfferWall() {
        // Mirrors initOfferWall's registrations, called from onDestroy.
        PointsManager.getInstance(_mActivity).unRegisterNotify(this);
        PointsManager.getInstance(_mActivity).unRegisterPointsEarnNotify(this);
        OffersManager.getInstance(_mActivity).onAppExit();
    }

    /**
     * Receives SuperRewards points updates and credits the "newpoints" extra, which defaults to 0
     * when missing. Points are credited only once the profile has loaded, and updates that arrive
     * earlier are dropped.
     */
    class PointsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("superrewards-points-update")) {
                int newpoints = intent.getIntExtra("newpoints", 0);
                if(currentUser!=null)
                    reward(newpoints);
            }

        }
    }
}
