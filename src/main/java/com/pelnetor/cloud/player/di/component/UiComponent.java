package com.pelnetor.cloud.player.di.component;

import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.di.scope.ScreenScope;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.SpotifyTopChartDetailActivity;
import com.pelnetor.cloud.player.ui.fragment.search.ScdSearchFragment;

import dagger.Component;

/**
 * Its modules' bindings are unscoped, so each is built afresh on each injection; Retrofit
 * comes from NetworkComponent through its exposed methods.
 */
@ScreenScope
@Component(
        dependencies = NetworkComponent.class,
        modules = {SoundcloudModule.class, ContextModule.class})
public interface UiComponent {
    // Each inject method fills the @Inject fields of that exact class; a subclass passed here gets
    // only the fields declared in the listed type.
    void inject(ChooseFavoriteGenreActivity activity);

    void inject(ScdTopChartsDetailActivity activity);

    void inject(SpotifyTopChartDetailActivity activity);

    void inject(ScdSearchFragment fragment);
}
