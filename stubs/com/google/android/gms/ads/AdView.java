// Stand-in for an AdMob banner. No ad network is reachable here, so loadAd always answers
// onAdFailedToLoad with code 2 (network error).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.listener.onAdFailedToLoad(2);
    }

    /**
     * Hides the view, unlike the real AdView, whose pause stops ad activity without changing
     * visibility.
     */
    public void pause() {
        this.setVisibility(View.INVISIBLE);
    }

    public void resume() {
        this.setVisibility(View.VISIBLE);
    }

    public void destroy() {
        this.listener = null;
    }
}
