package com.pelnetor.cloud.player.ui.adapter.library;

import com.h.a.a_2;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

/**
 * Wraps a {@link TitledLibraryAdapter} and passes item ids and section names through to it.
 *
 * @param <T> wrapped adapter.
 * @param <M> item type.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SectionedWrapperAdapter<T extends TitledLibraryAdapter, M extends MBase>
    extends a_2<T>
    implements FastScrollRecyclerView.SectionedAdapter
{
    private final T adapter;

    public SectionedWrapperAdapter(final T adapter) {
        super(adapter);

        setHasStableIds(true);

        this.adapter = adapter;
    }

    // Rows of view type -1000 use their position as id; other rows are offset by a.size() before
    // asking the wrapped adapter.
    @Override
    public final long getItemId(int position) {
        if (getItemViewType(position) == -1000) {
            return position;
        } else {
            return adapter.getItemId(position - a.size());
        }
    }

    // Section names are requested with the position less the header rows.
    @Override
    public final String getSectionName(int position) {
        return adapter.getSectionName(position - a.size());
    }

    // Notifies this wrapper too, so the outer list redraws after the wrapped items change.
    public final void setItems(final List<M> items) {
        adapter.setItems(items);

        notifyDataSetChanged();
    }
}
