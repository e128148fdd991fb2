/*
 * Appends device and client parameters (locale, screen resolution, platform, device id, operator
 * and app version) to outgoing API addresses. addCommonParams does this for a URL string through
 * CommonUrlBuilder, while addComonParams rewrites an OkHttp Request; both read the locale from the
 * application configuration and the resolution from display metrics. getUrlCommonParamsV1 instead
 * builds a path suffix from platform, a fixed number, language and country.
 */
package com.telrerex.brood.restful;

import okhttp3.HttpUrl;
import okhttp3.Request;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telrerex.brood.Application;
import com.telrerex.brood.DeviceInfo;

import java.util.Locale;

public class CommonUrl {

    /**
     * Taken once from Application at construction; getResolution reads display metrics through it.
     */
    private Context mAppContext;

    public CommonUrl() {
        mAppContext = Application.getContext();
    }

    /**
     * Either part falls back to unknown when no configuration or locale is available, giving
     * unknown_unknown.
     */
    private String getLocale() {
        String language = "unknown";
        String country = "unknown";
        Configuration config = Application.getContext().getResources().getConfiguration();
        if (config != null) {
            if (config.locale != null) {
                Locale locale = config.locale;
                language = locale.getLanguage();
                country = locale.getCountry();
            }
        }

        String retLocale = language + "_" + country;
        // A language with an empty country gives en_; only that case becomes en_US, so another
        // bare language keeps the trailing underscore, e.g. fr_.
        if (retLocale.equals("en_")) {
            // Special handling for a bare en locale.
            return "en_US";
        }
        return retLocale;
    }

    private String getResolution() {
        DisplayMetrics aDisplayMetrics = mAppContext.getResources().getDisplayMetrics();
        // Only heights of exactly 720, 1080 or 2160 pixels get a name; a portrait 1080x1920 screen
        // has height 1920 and so returns 1080x1920.
        if (aDisplayMetrics.heightPixels == 720) {
            return "hd720";
        } else if (aDisplayMetrics.heightPixels == 1080) {
            return "hd1080";
        } else if (aDisplayMetrics.heightPixels == 2160) {
            return "hd2160";
        }

        return aDisplayMetrics.widthPixels + "x" + aDisplayMetrics.heightPixels;
    }

    public String addCommonParams(String baseUrl) {
        CommonUrlBuilder cb = new CommonUrlBuilder(baseUrl);
        cb.put("locale", getLocale());
        cb.put("res", getResolution());
        cb.put("ptf", DeviceInfo.getPlatform());
        cb.put("device_id", DeviceInfo.getDeviceId());
        cb.put("operator", DeviceInfo.getOperator());
        // Concatenating with an empty string turns the integer version code into text.
        cb.put("app_ver", "" + DeviceInfo.getAppVersionCode());

        return cb.toUrl();

    }

    public Request addComonParams(Request originalRequest) {
        HttpUrl.Builder builderHttp = originalRequest.url().newBuilder();
        // Handle query common parameters
        builderHttp.addQueryParameter("locale", getLocale());
        builderHttp.addQueryParameter("res", getResolution());
        builderHttp.addQueryParameter("ptf", DeviceInfo.getPlatform());
        // Keys here are deviceId and appVer, unlike device_id and app_ver in addCommonParams, so
        // the server sees different names depending on which method built the URL;
        // addQueryParameter appends, so a key already on the request appears twice.
        builderHttp.addQueryParameter("deviceId", DeviceInfo.getDeviceId());
        builderHttp.addQueryParameter("operator", DeviceInfo.getOperator());
        builderHttp.addQueryParameter("appVer", "" + DeviceInfo.getAppVersionCode());

        // Only the URL is replaced; method, headers and body carry over from the original request.
        Request.Builder requestBuilder = originalRequest.newBuilder().url(builderHttp.build());
        Request newRequest = requestBuilder.build();

        return newRequest;
    }

    public static String getUrlCommonParamsV1() {
        String language = "unknown";
        String country = "unknown";
        Configuration config = Application.getContext().getResources().getConfiguration();
        if (config != null) {
            Locale locale = config.locale;
            language = locale.getLanguage();
            country = locale.getCountry();
        }
        // Add default "US" value to prevent null country code.
        if (TextUtils.isEmpty(country)) country = "US";

        int intGmsVersion = 15;
        // Yields, for example, /platform/15/en/US for an English-US locale, with the platform
        // segment coming from DeviceInfo.
        return "/" + DeviceInfo.getPlatform() + "/" + intGmsVersion + "/" + language + "/" + country;
    }

}
