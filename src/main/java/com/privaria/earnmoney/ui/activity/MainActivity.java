/*
 * Hosts two tabs in two containers that both stay attached. The home and profile fragments are
 * added once, and the bottom bar only toggles which container is visible, so each tab keeps its
 * own state while hidden.
 */
package com.privaria.earnmoney.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;

import com.privaria.earnmoney.R;
import com.privaria.earnmoney.ui.fragment.HomeStartFragment;
import com.privaria.earnmoney.ui.fragment.ProfileViewFragment;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The launcher: the home and profile tabs, each in its own container, switched by the bottom bar.
 */
public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start. After recreation the fragment manager restores both fragments,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homeTab, HomeStartFragment.newInstance())
                    .add(R.id.profileTab, ProfileViewFragment.newInstance())
                    .commit();
        }
        final View home = findViewById(R.id.homeTab);
        final View profile = findViewById(R.id.profileTab);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than home shows the profile container.
                boolean isHome = item.getItemId() == R.id.navigation_home;
                home.setVisibility(isHome ? View.VISIBLE : View.GONE);
                profile.setVisibility(isHome ? View.GONE : View.VISIBLE);
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });
    }
}
