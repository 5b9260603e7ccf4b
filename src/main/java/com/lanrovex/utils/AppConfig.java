/*
 * Process-wide settings kept in public static fields that other classes read and write directly.
 * The plain banner, interstitial and native counts are the split that loadRemoteConfig reads. The
 * current ones count down from that split, as AdManager.nextBannerId does for banners.
 */
package com.lanrovex.utils;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;

import java.util.List;

public class AppConfig {
    public static AppEventsLogger eventsLogger;
    public static int displayWidth, displayHeight;
    public static float displayDpiY;
    public static int fullscreenAdFrequency, fullscreenAdCounter, globalEventCount;
    public static long sessionTime;
    public static String devFbBannerId, devAdmobBannerId, devFbInterstitialId, devAdmobInterstitialId, devFbNativeAdId, devAdmobNativeId;
    public static String showStatusPubDev;
    public static int pubDevBannerCount, pubBannerGet, devBannerGet;
    public static int pubDevInterstitialCount, pubInterstitialGet, devInterstitialGet;
    public static int pubDevNativeCount, pubNativeGet, devNativeGet;
    /**
     * Live countdowns: nextBannerId reloads this banner pair from pubBannerGet and devBannerGet
     * once both reach 0.
     */
    public static int currentPubDevBannerCount, currentPubBannerGet, currentDevBannerGet;
    public static int currentPubDevInterstitialCount, currentPubInterstitialGet, currentDevInterstitialGet;
    public static int currentPubDevNativeCount, currentPubNativeGet, currentDevNativeGet;
    /**
     * The tests show this set to the menu activity while it runs and null after it stops.
     */
    public static Activity currentActivity;
    // The promoted apps the exit dialog offers, as CommonUtils.loadExitApps parsed them.
    public static List<JSONObject> exitApps;
}
