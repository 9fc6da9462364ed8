/*
 * Builds Google Mobile Ads interstitials and banners on demand, each with a fresh ad request.
 * Callers assign the static adListener first, then call showInterstitial. showInterstitial reports
 * through adListener once per call: at once when show is false, after a failed load, or after a
 * shown ad is closed. Banners replace whatever their container held.
 */
package mcpe.addons.app.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Interstitials and banners. The static adListener runs when an interstitial closes, or at once
 * when none is to be shown or none could be had.
 */
public class AdManager {

    public interface AdListener {
        void onComplete();
    }

    /**
     * Must be assigned before showInterstitial is called. The callbacks read this field when they
     * fire, not when the ad is created, so whichever listener is assigned at that moment is the
     * one told.
     */
    public static AdListener adListener;

    public static void showInterstitial(Activity activity, boolean show) {
        if (!show) {
            adListener.onComplete();
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AdConfig.interstitialId);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as the load succeeds; the caller hears nothing until the ad is
                // closed.
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adListener.onComplete();
            }

            @Override
            public void onAdClosed() {
                adListener.onComplete();
            }
        });
        // Every call creates and loads a new interstitial; nothing is cached between calls.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void loadBanner(Activity activity, FrameLayout container) {
        // The standard banner size is used when the caller gives none.
        loadBanner(activity, container, AdSize.BANNER);
    }

    public static void loadBanner(Context context, FrameLayout container, AdSize size) {
        AdView adView = new AdView(context);
        adView.setAdSize(size);
        adView.setAdUnitId(AdConfig.bannerId);
        // Clearing first keeps a single banner in the container when this is called more than
        // once.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
