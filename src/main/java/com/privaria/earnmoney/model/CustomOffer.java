/*
 * A bean with a no-argument constructor and getter and setter pairs, which is the shape the
 * database mapper needs to read and write an offer. The two counters and the two device maps are
 * public fields.
 */
package com.privaria.earnmoney.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An exclusive offer under customoffers/{id}; the field names are the database keys.
 * installs and clicks hold the device ids that installed or clicked it.
 */
public class CustomOffer {

    private String id;
    private String offerName;
    private String offerDescription;
    /**
     * Kept as text, not a number: the row shows it behind a "+", and the create form stores what
     * was typed, such as "30".
     */
    private String offerCreditAmount;
    private String offerLink;
    private String offerImg;
    /**
     * The create form accepts only "play" or "link" here, as its warning says.
     */
    private String offerType;
    /**
     * Counts of devices that installed or clicked. A device that clicks twice still leaves
     * clickNumber at 1, as the activity test checks.
     */
    public int installNumber;
    public int clickNumber;
    /**
     * Both maps start empty, so an offer built in code has no recorded devices. Keys are device
     * ids and the stored value is true.
     */
    public Map<String, Boolean> installs = new HashMap<>();
    public Map<String, Boolean> clicks = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getOfferCreditAmount() {
        return offerCreditAmount;
    }

    public void setOfferCreditAmount(String offerCreditAmount) {
        this.offerCreditAmount = offerCreditAmount;
    }

    public String getOfferLink() {
        return offerLink;
    }

    public void setOfferLink(String offerLink) {
        this.offerLink = offerLink;
    }

    public void setOfferImg(String offerImg) {
        this.offerImg = offerImg;
    }

    public String getOfferType() {
        return offerType;
    }

    public void setOfferType(String offerType) {
        this.offerType = offerType;
    }

    public int getInstallNumber() {
        return installNumber;
    }

    public int getClickNumber() {
        return clickNumber;
    }
}
