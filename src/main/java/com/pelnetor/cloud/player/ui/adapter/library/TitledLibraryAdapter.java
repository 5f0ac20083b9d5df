/*
 * Adds fast-scroll section names to the selectable adapter, taken from the first character of each
 * item's title.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelnetor.cloud.player.domain.model.MBase;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public abstract class TitledLibraryAdapter<VH extends RecyclerView.ViewHolder, M extends MBase>
    extends SelectableLibraryAdapter<VH, M>
    implements FastScrollRecyclerView.SectionedAdapter
{
    public String sectionTitle;

    public TitledLibraryAdapter(final Context context, final List<M> items) {
        super(context, items);
    }

    @Override
    public String getSectionName(final int position) {
        // Titles that start with a digit share the section "#"; others use their first character,
        // so "Abba" gives "A". Positions outside the list give an empty name.
        if ((0 <= position) && (position < items.size())) {
            final String initial = "" + items.get(position).getTitle().charAt(0);
            if (Character.isDigit(initial.charAt(0))) {
                return "#";
            }
            return initial;
        } else {
            return "";
        }
    }
}
