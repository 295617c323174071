/*
 * Binds one exclusive offer to an item_custom_offer row: the constructor finds the three text
 * views once, and setData refills them whenever the list shows another offer in that row.
 */
package com.privaria.earnmoney.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.CustomOffer;

public class CustomOfferViewHolder extends BaseViewHolder<CustomOffer> {

    private TextView name, description, credits;

    public CustomOfferViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_custom_offer);
        name = $(R.id.offerName);
        description = $(R.id.offerDescription);
        credits = $(R.id.offerCredits);
    }

    @Override
    public void setData(CustomOffer data) {
        name.setText(data.getOfferName());
        description.setText(data.getOfferDescription());
        // The amount is text, so "20" shows as "+20".
        credits.setText("+" + data.getOfferCreditAmount());
    }
}
