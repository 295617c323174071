/*
 * Shows the signed-in user's own referral code, lets them copy and share it, and lets them redeem
 * someone else's code. The User passed to newInstance is stored in the arguments and read back in
 * onCreate. initView then uses it to fill both rows, so onCreate must run before onCreateView. To
 * redeem, the input is first checked locally, then users are queried by referralCode. For a match,
 * both accounts are credited through database transactions, and the entered code is then recorded
 * on the current user.
 */
package com.privaria.earnmoney.ui.fragment;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.User;
import com.privaria.earnmoney.ui.base.BaseBackFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import es.dmoral.toasty.Toasty;

public class InviteFriendFragment extends BaseBackFragment {

    /**
     * Bundle key under which newInstance stores the parcelable User and onCreate reads it back.
     */
    private static final String ARG_ITEM = "arg_item";


    private SuperTextView referralCodeCopy, enterValidCode;

    /**
     * Root database reference, set in onCreateView. Both reward and the isEnteredReferralCode
     * write go through it.
     */
    private DatabaseReference mDatabase;

    /**
     * Profile snapshot handed in by the caller. Nothing here reloads it, so its fields reflect the
     * moment the fragment was created.
     */
    User mUser;

    public static InviteFriendFragment newInstance(User data) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ITEM, data);
        InviteFriendFragment fragment = new InviteFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance. The User read here backs every label and
        // check in initView.
        mUser = getArguments().getParcelable(ARG_ITEM);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friend, container, false);
        mDatabase = FirebaseDatabase.getInstance().getReference();
        initView(view);
        return view;
    }


    private void initView(View view) {
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setTitle("Invite Friend");
        initToolbarNav(mToolbar);


        referralCodeCopy = view.findViewById(R.id.referralCodeCopy);
        enterValidCode = view.findViewById(R.id.enterValidCode);

        referralCodeCopy.setLeftString("Share to code : " + mUser.getReferralCode());
        // A non-null entered code means one was already redeemed, so the row shows it and is
        // marked not clickable. Otherwise the row invites the user to enter one.
        if (mUser.getIsEnteredReferralCode() != null) {
            enterValidCode.setLeftString("Entered : " + mUser.getIsEnteredReferralCode());
            enterValidCode.setClickable(false);
        } else {
            enterValidCode.setLeftString("Enter a valid referral code");
        }

        referralCodeCopy.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                // Puts the code on the system clipboard, then offers a dialog whose positive
                // button hands the same code to share.
                ClipboardManager clipboard = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Referral Code", mUser.getReferralCode());
                clipboard.setPrimaryClip(clip);
                Toasty.success(_mActivity, "Copied : " + mUser.getReferralCode()).show();

                new MaterialDialog.Builder(_mActivity)
                        .content("Referral Code : " + mUser.getReferralCode())
                        .positiveText(R.string.share)
                        .onPositive((dialog, which) -> {
                            share(mUser.getReferralCode());
                        })
                        .negativeText(R.string.cancel)
                        .onNegative((dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();


            }
        });


        enterValidCode.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();

                new MaterialDialog.Builder(_mActivity)
                        .title(R.string.enter_referral)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .positiveText(R.string.enter)
                        .input(null, null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                                String code = input.toString();
                                // Only a 6-character code that differs from the user's own reaches
                                // the server check. For example, with own code XYZ789, the input
                                // ABC123 is checked, while ABC12 or XYZ789 only shows the warning.
                                if (code.length() == 6 && !mUser.getReferralCode().equals(code)) {
                                    checkReferralCode(code);
                                } else {
                                    Toasty.warning(_mActivity, "Referral code must be 6 characters long or cannot be your code", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                        })

                        .show();

            }
        });


    }

    /**
     * Sends the code as plain text through the system chooser, so the user picks the target app.
     */
    final void share(String code) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, code);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    private void checkReferralCode(final String code) {
        // The progress dialog stays up until one of the two listener callbacks below dismisses it.
        ProgressDialog dialog = new ProgressDialog(_mActivity);
        dialog.setTitle("Checking Referral Code");
        dialog.show();
        DatabaseReference mReference = FirebaseDatabase.getInstance().getReference();
        // find the user who owns this referral code
        Query userQuery = mReference.child("users").orderByChild("referralCode").equalTo(code);

        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing snapshot means no user's referralCode equals the entered code.
                if (dataSnapshot.exists()) {
                    // These steps run once for each user whose referralCode equals the code.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        User user = postSnapshot.getValue(User.class);

                        // The current user's 150 points are issued even when the owner's record
                        // does not map to a User. The owner is credited only when it does.
                        reward(150, getUid());
                        if (user != null) {
                            reward(150, user.getuId());
                        }
                        Toasty.warning(_mActivity, "Used referral code successfully!", Toast.LENGTH_SHORT, true).show();
                        // Records the redeemed code under the user's node and updates the row at
                        // once, because mUser itself is not reloaded.
                        mDatabase.child("users").child(getUid()).child("isEnteredReferralCode").setValue(code);
                        enterValidCode.setLeftString("Entered : " + code);
                        enterValidCode.setClickable(false);

                    }
                } else {
                    Toasty.warning(_mActivity, "Referral code is not valid.Try another code!", Toast.LENGTH_SHORT, true).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // After a failed read nothing is credited or recorded, so the user can try again.
                Toasty.warning(_mActivity, "Referral code could not be checked.Try again later!", Toast.LENGTH_SHORT, true).show();
                dialog.dismiss();
            }
        };
        // Reads the matching users once and then detaches, so later changes to those nodes do not
        // run the rewards again.
        userQuery.addListenerForSingleValueEvent(valueEventListener);

    }


    // adds the points on top of the user's own credits as they are stored now
    private void reward(final int point, final String uid) {
        // Running a transaction lets the database retry the update if another client changes this
        // user's node at the same time, so concurrent rewards are not lost.
        mDatabase.child("users").child(uid).runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                User owner = mutableData.getValue(User.class);
                // The handler can first be invoked with no cached data. Returning that data
                // unchanged lets the database run the handler again with the server's value, and a
                // node that really does not exist is left untouched.
                if (owner == null) {
                    return Transaction.success(mutableData);
                }
                // Both totals grow by the same amount. For example, stored values of 200 current
                // and 500 all-time with a point of 150 become 350 and 650.
                mutableData.child("currentTotalCredits").setValue(owner.getCurrentTotalCredits() + point);
                mutableData.child("allTotalCredits").setValue(owner.getAllTotalCredits() + point);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
            }
        });
    }


}
