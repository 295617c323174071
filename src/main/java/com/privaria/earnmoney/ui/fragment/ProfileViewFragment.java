/*
 * Shows a profile screen that keeps a live listener on the signed-in user's node to display name
 * and current credits. It also links to the invite screen, settings, a rating dialog and social
 * pages. getProfile runs before initView, but its callbacks arrive later on the main thread, after
 * initView has bound homeBalance. The latest User snapshot is cached in mUser and handed to
 * InviteFriendFragment. The database listener is detached in onDestroyView, and the banner ad
 * follows the fragment's pause, resume and destroy steps.
 */
package com.privaria.earnmoney.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperTextView;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.base.BaseFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kobakei.ratethisapp.RateThisApp;

public class ProfileViewFragment extends BaseFragment {

    private SuperTextView inviteFriend, facebook, twitter, rateUs, settings, homeBalance;

    private DatabaseReference mDatabase;
    /**
     * Node of the current user. It is kept with mProfileListener so that onDestroyView can detach
     * exactly that listener.
     */
    private DatabaseReference mReference;
    private ValueEventListener mProfileListener;
    /**
     * Latest snapshot from the profile listener. It stays null until the first onDataChange
     * arrives.
     */
    private User mUser;
    private AdView mAdView;


    public static ProfileViewFragment newInstance() {
        Bundle args = new Bundle();
        ProfileViewFragment fragment = new ProfileViewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_view, container, false);

        mDatabase = FirebaseDatabase.getInstance().getReference();

        // Configures the rating library before rateUs can open its dialog.
        RateThisApp.init(new RateThisApp.Config(1, 5));
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getProfile();
        initView(view);
        return view;
    }


    private void initView(View view) {
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle("Profile");

        inviteFriend = view.findViewById(R.id.inviteFriend);
        homeBalance = view.findViewById(R.id.homeBalance);
        facebook = view.findViewById(R.id.facebook);
        twitter = view.findViewById(R.id.twitter);
        rateUs = view.findViewById(R.id.rateUs);
        settings = view.findViewById(R.id.settings);

        inviteFriend.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // Taps are ignored until the first profile snapshot has arrived, because
                // InviteFriendFragment reads the User's fields as soon as it builds its view.
                if (mUser == null) {
                    return;
                }
                // Passes the cached snapshot. The invite screen shows it as given and does not
                // reload it.
                InviteFriendFragment fragment = InviteFriendFragment.newInstance(mUser);
                start(fragment);
            }
        });

        facebook.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // Opens the page in whatever app handles the URL.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampleapp"));
                startActivity(browserIntent);
            }
        });
        twitter.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/sampleapp"));
                startActivity(browserIntent);
            }
        });

        rateUs.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                RateThisApp.showRateDialog(_mActivity);
            }
        });


        settings.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                start(SettingsFragment.newInstance());
            }
        });


    }

    @Override
    public void onPause() {
        // The ad is paused before the fragment's own pause and resumed after its resume, so it
        // stays inactive while the screen is not in front.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in getProfile, so new snapshots stop writing to views of a
        // destroyed layout.
        mReference.removeEventListener(mProfileListener);
    }

    @Override
    public void onDestroy() {
        // Releases the ad view only when the fragment itself is destroyed, not when its view is.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }


    private void getProfile() {
        // The path users/uid is the same node that InviteFriendFragment credits, so rewards show
        // up here live.
        mReference = FirebaseDatabase.getInstance().getReference().child("users").child(getUid()).getRef();
        mProfileListener = mReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Every change to the node replaces mUser. The credits label and the name label
                // then show the new values.
                mUser = dataSnapshot.getValue(User.class);
                homeBalance.setLeftBottomString2(String.valueOf(mUser.getCurrentTotalCredits()));
                homeBalance.setLeftTopString(mUser.getName());
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
            }
        });

    }


}
