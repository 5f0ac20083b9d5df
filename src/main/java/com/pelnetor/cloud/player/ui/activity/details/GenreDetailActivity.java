package com.pelnetor.cloud.player.ui.activity.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalGenre;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.loader.GenreTrackLoader;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Genre detail screen: the genre's tracks under a shuffle row. A tap plays the whole list from the
 * tapped track.
 */
public class GenreDetailActivity extends BaseActivity implements BaseLibraryAdapter.ItemActionListener {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    Button shuffleButton;

    private Subscription subscription;

    protected com.h.a.a_2<LocalTrackAdapter> headerAdapter;
    private LocalTrackAdapter adapter;

    MLocalGenre genre;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_genre_detail;
    }

    /**
     * The genre travels as a Parceler wrapper under "bundle_genre", as the album and artist do.
     */
    public static void start(Context context, MLocalGenre genre) {
        Intent starter = new Intent(context, GenreDetailActivity.class);
        starter.putExtra("bundle_genre", Parcels.wrap(genre));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        genre = Parcels.unwrap(getIntent().getParcelableExtra("bundle_genre"));

        setSupportActionBar(mToolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(genre.getTitle());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        final View header = LayoutInflater.from(this).inflate(
                R.layout.layout_header_local_tracks, mRecyclerView, false);
        shuffleButton = ButterKnife.findById(header, R.id.btn_shuffle_all);
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PlaybackLauncher.shuffleAndPlay(GenreDetailActivity.this,
                        MediaMetadataConverter.toMediaMetadataList(adapter.items),
                        getString(R.string.genre),
                        genre.getTitle());
            }
        });

        adapter = new LocalTrackAdapter(this, new ArrayList<MLocalTrack>());
        adapter.setLayoutMode(R.layout.layout_local_track_item);
        adapter.setItemActionListener(this);

        headerAdapter = new com.h.a.a_2<>(adapter);
        headerAdapter.a(header);
        mRecyclerView.setAdapter(headerAdapter);

        loadTracks();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override public void onRefresh() {
        super.onRefresh();
        loadTracks();
    }

    /**
     * The genre's tracks are queried on the io scheduler and shown on the main thread.
     */
    private void loadTracks() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<List<MLocalTrack>>() {
                    @Override
                    public void call(Subscriber<? super List<MLocalTrack>> subscriber) {
                        subscriber.onNext(GenreTrackLoader.getTracksForGenre(GenreDetailActivity.this, genre.id));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MLocalTrack>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<MLocalTrack> tracks) {
                        adapter.setItems(tracks);
                        headerAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * index counts tracks only, without the shuffle row.
     */
    @Override public void onItemClick(View v, int index, int adapterPosition) {
        PlaybackLauncher.playQueueFromMediaId(this,
                String.valueOf(adapter.items.get(index).id),
                MediaMetadataConverter.toMediaMetadataList(adapter.items),
                getString(R.string.genre),
                genre.getTitle());
    }

    @Override public void onMenuClick(int position) {
        TrackBottomSheet.showTrackBottomSheet(this, getBottomSheetLayout(),
                R.menu.local_track_popup_menu, adapter.items.get(position));
    }

    @Override public void onSelectionChanged(int numSelected, int max) {
    }
}
