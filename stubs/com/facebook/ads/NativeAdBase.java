// Stand-in for Facebook's Audience Network SDK, which is not served here: what every native ad has, and the tags of its views.
package com.facebook.ads;

import android.view.View;

/**
 * Unlike the SDK's class, it declares none of the native ad getters.
 */
public abstract class NativeAdBase implements Ad {

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }
}
