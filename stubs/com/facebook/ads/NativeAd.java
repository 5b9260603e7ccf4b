// Stand-in for Facebook's Audience Network native ad. No ad network is reachable here, so
// loadAd always answers onError and the texts stay unset.
package com.facebook.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AbstractAdListener listener;
    private String title, socialContext, body, callToAction, iconUrl;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        this.listener.onError(this, new AdError("No ad network is reachable for " + this.placementId));
    }

    public String getAdTitle() {
        return this.title;
    }

    public String getAdSocialContext() {
        return this.socialContext;
    }

    public String getAdBody() {
        return this.body;
    }

    public String getAdCallToAction() {
        return this.callToAction;
    }

    public String getAdIcon() {
        return this.iconUrl;
    }

    public static void downloadAndDisplayImage(String url, ImageView view) {
        // Sets the URI at once, where the SDK downloads the image first; a null url clears the
        // image.
        view.setImageURI((url == null) ? null : Uri.parse(url));
    }

    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        for(View view : clickableViews) {
            view.setOnClickListener(v -> this.listener.onAdClicked(this));
        }
    }
}
