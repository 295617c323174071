/*
 * Binds an offer wall to an item_offer row: the two text views are found once when the row is
 * built, and setData refills them whenever the row shows another offer.
 */
package com.privaria.earnmoney.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.privaria.earnmoney.R;
import com.privaria.earnmoney.model.Offer;

public class OfferViewHolder extends BaseViewHolder<Offer> {

    private TextView name, description;

    public OfferViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_offer);
        name = $(R.id.offerName);
        description = $(R.id.offerDescription);
    }

    @Override
    public void setData(Offer data) {
        name.setText(data.getName());
        description.setText(data.getDescription());
    }
}
