/*
 * Connects a QueueAdapter.QueueItemViewHolder to its inflated queue row. The constructor finds
 * every required child by id and assigns it to the holder's field. It also wires the row root and
 * the menu button to the holder's onClickTrackItem and onClickMenuIcon through debouncing
 * listeners. ButterKnife.bind reaches this class from the holder's binary name plus _ViewBinding.
 * unbind clears the fields and both listeners and can be called only once.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

public class QueueAdapter$QueueItemViewHolder_ViewBinding implements Unbinder {
    private QueueAdapter.QueueItemViewHolder target;
    /**
     * The two clickable views are kept here because unbind must still reach them after the
     * holder's fields have been nulled.
     */
    private View view2131296766;
    private View view2131296479;

    public QueueAdapter$QueueItemViewHolder_ViewBinding(final QueueAdapter.QueueItemViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks the id, and castView then throws if the view
        // is not a FrameLayout; the quoted strings name the field and method in those errors.
        view = Utils.findRequiredView(source, R.id.track_root_layout, "field 'mContainer' and method 'onClickTrackItem'");
        target.mContainer = Utils.castView(view, R.id.track_root_layout, "field 'mContainer'", FrameLayout.class);
        view2131296766 = view;
        // The debouncing listener drops repeated taps that arrive before the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTrackItem();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onClickMenuIcon'");
        target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
        view2131296479 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMenuIcon();
            }
        });
        target.tvTrackNumber = Utils.findRequiredViewAsType(source, R.id.tv_track_number, "field 'tvTrackNumber'", TextView.class);
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        // The equalizer and the swipe container must also exist in the layout: QueueAdapter reads
        // equalizerView when binding and returns swipeViewContainer as the swipe target.
        target.equalizerView = Utils.findRequiredViewAsType(source, R.id.equalizer_view, "field 'equalizerView'", EqualizerView.class);
        target.swipeViewContainer = Utils.findRequiredViewAsType(source, R.id.swipe_view_container, "field 'swipeViewContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QueueAdapter.QueueItemViewHolder target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer = null;
        target.tvTitle = null;
        target.tvArtist = null;
        target.tvDuration = null;
        target.ibMenu = null;
        target.tvTrackNumber = null;
        target.layoutInfo = null;
        target.equalizerView = null;
        target.swipeViewContainer = null;

        // Detaching the listeners releases the anonymous classes that hold the holder.
        view2131296766.setOnClickListener(null);
        view2131296766 = null;
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
    }
}
