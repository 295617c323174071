/*
 * Stand-in for Firebase Auth (sign-in is not rebuilt): the signed-in user's uid is the setting
 * firebase.uid; with no setting nobody is signed in.
 */
package com.google.firebase.auth;

import android.util.Log;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        // Never calls the listener; Firebase calls it on registration.
        Log.d("FirebaseAuth", "addAuthStateListener");
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        Log.d("FirebaseAuth", "removeAuthStateListener");
    }
}
