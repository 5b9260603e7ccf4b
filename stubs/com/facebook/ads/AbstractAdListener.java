// Stand-in for Facebook's Audience Network: what an ad reports.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public abstract void onError(Ad ad, AdError error);

    public abstract void onAdLoaded(Ad ad);

    public abstract void onAdClicked(Ad ad);
}
