/*
 * Shows the device's music genres as a single-column list with no header, reading them from
 * MediaStore. reloadData queries every genre on a new thread, counts each genre's music tracks and
 * drops genres with none, then hands the result to headerAdapter on the main thread. A tap opens
 * the genre's detail screen, and the menu button builds a bottom sheet for that genre. A long
 * press starts selection, and a(MenuItem) expands the selected genres into their tracks for
 * TrackMenuActions2. The adapter, headerAdapter and subscription fields it uses come from
 * BaseLibraryFragment.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalGenre;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.GenreTrackLoader;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.details.GenreDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.LocalGenreAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.TitledLibraryAdapter;
import com.pelnetor.cloud.player.ui.customview.PlaylistImageView;
import com.pelnetor.cloud.player.ui.popup.GenreBottomSheetListener;
import com.pelnetor.cloud.player.ui.popup.TrackMenuActions2;
import com.pelnetor.cloud.player.ui2.ViewUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LocalGenreFragment extends BaseLibraryFragment<MLocalGenre> {

    /**
     * Created empty in onViewCreated; each load's onNext appends its contents to the freshly
     * loaded list before that list reaches the adapter.
     */
    private List<MLocalGenre> genres;

    /**
     * Takes no arguments and sets no Bundle, so every instance starts the same way.
     */
    public static LocalGenreFragment setupAdapter() {
        return new LocalGenreFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new empty list each time the view is created, so nothing from an earlier view
        // survives.
        genres = new ArrayList<>();
    }

    @Override
    public View getHeaderView() {
        // Genres get no header row, unlike the tracks list, which returns a shuffle-all header.
        return null;
    }

    @Override
    public int getItemLayout() {
        return R.layout.layout_genre_item;
    }

    @Override
    public int getDefaultGridSize() {
        // Together with shouldShowGridMenu returning false, this fixes the list at one column with
        // no way to change it.
        return 1;
    }

    @Override
    public boolean shouldShowGridMenu() {
        return false;
    }

    @Override
    public TitledLibraryAdapter createAdapter() {
        // Starts empty; rows arrive only when reloadData's subscriber calls
        // headerAdapter.setItems.
        return new LocalGenreAdapter(getActivity(), new ArrayList<MLocalGenre>());
    }

    /**
     * Genres have no sort menu here, so a filter change is ignored and nothing is saved.
     */
    @Override
    public void onFilterChanged(String filterMode) {

    }

    @Override
    public void reloadData() {
        // The body emits exactly one list and then completes, so an empty MediaStore still yields
        // one empty list rather than no emission.
        Observable<List<MLocalGenre>> obs = Observable.create(new Observable.OnSubscribe<List<MLocalGenre>>() {
            @Override
            public void call(Subscriber<? super List<MLocalGenre>> subscriber) {
                // getActivity is read when the subscription starts, on the worker thread set up
                // below.
                Context context = getActivity();
                List<MLocalGenre> genres = new ArrayList<MLocalGenre>();

                ContentResolver resolver = context.getContentResolver();
                String[] columns = new String[]{
                        MediaStore.Audio.Genres._ID,
                        MediaStore.Audio.GenresColumns.NAME
                };

                // No selection and no sort order, so rows come in the provider's default order;
                // column 0 is _ID and column 1 is NAME, matching getLong(0) and getString(1).
                final Cursor cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, columns, null, null, null);

                // moveToFirst returns false for an empty cursor, which skips the loop and goes
                // straight to closing the cursor.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        MLocalGenre genre;
                        if (cursor == null) {
                            genre = null;
                        } else {
                            genre = new MLocalGenre();
                            genre.id = cursor.getLong(0);
                            genre.name = cursor.getString(1);
                        }
                        if (genre != null) {
                            // Count the music tracks that belong to this genre
                            Cursor trackCursor = GenreTrackLoader.queryGenreTracks(context,
                                    GenreTrackLoader.getTrackColumns(), "is_music=1 AND title !=''", genre.id);
                            int count;
                            // getCount is read only when the track cursor has a first row;
                            // otherwise the count is 0. The cursor is closed on both paths.
                            if (trackCursor != null && trackCursor.moveToFirst()) {
                                count = trackCursor.getCount();
                                trackCursor.close();
                            } else {
                                if (trackCursor != null) {
                                    trackCursor.close();
                                }
                                count = 0;
                            }
                            genre.numberOfSongs = count;
                            // Image URLs are fetched per genre, so each genre costs two more
                            // queries on this worker thread.
                            genre.imageUrls = GenreTrackLoader.getImageUrls(context, genre.id);
                            // The filter above decides membership: for example, a genre whose only
                            // tracks have is_music=0 or an empty title counts 0 and is left out of
                            // the list.
                            if (genre.numberOfSongs > 0) {
                                genres.add(genre);
                            }
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else if (cursor != null) {
                    cursor.close();
                }

                subscriber.onNext(genres);
                subscriber.onCompleted();
            }
        });
        // subscribeOn keeps every MediaStore query off the UI thread; observeOn moves onNext to
        // the main thread, where the adapter may be touched.
        Observable<List<MLocalGenre>> obs2 = obs.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
        // The returned Subscription is kept in the inherited subscription field.
        subscription = obs2.subscribe(new Subscriber<List<MLocalGenre>>() {
            @Override
            public void onNext(List<MLocalGenre> localGenres) {
                // The result is the loaded genres followed by whatever the genres field holds, in
                // that order.
                localGenres.addAll(genres);
                headerAdapter.setItems(localGenres);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.empty_genres_view);
    }

    @Override
    public Drawable getEmptyIcon() {
        // Tinted grey so the empty-state icon matches the empty message.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_genre, null);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.grey));
        return drawable;
    }

    @Override
    public void onItemClick(View itemView, int position, int actualPosition) {
        // Only position is used to pick the genre; actualPosition is ignored here.
        GenreDetailActivity.start(getActivity(), adapter.getItem(position));
    }

    @Override
    public void onSelectionChanged(int fromPosition, int toPosition) {
        // A long press starts selection mode instead of reordering. Its two positions fill
        // toggleItemSelection's two position arguments.
        showActionMode();
        toggleItemSelection(fromPosition, toPosition);
    }

    @Override
    public boolean a(MenuItem menuItem) {
        // Builds one track list from every selected genre in selection order, querying each genre
        // on the main thread. For example, two selected genres with 3 and 5 tracks yield 8 tracks,
        // and a track in both genres appears twice.
        List<MLocalGenre> selectedDatas = adapter.getSelectedItems();
        List<MLocalTrack> items = new ArrayList<>();
        for (MLocalGenre genre : selectedDatas) {
            Context context = getActivity();
            List<MLocalTrack> localTracks = GenreTrackLoader.getTracksForGenre(context, genre.id);
            items.addAll(localTracks);
        }
        TrackMenuActions2.handleListMenuItem(getActivity(), menuItem, items);
        return super.a(menuItem);
    }

    @Override
    public void onMenuClick(int position) {
        // The cast requires the host activity to be a BaseActivity, which supplies the shared
        // BottomSheetLayout.
        BaseActivity activity = (BaseActivity) getActivity();
        BottomSheetLayout bottomSheetLayout = activity.getBottomSheetLayout();
        MLocalGenre genre = adapter.getItem(position);
        // The sheet's title is the genre title, and item clicks go to a GenreBottomSheetListener
        // bound to this genre and sheet layout.
        MenuSheetView menuSheet = new MenuSheetView(
                activity,
                MenuSheetView.MenuType.LIST,
                genre.getTitle(),
                new GenreBottomSheetListener(activity, genre, bottomSheetLayout)::a
        );
        menuSheet.inflateMenu(R.menu.local_genre_popup_menu);
        bottomSheetLayout.showWithSheetView(menuSheet);
        // The sheet opens at a fixed peek height taken from a dimension resource rather than at
        // full height.
        int typedHeight = activity.getResources().getDimensionPixelSize(R.dimen.menu_sheetview_intital_height);
        bottomSheetLayout.setPeekSheetTranslation(typedHeight);

        // Inflated with menuSheet as parent only for layout parameters and not attached, then
        // passed to menuSheet.a.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.layout_header_bottom_sheet, menuSheet, false);
        menuSheet.a(headerView);
        ImageView ivImage = ButterKnife.findById(headerView, R.id.iv_image);
        PlaylistImageView ivGroupImage = ButterKnife.findById(headerView, R.id.iv_group_image);
        TextView tvTitle = ButterKnife.findById(headerView, R.id.tv_title);
        TextView tvSubtitle = ButterKnife.findById(headerView, R.id.tv_subtitle);
        ImageButton btnFavorite = ButterKnife.findById(headerView, R.id.btn_favorite);
        ImageButton btnShare = ButterKnife.findById(headerView, R.id.btn_share);
        ImageButton btnDetail = ButterKnife.findById(headerView, R.id.btn_detail);

        // A genre has no single cover, share, favorite or detail action, so those views are hidden
        // and the multi-image view shows the genre's image URLs instead.
        btnDetail.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        ivImage.setVisibility(View.INVISIBLE);
        btnFavorite.setVisibility(View.GONE);
        ivGroupImage.setVisibility(View.VISIBLE);

        ivGroupImage.setImageUrls(genre.getImageUrls());
        tvTitle.setText(genre.getTitle());
        tvSubtitle.setText(genre.getSubtitle());
        tvTitle.setTextColor(e_2.f(activity));
        tvSubtitle.setTextColor(e_2.g(activity));

        ViewUtils.tintNavigationIcons(menuSheet);
    }
}
