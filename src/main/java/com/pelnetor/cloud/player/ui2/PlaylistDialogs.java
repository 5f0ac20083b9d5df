/*
 * Offers a list of target playlists for a set of tracks and stores the tracks in the one picked.
 * Both public entry points reach one private dialog builder; the device-track entry also keeps the
 * original MLocalTrack list, and a null list there hides the media store's playlists. Picking the
 * first row opens a name dialog that saves a new playlist and then stores into it, an app playlist
 * is filled through an Rx observable ending in LocalDatabaseSubscriber, and a media store playlist
 * gets the tracks through AddTracksToPlaylistOnSubscribe. Each path ends with a snackbar on the
 * given view.
 */
package com.pelnetor.cloud.player.ui2;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.PlaylistsQuery;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * "Add to playlist": the user picks one of the app's own playlists (favourites or one they made),
 * for tracks on the device also one of the media store's, or creates a new one, and the tracks are
 * stored in it.
 */
public final class PlaylistDialogs {

    public static void showAddToPlaylistDialog(Activity activity, View view, List<MLocalTrack> tracks) {
        // The converted metadata feeds the app's playlists while the original list goes along for
        // the media store's.
        showAddMetadataToPlaylistDialog(activity, view, MediaMetadataConverter.toMediaMetadataList(tracks), tracks);
    }

    public static void showAddMetadataToPlaylistDialog(Activity activity, View view, List<MediaMetadataCompat> tracks) {
        // Passing null for the device tracks keeps media store playlists out of the list.
        showAddMetadataToPlaylistDialog(activity, view, tracks, null);
    }

    /**
     * The first row creates a new playlist; the others are the favourites, the user's playlists
     * and, when the tracks are on the device, the media store's playlists, in that order.
     */
    private static void showAddMetadataToPlaylistDialog(final Activity activity, final View view,
                                                        final List<MediaMetadataCompat> tracks,
                                                        final List<MLocalTrack> localTracks) {
        final List<MusicMetadataPlaylist> playlists = new ArrayList<>();
        MusicMetadataPlaylist favorites = MusicMetadataPlaylist.getFavoritePlaylist();
        // Favourites are listed only when getFavoritePlaylist returns one, so later rows are found
        // through playlists.size(), never a fixed offset.
        if (favorites != null) {
            playlists.add(favorites);
        }
        playlists.addAll(MusicMetadataPlaylist.getPlaylists());

        List<String> names = new ArrayList<>();
        names.add(activity.getString(R.string.new_playlist));
        for (MusicMetadataPlaylist playlist : playlists) {
            names.add(playlist.getTitle());
        }
        // The media store is queried only for device tracks; the empty list otherwise keeps the
        // index arithmetic in onSelection valid.
        final List<MLocalPlaylist> devicePlaylists = localTracks == null
                ? new ArrayList<MLocalPlaylist>() : PlaylistsQuery.getPlaylists(activity);
        for (MLocalPlaylist playlist : devicePlaylists) {
            names.add(playlist.getTitle());
        }

        new MaterialDialog.Builder(activity)
                .title(R.string.add_to_playlist)
                .items(names)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Rows map as: 0 is the new-playlist row, 1 to n are the app playlists at
                        // position - 1, and the rest are media store playlists at position - 1 -
                        // n. With favourites and two own playlists n is 3, so row 5 picks
                        // devicePlaylists.get(1).
                        if (position == 0) {
                            showCreatePlaylistDialog(activity, view, tracks);
                        } else if (position <= playlists.size()) {
                            storeTracks(activity, view, playlists.get(position - 1), tracks);
                        } else {
                            MLocalPlaylist playlist = devicePlaylists.get(position - 1 - playlists.size());
                            // This branch is only reachable when device playlists were listed,
                            // which happens only with device tracks, so localTracks is not null
                            // here.
                            Observable.create(new AddTracksToPlaylistOnSubscribe(playlist.id, activity, localTracks)).subscribe();
                            // As PlaylistActions.deletePlaylists: the screens built from MediaStore
                            // queries reload.
                            activity.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                            showAddedMessage(activity, view, tracks.size(), playlist.getTitle());
                        }
                    }
                })
                .negativeText(R.string.dialog_button_cancel)
                .show();
    }

    /**
     * Asks for a name; a blank name creates nothing.
     */
    private static void showCreatePlaylistDialog(final Activity activity, final View view,
                                                 final List<MediaMetadataCompat> tracks) {
        // The false argument makes MaterialDialogs refuse empty input, yet spaces alone still
        // pass, hence the trim and check below.
        new MaterialDialog.Builder(activity)
                .title(R.string.new_playlist)
                .input(activity.getString(R.string.playlist_name_hint), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String name = input.toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            return;
                        }
                        // The playlist is saved before storeTracks reads its id for the duplicate
                        // lookups.
                        MusicMetadataPlaylist playlist = new MusicMetadataPlaylist();
                        playlist.playlistName = name;
                        playlist.save();
                        storeTracks(activity, view, playlist, tracks);
                    }
                })
                .positiveText(R.string.create)
                .negativeText(R.string.dialog_button_cancel)
                .show();
    }

    /**
     * Saves one row per track that the playlist does not hold yet; LocalDatabaseSubscriber then
     * tells the screens showing playlists to reload.
     */
    private static void storeTracks(Activity activity, View view, final MusicMetadataPlaylist playlist,
                                    final List<MediaMetadataCompat> tracks) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // MusicMetadata.getById takes the playlist id as text.
                String playlistId = String.valueOf(playlist.getId());
                for (MediaMetadataCompat track : tracks) {
                    String mediaId = track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    // Tracks already in the playlist are skipped by media id, so adding the same
                    // three tracks twice saves three rows the first time and none the second.
                    if (MusicMetadata.getById(mediaId, playlistId) == null) {
                        MusicMetadata metadata = MusicMetadata.create(track);
                        metadata.playlist = playlist;
                        metadata.save();
                    }
                }
                // One null item and then completion reach the subscriber.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribe(new LocalDatabaseSubscriber());

        // With no scheduler set, call runs within subscribe on this thread, so the rows are saved
        // before the message shows; its count includes tracks skipped as already present.
        showAddedMessage(activity, view, tracks.size(), playlist.getTitle());
    }

    private static void showAddedMessage(Activity activity, View view, int count, String playlistTitle) {
        // getQuantityString picks the plural form for count and also passes count in as its format
        // argument.
        Snackbar.make(view, String.format(activity.getString(R.string.add_to_playlist_message),
                activity.getResources().getQuantityString(R.plurals.numberOfSongs, count, count),
                playlistTitle), Snackbar.LENGTH_SHORT).show();
    }
}
