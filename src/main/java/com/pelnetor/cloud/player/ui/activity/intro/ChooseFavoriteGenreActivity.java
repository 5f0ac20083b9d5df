/*
 * Lets the user pick favorite genres on an intro screen and then moves on to the listen-now
 * screen. onCreate binds the views, injects the genre list, wraps each genre in a chart item for a
 * three-column grid, and loads a header drawable. The drawable's palette tints the navigation bar
 * and a gradient, and a blurred copy fills the header. Taps toggle positions in the adapter's
 * selectedItems map, which is the only selection state. The button reads that map back into items,
 * stores them as JSON and closes the screen.
 */
package com.pelnetor.cloud.player.ui.activity.intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.pelnetor.cloud.player.di.component.AppComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.common.App;
import com.pelnetor.cloud.player.domain.model.soundcloud.MGenre;
import com.pelnetor.cloud.player.domain.model.topcharts.MChartItem;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.GsonProvider;
import com.pelnetor.cloud.player.ui2.ImageBlur;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.topcharts.ChartItemsAdapter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseFavoriteGenreActivity extends com.afollestad.appthemeengine.b_2 implements
        BaseLibraryAdapter.ItemActionListener {
    /**
     * Filled by the inject call in onCreate, so nothing may read it before that call runs.
     */
    @Inject List<MGenre> genres;
    @BindView(R.id.recycler_view) ObservableRecyclerView mRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.blur_image) ImageView ivBlurImage;
    @BindView(R.id.gradient_layout) View gradientBackground;
    @BindView(R.id.fab) FloatingActionButton fab;
    ChartItemsAdapter adapter;
    List<MChartItem> chartItems;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_favorite_genres);
        // Must follow setContentView, because the bound views are looked up in the layout that
        // call installs.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        // The component is built on the application's component and fills genres here; this must
        // stay ahead of the loop below that reads genres.
        AppComponent.builder()
                .soundcloudModule(new SoundcloudModule())
                .contextModule(new ContextModule(this))
                .appComponent(App.getInstance().appComponent)
                .build()
                .inject(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mToolbar.setBackgroundColor(e_2.a((Context) this));
        fab.setBackgroundColor(e_2.d(this));

        chartItems = new ArrayList<>();

        for (int i = 0; i < genres.size(); i++) {
            // Item positions match genre indexes, so the genre at index 4 is the grid cell at
            // position 4; each wrapper gets an empty second argument.
            chartItems.add(new MChartItem(genres.get(i), ""));
        }

        adapter = new ChartItemsAdapter(this, chartItems, (byte)0);
        // Without this listener, taps in the grid never reach onItemClick, and nothing can be
        // selected.
        adapter.listener = this;
        mRecyclerView.setAdapter(adapter);

        // The drawable is requested as a Bitmap so that both the palette builder and the blur step
        // can work on its pixels.
        Glide.with(this)
                .load(Integer.valueOf(R.drawable.header_background))
                .asBitmap()
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(ivBlurImage) {
                    @Override public final void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap = (Bitmap) resource;
                        super.onResourceReady(bitmap, glideAnimation);
                        //Set palette colors to navigation bar and gradient background
                        new android.support.v7.graphics.Palette.Builder(bitmap).generate(new android.support.v7.graphics.Palette.PaletteAsyncListener() {
                            @Override public final void onGenerated(android.support.v7.graphics.Palette palette) {
                                //Tint the navigation bar with the palette color
                                int playerBackground = ColorUtils.getPaletteColor(palette);
                                // The color passed through d_2 tints the navigation bar, while the
                                // gradient below uses the palette color as returned.
                                playerBackground = d_2.a(playerBackground,
                                        d_2.a(playerBackground, 0.6f), 1.0f);
                                ColorUtils.setNavigationBarColor2(ChooseFavoriteGenreActivity.this,
                                        playerBackground);
                                //Set gradient background
                                int colors[] = {Color.TRANSPARENT, ColorUtils.getPaletteColor(palette)};
                                GradientDrawable shaderGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                                gradientBackground.setBackgroundDrawable(shaderGradient);
                            }
                        });

                        // Blur the header image
                        Bitmap blurPhoto = ImageBlur.blurBitmap(ChooseFavoriteGenreActivity.this, bitmap);
                        ivBlurImage.setImageBitmap(bitmap);

                        // The blurred copy is set last, so it is what the header keeps showing.
                        ivBlurImage.setImageBitmap(blurPhoto);
                    }
                });
    }

    @Override public final void onMenuClick(int position) {

    }

    @Override public final void onItemClick(View view, int position, int id) {
        // Toggle the selection of the clicked genre
        if (adapter.selectedItems.get(position, false)) {
            adapter.selectedItems.delete(position);
        } else {
            adapter.selectedItems.put(position, true);
        }
        // Only the tapped cell is rebound, so it can redraw its selected or unselected state.
        adapter.notifyItemChanged(position);
    }

    @Override public final void onSelectionChanged(int size, int maxSelection) {

    }

    @OnClick(R.id.fab) public void onClickFab() {
        List selectedGenres = new ArrayList<>();
        // Each stored key is a selected position mapped back to its chart item. With cells 0 and 5
        // selected, items 0 and 5 are stored. With nothing selected, an empty JSON array is
        // stored.
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            selectedGenres.add(adapter.items.get(adapter.selectedItems.keyAt(i)));
        }
        // The JSON holds the chart item wrappers, not bare genre objects, so any reader must parse
        // that shape.
        PreferenceStore.putString("favorite_genres",
                GsonProvider.getGson().toJson(selectedGenres));
        startActivity(new Intent(this, ListenNowActivity.class));
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
