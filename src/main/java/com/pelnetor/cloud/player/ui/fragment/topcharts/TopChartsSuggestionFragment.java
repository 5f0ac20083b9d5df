/*
 * Shows four buttons that each open a ChartItemsFragment in the hosting TopChartsActivity, with a
 * fixed host and chart type. onViewCreated runs injection and tints the icons of the two genre
 * buttons. onClickButton, wired to all four buttons, maps the clicked view id to a host and type.
 * The host string decides whether ChartItemsFragment lists genres or countries.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.di.component.AppComponent2;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.NetworkModule2;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.spotify.MCountry;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

import java.util.List;

import javax.inject.Inject;

public class TopChartsSuggestionFragment extends BaseMediaFragment {
    @Inject List<MCountry> countries;
    @BindView(R.id.btn_top_charts_by_country) Button btnTopCharByCountry;
    @BindView(R.id.btn_viral_by_country) Button btnViralByCountry;
    @BindView(R.id.btn_top_charts_by_genres) Button btnTopChartsByGenre;
    @BindView(R.id.btn_new_and_hot_by_genres) Button btnNewAndHotByGenres;
    @Inject List<MGenre> genres;

    public static TopChartsSuggestionFragment newInstance() {
        return new TopChartsSuggestionFragment();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_top_charts;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppComponent2.builder().contextModule(new ContextModule(this.getActivity()))
                .soundcloudModule(new SoundcloudModule()).networkModule2(new NetworkModule2()).appComponent(getAppComponent()).build().inject(this);
        // Both icons get the same tint, the int e_2.g returns for the activity, before each is
        // placed at the start of its button.
        Drawable drawable1 =
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_trending_up_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable1, e_2.g(getActivity()));
        btnTopChartsByGenre.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
        Drawable drawable2 =
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_whatshot_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable2, e_2.g(getActivity()));
        btnNewAndHotByGenres.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
    }

    @OnClick({
            R.id.btn_top_charts_by_country, R.id.btn_top_charts_by_genres,
            R.id.btn_viral_by_country, R.id.btn_new_and_hot_by_genres
    }) public void onClickButton(View view) {
        int id = view.getId();
        // The cast requires the fragment to be attached to a TopChartsActivity; any other host
        // throws ClassCastException.
        TopChartsActivity mActivity = (TopChartsActivity) getActivity();
        // The hosts "SoundCloud" and "Spotify" lead ChartItemsFragment to list genres or
        // countries, and the trailing space in each type string is passed through unchanged; an
        // unmatched id does nothing.
        switch (id) {
            case R.id.btn_top_charts_by_genres:
                // For example, the top-charts-by-genres button gives newInstance("SoundCloud",
                // "Top 50 "), so ChartItemsFragment builds one "Top 50 " item per genre and its
                // clicks open ScdTopChartsDetailActivity.
                mActivity.setContentFragment(ChartItemsFragment.newInstance("SoundCloud", "Top 50 "));
                break;
            case R.id.btn_top_charts_by_country:
                // "Spotify" fails the case-insensitive match against "SoundCloud" in
                // ChartItemsFragment, so countries are listed.
                mActivity.setContentFragment(ChartItemsFragment.newInstance("Spotify", "Top 50 "));
                break;
            case R.id.btn_new_and_hot_by_genres:
                mActivity.setContentFragment(ChartItemsFragment.newInstance("SoundCloud", "New & Hot "));
                break;
            case R.id.btn_viral_by_country:
                mActivity.setContentFragment(ChartItemsFragment.newInstance("Spotify", "Viral 50 "));
                break;
        }
    }
}
