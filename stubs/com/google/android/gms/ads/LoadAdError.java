// Stand-in for Google's Mobile Ads SDK, which is not served here: an error loading an ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
