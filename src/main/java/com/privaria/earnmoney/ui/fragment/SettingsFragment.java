/*
 * A settings screen with only a titled toolbar, whose back arrow comes from BaseBackFragment;
 * newInstance is the factory that creates it.
 */
package com.privaria.earnmoney.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privaria.earnmoney.R;
import com.privaria.earnmoney.ui.base.BaseBackFragment;

public class SettingsFragment extends BaseBackFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("Settings");
        initToolbarNav(toolbar);
        return view;
    }
}
