/*
 * Load callback for SkinsFragment's rewarded ads. On failure it requests another load with this
 * same listener. On success it hides the loading layout and, when unlock was requested with an
 * item, re-enters the fragment's unlockItem.
 */
package app.tabs;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.model.SkinItem;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class SkinsAdListener extends RewardedAdLoadCallback {
    public final SkinsFragment fragment;
    /**
     * True only for loads started to resume the unlock of item.
     */
    public final boolean unlock;
    public final SkinItem item;

    public SkinsAdListener(SkinsFragment fragment, boolean unlock, SkinItem item) {
        this.fragment = fragment;
        this.unlock = unlock;
        this.item = item;
    }

    @Override
    public void onRewardedAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        fragment.rewardAdManager.loadAd(this);
        Log.d("Reward Load", "Ads fail to load");
    }

    @Override
    public void onRewardedAdLoaded() {
        if (unlock && item != null) {
            fragment.unlockItem(item);
        }

        try {
            fragment.adsLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Reward Load", "Ads loaded");
    }
}
