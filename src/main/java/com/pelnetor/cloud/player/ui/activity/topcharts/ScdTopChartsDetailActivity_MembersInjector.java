/*
 * Gives a ScdTopChartsDetailActivity its SoundcloudV2Service: create wraps a provider in an
 * injector, and each injectMembers call asks the provider for a service and stores it in the
 * activity's soundcloudService field.
 */
package com.pelnetor.cloud.player.ui.activity.topcharts;

import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the chart service into a ScdTopChartsDetailActivity; obtain instances through create().
 */
public final class ScdTopChartsDetailActivity_MembersInjector implements MembersInjector {
    private static final boolean assertionsDisabled;
    private final Provider<SoundcloudV2Service> soundcloudServiceProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        // The cast comes first, so an argument of another type fails with ClassCastException; null
        // passes the cast and reaches the check below.
        ScdTopChartsDetailActivity scdTopChartsDetailActivity = (ScdTopChartsDetailActivity) obj;
        if (scdTopChartsDetailActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() runs on every injection, so whether activities share one service is up to the
        // provider.
        scdTopChartsDetailActivity.soundcloudService = this.soundcloudServiceProvider.get();
    }

    private ScdTopChartsDetailActivity_MembersInjector(Provider<SoundcloudV2Service> provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.soundcloudServiceProvider = provider;
    }

    public static MembersInjector<ScdTopChartsDetailActivity> create(Provider<SoundcloudV2Service> provider) {
        return new ScdTopChartsDetailActivity_MembersInjector(provider);
    }
}
