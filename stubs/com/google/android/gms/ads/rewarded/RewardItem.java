// Stand-in for Google's Mobile Ads SDK, which is not served here: the reward of a watched rewarded ad.
package com.google.android.gms.ads.rewarded;

/**
 * There is no getAmount or getType here, unlike the real interface.
 */
public interface RewardItem {
}
