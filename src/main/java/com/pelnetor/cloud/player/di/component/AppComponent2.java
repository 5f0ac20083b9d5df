/*
 * Wires the charts screens. Two memoized lists, genres from the SoundcloudModule and countries
 * from the NetworkModule2, are set up in the constructor and handed to the members injectors of
 * the four fragments. Because DoubleCheck caches each list, all fragments injected through one
 * component receive the same list instances. The Builder needs a ContextModule and a
 * NetworkComponent, and creates the SoundcloudModule and NetworkModule2 itself when they are not
 * given.
 */
package com.pelnetor.cloud.player.di.component;

import android.content.Context;

import com.pelnetor.cloud.player.di.module.ContextFactory;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.CountriesFactory;
import com.pelnetor.cloud.player.di.module.GenresFactory;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ChartItemsFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ChartItemsFragment_MembersInjector;
import com.pelnetor.cloud.player.ui.fragment.topcharts.FeaturedSugesstionFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.FeaturedSugesstionFragment_MembersInjector;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ForYouSuggestionFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ForYouSuggestionFragment_MembersInjector;
import com.pelnetor.cloud.player.ui.fragment.topcharts.TopChartsSuggestionFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.TopChartsSuggestionFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppComponent2 implements ChartsComponent {
    private Provider<Context> contextProvider;
    private Provider<List<MGenre>> genresProvider;
    private Provider<List<MCountry>> countriesProvider;
    private MembersInjector<TopChartsSuggestionFragment> topChartsSuggestionMembersInjector;
    private MembersInjector<FeaturedSugesstionFragment> featuredSuggestionMembersInjector;
    private MembersInjector<ForYouSuggestionFragment> forYouSuggestionMembersInjector;
    private MembersInjector<ChartItemsFragment> chartItemsMembersInjector;

    private AppComponent2(Builder builder) {
        assert builder != null;
        // DoubleCheck defers the first call to each factory until get() is called, then returns
        // that same result on every later call.
        this.contextProvider =
                dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        this.genresProvider =
                dagger.internal.DoubleCheck.provider(GenresFactory.create(builder.soundcloudModule));
        this.countriesProvider =
                dagger.internal.DoubleCheck.provider(CountriesFactory.create(builder.spotifyModule));
        // TopChartsSuggestionFragment and ChartItemsFragment take both lists,
        // FeaturedSugesstionFragment only countries and ForYouSuggestionFragment only genres, all
        // from the same two providers.
        this.topChartsSuggestionMembersInjector =
                TopChartsSuggestionFragment_MembersInjector.create(
                        genresProvider, countriesProvider);
        this.featuredSuggestionMembersInjector =
                FeaturedSugesstionFragment_MembersInjector.create(countriesProvider);
        this.forYouSuggestionMembersInjector =
                ForYouSuggestionFragment_MembersInjector.create(genresProvider);
        this.chartItemsMembersInjector =
                ChartItemsFragment_MembersInjector.create(genresProvider, countriesProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(TopChartsSuggestionFragment fragment) {
        topChartsSuggestionMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(FeaturedSugesstionFragment fragment) {
        featuredSuggestionMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ForYouSuggestionFragment fragment) {
        forYouSuggestionMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ChartItemsFragment fragment) {
        chartItemsMembersInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private NetworkComponent appComponent;
        ContextModule appModule;
        SoundcloudModule soundcloudModule;
        NetworkModule2 spotifyModule;

        private Builder() {}

        /**
         * Only appModule and appComponent are mandatory; the two data modules get defaults, so a
         * caller may leave them out.
         */
        public ChartsComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(
                        ContextModule.class.getCanonicalName() + " must be set");
            }
            if (soundcloudModule == null) {
                this.soundcloudModule = new SoundcloudModule();
            }
            if (spotifyModule == null) {
                this.spotifyModule = new NetworkModule2();
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        NetworkComponent.class.getCanonicalName() + " must be set");
            }
            return new AppComponent2(this);
        }

        /**
         * Stores the NetworkModule2 that CountriesFactory uses for the countries list; null is
         * rejected.
         */
        public Builder networkModule2(NetworkModule2 spotifyModule) {
            this.spotifyModule = Preconditions.checkNotNull(spotifyModule);
            return this;
        }

        public Builder soundcloudModule(SoundcloudModule soundcloudModule) {
            this.soundcloudModule = Preconditions.checkNotNull(soundcloudModule);
            return this;
        }

        public Builder contextModule(ContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Same contract as the other setters: rejects null, overwrites any earlier value and
         * returns the builder.
         */
        public Builder appComponent(NetworkComponent networkComponent) {
            this.appComponent = Preconditions.checkNotNull(networkComponent);
            return this;
        }
    }
}
