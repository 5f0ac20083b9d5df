/*
 * Fills TagsAdapter.TagViewHolder.textView from the row's text view and clears it in unbind, which
 * throws if called a second time.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class TagsAdapter$TagViewHolder_ViewBinding implements Unbinder {
    private TagsAdapter.TagViewHolder target;

    public TagsAdapter$TagViewHolder_ViewBinding(TagsAdapter.TagViewHolder target, View source) {
        this.target = target;

        // Throws if the layout lacks that id or if the view is not a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        TagsAdapter.TagViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
