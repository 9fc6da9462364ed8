package mcpe.addons.app.listener;

import com.facebook.ads.MediaViewListener;

/**
 * Listener of the native ad's media view; the screen reacts to none of its events.
 */
public class NativeMediaListener implements MediaViewListener {
}
