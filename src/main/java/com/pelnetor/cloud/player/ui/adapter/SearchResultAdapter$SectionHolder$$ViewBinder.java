/*
 * Looks up the title text view of a section header row by id for
 * SearchResultAdapter$SectionHolder, failing if the layout lacks it, and clears that field again
 * on unbind.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnetor.melocloud.free.R;

public class SearchResultAdapter$SectionHolder$$ViewBinder<T extends SearchResultAdapter$SectionHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T holder, Object source) {
        holder.tvSection = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_section, "field 'tvSection'"), R.id.tv_section, "field 'tvSection'"));
    }

    @Override
    public void unbind(T holder) {
        holder.tvSection = null;
    }
}
