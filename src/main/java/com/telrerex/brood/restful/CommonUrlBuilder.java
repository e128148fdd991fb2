package com.telrerex.brood.restful;

import android.net.Uri;

/**
 * Appends query parameters to a plain URL string, encoding each key and value.
 */
public class CommonUrlBuilder {
    private final Uri.Builder builder;

    public CommonUrlBuilder(String baseUrl) {
        builder = Uri.parse(baseUrl).buildUpon();
    }

    public void put(String key, String value) {
        builder.appendQueryParameter(key, value);
    }

    public String toUrl() {
        return builder.build().toString();
    }
}
