/*
 * Lists offers stored under customoffers, records a device's click on an offer, and credits the
 * signed-in user. onCreate starts an async read of the user record, logs installed packages, then
 * builds the list and calls onRefresh, which reloads the data after a 3 second delay. Each load
 * passes every play offer to checkOffer, which matches the id= part of the link against installed
 * package names and runs onInstall. Clicks and installs are counted per offer in maps keyed by the
 * device's Android ID inside transactions. Credits are added only when that transaction committed
 * and the device was new to it.
 */
package com.privaria.earnmoney.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.SupportActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.privaria.earnmoney.R;
import com.privaria.earnmoney.adapter.CustomOfferViewHolder;
import com.privaria.earnmoney.constant.AppUtils;
import com.privaria.earnmoney.model.CustomOffer;
import com.privaria.earnmoney.model.OfferType;
import com.privaria.earnmoney.model.User;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;

public class CustomOfferListActivity extends SupportActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PackageList";

    private RecyclerArrayAdapter<CustomOffer> adapter;
    /**
     * Created along with the activity, so the delayed refresh runnable runs on the main thread,
     * where the adapter may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Scratch list that is rebuilt on each load and then appended to the adapter in one call.
     */
    private List<CustomOffer> mList;
    /**
     * Points straight at customoffers and is used only for reads; mDatabase is the root used for
     * per-offer and per-user transactions.
     */
    private DatabaseReference reference;
    private DatabaseReference mDatabase;
    /**
     * Set asynchronously by getCurrentUser once the user node has been read.
     */
    private User currentUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_offer_list);
        // This call and every later transaction go through getUid, which needs a signed-in
        // Firebase user at this point.
        getCurrentUser();

        reference = FirebaseDatabase.getInstance().getReference().child("customoffers").getRef();
        mDatabase = FirebaseDatabase.getInstance().getReference();

        listOfPackageNames();

        // initView creates mList and the adapter that the delayed getData later fills.
        initView();
    }

    protected void initToolbarNav(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        // Must exist before onRefresh runs, because its delayed task calls getData, which clears
        // and fills this list.
        mList = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Exclusive Offer List");
        initToolbarNav(toolbar);

        EasyRecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The 0.5 and 72 values go through AppUtils.dip2px before use; setDrawLastItem(false)
        // leaves the last row without a divider.
        DividerDecoration itemDecoration = new DividerDecoration(Color.GRAY, AppUtils.dip2px(this, 0.5f), AppUtils.dip2px(this, 72f), 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter field is assigned inside this call, so the click listener, onRefresh and
        // getData all share this instance; every row uses CustomOfferViewHolder.
        recyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<CustomOffer>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new CustomOfferViewHolder(parent);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                String warnText;
                String insOrFollow;
                // Offers whose type is exactly play get install wording; any other type, including
                // link, gets follow wording.
                if (adapter.getItem(position).getOfferType().equals(OfferType.PLAY.toString())) {
                    warnText = "Yes, I will install!";
                    insOrFollow = "Install ";

                } else {
                    warnText = "Yes, I will follow!";
                    insOrFollow = "Follow ";
                }

                // The dialog shows the offer name and link, and nothing is recorded until the user
                // confirms.
                new SweetAlertDialog(CustomOfferListActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(insOrFollow + adapter.getItem(position).getOfferName())
                        .setContentText(adapter.getItem(position).getOfferLink())
                        .setConfirmText(warnText)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // The click transaction is started and the link opened at once,
                                // without waiting for the transaction to finish.
                                DatabaseReference reference = mDatabase.child("customoffers").child(adapter.getItem(position).getId());
                                onClickOffer(reference, getAndroidId(), adapter.getItem(position));
                                // The stored link is opened with ACTION_VIEW, so whichever app
                                // handles that URI shows it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).getOfferLink()));
                                startActivity(browserIntent);
                            }
                        })
                        .show();

            }
        });

        // Pull-to-refresh and the first load both go through onRefresh, so both wait 3 seconds.
        recyclerView.setRefreshListener(this);
        onRefresh();

    }

    /**
     * Queries all installed applications and logs each package name under TAG; nothing is stored
     * or returned.
     */
    private void listOfPackageNames() {
        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            Log.d(TAG, "Installed package :" + packageInfo.packageName);
        }
    }

    /**
     * Runs for each play offer on every load. A link ending in ?id=com.example.app splits on id=
     * into two parts, and the second, com.example.app, is compared with each installed package
     * name; a link without id= gives one part and never matches.
     */
    private void checkOffer(CustomOffer offer) {
        final PackageManager pm = getPackageManager();
        //get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            String[] splitted = offer.getOfferLink().split("id=");
            if (splitted.length > 1 && packageInfo.packageName.equals(splitted[1])) {
                Log.d(TAG, "Rewarded : "+ offer.getOfferName());
                DatabaseReference reference = mDatabase.child("customoffers").child(offer.getId());

                // The check repeats on every refresh, but onInstall's per-device map keeps a
                // device from being credited twice for the same offer.
                onInstall(reference, getAndroidId(), offer);
            }
        }
    }

    private void onInstall(DatabaseReference ref, final String deviceId, final CustomOffer offer) {
        // A one-element array, so the anonymous handler can set a flag that onComplete later
        // reads.
        final boolean[] installed = new boolean[1];
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Reset at the start of each attempt because the client may run doTransaction
                // again with fresher data; only the last attempt's outcome should count.
                installed[0] = false;
                CustomOffer u = mutableData.getValue(CustomOffer.class);
                // The first attempt may see no local copy of the node; returning success with null
                // lets the client retry against the server value, and if the node really is
                // missing nothing is counted.
                if (u == null) {
                    return Transaction.success(mutableData);
                }

                // A device ID already in installs means this device was counted before, so the
                // data is written back unchanged and no reward follows. For example, installNumber
                // 4 with a new device becomes 5, with that ID mapped to true.
                if (!u.installs.containsKey(deviceId)) {
                    u.installs.put(deviceId, true);
                    u.installNumber = u.getInstallNumber() + 1;
                    installed[0] = true;
                }

                // Set value and report transaction success
                mutableData.setValue(u);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                // the reward waits for the commit, as doTransaction may run again on newer data
                if (b && installed[0]) {
                    // Integer.valueOf parses the stored credit text, so "25" adds 25 credits;
                    // non-numeric text throws NumberFormatException in this callback.
                    reward(Integer.valueOf(offer.getOfferCreditAmount()));
                }
            }
        });
    }

    /**
     * Uses the same scheme as onInstall, but on the clicks map and clickNumber, so only a device's
     * first confirmed click on each offer is counted.
     */
    private void onClickOffer(DatabaseReference ref, final String deviceId, final CustomOffer offer) {
        final boolean[] clicked = new boolean[1];
        ref.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                clicked[0] = false;
                CustomOffer u = mutableData.getValue(CustomOffer.class);
                if (u == null) {
                    return Transaction.success(mutableData);
                }

                if (!u.clicks.containsKey(deviceId)) {
                    u.clicks.put(deviceId, true);
                    u.clickNumber = u.getClickNumber() + 1;
                    clicked[0] = true;
                }

                // Set value and report transaction success
                mutableData.setValue(u);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                if (b && clicked[0]) {
                    // Play offers reach this point without being credited; they are paid from
                    // onInstall once their package is found.
                    rewardForLink(offer);
                }
            }
        });
    }

    /**
     * A click earns credits only for offers whose type is exactly link.
     */
    private void rewardForLink(CustomOffer offer) {
        if (offer.getOfferType().equals(OfferType.LINK.toString())) {
            reward(Integer.valueOf(offer.getOfferCreditAmount()));
        }
    }

    /**
     * Adds point to both credit totals of users/<uid> in one transaction. For example, current 100
     * and all-time 300 with point 25 become 125 and 325. A user node that stays missing gets
     * nothing.
     */
    private void reward(final int point) {
        mDatabase.child("users").child(getUid()).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                User u = mutableData.getValue(User.class);
                if (u == null) {
                    return Transaction.success(mutableData);
                }
                mutableData.child("currentTotalCredits").setValue(u.getCurrentTotalCredits() + point);
                mutableData.child("allTotalCredits").setValue(u.getAllTotalCredits() + point);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

            }
        });
    }

    private void getData() {
        // Reads customoffers once instead of keeping a live listener, so database changes appear
        // only after the next refresh.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing mList here and the adapter in onRefresh keeps repeated refreshes from
                // duplicating rows.
                mList.clear();
                for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                    CustomOffer customOffer = dsp.getValue(CustomOffer.class);
                    if (customOffer != null) {
                        // Calling equals on the constant side means an offer with no type is
                        // simply skipped.
                        if (OfferType.PLAY.toString().equals(customOffer.getOfferType())) {
                            checkOffer(customOffer);
                        }
                    }
                    mList.add(customOffer);
                }

                // Rows are appended in the order the children came from the snapshot.
                adapter.addAll(mList);
            }

            public void onCancelled(DatabaseError databaseError) {
                // Only a toast is shown, and the list, already cleared by onRefresh, stays empty.
                Toasty.error(CustomOfferListActivity.this, "Offers could not be loaded.Try again later!").show();
            }
        });
    }

    /**
     * One-time read of users/<uid>; the result lands in currentUser later, on the main thread, and
     * a cancelled read leaves it null.
     */
    private void getCurrentUser() {
        DatabaseReference userReference = FirebaseDatabase.getInstance().getReference().child("users").child(getUid()).getRef();
        userReference.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                currentUser = dataSnapshot.getValue(User.class);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * ANDROID_ID is the key for each offer's clicks and installs maps, so counts are per device
     * rather than per account.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Precondition: a user must be signed in, because getCurrentUser() returns null otherwise and
     * this call then throws NullPointerException.
     */
    public String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Override
    public void onRefresh() {
        // The reload waits 3000 ms, and the adapter is cleared only when the runnable fires, so
        // old rows stay visible until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                getData();
            }
        }, 3000);
    }
}
