/*
 * Sets the countries list of a FeaturedSugesstionFragment from a Dagger Provider. create wraps the
 * provider, and injectMembers casts its argument, throws NullPointerException on null and assigns
 * the provider's current value.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import com.pelnetor.cloud.player.domain.model.spotify.MCountry;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class FeaturedSugesstionFragment_MembersInjector implements MembersInjector {
    /**
     * Held at true, which skips the null check on the provider in the constructor.
     */
    private static final boolean assertionsDisabled;
    private final Provider<List<MCountry>> countriesProvider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public final void injectMembers(Object obj) {
        // The cast throws ClassCastException for any other type; a null argument passes the cast
        // and is caught by the test below.
        FeaturedSugesstionFragment featuredSugesstionFragment = (FeaturedSugesstionFragment) obj;
        if (featuredSugesstionFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        featuredSugesstionFragment.countries = this.countriesProvider.get();
    }

    private FeaturedSugesstionFragment_MembersInjector(Provider<List<MCountry>> countriesProvider) {
        if (!assertionsDisabled && countriesProvider == null) {
            throw new AssertionError();
        }
        this.countriesProvider = countriesProvider;
    }

    public static MembersInjector<FeaturedSugesstionFragment> create(Provider<List<MCountry>> countriesProvider) {
        return new FeaturedSugesstionFragment_MembersInjector(countriesProvider);
    }
}
