// Stand-in for Facebook's Audience Network SDK, which is not served here: the AdChoices icon of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    /**
     * Ignores the ad and layout, so unlike the SDK's view it shows no AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }
}
