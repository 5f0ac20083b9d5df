/*
 * Singleton root of the network graph, built from NetworkModule and AppModule. It hands out only
 * the three named Retrofit instances, so dependent components see those and none of the clients,
 * cache or Gson behind them.
 */
package com.pelnetor.cloud.player.di.component;

import com.pelnetor.cloud.player.di.module.AppModule;
import com.pelnetor.cloud.player.di.module.NetworkModule;

import dagger.Component;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
@Component(
        modules = {NetworkModule.class, AppModule.class})
public interface NetworkComponent {

    @Named("lastFM")
    Retrofit retrofitLastfm();

    @Named("soundcloud-v2")
    Retrofit retrofitSoundcloudV2();

    @Named("searchSoundCloud")
    Retrofit retrofitSearchSoundCloud();
}
