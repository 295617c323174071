/*
 * Lets a user fill in a form describing an offer and saves it to the Firebase Realtime Database.
 * onCreate inflates the layout and wires the views through initView before it creates the database
 * and auth references. The create button reads all seven text fields and stops at the first empty
 * one with a warning toast. Otherwise it passes the values to writeNewCustomOffer, which builds a
 * CustomOffer and writes it under customoffers, keyed by the entered ID. An auth listener is
 * attached in onStart and detached in onStop.
 */
package com.privaria.earnmoney.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.SupportActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.CustomOffer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import es.dmoral.toasty.Toasty;

import mehdi.sakout.fancybuttons.FancyButton;

public class CreateCustomOfferActivity extends SupportActivity {

    /**
     * Each field is read as plain text on every button press, and every value, including the
     * credit amount, is stored as a string.
     */
    private EditText createId;
    private EditText createName;
    private EditText createDesc;
    private EditText createLink;
    private EditText createAppImg;
    private EditText createCreditAmount;
    private EditText createOfferType;
    private FancyButton createCustomOffer;

    /**
     * Root database reference; the only write goes to its customoffers child.
     */
    private DatabaseReference mDatabase;
    private ProgressDialog mProgressDialog;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_offer_create);
        initView();

        // initialize Firebase Database and Auth
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mAuth = FirebaseAuth.getInstance();
        // On each auth change it only reads the current user and keeps nothing.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                firebaseAuth.getCurrentUser();
            }
        };
    }

    /**
     * Shows a back arrow, and tapping it finishes this activity.
     */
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
        Toolbar toolbar = findViewById(R.id.toolbar);

        createId = findViewById(R.id.createId);
        createName = findViewById(R.id.createName);
        createDesc = findViewById(R.id.createDesc);
        createLink = findViewById(R.id.createLink);
        createAppImg = findViewById(R.id.createAppImg);
        createCreditAmount = findViewById(R.id.createCreditAmount);
        createOfferType = findViewById(R.id.createOfferType);

        createCustomOffer = findViewById(R.id.createCustomOffer);

        toolbar.setTitle(R.string.register);
        initToolbarNav(toolbar);

        // The listener is set before onCreate assigns mDatabase, but taps can only arrive after
        // onCreate returns, so the reference exists by the time writeNewCustomOffer uses it.
        createCustomOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strCreateId = createId.getText().toString();
                String strCreateName = createName.getText().toString();
                String strCreateDesc = createDesc.getText().toString();
                String strCreateLink = createLink.getText().toString();
                String strCreateAppImg = createAppImg.getText().toString();
                String strCreateCreditAmount = createCreditAmount.getText().toString();
                String strCreateOfferType = createOfferType.getText().toString();

                // Checks run in order and only the first failure is reported. ID and name are
                // trimmed first, so whitespace-only values are rejected; the later fields are only
                // checked for being empty, so a single space passes.
                if (TextUtils.isEmpty(strCreateId.trim())) {
                    Toasty.warning(CreateCustomOfferActivity.this, "ID cannot be empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateName.trim())) {
                    Toasty.warning(CreateCustomOfferActivity.this, "App Name cannot be blank!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateDesc)) {
                    Toasty.warning(CreateCustomOfferActivity.this, "Description cannot be empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateLink)) {
                    Toasty.warning(CreateCustomOfferActivity.this, "App Link cannot be empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateAppImg)) {
                    Toasty.warning(CreateCustomOfferActivity.this, "App Image Link cannot be empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateCreditAmount)) {
                    Toasty.warning(CreateCustomOfferActivity.this, "Credit amount cannot be empty!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(strCreateOfferType)) {
                    Toasty.warning(CreateCustomOfferActivity.this, "Offer Type must be play or link!", Toast.LENGTH_SHORT).show();
                }
                else {
                    writeNewCustomOffer(strCreateId, strCreateName, strCreateDesc, strCreateCreditAmount, strCreateLink, strCreateAppImg, strCreateOfferType);
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing here pairs with the add in onStart, so repeated start/stop cycles do not stack
        // listeners.
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * The argument order differs from the form order: the credit amount comes fourth, before the
     * link and image, matching the call in the click handler.
     */
    private void writeNewCustomOffer(String id, String name, String desc, String creditAmount, String appLink, String appImgLink, String offerType) {

        CustomOffer offer = new CustomOffer();
        offer.setId(id);
        offer.setOfferName(name);
        offer.setOfferDescription(desc);
        offer.setOfferCreditAmount(creditAmount);
        offer.setOfferLink(appLink);
        offer.setOfferImg(appImgLink);
        offer.setOfferType(offerType);

        // setValue replaces the whole node at customoffers/<id>, so reusing an ID that already
        // exists overwrites that offer entirely; the entered ID becomes a database path segment.
        mDatabase.child("customoffers").child(id).setValue(offer);
    }



}
