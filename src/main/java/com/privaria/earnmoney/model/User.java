/*
 * Carries one user's profile in two ways. The database mapper builds it through the public
 * no-argument constructor, and Parcelable lets it travel in an Intent or Bundle: writeToParcel
 * writes it, and CREATOR rebuilds it through the Parcel constructor. Both sides must use the same
 * field order.
 */
package com.privaria.earnmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user under users/{uid}; the field names are the database keys.
 */
public class User implements Parcelable {

    private String uId;
    private String name;
    private int currentTotalCredits;
    private int allTotalCredits;
    private Long lastDailyReward;
    private String referralCode;
    /**
     * Stored as text, not a boolean, so it holds whatever string was saved.
     */
    private String isEnteredReferralCode;

    public User() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same place in
     * both, or every later value shifts.
     */
    protected User(Parcel in) {
        uId = in.readString();
        name = in.readString();
        currentTotalCredits = in.readInt();
        allTotalCredits = in.readInt();
        // Pairing readValue with writeValue keeps a null timestamp as null, which readLong and
        // writeLong could not carry.
        lastDailyReward = (Long) in.readValue(Long.class.getClassLoader());
        referralCode = in.readString();
        isEnteredReferralCode = in.readString();
    }

    /**
     * A Parcelable class needs this static CREATOR to be rebuilt; newArray serves typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uId);
        dest.writeString(name);
        dest.writeInt(currentTotalCredits);
        dest.writeInt(allTotalCredits);
        dest.writeValue(lastDailyReward);
        dest.writeString(referralCode);
        dest.writeString(isEnteredReferralCode);
    }

    public String getuId() {
        return uId;
    }

    public String getName() {
        return name;
    }

    public int getCurrentTotalCredits() {
        return currentTotalCredits;
    }

    public int getAllTotalCredits() {
        return allTotalCredits;
    }

    public Long getLastDailyReward() {
        return lastDailyReward;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getIsEnteredReferralCode() {
        return isEnteredReferralCode;
    }
}
