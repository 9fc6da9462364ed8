// Stand-in for Google's Mobile Ads SDK, which is not served here: a rewarded ad. It loads in a
// second (failingLoads, which only a test sets, makes that many loads fail) and, once shown, is
// watched to the end: opened, reward earned, closed. An ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {

    public static int failingLoads;

    public boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = failingLoads > 0;
        if (fail) {
            failingLoads--;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onRewardedAdFailedToLoad(new LoadAdError());
                } else {
                    loaded = true;
                    callback.onRewardedAdLoaded();
                }
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fires all three callbacks before returning, loaded or not, while the real ad reports them as
     * the user watches.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
