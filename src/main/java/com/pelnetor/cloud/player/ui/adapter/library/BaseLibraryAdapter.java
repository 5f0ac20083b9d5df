/*
 * Base for list adapters over a caller-supplied list of MBase models: it reports size, items and
 * stable ids from that list, and stores a layout mode and an action listener for subclasses to use
 * when binding rows. Replacing the list or changing the mode redraws every row.
 */
package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetor.cloud.player.domain.model.MBase;

import java.util.List;

public abstract class BaseLibraryAdapter<VH extends RecyclerView.ViewHolder, M extends MBase>
    extends RecyclerView.Adapter<VH>
{
    int layoutMode;
    protected ItemActionListener listener;
    Context context;
    public List<M> items;

    public interface ItemActionListener
    {
        /** Called when the item at the given position is clicked. */
        void onItemClick(View view, int index, int size);

        /** Called when the menu of an item at the given position is clicked. */
        void onMenuClick(int position);

        void onSelectionChanged(int numSelected, int totalSize);
    }

    public BaseLibraryAdapter(final Context context, final List<M> items) {
        this.context = context;
        this.items = items;

        // Stable ids only hold if getId is unique per item, since getItemId returns it directly.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final M getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).getId();
    }

    /**
     * Keeps the given list itself rather than a copy, so later edits to it appear after the next
     * refresh.
     */
    public final void setItems(final List<M> items) {
        this.items = items;

        notifyDataSetChanged();
    }

    public final void setLayoutMode(final int layoutMode) {
        this.layoutMode = layoutMode;

        notifyDataSetChanged();
    }

    public final void setItemActionListener(final ItemActionListener listener) {
        this.listener = listener;
    }
}
