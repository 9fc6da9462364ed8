/*
 * Wraps one RewardedAd per tab. The tab reads rewardedAd to check isLoaded and to show it.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import mcpe.addons.app.helper.AdConfig;

/**
 * Holds a tab's rewarded ad; each load replaces it with a new one.
 */
public class RewardAdManager {

    public final Context context;
    /**
     * Null until the first loadAd call.
     */
    public RewardedAd rewardedAd;

    public RewardAdManager(Context context) {
        this.context = context;
    }

    public void loadAd(RewardedAdLoadCallback callback) {
        // A new instance on each call; the old one is dropped even if it had loaded.
        rewardedAd = new RewardedAd(context, AdConfig.rewardedId);
        rewardedAd.loadAd(new AdRequest.Builder().build(), callback);
    }
}
