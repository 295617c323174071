/* Stand-in for AdColony (an ad service, not rebuilt). */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
