/*
 * Injects the four top-charts fragments within one screen scope. Retrofit reaches it only through
 * the three named instances that NetworkComponent exposes. The genre list, SoundcloudV2Service and
 * Context come from its own modules. Building it needs a NetworkComponent and a ContextModule
 * instance, since ContextModule has no no-argument constructor.
 */
package com.pelnetor.cloud.player.di.component;

import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.di.scope.ScreenScope;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ChartItemsFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.FeaturedSugesstionFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.ForYouSuggestionFragment;
import com.pelnetor.cloud.player.ui.fragment.topcharts.TopChartsSuggestionFragment;

import dagger.Component;

/**
 * Component with unscoped bindings that takes its qualified Retrofit instances from
 * NetworkComponent and adds charts modules on top.
 */
@ScreenScope
@Component(
        dependencies =  NetworkComponent.class,
        modules = {NetworkModule2.class, SoundcloudModule.class, ContextModule.class, NetworkModule2.class})

public interface ChartsComponent {
        // Members injection only sets the members marked for injection on a fragment that already
        // exists; it does not create the fragment.
        void inject(ChartItemsFragment fragment);

        void inject(FeaturedSugesstionFragment fragment);

        void inject(ForYouSuggestionFragment fragment);

        void inject(TopChartsSuggestionFragment fragment);
}
