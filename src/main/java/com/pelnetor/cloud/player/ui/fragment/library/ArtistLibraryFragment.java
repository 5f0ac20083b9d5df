/*
 * Shows the device's artists as a list or grid and opens an artist's detail screen on tap.
 * Contextual actions work on every track of the selected artists. onCreate injects dependencies,
 * reloadData subscribes to ArtistQuery and feeds each list into the inherited header adapter, and
 * getItemLayout picks a row layout from the current grid size, which starts at one column. A
 * change of filter text is saved to Settings as the artist key.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MenuItem;
import android.view.View;

import com.pelnetor.cloud.player.di.component.DaggerComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.ArtistAlbumsLoader;
import com.pelnetor.cloud.player.loader.ArtistQuery;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.LocalArtistAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.TitledLibraryAdapter;
import com.pelnetor.cloud.player.ui.popup.ArtistPopupMenu;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public final class ArtistLibraryFragment extends
        BaseLibraryFragment<MLocalArtist> {
    public static ArtistLibraryFragment setupAdapter() {
        return new ArtistLibraryFragment();
    }

    /**
     * Injection runs after the base onCreate and uses getActivity(), so the fragment must already
     * be attached. The component joins a context module built on the activity with the app
     * component.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerComponent.builder().contextModule(new ContextModule(getActivity()))
                .appComponent(getAppComponent()).build().inject(this);
    }

    @Override
    public final int getDefaultGridSize() {
        return 1;
    }

    /**
     * The subscription is kept in the inherited field. A null list is skipped, so the artists
     * already shown stay in place.
     */
    @Override
    public final void reloadData() {
        final FragmentActivity context = getActivity();
        subscription = new ArtistQuery(context).asObservable().subscribe(new Observer() {

            @Override
            public final void onNext(Object object) {
                final List<MLocalArtist> artists = (List<MLocalArtist>) object;
                if (artists != null) {
                    headerAdapter.setItems(artists);
                }
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable t) {
            }
        });
    }

    /**
     * Size 1 gives a list row and 2 the full grid card. Any other value, such as 3, gives the
     * small grid card.
     */
    @Override
    public final int getItemLayout() {
        switch (gridSize) {
            case 1: {
                return R.layout.layout_local_artist_item;
            }
            case 2: {
                return R.layout.layout_local_artist_grid_item;
            }
        }
        return R.layout.layout_local_artist_grid_item_small;
    }

    /**
     * Saves at once, so the chosen key outlasts this fragment.
     */
    @Override
    public final void onFilterChanged(String filterText) {
        Settings.getInstance().artistKey = filterText;
        Settings.save();
    }

    @Override
    public final boolean shouldShowGridMenu() {
        return true;
    }

    @Override
    public final View getHeaderView() {
        return null;
    }

    @Override
    public final String getEmptyMessage() {
        return getString(R.string.empty_artirst_view);
    }

    /**
     * The empty-state icon is the person drawable tinted with the grey color resource.
     */
    @Override
    public final Drawable getEmptyIcon() {
        final Resources res = getResources();
        Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.ic_person_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable,
                android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey));
        return drawable;
    }

    @Override
    public final TitledLibraryAdapter createAdapter() {
        return new LocalArtistAdapter(getActivity(), new ArrayList<MLocalArtist>());
    }

    @Override
    public final void onSelectionChanged(int selectionCount, int itemViewType) {
        showActionMode();
        toggleItemSelection(selectionCount, itemViewType);
    }

    /**
     * The host must be a BaseActivity for the cast to work. The activity's k() result goes to the
     * popup with the artist.
     */
    @Override
    public final void onMenuClick(int position) {
        MLocalArtist album = adapter.getItem(position);
        ArtistPopupMenu.showArtistMenu(
                getActivity(), ((BaseActivity) getActivity()).k(), album);
    }

    @Override
    public final void onItemClick(View v, int position, int type) {
        // While the contextual bar is active a click toggles the selection
        if (actionMode != null && actionMode.d) {
            toggleItemSelection(position, type);
            return;
        }
        int[] startingLocation = new int[2];
        v.getLocationOnScreen(startingLocation);
        startingLocation[0] += v.getMeasuredWidth() / 2;
        startingLocation[1] += v.getMeasuredHeight() / 2;
        ArtistDetailActivity.start(getActivity(), adapter.getItem(position));
    }

    /**
     * Collects every track of each selected artist through ArtistAlbumsLoader, in selection order,
     * into one list for the track menu handler. For example, artists with 8 and 12 tracks give 20
     * tracks. Returns true, so the item counts as handled.
     */
    @Override
    public final boolean a(MenuItem item) {
        FragmentActivity activity = getActivity();
        List<MLocalArtist> selectedArtist = adapter.getSelectedItems();
        List<MLocalTrack> selectedAlbums = new ArrayList<>();

        for (MLocalArtist artist : selectedArtist) {
            List<MLocalTrack> tracksInArtists = ArtistAlbumsLoader.getArtistTracks(activity, artist.artistId);
            selectedAlbums.addAll(tracksInArtists);
        }

        ArtistPopupMenu.handleTrackMenuItem(activity, item, selectedAlbums);
        return true;
    }
}
