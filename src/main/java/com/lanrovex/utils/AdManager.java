/*
 * Puts ads and promoted-app rows into views of the activity it was made with. loadBanner creates
 * one AdView, sizes it, and takes its unit id from nextBannerId's countdown over AppConfig. It
 * then adds the banner to the adHolder layout and reports through the callback whether it loaded.
 * pause, resume and destroy act on the last banner made and do nothing before one exists. The
 * promo methods read the list stored by CommonUtils.loadPromotedApps and inflate one clickable
 * text row per app.
 */
package com.lanrovex.utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banglasmartapps.zakat_calculator.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;

import java.util.List;

public class AdManager {
    private final Activity activity;
    private AdView banner;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(View root) {
        // The one-argument form asks for a standard banner and only logs whether it loaded.
        this.loadBanner(root, "BANNER", loaded -> Log.i("AdManager", "banner loaded: " + loaded));
    }

    public void loadBanner(View root, String size, Callback<Boolean> callback) {
        this.banner = new AdView(this.activity);
        // Any size name other than the two matched gives a standard BANNER, so an unknown or null
        // name still loads.
        this.banner.setAdSize("MEDIUM_RECTANGLE".equals(size) ? AdSize.MEDIUM_RECTANGLE : ("LARGE_BANNER".equals(size) ? AdSize.LARGE_BANNER : AdSize.BANNER));
        this.banner.setAdUnitId(this.nextBannerId());
        this.banner.setAdListener(new AdListener() {
            public void onAdLoaded() {
                callback.onResult(true);
            }

            public void onAdFailedToLoad(int errorCode) {
                callback.onResult(false);
            }
        });
        ((LinearLayout) root.findViewById(R.id.adHolder)).addView(this.banner);
        this.banner.loadAd(new AdRequest.Builder().build());
    }

    // The app's own id for currentPubBannerGet banners, then the developer's for
    // currentDevBannerGet, then both restart from the split that loadRemoteConfig read.
    private String nextBannerId() {
        // Example with a split of 6 and 4: calls 1 to 6 return the app's id, calls 7 to 10 the
        // developer's, and call 11 finds both counts at 0 and restarts. If both split values are 0
        // or less, every call returns the app's id.
        if((AppConfig.currentPubBannerGet <= 0) && (AppConfig.currentDevBannerGet <= 0)) {
            AppConfig.currentPubBannerGet = AppConfig.pubBannerGet;
            AppConfig.currentDevBannerGet = AppConfig.devBannerGet;
        }

        if(AppConfig.currentPubBannerGet > 0) {
            // There is no return here: the call falls through to the last line, so using up a pub
            // slot yields the app's own id.
            --AppConfig.currentPubBannerGet;
        }
        else if(AppConfig.currentDevBannerGet > 0) {
            --AppConfig.currentDevBannerGet;
            return AppConfig.devAdmobBannerId;
        }

        return this.activity.getString(R.string.admob_banner_id);
    }

    public void pause() {
        if(this.banner != null) {
            this.banner.pause();
        }
    }

    public void resume() {
        if(this.banner != null) {
            this.banner.resume();
        }
    }

    public void destroy() {
        if(this.banner != null) {
            this.banner.destroy();
        }
    }

    public void showPromoApps(LinearLayout holder, int layoutId, int count, boolean clear) {
        if(clear) {
            holder.removeAllViews();
        }

        List<JSONObject> apps = CommonUtils.getPromotedApps(this.activity);
        // A count larger than the list is cut to its size; zero or a negative count adds nothing.
        for(int i = 0; i < Math.min(count, apps.size()); ++i) {
            this.addPromoApp(holder, layoutId, apps.get(i));
        }
    }

    // The manager's own native ad: one promoted app, picked at random.
    public void loadNativeAd(LinearLayout holder) {
        List<JSONObject> apps = CommonUtils.getPromotedApps(this.activity);
        // randomInt includes both ends, so the index runs from 0 to size-1; the empty check keeps
        // that range from turning invalid.
        if(!apps.isEmpty()) {
            this.addPromoApp(holder, R.layout.promo_itemlayout, apps.get(CommonUtils.randomInt(0, apps.size() - 1)));
        }
    }

    private void addPromoApp(LinearLayout holder, int layoutId, JSONObject app) {
        // The root of layoutId must be a TextView, or this cast fails.
        TextView item = (TextView) LayoutInflater.from(this.activity).inflate(layoutId, holder, false);
        // optString returns a default instead of throwing, so an app object missing name or url
        // still gets a row.
        item.setText(app.optString("name"));
        item.setOnClickListener(v -> CommonUtils.openUrl(this.activity, app.optString("url")));
        holder.addView(item);
    }
}
