/*
 * Supplies SoundCloud data to screen-scoped components: a fixed genre list, and a
 * SoundcloudV2Service proxy built on the soundcloud-v2 Retrofit that NetworkComponent exposes.
 * Neither binding is scoped, so each injection runs the method again.
 */
package com.pelnetor.cloud.player.di.module;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public final class SoundcloudModule {

    /**
     * Builds a new mutable ArrayList of 23 genres on each call, so a caller can reorder or trim
     * its copy without touching others. All Music comes first and the rest follow in key order.
     * Each entry gets three strings: a key with the soundcloud:genres: prefix, a readable label
     * and an image file name.
     */
    @Provides
    final List<MGenre> provideGenres() {
        final List<MGenre> genres = new ArrayList<>();
        genres.add(new MGenre("soundcloud:genres:all-music", "All Music", "all_music.jpg"));
        genres.add(new MGenre("soundcloud:genres:alternativerock", "Alternative Rock", "alternative_rock.png"));
        genres.add(new MGenre("soundcloud:genres:classical", "Classical", "classical.jpg"));
        genres.add(new MGenre("soundcloud:genres:country", "Country", "country.jpg"));
        genres.add(new MGenre("soundcloud:genres:danceedm", "Dance & EDM", "edm.png"));
        genres.add(new MGenre("soundcloud:genres:deephouse", "Deep House", "deep_house.png"));
        genres.add(new MGenre("soundcloud:genres:disco", "Disco", "disco.png"));
        genres.add(new MGenre("soundcloud:genres:electronic", "Electronic", "electornic.jpg"));
        // Image names are not unique: classical.jpg also serves Folk & Singer-Songwriter, and
        // deep_house.png also serves House, so an image cannot identify a genre.
        genres.add(new MGenre("soundcloud:genres:folksingersongwriter", "Folk & Singer-Songwriter", "classical.jpg"));
        genres.add(new MGenre("soundcloud:genres:hiphoprap", "Hip-hop & Rap", "hiphop.jpg"));
        genres.add(new MGenre("soundcloud:genres:house", "House", "deep_house.png"));
        genres.add(new MGenre("soundcloud:genres:indie", "Indie", "indie.jpg"));
        genres.add(new MGenre("soundcloud:genres:jazzblues", "Jazz & Blues", "jazz.jpg"));
        genres.add(new MGenre("soundcloud:genres:latin","Latin", "latin.jpg"));
        genres.add(new MGenre("soundcloud:genres:metal", "Metal", "metal.png"));
        genres.add(new MGenre("soundcloud:genres:piano","Piano", "piano.jpg"));
        genres.add(new MGenre("soundcloud:genres:pop", "Pop", "pop.png"));
        genres.add(new MGenre("soundcloud:genres:rbsoul", "R&B & Soul", "soul.jpg"));
        genres.add(new MGenre("soundcloud:genres:reggae","Reggae", "raggae.png"));
        genres.add(new MGenre("soundcloud:genres:rock", "Rock", "rock.jpg"));
        genres.add(new MGenre("soundcloud:genres:soundtrack", "Soundtrack", "soundtrack.jpg"));
        genres.add(new MGenre("soundcloud:genres:trance", "Trance", "trance.jpg"));
        genres.add(new MGenre("soundcloud:genres:trap", "Trap", "trap.png"));
        return genres;
    }

    /**
     * Each injection calls retrofit.create again and so gets its own SoundcloudV2Service proxy.
     */
    @Provides
    final SoundcloudV2Service provideSoundcloudV2Service(@Named("soundcloud-v2") Retrofit retrofit) {
        return retrofit.create(SoundcloudV2Service.class);
    }
}
