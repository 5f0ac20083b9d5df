/*
 * Fills a horizontal Listen Now row with cards of the recently played tracks and starts playback
 * from them. onViewCreated wires the list and the adapter once, with this fragment as the item
 * listener; onResume then loads the tracks each time, converts them to MediaMetadataCompat and
 * shows or hides the row. A tap hands the tapped track's media id and the adapter's whole list to
 * PlaybackLauncher, so playback continues through the row.
 */
package com.pelnetor.cloud.player.ui.fragment.listennow;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.playlists.DbPlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.TrackCardsAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

/**
 * Listen Now row of the recently played tracks, as cards. A tap plays the row as the queue from
 * that track; "more" opens the whole recently played playlist. The row hides while it is empty.
 */
public final class RecentlyPlayedTracksFragment extends BaseMediaFragment implements BaseLibraryAdapter.ItemActionListener {

    @BindView(R.id.root_layout) LinearLayout rootLayout;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    private TrackCardsAdapter adapter;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first; the bound fields are used right after it, so they must be set by then.
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(R.string.auto_playlist_recently_played);
        tvTitle.setTextColor(e_2.f(getActivity()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new TrackCardsAdapter(getActivity());
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every return, since playing a track changes the list
        List<MediaMetadataCompat> tracks = MediaMetadataConverter.musicMetadataToMediaMetadata(
                MusicMetadataPlaylist.getRecentlyPlayedTracks());
        adapter.setTracks(tracks);
        // rootLayout holds the title too, so an empty list hides the whole row, and a later
        // non-empty load brings it back.
        rootLayout.setVisibility(tracks.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void onClickButtonMore() {
        // Opens the detail screen by the playlist's id, not with the track list shown here.
        DbPlaylistDetailActivity.start(getActivity(), MusicMetadataPlaylist.getRecentlyPlayedPlaylist().getId());
    }

    @Override
    public final void onItemClick(View view, int index, int size) {
        // NO_POSITION (-1) would index outside the list, so such taps are dropped; otherwise index
        // points into adapter.tracks, the same list set in onResume.
        if (index == RecyclerView.NO_POSITION) return;
        PlaybackLauncher.playQueueFromMediaId(getActivity(), adapter.tracks.get(index).getDescription().getMediaId(),
                adapter.tracks, getString(R.string.playlist), getString(R.string.auto_playlist_recently_played));
    }

    @Override
    public final void onMenuClick(int position) {
    }

    @Override
    public final void onSelectionChanged(int numSelected, int totalSize) {
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_recently_played_tracks;
    }
}
