/*
 * Shows three built-in auto playlists followed by the user's local playlists in a two-column grid
 * split into sections. onViewCreated creates the auto entries with negative ids, puts them first
 * in playlists, and calls updateLayout. updateLayout builds a new adapter, wraps it in a
 * SectionedAdapter and installs it. onDataBaseEvent removes one targeted row or reloads the list,
 * and it rebuilds the layout only when the second section has to appear or disappear. Each
 * playlist's popup menu is chosen from its id.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import butterknife.Bind;

import com.pelnetor.cloud.player.common.BusProvider;
import com.pelnetor.cloud.player.domain.model.MLocalPlaylist;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.loader.LocalPlaylistLoader;
import com.pelnetor.cloud.player.ui.activity.PlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.LocalPlaylistAdapter;
import com.pelnetor.cloud.player.ui.adapter.OnPlaylistItemClickListener;
import com.pelnetor.cloud.player.ui.adapter.Section;
import com.pelnetor.cloud.player.ui.adapter.SectionedAdapter;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends BaseFragment implements OnPlaylistItemClickListener {

    /**
     * Filled with the auto playlists first, so the user playlists start at index 3.
     */
    List<MLocalPlaylist> playlists;
    private List<MLocalPlaylist> defaultPlaylists;
    @Bind(R.id.playlists_recycler_view)
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance each time updateLayout runs.
     */
    public LocalPlaylistAdapter adapter;
    PlaylistsFragmentListener listener;

    public static PlaylistsFragment newInstance() {
        return new PlaylistsFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both lists are created here, so they stay null until the view has been created.
        defaultPlaylists = new ArrayList<>();
        playlists = new ArrayList<>();

        MLocalPlaylist lastAdded = new MLocalPlaylist();
        MLocalPlaylist recentlyPlayed = new MLocalPlaylist();
        MLocalPlaylist topSongs = new MLocalPlaylist();

        // Auto playlists use negative ids
        lastAdded.id = -1L;
        lastAdded.playlistName = getString(R.string.auto_playlist_last_added);

        recentlyPlayed.id = -2L;
        recentlyPlayed.playlistName = getString(R.string.auto_playlist_recently_played);

        topSongs.id = -3L;
        topSongs.playlistName = getString(R.string.auto_playlist_top_songs);

        defaultPlaylists.add(lastAdded);
        defaultPlaylists.add(recentlyPlayed);
        defaultPlaylists.add(topSongs);

        // The order matters: auto entries take indices 0 to 2 and the loaded playlists follow from
        // index 3.
        playlists.addAll(defaultPlaylists);
        playlists.addAll(LocalPlaylistLoader.getPlaylists(context));

        updateLayout();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        BusProvider.getInstance().register(this);

        try {
            listener = (PlaylistsFragmentListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PlaylistsFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        BusProvider.getInstance().unregister(this);

        listener = null;
    }

    //region Lifecycle

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_playlists;
    }

    //endregion Lifecycle

    //region Events

    @Subscribe
    public void onDataBaseEvent(DataBaseChangedEvent event) {
        switch (event.mAction) {
            case 4:
                // Only a removal posted with this fragment's class string and a non-negative index
                // takes the single-row path; every other case falls through to a full reload.
                if (!TextUtils.isEmpty(event.mFrom) && event.mFrom.equals(this.getClass().toString()) && event.mIndex >= 0) {
                    playlists.remove(event.mIndex);
                    adapter.notifyItemRemoved(event.mIndex);
                    break;
                }
                // Not removed from this fragment: reload the whole list
            case 0:
            case 1:
            case 3:
            case 5:
                // Captured before the reload so the old and new sizes can be compared.
                boolean hadOnlyAutoPlaylists = playlists.size() == defaultPlaylists.size();

                playlists.clear();
                playlists.addAll(defaultPlaylists);
                playlists.addAll(LocalPlaylistLoader.getPlaylists(context));

                // The sections change only when the "all" section appears or disappears
                if (playlists.size() > defaultPlaylists.size()) {
                    // Worked cases: 3 before and 5 after adds the all section, so updateLayout
                    // runs; 5 before and 6 after keeps both sections, so the adapter is only
                    // notified; 5 before and 3 after drops the section, so updateLayout runs; 3
                    // before and 3 after only notifies.
                    if (!hadOnlyAutoPlaylists) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        updateLayout();
                    }
                }
                else {
                    if (hadOnlyAutoPlaylists) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        updateLayout();
                    }
                }
                break;

        }
    }

    //endregion Events

    private void updateLayout() {
        // Rebuilds everything on each call: a new layout manager, a new adapter and a new section
        // list.
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the auto-playlist count and the playlists list object itself.
        adapter = new LocalPlaylistAdapter(context, defaultPlaylists.size(), playlists);
        adapter.listener = this;

        List<Section> sections = new ArrayList<>();
        // The first section always starts at position 0.
        sections.add(new Section(0, getString(R.string.playlist_section_auto)));
        if (playlists.size() > defaultPlaylists.size()) {
            // The all section starts right after the auto playlists, at position 3, and exists
            // only when at least one user playlist has loaded.
            sections.add(new Section(defaultPlaylists.size(), getString(R.string.playlist_section_all)));
        }

        // toArray fills this array because its length matches the list size.
        Section[] dummy = new Section[sections.size()];
        SectionedAdapter sectionedAdapter = new SectionedAdapter(context, recyclerView, adapter);
        sectionedAdapter.setSections(sections.toArray(dummy));

        // The RecyclerView is given the sectioned wrapper, not the playlist adapter directly.
        recyclerView.setAdapter(sectionedAdapter);
    }

    //region OnPlaylistItemClickListener

    @Override
    public final void onPlaylistClick(MLocalPlaylist model) {
        PlaylistDetailActivity.start(context, model.playlistName, model.id);
    }

    @Override
    public final void onPlaylistMenuClick(View view, MLocalPlaylist model) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        // Negative ids mark auto playlists: -1 gets auto_playlist_not_clear_popup_menu, -2 and -3
        // get auto_playlist_popup_menu, and ids of 0 or above get local_playlist_popup_menu.
        if (model.id < 0L) {
            if (model.id == -1L) {
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.auto_playlist_not_clear_popup_menu, popupMenu.getMenu());
            } else {
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.auto_playlist_popup_menu, popupMenu.getMenu());
            }
        }
        else {
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.local_playlist_popup_menu, popupMenu.getMenu());
        }

        // The handler gets the fragment and the playlist, but no position.
        popupMenu.setOnMenuItemClickListener(new PlaylistMenuItemClickListener(this, model));
        popupMenu.show();
    }

    //endregion OnPlaylistItemClickListener

}
