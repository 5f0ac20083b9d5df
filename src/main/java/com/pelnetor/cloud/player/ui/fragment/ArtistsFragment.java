/*
 * Lists the local artists in a single-column RecyclerView and keeps it in step with
 * database-change events from the bus. onViewCreated loads the artists, passes the list to the
 * adapter, and installs the layout, animator, item decoration and scroll listener. onDataBaseEvent
 * removes one row when the event names this fragment and gives an index; otherwise it refills the
 * list in place and refreshes the adapter. Bus registration and the activity listener last from
 * onAttach to onDetach.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import butterknife.Bind;

import com.e.a.p;
import com.pelnetor.cloud.player.common.BusProvider;
import com.pelnetor.cloud.player.domain.model.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.loader.LocalArtistLoader;
import com.pelnetor.cloud.player.ui.activity.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.LocalArtistAdapter;
import com.pelnetor.cloud.player.ui.adapter.OnArtistItemClickListener;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ArtistsFragment extends BaseFragment implements OnArtistItemClickListener {

    @Bind(R.id.artists_recycler_view)
    RecyclerView recyclerView;

    /**
     * Null until onViewCreated loads it.
     */
    private List<MLocalArtist> artists;
    public LocalArtistAdapter adapter;
    ArtistsFragmentListener listener;

    public static ArtistsFragment newInstance() {
        return new ArtistsFragment();
    }

    //region Lifecyle

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_artists;
    }

    //endregion Lifecycle

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        artists = LocalArtistLoader.getArtists(context);

        recyclerView.setHasFixedSize(true);

        // The adapter is given this list object, which onDataBaseEvent later refills in place
        // instead of replacing.
        adapter = new LocalArtistAdapter(context, artists);
        adapter.listener = this;

        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addItemDecoration(new p(context)
                        .a(getResources().getColor(R.color.silver))
                        .a()
                        .a(R.dimen.padding_small, R.dimen.padding_small)
                        .b()
        );

        recyclerView.addOnScrollListener(new ArtistsScrollListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Paired with unregister in onDetach.
        BusProvider.getInstance().register(this);

        try {
            listener = (ArtistsFragmentListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ArtistsFragmentListener");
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
        // Action 4 with a targeted index removes a single row, while actions 2 and 3, and an
        // untargeted action 4, reload everything; any other action does nothing.
        switch (event.mAction) {
            case 4:
                // mFrom has to equal getClass().toString(), which for an ArtistsFragment instance
                // is "class com.pelnetor.cloud.player.ui.fragment.ArtistsFragment", so a sender
                // must post exactly that string.
                if (!TextUtils.isEmpty(event.mFrom) && event.mFrom.equals(this.getClass().toString()) && event.mIndex >= 0) {
                    // The list removal and notifyItemRemoved use the same index so the list and
                    // the adapter stay aligned; for example, mIndex 2 drops the third artist.
                    artists.remove(event.mIndex);
                    adapter.notifyItemRemoved(event.mIndex);
                    break;
                }
                // Not removed from this fragment: reload the whole list
            case 2:
            case 3:
                if (artists != null) {
                    // The list object the adapter was built with is refilled here.
                    artists.clear();

                    artists.addAll(LocalArtistLoader.getArtists(context));
                }
                // A full refresh is used because the reloaded list may differ from the old one at
                // any position.
                adapter.notifyDataSetChanged();
                break;

        }
    }

    //endregion Events

    //region OnArtistItemClickListener

    @Override
    public final void onArtistClick(MLocalArtist model) {
        // Opens the artist detail screen with the artist's name and id.
        ArtistDetailActivity.start(context, model.artistName, model.artistId);
    }

    @Override
    public final void onArtistMenuClick(View view, MLocalArtist model, int position) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.local_artist_popup_menu, popupMenu.getMenu());

        // The menu handler gets the fragment, the artist and its position.
        popupMenu.setOnMenuItemClickListener(new ArtistMenuItemClickListener(this, model, position));
        popupMenu.show();
    }

    //endregion OnArtistItemClickListener

}
