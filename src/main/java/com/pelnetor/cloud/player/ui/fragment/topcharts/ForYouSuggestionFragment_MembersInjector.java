/*
 * Sets the genres list of a ForYouSuggestionFragment from a Dagger Provider. create returns an
 * injector holding the provider. Each injectMembers call casts its argument, rejects null with
 * NullPointerException and assigns a fresh get result.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ForYouSuggestionFragment_MembersInjector implements MembersInjector {
    /**
     * Set to true, so the constructor never checks the provider for null.
     */
    private static final boolean assertionsDisabled;
    private final Provider<List<MGenre>> genresProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        ForYouSuggestionFragment forYouSuggestionFragment = (ForYouSuggestionFragment) obj;
        if (forYouSuggestionFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Any earlier value of genres is overwritten.
        forYouSuggestionFragment.genres = this.genresProvider.get();
    }

    private ForYouSuggestionFragment_MembersInjector(Provider<List<MGenre>> genresProvider) {
        if (!assertionsDisabled && genresProvider == null) {
            throw new AssertionError();
        }
        this.genresProvider = genresProvider;
    }

    public static MembersInjector<ForYouSuggestionFragment> create(Provider<List<MGenre>> genresProvider) {
        return new ForYouSuggestionFragment_MembersInjector(genresProvider);
    }
}
