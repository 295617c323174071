/*
 * Gives fragments the signed-in Firebase user's uid. It assumes a user is signed in, because
 * getCurrentUser() returns null when nobody is.
 */
package com.privaria.earnmoney.ui.base;

import com.google.firebase.auth.FirebaseAuth;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    public String getUid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
