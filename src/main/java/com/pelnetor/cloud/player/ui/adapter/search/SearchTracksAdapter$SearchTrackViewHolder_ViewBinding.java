/*
 * Connects a SoundCloud track row to its holder's fields and wires its menu button, then undoes
 * both on unbind. The constructor finds each required view by id in source and stores it on
 * target, throwing through Butter Knife if any view is missing. A menu click goes through a
 * debouncing listener to target.onMenuButtonClicked. unbind clears every field and the listener,
 * and it works only once.
 */
package com.pelnetor.cloud.player.ui.adapter.search;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class SearchTracksAdapter$SearchTrackViewHolder_ViewBinding implements Unbinder {
  private SearchTracksAdapter.SearchTrackViewHolder target;

  private View menuButtonView;

  public SearchTracksAdapter$SearchTrackViewHolder_ViewBinding(final SearchTracksAdapter.SearchTrackViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivArtwork = Utils.findRequiredViewAsType(source, R.id.iv_artwork, "field 'ivArtwork'", ImageView.class);
    // The title and subtitle fields take the track-name and username views of the track item
    // layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvSubTitle'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // The description names both the field and the click method so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.ib_menu, "field 'ibMenu' and method 'onMenuButtonClicked'");
    target.ibMenu = Utils.castView(view, R.id.ib_menu, "field 'ibMenu'", ImageButton.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onMenuButtonClicked();
      }
    });
    // The genre view is bound after the menu button is wired, and unbind also nulls it.
    target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'tvGenre'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchTracksAdapter.SearchTrackViewHolder target = this.target;
    // After the first unbind, target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArtwork = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.tvPlayCount = null;
    target.tvDuration = null;
    target.ibMenu = null;
    target.tvGenre = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
  }
}
