package com.pelnetor.cloud.player.di.module;

import okhttp3.HttpUrl;

/**
 * The one setting behind every online base URL. Each URL defaults to its real host; the system
 * property "melocloud.baseUrl" (e.g. http://127.0.0.1:8080/) sends all of them to that one server
 * instead, each keeping its own path.
 */
public final class BaseUrl {

    public static final String PROPERTY = "melocloud.baseUrl";

    private BaseUrl() {}

    /**
     * Returns realUrl as it is while the property is unset, else realUrl's path and query on the
     * host the property names.
     */
    public static String of(String realUrl) {
        // The property is read on every call, so a service built after it changes uses the new
        // host.
        String override = System.getProperty(PROPERTY);
        if (override == null || override.isEmpty()) {
            return realUrl;
        }
        // The property must be a full http or https URL. Only its scheme, host and port are kept;
        // path and query come from realUrl.
        return HttpUrl.parse(override).newBuilder()
                .encodedPath(HttpUrl.parse(realUrl).encodedPath())
                .encodedQuery(HttpUrl.parse(realUrl).encodedQuery())
                .build()
                .toString();
    }
}
