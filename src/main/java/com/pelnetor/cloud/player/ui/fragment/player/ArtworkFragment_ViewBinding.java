/*
 * Binds the artwork image view of an ArtworkFragment by id and throws if it is missing or is not a
 * SquaredImageView. unbind clears the field and throws if it is called after the first time.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class ArtworkFragment_ViewBinding implements Unbinder {
    private ArtworkFragment target;

    public ArtworkFragment_ViewBinding(ArtworkFragment target, View source) {
        this.target = target;

        target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
    }

    @Override
    public void unbind() {
        ArtworkFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArtwork = null;
    }
}
