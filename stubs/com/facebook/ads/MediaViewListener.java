// Stand-in for Facebook's Audience Network SDK, which is not served here: the listener of a media view's video.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's interface with video callbacks such as onPlay.
 */
public interface MediaViewListener {
}
