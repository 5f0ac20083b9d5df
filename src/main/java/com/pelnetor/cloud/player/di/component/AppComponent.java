/*
 * Wires the UI-level dependency graph. The constructor builds providers in dependency order,
 * starting from a Retrofit taken from a NetworkComponent, and each inject method hands its screen
 * to the members injector made from those providers. One memoized SoundcloudV2Service is shared by
 * the top-charts detail activity and the search fragment, and the genre list feeds the genre
 * chooser. The Builder must receive a ContextModule and a NetworkComponent before build(); a
 * SoundcloudModule is created if none is given.
 */
package com.pelnetor.cloud.player.di.component;

import android.content.Context;

import com.pelnetor.cloud.player.di.module.ContextFactory;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.GenresFactory;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.di.module.SoundcloudServiceFactory;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity_MembersInjector;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity_MembersInjector;
import com.pelnetor.cloud.player.ui.activity.topcharts.SpotifyTopChartDetailActivity;
import com.pelnetor.cloud.player.ui.fragment.search.ScdSearchFragment;
import com.pelnetor.cloud.player.ui.fragment.search.ScdSearchFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppComponent implements UiComponent {
    private Provider<Context> contextProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<SoundcloudV2Service> soundcloudServiceProvider;
    private MembersInjector<ScdTopChartsDetailActivity> topChartsDetailMembersInjector;
    private MembersInjector<ScdSearchFragment> searchMembersInjector;
    private Provider<List<MGenre>> genresProvider;
    private MembersInjector<ChooseFavoriteGenreActivity> chooseGenreMembersInjector;

    private AppComponent(Builder builder) {
        // The order of assignments matters: each provider must exist before any factory or
        // injector that takes it is created.
        assert builder != null;
        this.contextProvider =
                dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // Not wrapped in DoubleCheck, so every get() asks the NetworkComponent again; caching
        // happens one level up, in the DoubleCheck around the service factory.
        this.retrofitProvider =
                new Retrofit_SoundcloudV2Provider(builder.appComponent);
        this.soundcloudServiceProvider =
                dagger.internal.DoubleCheck.provider(
                        SoundcloudServiceFactory.create(builder.soundcloudModule, retrofitProvider));
        this.topChartsDetailMembersInjector =
                ScdTopChartsDetailActivity_MembersInjector.create(soundcloudServiceProvider);
        this.searchMembersInjector =
                ScdSearchFragment_MembersInjector.create(soundcloudServiceProvider);
        // DoubleCheck makes the genre list a single instance per component, so every
        // ChooseFavoriteGenreActivity injected here gets the same list.
        this.genresProvider =
                dagger.internal.DoubleCheck.provider(GenresFactory.create(builder.soundcloudModule));
        this.chooseGenreMembersInjector =
                ChooseFavoriteGenreActivity_MembersInjector.create(genresProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ScdTopChartsDetailActivity scdTopChartsDetailActivity) {
        topChartsDetailMembersInjector.injectMembers(scdTopChartsDetailActivity);
    }

    @Override
    public void inject(SpotifyTopChartDetailActivity spotifyTopChartDetailActivity) {
        // Injects nothing: the no-op injector leaves the activity as it is.
        MembersInjectors.<SpotifyTopChartDetailActivity>noOp()
                .injectMembers(spotifyTopChartDetailActivity);
    }

    @Override
    public void inject(ScdSearchFragment scdSearchFragment) {
        searchMembersInjector.injectMembers(scdSearchFragment);
    }

    @Override
    public void inject(ChooseFavoriteGenreActivity chooseFavoriteGenreActivity) {
        chooseGenreMembersInjector.injectMembers(chooseFavoriteGenreActivity);
    }

    public static final class Builder {
        ContextModule appModule;
        SoundcloudModule soundcloudModule;
        NetworkComponent appComponent;

        private Builder() {}

        /**
         * Throws IllegalStateException when contextModule or appComponent was never called;
         * soundcloudModule falls back to a new SoundcloudModule.
         */
        public UiComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(
                        ContextModule.class.getCanonicalName() + " must be set");
            }
            if (soundcloudModule == null) {
                this.soundcloudModule = new SoundcloudModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        NetworkComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponent(this);
        }

        /**
         * Each setter rejects null through Preconditions.checkNotNull and returns the builder for
         * chaining; a later call replaces an earlier value.
         */
        public Builder soundcloudModule(SoundcloudModule soundcloudModule) {
            this.soundcloudModule = Preconditions.checkNotNull(soundcloudModule);
            return this;
        }

        public Builder contextModule(ContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder appComponent(NetworkComponent networkComponent) {
            this.appComponent = Preconditions.checkNotNull(networkComponent);
            return this;
        }
    }

    private static class Retrofit_SoundcloudV2Provider implements Provider<Retrofit> {
        private final NetworkComponent networkComponent;

        Retrofit_SoundcloudV2Provider(NetworkComponent networkComponent) {
            this.networkComponent = networkComponent;
        }

        @Override
        public Retrofit get() {
            return Preconditions.checkNotNull(
                    networkComponent.retrofitSoundcloudV2(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
