/*
 * Holds the ad ids read when ads are built: AdManager takes the banner and interstitial ids from
 * here. The fields are static and not final, so they can be reassigned at run time.
 */
package mcpe.addons.app.helper;

/**
 * Ad unit ids (the ad networks' sample ids).
 */
public class AdConfig {

    public static String rewardedId = "ca-app-pub-3940256099942544/5224354917";
    public static String interstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String nativeAdId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
}
