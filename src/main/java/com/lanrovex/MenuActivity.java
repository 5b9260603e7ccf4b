/*
 * Runs the app's main menu screen. onCreate sets up the Facebook SDK and the layout and records
 * screen metrics, then calls startMainFlow, either at once when storage permissions are already
 * granted or later from onRequestPermissionsResult. startMainFlow fills shared state in AppConfig
 * and PreferenceStore, registers StatusReceiver for sync broadcasts, wires the menu buttons and
 * sizes an ad area after layout. StatusReceiver shows or dismisses a progress dialog and reloads
 * ad settings through loadRemoteConfig. Lifecycle callbacks pause, resume and destroy the
 * AdManager and pair app-indexing start and end calls, and a back press opens an exit dialog.
 */
package com.lanrovex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.banglasmartapps.zakat_calculator.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.notifications.NotificationsManager;
import com.facebook.share.widget.LikeView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.PlusOneButton;
import com.lanrovex.db.DatabaseHelper;
import com.lanrovex.utils.AdManager;
import com.lanrovex.utils.AppConfig;
import com.lanrovex.utils.Callback;
import com.lanrovex.utils.CommonUtils;
import com.lanrovex.utils.DialogUtils;
import com.lanrovex.utils.PermissionChecker;
import com.lanrovex.utils.PreferenceStore;
import com.lanrovex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class MenuActivity extends FragmentActivity {
    /**
     * Set in onCreate from the display metrics. The post-layout ad sizing in startMainFlow reads
     * screenHeight to work out how much room is left below the menu.
     */
    public static int screenWidth, screenHeight;
    public static float screenDpiY;
    /**
     * Storage permissions checked in onCreate. Any that are missing are requested together under
     * request code 111.
     */
    private static final List<String> requiredPermissions = new ArrayList<>();

    static {
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
    }

    private static final String logTag = MenuActivity.class.getSimpleName();
    /**
     * Registered only in startMainFlow. It stays null when the flow never starts, for example when
     * a permission is refused, which is why onDestroy checks it before unregistering.
     */
    StatusReceiver statusReceiver;
    /**
     * Holds the single progress dialog shown for sync status. showProgressDialog and
     * dismissProgressDialog keep it null whenever no dialog is showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in setupFacebook before anything can call onActivityResult. It receives the results
     * forwarded there and is also handed to the like dialog.
     */
    private CallbackManager callbackManager;
    private AdManager adManager;
    /**
     * Kept as a field so the listener in loadNativeAd can read the loaded ad's title, body, icon
     * and media after onAdLoaded fires.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private GoogleApiClient googleApiClient;
    private PlusOneButton plusOneButton;
    /**
     * Shown in the ad area when the device is offline, so that the area is not left empty.
     */
    private ImageView placeholderImage;

    /**
     * Dismisses any dialog already showing before it creates a new one, so calling this twice in a
     * row leaves one dialog on screen and not two stacked ones.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(cancelable);
        this.progressDialog.show();
    }

    /**
     * Does nothing if no dialog is showing, so it can be called repeatedly, as StatusReceiver and
     * onDestroy both do.
     */
    public void dismissProgressDialog() {
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 111, the one used in onCreate, is handled. Results for any other code
        // are ignored.
        switch(requestCode) {
            case 111: {
                // An empty result array means the request was interrupted. Control then falls
                // through to the toast and finish below.
                if(grantResults.length > 0) {
                    int i = 0;
                    while(true) {
                        if(i < grantResults.length) {
                            // The main flow starts only when every permission is granted. The
                            // first one that is not finishes the activity without a toast.
                            if(grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                ++i;
                                continue;
                            }

                            this.finish();
                        }
                        else {
                            // Reached only after the loop has checked every entry and each one was
                            // granted.
                            this.startMainFlow();
                        }

                        return;
                    }
                }

                Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
        }
    }

    /**
     * setIntent makes later getIntent calls return this new intent. Without it, the Activity would
     * keep the intent that first launched it.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        NotificationsManager.presentCardFromNotification(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook callback manager so that login and like-dialog
        // results reach their registered callbacks. It also forwards it to the notifications
        // manager.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        NotificationsManager.handleActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, which setupFacebook calls, or the framework
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Order matters here. setupFacebook calls setContentView, and setupViews then looks up
        // views that only exist once the layout is set.
        this.setupFacebook();
        this.setupViews();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDpiY = dm.ydpi;
        // Collects only the permissions that are not yet held. When all are held, the main flow
        // starts at once. Otherwise it starts from onRequestPermissionsResult.
        List<String> ungrantedItems = new ArrayList<>();
        Iterator<String> iterator = requiredPermissions.iterator();
        while(iterator.hasNext()) {
            String permission = iterator.next();
            if(PermissionChecker.hasPermission(this, permission)) {
                continue;
            }

            ungrantedItems.add(permission);
        }

        if(ungrantedItems.isEmpty()) {
            this.startMainFlow();
            return;
        }

        ActivityCompat.requestPermissions(this, ungrantedItems.toArray(new String[ungrantedItems.size()]), 111);
    }

    public void setupFacebook() {
        this.callbackManager = CallbackManager.Factory.create();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppConfig.eventsLogger = AppEventsLogger.newLogger(this);
        Intent intent = this.getIntent();
        // A launch from a push notification carries a "push" bundle extra. Only then is the open
        // logged together with the intent's action.
        Bundle pushBundle = intent.getBundleExtra("push");
        if(pushBundle != null) {
            AppConfig.eventsLogger.logPushNotificationOpen(pushBundle, intent.getAction());
        }

        NotificationsManager.presentCardFromNotification(this);
        this.setContentView(R.layout.menu_screen);
        // Built here and connected in onStart. It must exist before the first onStart, which
        // follows onCreate.
        this.googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Copies the display size into AppConfig, a second shared place besides this class's own
        // static fields.
        AppConfig.displayWidth = dm.widthPixels;
        AppConfig.displayHeight = dm.heightPixels;
        AppConfig.displayDpiY = dm.ydpi;
        // Registers with callbackManager, so login results forwarded from onActivityResult are
        // delivered to this callback.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {
            }

            public void onCancel() {
            }

            public void onError(FacebookException error) {
            }
        });
    }

    public void setupViews() {
        this.adManager = new AdManager(this);
        this.plusOneButton = this.findViewById(R.id.plus_one_button);
        // The liked object is a page URL built by joining the page-link string and the page ID
        // string.
        String pageUrl = this.getString(R.string.fbweb_pagelink) + this.getString(R.string.fb_pageid);
        // The like button is shown only when the facebook_app_id resource is non-empty and
        // differs, ignoring case, from the literal text facebook_app_id. Otherwise it keeps its
        // layout visibility.
        if((this.getString(R.string.facebook_app_id).length() > 0) && (!this.getString(R.string.facebook_app_id).equalsIgnoreCase("facebook_app_id"))) {
            LikeView likeView = this.findViewById(R.id.like_view);
            likeView.setVisibility(View.VISIBLE);
            likeView.setLikeViewStyle(LikeView.Style.BUTTON);
            likeView.setObjectIdAndType(pageUrl, LikeView.ObjectType.PAGE);
            likeView.setOnErrorListener(new LikeView.OnErrorListener() {
                public void onError(FacebookException error) {
                }
            });
        }

        Calendar calendar = Calendar.getInstance();
        try {
            // Scheduling runs only when the allow_local_notification resource equals "yes",
            // ignoring case.
            if(this.getString(R.string.allow_local_notification).equalsIgnoreCase("yes")) {
                // The notification is scheduled at the current time of day. Any failure is ignored.
                CommonUtils.scheduleLocalNotification(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            }
        }
        catch(Exception e) {
        }

    }

    public void startMainFlow() {
        // Runs only once every required permission is held. It sets up the shared state that the
        // rest of the screen depends on.
        CommonUtils.initialize(this);
        String userId = PreferenceStore.getInstance(this).getString("USER_UNIQUE_ID");
        // The events logger gets a user ID only when a non-empty one is stored under
        // USER_UNIQUE_ID.
        if(userId.length() > 0) {
            AppEventsLogger.setUserID(userId);
        }

        try {
            // A value in the resource that is not a number falls back to 2. The counter then
            // starts at that frequency, for example 2 when parsing fails.
            AppConfig.fullscreenAdFrequency = Integer.parseInt(this.getString(R.string.fullscreenad_frequency));
        }
        catch(Exception e) {
            AppConfig.fullscreenAdFrequency = 2;
        }

        AppConfig.fullscreenAdCounter = AppConfig.fullscreenAdFrequency;
        // Each run of the main flow counts as one new session in the stored NEW_SESSION counter.
        PreferenceStore.getInstance(this).increment("NEW_SESSION");
        // The stored global event count defaults to 5 when none has been saved.
        AppConfig.globalEventCount = PreferenceStore.getInstance(this).getInt("GLOBAL_EVENT_COUNT", 5);
        AppConfig.sessionTime = CommonUtils.getCurrentTime();
        // Called for its effect of creating the shared database helper. onDestroy closes it.
        DatabaseHelper.getInstance(this);
        // Listens on the local broadcast manager for the app's sync status action with the DEFAULT
        // category. StatusReceiver then handles the status codes.
        IntentFilter filter = new IntentFilter("com.banglasmartapps.zakat_calculator.BROADCAST");
        filter.addCategory("android.intent.category.DEFAULT");
        this.statusReceiver = new StatusReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(this.statusReceiver, filter);
        // A full sync runs while the SYNC_DONEsms_appdb flag is unset. Once the flag is set, only
        // a check for new content is made.
        if(!PreferenceStore.getInstance(this).getBoolean("SYNC_DONEsms_appdb")) {
            CommonUtils.startSync(this);
        }
        else {
            CommonUtils.checkForNewContent(this);
        }

        this.findViewById(R.id.startBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the selected entry and ID before opening CategoryActivity, so the
                // category screen starts with no selection.
                PreferenceStore.getInstance(MenuActivity.this).setSelectedEntry(null);
                PreferenceStore.getInstance(MenuActivity.this).setSelectedId(0L);
                Intent it = new Intent(MenuActivity.this, CategoryActivity.class);
                MenuActivity.this.startActivity(it);
            }
        });
        this.findViewById(R.id.sharebtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String shareData = CommonUtils.getShareText(MenuActivity.this);
                    DialogUtils.share(MenuActivity.this, shareData);
                }
                catch(Exception e) {
                }

            }
        });
        this.findViewById(R.id.newcontentbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The manual refresh does nothing when offline. When online, it refreshes server
                // settings before starting a sync.
                if(CommonUtils.isOnline(MenuActivity.this)) {
                    CommonUtils.refreshServerSettings(MenuActivity.this);
                    CommonUtils.startSync(MenuActivity.this);
                }

            }
        });
        this.findViewById(R.id.moreAppsBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String moreAppsUrl = CommonUtils.getMoreAppsUrl(MenuActivity.this);
                    CommonUtils.openUrl(MenuActivity.this, moreAppsUrl);
                }
                catch(Exception e) {
                }

            }
        });
        this.findViewById(R.id.rateusbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The rated flag is stored before the store page is opened, so it stays set even
                // if opening the URL or logging then throws.
                PreferenceStore.getInstance(MenuActivity.this).putBoolean("USER_RATE_GIVEN", true);
                try {
                    // The market URL resource is a format string, and the app's package name is
                    // put into its placeholder.
                    String marketUrl = String.format(MenuActivity.this.getString(R.string.appirator_market_url), MenuActivity.this.getApplicationContext().getPackageName());
                    CommonUtils.openUrl(MenuActivity.this, marketUrl);
                    AppConfig.eventsLogger.logEvent("USER_RATE_GIVEN", 1.0);
                }
                catch(Exception e) {
                }

            }
        });
        this.findViewById(R.id.likeusbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogUtils.showLikeDialog(MenuActivity.this, MenuActivity.this.callbackManager);
            }
        });
        this.findViewById(R.id.gplusbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CommonUtils.shareOnGooglePlus(MenuActivity.this, null);
            }
        });
        // Size the ad area from the space left below the menu once it is laid out
        CommonUtils.runAfterLayout(this.findViewById(R.id.menuHolder), new Runnable() {
            public void run() {
                // Space left for ads is the screen height minus the laid-out menu height. For
                // example, with a 1920 px screen and a 1100 px menu the space is 820. If
                // dpToPx(250) were 750 and dpToPx(100) were 300, then 820 picks the first branch,
                // 500 the second and 200 the last.
                int space = MenuActivity.screenHeight - MenuActivity.this.findViewById(R.id.menuHolder).getHeight();
                if(space >= CommonUtils.dpToPx(250)) {
                    LinearLayout adHolder = MenuActivity.this.findViewById(R.id.adHolder);
                    ViewGroup.LayoutParams params = adHolder.getLayoutParams();
                    params.height = CommonUtils.dpToPx(250);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adHolder.setLayoutParams(params);
                    if(!CommonUtils.isOnline(MenuActivity.this)) {
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        MenuActivity.this.placeholderImage = new ImageView(MenuActivity.this);
                        int padding = CommonUtils.dpToPx(30);
                        MenuActivity.this.placeholderImage.setPadding(padding, padding, padding, padding);
                        MenuActivity.this.placeholderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        adHolder.addView(MenuActivity.this.placeholderImage, imageParams);
                        MenuActivity.this.placeholderImage.setImageResource(R.drawable.icon_top);
                    }
                    else if(PreferenceStore.getInstance(MenuActivity.this).getString("DEFAULT_BANNER", "admob").equalsIgnoreCase("admob")) {
                        // A medium-rectangle banner is requested into the menu screen. Its
                        // callback then loads a native ad into the holder whatever the loaded flag
                        // says.
                        MenuActivity.this.adManager.loadBanner(MenuActivity.this.findViewById(R.id.menuScreen), "MEDIUM_RECTANGLE", new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean loaded) {
                                MenuActivity.this.loadNativeAd(adHolder, space);
                            }
                        });
                    }
                    else {
                        MenuActivity.this.loadNativeAd(adHolder, space);
                    }
                }
                else if(space >= CommonUtils.dpToPx(100)) {
                    // A mid-sized space gets a 100 dp holder and a large banner. The rest follows
                    // the same offline, AdMob and native choice as the branch above.
                    LinearLayout adHolder = MenuActivity.this.findViewById(R.id.adHolder);
                    ViewGroup.LayoutParams params = adHolder.getLayoutParams();
                    params.height = CommonUtils.dpToPx(100);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adHolder.setLayoutParams(params);
                    if(!CommonUtils.isOnline(MenuActivity.this)) {
                        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        MenuActivity.this.placeholderImage = new ImageView(MenuActivity.this);
                        int padding = CommonUtils.dpToPx(20);
                        MenuActivity.this.placeholderImage.setPadding(padding, padding, padding, padding);
                        MenuActivity.this.placeholderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        params.height = CommonUtils.dpToPx(100);
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        adHolder.addView(MenuActivity.this.placeholderImage, imageParams);
                        MenuActivity.this.placeholderImage.setImageResource(R.drawable.icon_top);
                    }
                    else if(PreferenceStore.getInstance(MenuActivity.this).getString("DEFAULT_BANNER", "admob").equalsIgnoreCase("admob")) {
                        MenuActivity.this.adManager.loadBanner(MenuActivity.this.findViewById(R.id.menuScreen), "LARGE_BANNER", new Callback<Boolean>() {
                            @Override
                            public void onResult(Boolean loaded) {
                                MenuActivity.this.loadNativeAd(adHolder, space);
                            }
                        });
                    }
                    else {
                        MenuActivity.this.loadNativeAd(adHolder, space);
                    }
                }
                else {
                    // With too little room, the holder's size is left unchanged. Offline it shows
                    // a smaller-padded placeholder, and online it shows the default banner with no
                    // native ad.
                    LinearLayout adHolderTop = MenuActivity.this.findViewById(R.id.adHolder);
                    if(!CommonUtils.isOnline(MenuActivity.this)) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        MenuActivity.this.placeholderImage = new ImageView(MenuActivity.this);
                        int padding = CommonUtils.dpToPx(10);
                        MenuActivity.this.placeholderImage.setPadding(padding, padding, padding, padding);
                        MenuActivity.this.placeholderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        adHolderTop.addView(MenuActivity.this.placeholderImage, params);
                        MenuActivity.this.placeholderImage.setImageResource(R.drawable.icon_top);
                    }
                    else {
                        MenuActivity.this.adManager.loadBanner(MenuActivity.this.findViewById(R.id.menuScreen));
                    }
                }

            }
        });
        CommonUtils.refreshServerSettings(this);
        CommonUtils.loadPromotedApps(this);
        // The storage folder name starts with a dot, followed by the package name after it passes
        // through CommonUtils.Encoder.
        CommonUtils.setStorageFolder("." + CommonUtils.Encoder.encode(this.getApplicationContext().getPackageName()));
        // Loads the ad-split settings once during the main flow. StatusReceiver calls it again
        // after each sync ends.
        this.loadRemoteConfig();
    }

    public void loadRemoteConfig() {
        // Copies the stored developer ad unit IDs into AppConfig each time this runs, so that
        // values fetched by a sync take effect.
        AppConfig.devFbBannerId = PreferenceStore.getInstance(this).getString("DEV_FB_BANNER_ID");
        AppConfig.devAdmobBannerId = PreferenceStore.getInstance(this).getString("DEV_ADMOB_BANNER_ID");
        AppConfig.devFbInterstitialId = PreferenceStore.getInstance(this).getString("DEV_FB_INTERSTITIAL_ID");
        AppConfig.devAdmobInterstitialId = PreferenceStore.getInstance(this).getString("DEV_ADMOB_INTERSTITIAL_ID");
        AppConfig.devFbNativeAdId = PreferenceStore.getInstance(this).getString("DEV_FB_NATIVE_AD_ID");
        AppConfig.devAdmobNativeId = PreferenceStore.getInstance(this).getString("DEV_ADMOB_NATIVE_ID");
        AppConfig.showStatusPubDev = PreferenceStore.getInstance(this).getString("SHOW_STATUS_PUBDEV", "pub");
        // The split counters are reloaded only when KEY_PUB_STATUS is 200 or 300. For any other
        // status, the AppConfig values from before are left as they were.
        if((PreferenceStore.getInstance(this).getInt("KEY_PUB_STATUS") == 200) || (PreferenceStore.getInstance(this).getInt("KEY_PUB_STATUS") == 300)) {
            AppConfig.pubDevBannerCount = PreferenceStore.getInstance(this).getInt("KEY_PUB_DEV_BANNER_COUNT", 10);
            AppConfig.pubBannerGet = PreferenceStore.getInstance(this).getInt("KEY_PUB_BANNER_GET", 6);
            // The developer share is the total minus the publisher share. With the defaults of 10
            // and 6 this gives 4 banners. The interstitial and native defaults of 6 and 3 each
            // give 3.
            AppConfig.devBannerGet = AppConfig.pubDevBannerCount - AppConfig.pubBannerGet;
            AppConfig.pubDevInterstitialCount = PreferenceStore.getInstance(this).getInt("KEY_PUB_DEV_INTERSTITIAL_COUNT", 6);
            AppConfig.pubInterstitialGet = PreferenceStore.getInstance(this).getInt("KEY_PUB_INTERSTITIAL_GET", 3);
            AppConfig.devInterstitialGet = AppConfig.pubDevInterstitialCount - AppConfig.pubInterstitialGet;
            AppConfig.pubDevNativeCount = PreferenceStore.getInstance(this).getInt("KEY_PUB_DEV_NATIVE_COUNT", 6);
            AppConfig.pubNativeGet = PreferenceStore.getInstance(this).getInt("KEY_PUB_NATIVE_GET", 3);
            AppConfig.devNativeGet = AppConfig.pubDevNativeCount - AppConfig.pubNativeGet;
            // The current values are reset to the freshly loaded totals, so each reload starts the
            // rotation counts over.
            AppConfig.currentPubDevBannerCount = AppConfig.pubDevBannerCount;
            AppConfig.currentPubBannerGet = AppConfig.pubBannerGet;
            AppConfig.currentDevBannerGet = AppConfig.devBannerGet;
            AppConfig.currentPubDevInterstitialCount = AppConfig.pubDevInterstitialCount;
            AppConfig.currentPubInterstitialGet = AppConfig.pubInterstitialGet;
            AppConfig.currentDevInterstitialGet = AppConfig.devInterstitialGet;
            AppConfig.currentPubDevNativeCount = AppConfig.pubDevNativeCount;
            AppConfig.currentPubNativeGet = AppConfig.pubNativeGet;
            AppConfig.currentDevNativeGet = AppConfig.devNativeGet;
        }

        LinearLayout moreapps = this.findViewById(R.id.moreappsholderholder);
        // Fills the more-apps holder with up to 4 promoted apps, using the promo item layout.
        this.adManager.showPromoApps(moreapps, R.layout.promo_itemlayout, 4, true);
    }

    /**
     * The value passed as width is the ad space from the layout runnable. It only sets the media
     * height, which is half of it: a space of 820 gives 410.
     */
    private void loadNativeAd(LinearLayout adHolder, int width) {
        // A publisher status of 300 sends native ads through AdManager. Otherwise a Facebook
        // native ad is tried first, and AdManager serves as the fallback on error.
        if(PreferenceStore.getInstance(this).getInt("KEY_PUB_STATUS") == 300) {
            this.adManager.loadNativeAd(adHolder);
        }
        else {
            this.nativeAd = new NativeAd(this, this.getString(R.string.fb_native_ad_id));
            this.nativeAd.setAdListener(new AbstractAdListener() {
                public void onError(Ad ad, AdError error) {
                    MenuActivity.this.adManager.loadNativeAd(adHolder);
                }

                public void onAdLoaded(Ad ad) {
                    LayoutInflater inflater = LayoutInflater.from(MenuActivity.this);
                    // Inflated with attachToRoot false so that the holder's layout parameters
                    // apply. It is then added to the holder explicitly.
                    MenuActivity.this.nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adHolder, false);
                    adHolder.addView(MenuActivity.this.nativeAdView);
                    ImageView nativeAdIcon = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_media);
                    LinearLayout.LayoutParams mediaViewLP = (LinearLayout.LayoutParams) nativeAdMedia.getLayoutParams();
                    mediaViewLP.height = width / 2;
                    nativeAdMedia.setLayoutParams(mediaViewLP);
                    TextView nativeAdSocialContext = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = MenuActivity.this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    nativeAdTitle.setText(MenuActivity.this.nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(MenuActivity.this.nativeAd.getAdSocialContext());
                    nativeAdBody.setText(MenuActivity.this.nativeAd.getAdBody());
                    nativeAdCallToAction.setText(MenuActivity.this.nativeAd.getAdCallToAction());
                    NativeAd.downloadAndDisplayImage(MenuActivity.this.nativeAd.getAdIcon(), nativeAdIcon);
                    nativeAdMedia.setNativeAd(MenuActivity.this.nativeAd);
                    nativeAdMedia.setAutoplayOnMobile(true);
                    LinearLayout adChoicesContainer = MenuActivity.this.nativeAdView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(MenuActivity.this, MenuActivity.this.nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    // Only the title and the call-to-action button are registered as clickable,
                    // with adHolder as the tracked view.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    MenuActivity.this.nativeAd.registerViewForInteraction(adHolder, clickableViews);
                }

                public void onAdClicked(Ad ad) {
                }
            });
            this.nativeAd.loadAd();
        }
    }

    protected void onStart() {
        super.onStart();
        CommonUtils.onActivityStarted(this);
        this.googleApiClient.connect();
        // The same view action is rebuilt in onStop, so the end call matches this start. It
        // combines an http URL from the domain resources with an android-app URI built from the
        // package name.
        Action action = Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://" + this.getString(R.string.domain_name) + this.getString(R.string.domain_path)), Uri.parse("android-app://" + this.getApplicationContext().getPackageName() + "/http/" + this.getString(R.string.domain_name) + this.getString(R.string.domain_path)));
        AppIndex.AppIndexApi.start(this.googleApiClient, action);
    }

    protected void onStop() {
        super.onStop();
        CommonUtils.onActivityStopped(this);
        Action action = Action.newAction("http://schema.org/ViewAction", "Main Page", Uri.parse("http://" + this.getString(R.string.domain_name) + this.getString(R.string.domain_path)), Uri.parse("android-app://" + this.getApplicationContext().getPackageName() + "/http/" + this.getString(R.string.domain_name) + this.getString(R.string.domain_path)));
        AppIndex.AppIndexApi.end(this.googleApiClient, action);
        // Disconnects only after the indexing end call, which still needs the client connected.
        this.googleApiClient.disconnect();
    }

    public void showExitDialog() {
        boolean showRateDialog = false;
        // When offline, no exit apps are loaded and the rate dialog is shown instead.
        if(CommonUtils.isOnline(this)) {
            CommonUtils.loadExitApps(this);
            // More than one exit app gives a list dialog. With exactly one, the index range 0..0
            // picks that app for the single-app dialog.
            if((AppConfig.exitApps != null) && (AppConfig.exitApps.size() > 1)) {
                DialogUtils.showAppListExitDialog(this, new ResultCallback<String>() {
                    @Override
                    public void onResult(String result, String... args) {
                        // Only a result of "yes", ignoring case, closes the screen. Any other
                        // answer keeps it open.
                        if((result != null) && (result.length() > 0) && (result.equalsIgnoreCase("yes"))) {
                            MenuActivity.this.finish();
                        }

                    }
                });
            }
            else {
                showRateDialog = true;
                try {
                    // If exitApps is null or empty, this throws. showRateDialog then stays true and
                    // the rate dialog is shown instead.
                    DialogUtils.showAppExitDialog(this, AppConfig.exitApps.get(CommonUtils.randomInt(0, AppConfig.exitApps.size() - 1)), new ResultCallback<String>() {
                        @Override
                        public void onResult(String result, String... args) {
                            if((result != null) && (result.length() > 0) && (result.equalsIgnoreCase("yes"))) {
                                MenuActivity.this.finish();
                            }

                        }
                    });
                    // Reached only when the dialog call above did not throw, so the rate dialog is
                    // then skipped.
                    showRateDialog = false;
                }
                catch(Exception e) {
                }

            }
        }
        else {
            showRateDialog = true;
        }

        if(showRateDialog) {
            DialogUtils.showRateExitDialog(this, new ResultCallback<String>() {
                @Override
                public void onResult(String result, String... args) {
                    // "yes" closes the screen and "rate" opens the store page. A null, empty or
                    // other result does nothing.
                    if((result != null) && (result.length() > 0)) {
                        if(result.equalsIgnoreCase("yes")) {
                            MenuActivity.this.finish();
                        }
                        else if(result.equalsIgnoreCase("rate")) {
                            String packageName = MenuActivity.this.getApplicationContext().getPackageName();
                            try {
                                // A market: URI is tried first. When no activity can handle it,
                                // the https store page is opened instead.
                                MenuActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                            }
                            catch(ActivityNotFoundException e) {
                                MenuActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Back never closes the screen directly. It always goes through showExitDialog, whose
     * callbacks decide whether to finish.
     */
    public void onBackPressed() {
        this.showExitDialog();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onDestroy() {
        // The receiver is unregistered only if startMainFlow registered it. The field is then
        // cleared so this step cannot run twice.
        if(this.statusReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.statusReceiver);
            this.statusReceiver = null;
        }

        this.dismissProgressDialog();
        try {
            // Closing the shared database helper may throw. Any exception is ignored so that the
            // rest of the teardown still runs.
            DatabaseHelper.getInstance(this).close();
        }
        catch(Exception e) {
        }

        this.adManager.destroy();
        CommonUtils.onActivityDestroyed(this);
        super.onDestroy();
    }

    public void onPause() {
        // AppConfig.currentActivity points at this activity only between onResume and onPause.
        AppConfig.currentActivity = null;
        this.adManager.pause();
        CommonUtils.onActivityPaused(this);
        super.onPause();
    }

    public void onResume() {
        AppConfig.currentActivity = this;
        try {
            TimeZone tz = TimeZone.getDefault();
            Bundle params = new Bundle();
            // Appending an empty string turns a null name or ID into the text "null" and not a
            // null value.
            params.putString("user_timezone_display_name", tz.getDisplayName() + "");
            params.putString("user_timezone_id", tz.getID() + "");
            AppConfig.eventsLogger.logEvent("user_timezone", params);
        }
        catch(Exception e) {
        }

        // The +1 button is set up on every resume with the app's store URL and request code 0.
        this.plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName(), 0);
        CommonUtils.setInForeground(this, true);
        CommonUtils.onActivityResumed(this);
        this.adManager.resume();
        super.onResume();
    }

    private class StatusReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status extra counts as 4, so it dismisses the dialog and
            // reloads settings just as a finished status does.
            int status = intent.getIntExtra("com.banglasmartapps.zakat_calculator.STATUS", 4);
            switch(status) {
                // Status 0 marks a sync start and shows a cancelable checking-new-content progress
                // dialog.
                case 0: {
                    Log.e("ASAS", "STATE_ACTION_STARTED");
                    MenuActivity.this.showProgressDialog(MenuActivity.this.getResources().getString(R.string.checkingnew), true);
                    break;
                }
                // Statuses 4 and 5 both end the sync: the dialog is dismissed and the ad settings
                // are reloaded. Any status other than 0, 4 or 5 is ignored.
                case 4: {
                    MenuActivity.this.dismissProgressDialog();
                    MenuActivity.this.loadRemoteConfig();
                    break;
                }
                case 5: {
                    MenuActivity.this.dismissProgressDialog();
                    MenuActivity.this.loadRemoteConfig();
                    break;
                }
            }
        }
    }

}
