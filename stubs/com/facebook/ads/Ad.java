package com.facebook.ads;

// Stand-in for Facebook's Audience Network: an ad.
public interface Ad {
    void loadAd();
}
