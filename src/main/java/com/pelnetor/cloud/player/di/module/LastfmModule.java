/*
 * Turns the Retrofit named lastFM into a LastfmService proxy. The binding is unscoped, so each
 * injection calls retrofit.create again and gets its own proxy.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.service.LastfmService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class LastfmModule {

    @Provides
    final LastfmService provideLastfmService(@Named("lastFM") Retrofit retrofit) {
        return retrofit.create(LastfmService.class);
    }
}
