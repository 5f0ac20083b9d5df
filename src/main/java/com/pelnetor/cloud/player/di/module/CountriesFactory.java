/*
 * Dagger factory that hands out the chart country list of NetworkModule2. It keeps no value
 * between calls, so each get() runs provideCountries again. Because that method builds a new
 * ArrayList, every caller receives a separate list.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.model.spotify.MCountry;

import java.util.List;

/**
 * Supplies the chart country list of NetworkModule2, calling the module on every get().
 */
public final class CountriesFactory implements dagger.internal.Factory<List<MCountry>> {

    private static final boolean assertionsOff = true;
    private final NetworkModule2 module;

    private CountriesFactory(NetworkModule2 module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    /**
     * Static creation point, since the constructor is private.
     */
    public static dagger.internal.Factory<List<MCountry>> create(NetworkModule2 module) {
        return new CountriesFactory(module);
    }

    @Override
    public final List<MCountry> get() {
        // The cast only narrows the static type. checkNotNull throws a NullPointerException
        // carrying the message if provideCountries returns null.
        return (List<MCountry>) dagger.internal.Preconditions.checkNotNull(
                module.provideCountries(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
