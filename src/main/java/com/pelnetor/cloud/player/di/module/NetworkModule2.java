package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.model.spotify.MCountry;
import com.pelnetor.cloud.player.domain.service.SpotifyChartsService;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * Unscoped module for the Spotify charts: the chart countries and the chart service.
 */
@Module
public final class NetworkModule2 {

    /**
     * Returns a fresh list each time, in display order. The code is the country key of the chart
     * URLs; the image is named after it.
     */
    @Provides
    final List<MCountry> provideCountries() {
        // A new list on each call, so a caller may change its copy without affecting the others.
        final List<MCountry> countries = new ArrayList<>();
        countries.add(new MCountry("Global", "global", "global.png"));
        countries.add(new MCountry("Argentina", "ar", "ar.png"));
        countries.add(new MCountry("Australia", "au", "au.png"));
        countries.add(new MCountry("Brazil", "br", "br.png"));
        countries.add(new MCountry("Canada", "ca", "ca.png"));
        countries.add(new MCountry("France", "fr", "fr.png"));
        countries.add(new MCountry("Germany", "de", "de.png"));
        countries.add(new MCountry("Mexico", "mx", "mx.png"));
        countries.add(new MCountry("United Kingdom", "gb", "gb.png"));
        countries.add(new MCountry("United States", "us", "us.png"));
        return countries;
    }

    /**
     * Top 50 and Viral 50 chart of a country. No component holds a Spotify client, so the chart
     * detail screen takes the service from here.
     */
    @Provides
    public final SpotifyChartsService provideSpotifyChartsService() {
        // Built anew on each call, since the module is unscoped. No converter is added, so the
        // service can only return raw ResponseBody.
        return new Retrofit.Builder()
                .baseUrl(BaseUrl.of("https://spotifycharts.com/"))
                .build()
                .create(SpotifyChartsService.class);
    }
}
