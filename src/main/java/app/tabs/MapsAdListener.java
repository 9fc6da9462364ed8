/*
 * Load callback for MapsFragment's rewarded ads. A failed load requests another with this same
 * listener, and a successful one hides the loading layout; when unlock was requested with an item,
 * it also re-enters the fragment's unlockItem.
 */
package app.tabs;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import app.model.MapItem;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MapsAdListener extends RewardedAdLoadCallback {
    public final MapsFragment fragment;
    /**
     * True when the load was started for a pending unlock of item.
     */
    public final boolean unlock;
    public final MapItem item;

    public MapsAdListener(MapsFragment fragment, boolean unlock, MapItem item) {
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
