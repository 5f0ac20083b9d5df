/*
 * Binds the four chart buttons of TopChartsSuggestionFragment and routes their clicks to
 * onClickButton. The constructor looks up each button, casts it to Button, stores it in the
 * fragment and in a private view field, and sets a debouncing click listener. unbind clears the
 * fragment fields, detaches each listener and drops its own references. The private view fields
 * let unbind detach the listeners after the fragment's button fields are nulled.
 */
package com.pelnetor.cloud.player.ui.fragment.topcharts;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class TopChartsSuggestionFragment_ViewBinding implements Unbinder {
    private TopChartsSuggestionFragment target;
    private View viewTopChartsByCountry;
    private View viewTopChartsByGenres;
    private View viewNewAndHotByGenres;
    private View viewViralByCountry;

    public TopChartsSuggestionFragment_ViewBinding(final TopChartsSuggestionFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails if the id is absent, and castView then fails if the view is not a
        // Button; each names the field in its message.
        view = Utils.findRequiredView(source, R.id.btn_top_charts_by_country, "field 'btnTopCharByCountry' and method 'onClickButton'");
        target.btnTopCharByCountry = Utils.castView(view, R.id.btn_top_charts_by_country, "field 'btnTopCharByCountry'", Button.class);
        viewTopChartsByCountry = view;
        // Repeated clicks in quick succession are ignored, so a double tap does not open two
        // fragments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same method, and onClickButton tells the buttons
                // apart by view id.
                target.onClickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_viral_by_country, "field 'btnViralByCountry' and method 'onClickButton'");
        target.btnViralByCountry = Utils.castView(view, R.id.btn_viral_by_country, "field 'btnViralByCountry'", Button.class);
        viewViralByCountry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_top_charts_by_genres, "field 'btnTopChartsByGenre' and method 'onClickButton'");
        target.btnTopChartsByGenre = Utils.castView(view, R.id.btn_top_charts_by_genres, "field 'btnTopChartsByGenre'", Button.class);
        viewTopChartsByGenres = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_new_and_hot_by_genres, "field 'btnNewAndHotByGenres' and method 'onClickButton'");
        target.btnNewAndHotByGenres = Utils.castView(view, R.id.btn_new_and_hot_by_genres, "field 'btnNewAndHotByGenres'", Button.class);
        viewNewAndHotByGenres = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickButton(v);
            }
        });
    }

    @Override public void unbind() {
        TopChartsSuggestionFragment target = this.target;
        // Throws on a second unbind, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnTopCharByCountry = null;
        target.btnViralByCountry = null;
        target.btnTopChartsByGenre = null;
        target.btnNewAndHotByGenres = null;
        // Listeners are removed through the kept view references because the fragment's button
        // fields were just set to null.
        viewTopChartsByCountry.setOnClickListener(null);
        this.viewTopChartsByCountry = null;
        viewViralByCountry.setOnClickListener(null);
        this.viewViralByCountry = null;
        viewTopChartsByGenres.setOnClickListener(null);
        this.viewTopChartsByGenres = null;
        viewNewAndHotByGenres.setOnClickListener(null);
        this.viewNewAndHotByGenres = null;
    }
}
