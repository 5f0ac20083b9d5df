package com.pelnetor.cloud.player.ui.adapter.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.widget.FrameLayout;

import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds multi-selection on top of the base adapter; selected positions are stored as keys in a
 * SparseBooleanArray.
 */
public abstract class SelectableLibraryAdapter<VH extends RecyclerView.ViewHolder, M extends MBase>
        extends BaseLibraryAdapter<VH, M>
{
    /** Contains all currently selected positions. */
    public SparseBooleanArray selectedItems = new SparseBooleanArray();

    public SelectableLibraryAdapter(final Context context, final List<M> items) {
        super(context, items);
    }

    public final boolean isSelected(final int position) {
        // Builds the whole key list on every call, so the cost grows with the number of selected
        // positions.
        return getSelectedPositions().contains(position);
    }

    /**
     * Only keys are collected, so a position whose stored value is false still counts as selected.
     */
    public final List<Integer> getSelectedPositions() {
        final List<Integer> positions = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            positions.add(selectedItems.keyAt(i));
        }
        return positions;
    }

    /**
     * Stored positions must still index into items; if the list shrinks after selection, get
     * throws.
     */
    public final List<M> getSelectedItems() {
        final List<M> selected = new ArrayList<>();
        for (final int position : getSelectedPositions()) {
            selected.add(items.get(position));
        }
        return selected;
    }

    /**
     * Indicates whether to add foreground to convey that the item is
     * selected or adds a transparent foreground that shows current state
     * of item, i.e. button click.
     *
     * @param selected whether or not the item is selected.
     * @param viewContainer the view that will hold the styled foreground.
     */
    public static void applySelectionForeground(final Context context, final boolean selected,
                                                final FrameLayout viewContainer) {
        if (selected) {
            viewContainer.setForeground(ContextCompat.getDrawable(context,
                    R.drawable.bg_foreground_selected_item));
        } else {
            // The theme's selectableItemBackground is used so an unselected row still shows press
            // feedback.
            final TypedArray attributes = context
                    .obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            final Drawable selectableItemBackground = attributes.getDrawable(0);
            // The TypedArray is recycled right after reading the drawable, since it is a shared
            // resource and cannot be used after recycle.
            attributes.recycle();
            viewContainer.setForeground(selectableItemBackground);
        }
    }
}
