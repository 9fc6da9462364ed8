// Stand-in for Facebook's Audience Network SDK, which is not served here: an ad error.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's AdError, which carries an error code and message.
 */
public class AdError {
}
