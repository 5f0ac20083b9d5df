/*
 * Shows the device's albums as a grid and lets the user pick a sort order that is saved in
 * Settings. reloadData subscribes to AlbumQuery and puts each emitted list into the inherited
 * header adapter. The sort key moves in a loop: onPrepareOptionsMenu reads it from Settings,
 * passes it to setFilterText and checks the matching menu item; a menu choice sets a new key, and
 * onFilterChanged writes it back. A tap opens AlbumDetailActivity for that album. Contextual
 * actions work on the combined tracks of all selected albums.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.AlbumArtistHelper;
import com.pelnetor.cloud.player.loader.AlbumQuery;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.details.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.LocalAlbumAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.TitledLibraryAdapter;
import com.pelnetor.cloud.player.ui.popup.AlbumPopupMenu;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public final class AlbumLibraryFragment extends BaseLibraryFragment<MLocalAlbum> {

    public static AlbumLibraryFragment setupAdapter() {
        return new AlbumLibraryFragment();
    }

    /**
     * The subscription is kept in the inherited field. Each emitted list replaces the adapter's
     * items, and a null emission leaves the current list in place.
     */
    @Override
    public final void reloadData() {
        final FragmentActivity context = getActivity();
        subscription = new AlbumQuery(context).asObservable().subscribe(new Observer() {

            @Override
            public final void onNext(Object object) {
                List<MLocalAlbum> albums = (List<MLocalAlbum>) object;
                if (albums != null) {
                    headerAdapter.setItems(albums);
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
     * Only a two-column grid uses the full album card. Every other size, such as 3 or 4, gets the
     * small card.
     */
    @Override
    public final int getItemLayout() {
        if (gridSize == 2) {
            return R.layout.layout_local_album_item;
        } else {
            return R.layout.layout_local_album_item_small;
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_album_sort_by, menu);
        // Hides the single-column choice so this menu can't switch albums to one column. The null
        // check covers a menu that lacks the item.
        final MenuItem gridSize1 = menu.findItem(R.id.menu_grid_size_1);
        if (gridSize1 != null) {
            gridSize1.setVisible(false);
        }
    }

    @Override
    public final int getDefaultGridSize() {
        return 2;
    }

    /**
     * A stored key that matches no case leaves every sort item unchecked. These strings must equal
     * the ones set in onOptionsItemSelected, or the checked state is lost when the menu is
     * rebuilt.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        String filter = Settings.getInstance().getAlbumKey();
        setFilterText(filter);
        switch (filter) {
            case "album_key": {
                menu.findItem(R.id.menu_sort_by_az).setChecked(true);
                break;
            }
            case "album_key DESC": {
                menu.findItem(R.id.menu_sort_by_za).setChecked(true);
                break;
            }
            case "artist": {
                menu.findItem(R.id.menu_sort_by_artist).setChecked(true);
                break;
            }
            case "minyear DESC": {
                menu.findItem(R.id.menu_sort_by_year).setChecked(true);
                break;
            }
            case "numsongs DESC": {
                menu.findItem(R.id.menu_sort_by_number_of_songs).setChecked(true);
                break;
            }
        }
    }

    /**
     * Saves the key at once, so onPrepareOptionsMenu and later sessions read it back. For example,
     * choosing Z–A stores "album_key DESC".
     */
    @Override
    public final void onFilterChanged(String filterText) {
        Settings.getInstance().albumKey = filterText;
        Settings.save();
    }

    /**
     * The tapped item is checked first, whatever it is. Each sort item then maps to one key
     * string. Any other id skips the switch and only reaches super, which decides the return
     * value.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.setChecked(true);
        switch (item.getItemId()) {
            case R.id.menu_sort_by_az: {
                setFilterText("album_key");
                break;
            }
            case R.id.menu_sort_by_za: {
                setFilterText("album_key DESC");
                break;
            }
            case R.id.menu_sort_by_year: {
                setFilterText("minyear DESC");
                break;
            }
            case R.id.menu_sort_by_artist: {
                setFilterText("artist");
                break;
            }
            case R.id.menu_sort_by_number_of_songs: {
                setFilterText("numsongs DESC");
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean shouldShowGridMenu() {
        return true;
    }

    @Override
    public final String getEmptyMessage() {
        return getString(R.string.empty_album_view);
    }

    /**
     * The empty-state icon is the album drawable tinted with the grey color resource.
     */
    @Override
    public final Drawable getEmptyIcon() {
        final Resources res = getResources();
        Drawable drawable = ResourcesCompat.getDrawable(res, R.drawable.ic_album_black_24dp, null);
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey));
        return drawable;
    }

    @Override
    public final View getHeaderView() {
        return null;
    }

    /**
     * Starts with an empty list; items arrive later from reloadData.
     */
    @Override
    public final TitledLibraryAdapter createAdapter() {
        return new LocalAlbumAdapter(getActivity(), new ArrayList<MLocalAlbum>());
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
        // Opens the detail screen for the album at the tapped position in the adapter's list.
        AlbumDetailActivity.start(getActivity(), adapter.items.get(position));
    }

    @Override
    public final void onSelectionChanged(int selectionCount, int itemViewType) {
        showActionMode();
        toggleItemSelection(selectionCount, itemViewType);
    }

    /**
     * The host must be a BaseActivity for the cast to work. The activity's k() result is passed
     * along with the album.
     */
    @Override
    public final void onMenuClick(int position) {
        MLocalAlbum album = adapter.getItem(position);
        AlbumPopupMenu.showAlbumMenu(
                getActivity(), ((BaseActivity) getActivity()).k(),
                album);
    }

    /**
     * Turns each selected album into its tracks through AlbumArtistHelper, keeps selection order,
     * and hands the combined list to the track menu handler. For example, albums of 10 and 5
     * tracks give one 15-track list. Returns true, so the item counts as handled.
     */
    @Override
    public final boolean a(MenuItem item) {
        FragmentActivity activity = getActivity();
        List<MLocalAlbum> selectedAlbums = adapter.getSelectedItems();
        List<MLocalTrack> selectedTracks = new ArrayList<>();

        for (MLocalAlbum album : selectedAlbums) {
            List<MLocalTrack> tracksInAlbum = AlbumArtistHelper.getTracksForAlbum(activity, album.albumId);
            selectedTracks.addAll(tracksInAlbum);
        }

        AlbumPopupMenu.handleTrackMenuItem(activity, item, selectedTracks);
        return true;
    }
}
