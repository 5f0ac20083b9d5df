/*
 * Declares the artist screens' injection graph, built from LastfmModule and ContextModule on top
 * of a NetworkComponent; DaggerComponent implements it.
 */
package com.pelnetor.cloud.player.di.component;

import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.LastfmModule;
import com.pelnetor.cloud.player.di.scope.ScreenScope;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.fragment.library.ArtistLibraryFragment;

import dagger.Component;

/**
 * A NetworkComponent instance must be supplied at build time, which DaggerComponent's Builder
 * enforces.
 */
@ScreenScope
@Component(
        dependencies = NetworkComponent.class,
        modules = {LastfmModule.class, ContextModule.class})
public interface ArtistComponent {

    void inject(ArtistLibraryFragment artistLibraryFragment);

    void inject(ArtistDetailActivity artistDetailActivity);
}
