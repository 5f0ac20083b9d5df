/*
 * Supplies the library pager: it maps positions to library fragments, lists the icon and title
 * resources for each tab, and names the preference key for the stored selected tab. getCount and
 * getPageTitle repeat the base class logic, counting tabs by the icon list and hiding titles when
 * showHints is off.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.fragment.library.AlbumLibraryFragment;
import com.pelnetor.cloud.player.ui.fragment.library.ArtistLibraryFragment;
import com.pelnetor.cloud.player.ui.fragment.library.LocalGenreFragment;
import com.pelnetor.cloud.player.ui.fragment.library.PlaylistsFragment;
import com.pelnetor.cloud.player.ui.fragment.library.LocalTrackFragment;
import com.pelnetor.melocloud.free.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LibraryTabsAdapter extends BaseTabsAdapter {
    /**
     * The key is the result of class.toString(), which is "class " plus the full class name,
     * followed by a fixed suffix, so each adapter class stores its selected tab under its own key.
     */
    public static final String SELECTED_TAB_KEY = LibraryTabsAdapter.class.toString() + "LATEST_SELECTED_TAB";

    public LibraryTabsAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }

    @Override
    public final String getSelectedTabKey() {
        return SELECTED_TAB_KEY;
    }

    @Override
    public final BaseMediaFragment createFragment(int position) {
        // Position 0 gives the track fragment, 1 albums, 2 artists, 3 genres and 4 playlists; any
        // other position returns null.
        switch (position) {
            case 0:
                return LocalTrackFragment.setupAdapter();
            case 1:
                return AlbumLibraryFragment.setupAdapter();
            case 2:
                return ArtistLibraryFragment.setupAdapter();
            case 3:
                return LocalGenreFragment.setupAdapter();
            case 4:
                return PlaylistsFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        return getTabIcons().size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return Settings.getInstance().showHints ? context.getString(getTabTitles().get(position))
            .toUpperCase(Locale.getDefault()) : "";
    }

    @Override
    public final List<Integer> getTabIcons() {
        // A new four-entry list is built on each call, so getCount returns 4; the order must match
        // the positions in createFragment and the titles in getTabTitles.
        return Arrays.asList(R.drawable.ic_music_note_black_24dp,
                R.drawable.ic_album_black_24dp,
                R.drawable.ic_person_black_24dp,
                R.drawable.ic_genre);
    }

    @Override
    public final List<Integer> getTabTitles() {
        // Entries line up by index with getTabIcons, since getPageTitle reads this list at the
        // pager position.
        return Arrays.asList(R.string.song, R.string.album,
                R.string.artist, R.string.genre);
    }
}
