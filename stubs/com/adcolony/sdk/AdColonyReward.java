/* Stand-in for AdColony (an ad service, not rebuilt): a reward handed to the reward listener. */
package com.adcolony.sdk;

public class AdColonyReward {
    private final int amount;

    public AdColonyReward(int amount) {
        this.amount = amount;
    }

    public int getRewardAmount() {
        return amount;
    }
}
