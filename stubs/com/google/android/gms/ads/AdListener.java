package com.google.android.gms.ads;

// Stand-in for AdMob: what a banner reports.
public abstract class AdListener {
    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);
}
