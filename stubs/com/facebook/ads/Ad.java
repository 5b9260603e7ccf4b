// Stand-in for Facebook's Audience Network: an ad.
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
