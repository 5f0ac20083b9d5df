/*
 * Base activity for screens with a navigation drawer. The drawer header shows the current track,
 * and the menu opens the library, folder, equalizer, settings and about entries. setupNavHeader
 * inflates the header, keeps references to its views and attaches the click, drawer, drag and
 * item-selection listeners. Each onResume refreshes the header from the playback manager's current
 * track. A menu selection is handled here first and then passed to the activity itself if it
 * implements ItemSelectionListener.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.pelnetor.cloud.player.common.AnalyticsTracker;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.imaging.ImageOptions;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.util.DialogUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

public abstract class BaseNavigationDrawerActivity extends BaseMusicServiceConnectionActivity
        implements NavigationView.OnNavigationItemSelectedListener{

    /**
     * Package-private so the companion view binder can assign it in bind and null it in unbind.
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.nav_view)
    NavigationView navigationView;

    protected View headerView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView artworkView;

    /**
     * Stays null unless the concrete activity implements ItemSelectionListener; it is set once in
     * onCreate.
     */
    private ItemSelectionListener itemSelectionListener;

    /**
     * Built during field initialisation, so it already exists when setupNavHeader attaches it to
     * the artwork view.
     */
    private View.OnClickListener artworkClickListener = new ArtworkClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this instanceof ItemSelectionListener) {
            itemSelectionListener = (ItemSelectionListener) this;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the header follows track changes made elsewhere.
        updateNavHeader();
    }

    public void openNowPlaying() {
        MusicPlayerActivity.start(this, playbackService.getPlaybackState());
    }

    /**
     * Must run before the first updateNavHeader that finds a current track, since that method
     * writes into the header views assigned here.
     */
    public final void setupNavHeader(NavigationView navigationView) {
        // inflate the header view of the navigation view
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_nav_header, navigationView, false);
        // Inflating with the navigation view as parent but attachToRoot false gives the header the
        // parent's layout params; addHeaderView then does the actual attachment.
        navigationView.addHeaderView(headerView);

        // get references to views
        titleView = (TextView) headerView.findViewById(R.id.tv_current_playing_title);
        subtitleView = (TextView) headerView.findViewById(R.id.tv_current_playing_subtitle);
        artworkView = (ImageView) headerView.findViewById(R.id.iv_artwork);

        // set the listeners
        artworkView.setOnClickListener(artworkClickListener);

        // set placeholder thumbnail for artwork
        ImageLoader.get(this)
                .a(ImageOptions.placeholderArtwork())
                .a(artworkView, null);

        // set the drawer listener
        mDrawerLayout.setDrawerListener(new DrawerStateListener(this));
        navigationView.setOnDragListener(new NavDragListener(this));
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        mDrawerLayout.a(false);

        getTracker().a("&cd", "Home Screen");

        // Ids not listed below fall through with no local action, but the selection is still
        // forwarded to itemSelectionListener.
        switch (item.getItemId()){
            case R.id.nav_my_library:
                item.setChecked(true);
                break;
            case R.id.nav_folder:
                // The folder entry is deliberately left unchecked, while the library entry above
                // becomes checked.
                item.setChecked(false);
                break;
            case R.id.nav_equalizer:
                // The dialog does not end this case; only a null service skips the equalizer
                // launch below.
                if (playbackService != null && playbackService.getAudioSessionId() == -4) {
                    DialogUtils.showDialog(this, R.string.error,
                            R.string.settings_err_no_audio_id, R.string.dialog_button_ok);
                }
                if (playbackService == null) {
                    break;
                }
                // Launch equalizer UI
                try {
                    final Intent intent = new Intent(
                            AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION,
                            playbackService.getAudioSessionId());
                    intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE,
                            AudioEffect.CONTENT_TYPE_MUSIC);
                    AnalyticsTracker.onEqualizerOpened();
                    // The request code 0 is not read anywhere in this class.
                    startActivityForResult(intent, 0);
                } catch (ActivityNotFoundException notFound) {
                    // Reached when no installed activity handles the audio-effect control panel
                    // intent.
                    Toast.makeText(this, getString(R.string.no_effects_for_you), Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case R.id.nav_setting:
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.nav_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }

        if (itemSelectionListener != null) {
            itemSelectionListener.onDrawerItemSelected(item);
        }

        // Returning true for every item tells NavigationView the selection was handled.
        return true;
    }

    /**
     * If there is no current track, the header is left as it was, showing whatever was set before,
     * such as the placeholder artwork.
     */
    public final void updateNavHeader() {
        MTrack playbackTrack = PlaybackManager.getInstance().getCurrentTrack();

        if (playbackTrack != null) {
            titleView.setText(TextFormatter.format(playbackTrack.title));
            // Tracks converted from local media show their artist; other tracks show the uploading
            // user's username instead.
            if (playbackTrack.isConvertedFromMLocalTrack) {
                subtitleView.setText(TextFormatter.format(playbackTrack.artist));
            } else {
                subtitleView.setText(TextFormatter.format(playbackTrack.user.username));
            }
            subtitleView.setVisibility(View.VISIBLE);

            // load artwork into view
            if (playbackTrack.isConvertedFromMLocalTrack) {
                Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                Uri uri = ContentUris.withAppendedId(albumArtUri, playbackTrack.albumId);
                com.squareup.b.bb request = ImageLoader.get(this)
                        .a(uri)
                        .b(ImageOptions.placeholderArtwork());
                request.a = true;
                request.a().a(artworkView, null);
            }else {
                // Non-local tracks load their artwork from the track's URL at CROP size, with the
                // same placeholder as local tracks.
                com.squareup.b.bb request = ImageLoader.get(this)
                        .a(playbackTrack.getArtworkUrl(MTrack.ArtworkSize.CROP))
                        .b(ImageOptions.placeholderArtwork());
                request.a = true;
                request.a().a(artworkView, null);
            }


        }
    }

}
