/*
 * Stand-in for AppLovin's rewarded video (an ad service, not rebuilt): preload fills at once with
 * a blank ad; show reports displayed, video began and ended, hidden, and keeps the reward and
 * click listeners, which are called only by whoever drives them.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    private static final String TAG = "AppLovin";
    private static AppLovinAdRewardListener rewardListener;
    private static AppLovinAdClickListener clickListener;
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void setUserIdentifier(String userId) {
        Log.d(TAG, "user " + userId);
    }

    public void preload(AppLovinAdLoadListener listener) {
        ad = new AppLovinAd() {
        };
        // Called before preload returns; AppLovin reports the load later.
        listener.adReceived(ad);
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Activity activity, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener video,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        Log.d(TAG, "show rewarded video");
        rewardListener = reward;
        clickListener = click;
        display.adDisplayed(ad);
        video.videoPlaybackBegan(ad);
        video.videoPlaybackEnded(ad, 100, true);
        display.adHidden(ad);
    }

    public static AppLovinAdRewardListener getRewardListener() {
        return rewardListener;
    }

    public static AppLovinAdClickListener getClickListener() {
        return clickListener;
    }
}
