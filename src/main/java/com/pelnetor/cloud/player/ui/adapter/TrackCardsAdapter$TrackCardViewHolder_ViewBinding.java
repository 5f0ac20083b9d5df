/*
 * Binds the views of a track card holder to its fields and wires the card click to onItemClicked,
 * then undoes both in unbind. The constructor runs once per holder, and unbind may be called only
 * once, after which the holder's view fields are null.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.melocloud.free.R;

public class TrackCardsAdapter$TrackCardViewHolder_ViewBinding implements Unbinder {
    private TrackCardsAdapter.TrackCardViewHolder target;
    private View cardView;

    public TrackCardsAdapter$TrackCardViewHolder_ViewBinding(final TrackCardsAdapter.TrackCardViewHolder target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the layout lacks the id or the view has another type, naming the
        // field in the message.
        target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", SquaredImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
        target.backgroundInfo = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.card_view, "method 'onItemClicked'");
        // The card view is kept so unbind can remove its click listener.
        cardView = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
        // main-thread message, so rapid taps call onItemClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onItemClicked(v);
            }
        });
    }

    public void unbind() {
        TrackCardsAdapter.TrackCardViewHolder target;
        target = this.target;
        // A second call throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivArtwork = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.backgroundInfo = null;
        cardView.setOnClickListener(null);
        cardView = null;
    }
}
