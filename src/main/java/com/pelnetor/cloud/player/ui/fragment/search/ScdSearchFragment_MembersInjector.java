/*
 * Fills the soundcloudService field of a ScdSearchFragment from a Dagger Provider. create wraps
 * the provider in an injector, and injectMembers then casts its argument, rejects null and calls
 * the provider's get for that one injection.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScdSearchFragment_MembersInjector implements MembersInjector {
    /**
     * Fixed at true, so the constructor's null check on the provider is skipped.
     */
    private static final boolean assertionsDisabled;
    private final Provider<SoundcloudV2Service> soundcloudServiceProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        ScdSearchFragment scdSearchFragment = (ScdSearchFragment) obj;
        if (scdSearchFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get is called on every injection rather than once at construction.
        scdSearchFragment.soundcloudService = this.soundcloudServiceProvider.get();
    }

    private ScdSearchFragment_MembersInjector(Provider<SoundcloudV2Service> provider) {
        if (!assertionsDisabled && provider == null) {
            throw new AssertionError();
        }
        this.soundcloudServiceProvider = provider;
    }

    public static MembersInjector<ScdSearchFragment> create(Provider<SoundcloudV2Service> provider) {
        return new ScdSearchFragment_MembersInjector(provider);
    }
}
