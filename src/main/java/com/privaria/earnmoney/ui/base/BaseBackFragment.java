/*
 * A base for pushed screens that adds a back arrow to a given toolbar; subclasses call it from
 * onCreateView, as SettingsFragment does.
 */
package com.privaria.earnmoney.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privaria.earnmoney.R;

public class BaseBackFragment extends BaseFragment {

    /**
     * Shows the back arrow, which pops this screen.
     */
    protected void initToolbarNav(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the activity's back handling, so the arrow does whatever the back
                // key does there.
                _mActivity.onBackPressed();
            }
        });
    }
}
