/*
 * Connects a MusicMetadasAdapter.MetadataViewHolder to its inflated row. The constructor looks up
 * each required child view by id, stores it in the holder's field, and attaches click listeners
 * that call the holder's onClickTrackItem and onClickMenuIcon. ButterKnife.bind finds this class
 * from the holder's binary name plus _ViewBinding. unbind reverses both steps and can run only
 * once per instance.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class MusicMetadasAdapter$MetadataViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private MusicMetadasAdapter.MetadataViewHolder target;
    /**
     * The two clickable views are kept here only so unbind can remove their click listeners after
     * the holder's fields are nulled.
     */
    private View view2131296766;
    private View view2131296479;

    public MusicMetadasAdapter$MetadataViewHolder_ViewBinding(final MusicMetadasAdapter.MetadataViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type;
        // the quoted text names the field in that error.
        target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tv_track_number, "field 'tvTrackNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.track_root_layout, "field 'flRootView' and method 'onClickTrackItem'");
        target.flRootView = Utils.castView(view, R.id.track_root_layout, "field 'flRootView'", FrameLayout.class);
        view2131296766 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap calls the holder method
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTrackItem();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
        target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
        view2131296479 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenuIcon();
            }
        });
    }

    @Override
    public void unbind() {
        MusicMetadasAdapter.MetadataViewHolder target = this.target;
        // A second unbind fails here rather than going on to dereference the view fields that were
        // already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArtwork = null;
        target.tvTitle = null;
        target.tvArtist = null;
        target.tvDuration = null;
        target.tvTrackNumber = null;
        target.flRootView = null;
        target.ibMenu = null;

        // Removing the listeners drops the anonymous classes' references to the holder.
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
    }
}
