package com.pelnetor.cloud.player.ui.activity.details;

import com.pelnetor.cloud.player.domain.service.LastfmService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the Last.fm service into an ArtistDetailActivity; obtain instances through create().
 */
public final class ArtistDetailActivityMembersInjector implements MembersInjector {
    private static final boolean assertionsDisabled;
    private final Provider<LastfmService> lastfmServiceProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        ArtistDetailActivity artistDetailActivity = (ArtistDetailActivity) obj;
        if (artistDetailActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        artistDetailActivity.lastfmService = this.lastfmServiceProvider.get();
    }

    private ArtistDetailActivityMembersInjector(Provider<LastfmService> provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.lastfmServiceProvider = provider;
    }

    public static MembersInjector<ArtistDetailActivity> create(Provider<LastfmService> provider) {
        return new ArtistDetailActivityMembersInjector(provider);
    }
}
