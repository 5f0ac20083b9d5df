/*
 * Dagger factory for the genre list of SoundcloudModule. Each get() calls provideGenres on the
 * stored module with no caching. A null result ends in an exception rather than reaching the
 * caller.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;

import java.util.List;

/**
 * Supplies the genre list of SoundcloudModule, calling the module on every get().
 */
public final class GenresFactory implements dagger.internal.Factory<List<MGenre>> {

    private static final boolean assertionsOff = true;
    private final SoundcloudModule module;

    private GenresFactory(SoundcloudModule module) {
        assert assertionsOff || module != null;
        this.module = module;
    }

    /**
     * Static creation point, since the constructor is private.
     */
    public static dagger.internal.Factory<List<MGenre>> create(SoundcloudModule module) {
        return new GenresFactory(module);
    }

    @Override
    public final List<MGenre> get() {
        // checkNotNull throws a NullPointerException with this message when the module gives back
        // null.
        return (List<MGenre>) dagger.internal.Preconditions.checkNotNull(
                module.provideGenres(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
