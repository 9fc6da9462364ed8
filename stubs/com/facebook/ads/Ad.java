// Stand-in for Facebook's Audience Network SDK, which is not served here: an ad.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares methods such as destroy.
 */
public interface Ad {
}
