/*
 * OkHttp interceptor that rebuilds each outgoing request's URL with a client_id query parameter.
 * The value is read from AppConstants.apiKeys at every call, and the rebuilt request is passed on
 * down the chain.
 */
package com.pelnetor.cloud.player.domain.interceptor;

import com.pelnetor.cloud.player.common.AppConstants;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SoundCloud client_id (the first of AppConstants.apiKeys) to every request.
 */
public final class SoundcloudInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends, so a URL that already has client_id ends up carrying it
        // twice.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter("client_id", AppConstants.apiKeys[0])
                .build();
        // The request's method, headers and body are kept; only the URL changes.
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
