/*
 * Sets a TopChartsSuggestionFragment's countries and genres fields from two providers. create
 * builds the injector from the genre and country providers, and injectMembers casts the object it
 * is given, refuses null, then calls each provider's get once per injection and stores the
 * results.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Injects the genre and country lists into a TopChartsSuggestionFragment.
 */
public final class TopChartsSuggestionFragment_MembersInjector implements MembersInjector {
    private static final boolean assertionsDisabled;
    private final Provider<List<MGenre>> genresProvider;
    private final Provider<List<MCountry>> countriesProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        TopChartsSuggestionFragment topChartsSuggestionFragment = (TopChartsSuggestionFragment) obj;
        // The cast comes first; a null passes the cast and is stopped here, while an object of
        // another type fails at the cast.
        if (topChartsSuggestionFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        topChartsSuggestionFragment.countries = this.countriesProvider.get();
        topChartsSuggestionFragment.genres = this.genresProvider.get();
    }

    private TopChartsSuggestionFragment_MembersInjector(Provider<List<MGenre>> genresProvider, Provider<List<MCountry>> countriesProvider) {
        if (!assertionsDisabled && genresProvider == null) {
            throw new AssertionError();
        }
        this.genresProvider = genresProvider;
        if (!assertionsDisabled && countriesProvider == null) {
            throw new AssertionError();
        }
        this.countriesProvider = countriesProvider;
    }

    /**
     * Arguments go genres first, then countries, in the same order as the constructor's.
     */
    public static MembersInjector<TopChartsSuggestionFragment> create(Provider<List<MGenre>> genresProvider, Provider<List<MCountry>> countriesProvider) {
        return new TopChartsSuggestionFragment_MembersInjector(genresProvider, countriesProvider);
    }
}
