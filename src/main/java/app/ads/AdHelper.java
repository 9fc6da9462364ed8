/*
 * A static bridge to AdManager: requestAd installs a listener whose completion runs the shared
 * callback.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import mcpe.addons.app.helper.AdManager;

/**
 * Runs the static callback after an interstitial (when show is true) or at once.
 */
public class AdHelper {

    public interface Callback {
        void run();
    }

    public static Callback callback;

    public static void requestAd(Context context, boolean show) {
        AdManager.adListener = new AdManager.AdListener() {
            @Override
            public void onComplete() {
                // callback is read when AdManager completes, not when requestAd runs, so it must
                // be set by then.
                callback.run();
            }
        };
        // context must be an Activity; any other Context fails this cast.
        AdManager.showInterstitial((Activity) context, show);
    }
}
