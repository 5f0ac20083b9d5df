/*
 * Sets the genres and countries lists of a ChartItemsFragment from two Dagger Providers. create
 * builds the injector with both providers. Each injectMembers call casts its argument, throws
 * NullPointerException for null, then fetches genres before countries.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ChartItemsFragment_MembersInjector implements MembersInjector {
    /**
     * Always true, so the constructor's null checks on the providers never throw.
     */
    private static final boolean assertionsDisabled;
    private final Provider<List<MGenre>> genresProvider;
    private final Provider<List<MCountry>> countriesProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        ChartItemsFragment chartItemsFragment = (ChartItemsFragment) obj;
        if (chartItemsFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields are replaced on every call, so injecting twice swaps in whatever lists the
        // providers return the second time.
        chartItemsFragment.genres = this.genresProvider.get();
        chartItemsFragment.countries = this.countriesProvider.get();
    }

    /**
     * The providers are stored in the order injectMembers later reads them.
     */
    private ChartItemsFragment_MembersInjector(Provider<List<MGenre>> genresProvider, Provider<List<MCountry>> countriesProvider) {
        if (!assertionsDisabled && genresProvider == null) {
            throw new AssertionError();
        }
        this.genresProvider = genresProvider;
        if (!assertionsDisabled && countriesProvider == null) {
            throw new AssertionError();
        }
        this.countriesProvider = countriesProvider;
    }

    public static MembersInjector<ChartItemsFragment> create(Provider<List<MGenre>> genresProvider, Provider<List<MCountry>> countriesProvider) {
        return new ChartItemsFragment_MembersInjector(genresProvider, countriesProvider);
    }
}
