/*
 * Wires the artist screens. A Retrofit taken from the NetworkComponent's retrofitLastfm() feeds a
 * memoized LastfmService, which ArtistDetailActivity's members injector receives. Injecting
 * ArtistLibraryFragment does nothing. The Builder requires a ContextModule and a NetworkComponent,
 * and makes a new LastfmModule when none is given.
 */
package com.pelnetor.cloud.player.di.component;

import android.content.Context;

import com.pelnetor.cloud.player.di.module.ContextFactory;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.LastfmModule;
import com.pelnetor.cloud.player.di.module.LastfmServiceFactory;
import com.pelnetor.cloud.player.domain.service.LastfmService;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivityMembersInjector;
import com.pelnetor.cloud.player.ui.fragment.library.ArtistLibraryFragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DaggerComponent implements ArtistComponent {
    private Provider<Context> contextProvider;
    private Provider<Retrofit> retrofitProvider;
    private Provider<LastfmService> lastfmServiceProvider;
    private MembersInjector<ArtistDetailActivity> artistDetailMembersInjector;

    private DaggerComponent(Builder builder) {
        assert builder != null;
        this.contextProvider =
                dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // The adapter is not cached; caching comes from the DoubleCheck around the service
        // provider, which yields one LastfmService per component.
        this.retrofitProvider =
                new Retrofit_LastfmSearchProvider(builder.appComponent);
        this.lastfmServiceProvider =
                dagger.internal.DoubleCheck.provider(
                        LastfmServiceFactory.create(builder.artistModule, retrofitProvider));
        this.artistDetailMembersInjector =
                ArtistDetailActivityMembersInjector.create(lastfmServiceProvider);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ArtistLibraryFragment artistLibraryFragment) {
        // The no-op injector leaves the fragment untouched.
        MembersInjectors.<ArtistLibraryFragment>noOp().injectMembers(artistLibraryFragment);
    }

    @Override
    public void inject(ArtistDetailActivity artistDetailActivity) {
        artistDetailMembersInjector.injectMembers(artistDetailActivity);
    }

    public static final class Builder {
        ContextModule appModule;
        /**
         * Public, so it can be set without the null check in lastfmModule(); build() replaces a
         * null value with a new LastfmModule.
         */
        public LastfmModule artistModule;
        NetworkComponent appComponent;

        private Builder() {}

        /**
         * Throws IllegalStateException if contextModule or appComponent was never called.
         */
        public ArtistComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(
                        ContextModule.class.getCanonicalName() + " must be set");
            }
            if (artistModule == null) {
                this.artistModule = new LastfmModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        NetworkComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerComponent(this);
        }

        public Builder contextModule(ContextModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder lastfmModule(LastfmModule lastfmModule) {
            this.artistModule = Preconditions.checkNotNull(lastfmModule);
            return this;
        }

        public Builder appComponent(NetworkComponent networkComponent) {
            this.appComponent = Preconditions.checkNotNull(networkComponent);
            return this;
        }
    }

    private static class Retrofit_LastfmSearchProvider implements Provider<Retrofit> {
        private final NetworkComponent networkComponent;

        Retrofit_LastfmSearchProvider(NetworkComponent networkComponent) {
            this.networkComponent = networkComponent;
        }

        @Override
        public Retrofit get() {
            return Preconditions.checkNotNull(
                    networkComponent.retrofitLastfm(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
