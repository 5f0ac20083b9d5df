/*
 * Shows the local albums in a RecyclerView and reloads them when a database-change event arrives
 * on the bus. onViewCreated loads the list, builds the adapter around it and picks the layout,
 * while onAttach and onDetach bracket bus registration and the activity listener.
 * updateLayoutManager uses a single column when the list is empty and a two-column grid otherwise.
 * Tapping an album opens its detail screen, and tapping its menu shows a popup handled by
 * AlbumMenuItemClickListener.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import butterknife.Bind;

import com.pelnetor.cloud.player.common.BusProvider;
import com.pelnetor.cloud.player.domain.model.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.loader.LocalAlbumLoader;
import com.pelnetor.cloud.player.ui.activity.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.LocalAlbumAdapter;
import com.pelnetor.cloud.player.ui.adapter.OnAlbumItemClickListener;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AlbumsFragment extends BaseFragment implements OnAlbumItemClickListener {

    @Bind(R.id.albums_recycler_view)
    RecyclerView recyclerView;

    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    AlbumsFragmentListener listener;

    public LocalAlbumAdapter adapter;

    //region Member variables

    private List<MLocalAlbum> albums;

    //endregion Member variables

    /**
     *
     * @return A new instance of fragment AlbumsFragment.
     */
    public static AlbumsFragment newInstance() {
        return new AlbumsFragment();
    }

    /**
     * Starts with an empty list so albums is never null before onViewCreated loads the real data.
     */
    public AlbumsFragment() {
        albums = new ArrayList<>();
    }

    //region Lifecycle

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_albums;
    }

    //endregion Lifecycle

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        albums = LocalAlbumLoader.getAlbums(context);

        recyclerView.setHasFixedSize(true);

        adapter = new LocalAlbumAdapter(context, albums);
        // The adapter reports clicks back to this fragment through the OnAlbumItemClickListener
        // methods below.
        adapter.listener = this;

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new AlbumsScrollListener(this));

        // Runs after loading because the choice of layout depends on the album count.
        updateLayoutManager();

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with unregister in onDetach, so this fragment gets bus events for as long as it
        // is attached.
        BusProvider.getInstance().register(this);

        try {
            listener = (AlbumsFragmentListener) activity;
        }
        catch (ClassCastException e) {
            // If the host activity does not implement the listener, attaching fails at once with a
            // message that names the activity.
            throw new ClassCastException(activity.toString() + " must implement AlbumsFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        BusProvider.getInstance().unregister(this);

        listener = null;
    }

    //region Events

    @Subscribe
    public void onDataBaseEvent(DataBaseChangedEvent event) {
        // Only actions 1, 3 and 4 cause a reload, and any other action value is ignored.
        switch (event.mAction) {
            case 1:
            case 3:
            case 4:
                albums.clear();
                albums = LocalAlbumLoader.getAlbums(context);
                // After these lines the adapter and the fragment both refer to the newly loaded
                // list.
                adapter.albums.clear();

                adapter.albums = albums;
                adapter.notifyDataSetChanged();

                // Runs again because the album count may have crossed zero, which changes between
                // the linear and the grid layout.
                updateLayoutManager();
                break;

        }
    }

    //endregion Events

    private void updateLayoutManager() {
        // For example, 0 albums gives a vertical LinearLayoutManager, and 1 or more albums gives a
        // vertical GridLayoutManager with 2 spans.
        if (albums.size() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(context,
                    2, GridLayoutManager.VERTICAL, false));
        }
    }

    //region OnAlbumItemClickListener

    @Override
    public final void onAlbumClick(View view, MLocalAlbum model) {
        AlbumDetailActivity.start(context, model.albumName, model.albumId, view);
    }

    @Override
    public final void onAlbumMenuClick(View view, MLocalAlbum model, int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.local_album_popup_menu, popupMenu.getMenu());

        // The menu handler gets the fragment, the album and its adapter position, so it can act on
        // the chosen item.
        popupMenu.setOnMenuItemClickListener(new AlbumMenuItemClickListener(this, model, position));
        popupMenu.show();
    }

    //endregion OnAlbumItemClickListener

}
