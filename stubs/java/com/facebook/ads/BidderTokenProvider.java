/*
 * Stand-in for the Audience Network bidder token (com.facebook.ads.BidderTokenProvider): a token
 * once the SDK is initialised, null before.
 */
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {
    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.initialized ? "facebook-token-" + context.getPackageName() : null;
    }
}
