package com.pelnetor.cloud.player.domain.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the Last.fm api_key and asks for JSON (format=json) on every request.
 */
public final class LastfmInterceptor implements Interceptor {

    /**
     * AppConstants.apiKeys are SoundCloud client ids, so the Last.fm key is kept here.
     */
    private static final String API_KEY = "YOUR_LASTFM_API_KEY";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a request that already carries api_key or format sends
        // that parameter twice.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("api_key", API_KEY)
                .addQueryParameter("format", "json")
                .build();
        // Only the URL changes; the method, headers and body of the request are kept.
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
