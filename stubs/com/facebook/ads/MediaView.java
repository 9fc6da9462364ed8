// Stand-in for Facebook's Audience Network SDK, which is not served here: the view of an ad's icon or main media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drops the listener, so unlike the SDK no video events ever reach it.
     */
    public void setListener(MediaViewListener listener) {
    }
}
