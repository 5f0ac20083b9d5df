/*
 * Dagger members injector for the genre screen, which sets its genres field from a provider.
 * create wraps the provider, and injectMembers calls the provider's get once for each activity it
 * fills.
 */
package com.pelnetor.cloud.player.ui.activity.intro;

import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ChooseFavoriteGenreActivity_MembersInjector
    implements MembersInjector<ChooseFavoriteGenreActivity> {
  private final Provider<List<MGenre>> genresProvider;

  private ChooseFavoriteGenreActivity_MembersInjector(Provider<List<MGenre>> genresProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider fails on the
    // first injectMembers call.
    assert genresProvider != null;
    this.genresProvider = genresProvider;
  }

  public static MembersInjector<ChooseFavoriteGenreActivity> create(
      Provider<List<MGenre>> genresProvider) {
    return new ChooseFavoriteGenreActivity_MembersInjector(genresProvider);
  }

  @Override
  public final void injectMembers(ChooseFavoriteGenreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether instances share one list depends
    // on that provider.
    instance.genres = genresProvider.get();
  }
}
