/*
 * Builds the shared frame used by navigation screens. attach sets the base layout on an activity,
 * binds its views through ScreenContainerImpl_ViewBinding, fills the navigation drawer, and
 * returns the inner content group where the caller places its own views. A drawer item listener
 * launches the chosen screen after a short delay. A panel listener ties the sliding player panel
 * to the mini player, the full player's fades, the navigation bar color, the drawer lock and
 * one-time hint prompts. attach must run before any getter, lockDrawer or setCheckedItem, because
 * every field is null until then.
 */
package com.pelnetor.cloud.player.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.db.model.DBSettings;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui.activity.AboutActivity;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.SettingsActivity;
import com.pelnetor.cloud.player.ui.activity.base.BaseNavActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.cloud.player.ui.customview.TapTargetPrompt;
import com.pelnetor.cloud.player.ui.fragment.player.MiniPlaybackControlFragment;
import com.pelnetor.cloud.player.ui.fragment.player.MusicPlayerFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.melocloud.free.R;
import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * An implementation of {@link ScreenContainer} providing the views of the application.
 */
public class ScreenContainerImpl implements ScreenContainer {


    /**
     * Stored by setContainerListener; the shown code only tests it for null when the panel
     * collapses.
     */
    ContainerListener containerListener;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.activity_content)
    ViewGroup container;
    @BindView(R.id.status_bar)
    View statusBar;
    @BindView(R.id.bottomsheet)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;


    MusicPlayerFragment musicPlayerFragment;
    MiniPlaybackControlFragment miniPlaybackFragment;

    /**
     * Starts true and is cleared by lockDrawer. The panel listener checks it before unlocking the
     * drawer, and nothing in this class sets it back to true, so a locked drawer stays locked
     * through later panel changes.
     */
    boolean drawerUnlockable = true;

    /** Navigation drawer header showing the current playing title, subtitle and artwork */
    View navHeaderView;
    /**
     * Assigned from the drawer header in attach and not otherwise written in this class.
     */
    protected TextView currentTitleView, currentSubtitleView;
    protected ImageView artworkView;
    /**
     * Meant to be called once per activity, and the activity must be a BaseNavActivity because of
     * the cast below. The returned group is where the screen's own content goes.
     */
    @Override
    public final ViewGroup attach(final AppCompatActivity activity) {
        // The layout has to be set before binding, because binding looks the annotated views up in
        // the activity's hierarchy and throws if a required one is missing.
        activity.setContentView(R.layout.base_activity);
        ButterKnife.bind(this, activity);

        // Inflated against navigationView without attaching, so it gets that parent's layout
        // params; addHeaderView then attaches it exactly once.
        navHeaderView = LayoutInflater.from(activity).inflate(R.layout.layout_nav_header, navigationView, false);
        navigationView.inflateMenu(R.menu.menu_drawer_view);
        navigationView.addHeaderView(navHeaderView);
        currentTitleView = (TextView) navHeaderView.findViewById(R.id.tv_current_playing_title);
        currentSubtitleView = (TextView) navHeaderView.findViewById(R.id.tv_current_playing_subtitle);
        artworkView = (ImageView) navHeaderView.findViewById(R.id.iv_artwork);
        // The header artwork starts as the static background drawable, loaded through Glide tied
        // to this activity.
        Glide.with(activity).load(R.drawable.header_background).into(artworkView);
        //set current checked navigational item
        if (activity instanceof MusicLibraryActivity) {
            navigationView.setCheckedItem(R.id.nav_my_library);
        } else if (activity instanceof FolderBrowserActivity){
            navigationView.setCheckedItem(R.id.nav_folder);
        } else if (activity instanceof TopChartsActivity){
            navigationView.setCheckedItem(R.id.nav_top_charts);
        } else if (activity instanceof ListenNowActivity){
            navigationView.setCheckedItem(R.id.nav_listen_now);
        } else if (activity instanceof PlaylistsActivity) {
            navigationView.setCheckedItem(R.id.nav_playlist);
        }
        // Throws ClassCastException for activities that are not BaseNavActivity; the cast is
        // needed for its billingProcessor in the remove-ads item.
        final BaseNavActivity baseActivity = (BaseNavActivity) activity;
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {

                        // The drawer starts closing at once, while the launch below waits 150 ms.
                        drawerLayout.closeDrawers();
                        int itemId = menuItem.getItemId();
                        navigationView.setCheckedItem(itemId);
                        // Each case sets intent to the screen to open, or to null when nothing
                        // should launch. finishActivity decides whether the current screen closes
                        // after the launch; it stays false for equalizer, settings and about, so
                        // those open on top of it.
                        final Intent intent;
                        boolean finishActivity = false;
                        switch (itemId) {
                            case R.id.nav_folder:
                                // Folders, top charts and playlists clear the check right after
                                // setCheckedItem set it, while library and listen-now stay
                                // highlighted.
                                menuItem.setChecked(false);
                                // Picking the screen already shown gives a null intent, so only
                                // the drawer closes; for example, tapping library inside
                                // MusicLibraryActivity launches nothing.
                                if (!(activity instanceof FolderBrowserActivity)){
                                    intent = new Intent(activity, FolderBrowserActivity.class);
                                } else {
                                    intent = null;
                                }
                                finishActivity = true;
                                break;
                            case R.id.nav_my_library:
                                menuItem.setChecked(true);
                                if (!(activity instanceof MusicLibraryActivity)) {
                                    intent = new Intent(activity, MusicLibraryActivity.class);
                                } else {
                                    intent = null;
                                }
                                finishActivity = true;
                                break;
                            case R.id.nav_top_charts:
                                menuItem.setChecked(false);
                                if (!(activity instanceof TopChartsActivity)) {
                                    intent = new Intent(activity, TopChartsActivity.class);
                                } else {
                                    intent = null;
                                }
                                finishActivity = true;
                                break;
                            case R.id.nav_listen_now:
                                menuItem.setChecked(true);
                                if (!(activity instanceof ListenNowActivity)) {
                                    intent = new Intent(activity, ListenNowActivity.class);
                                } else {
                                    intent = null;
                                }
                                finishActivity = true;
                                break;
                            case R.id.nav_playlist:
                                menuItem.setChecked(false);
                                if (!(activity instanceof PlaylistsActivity)) {
                                    intent = new Intent(activity, PlaylistsActivity.class);
                                } else {
                                    intent = null;
                                }
                                finishActivity = true;
                                break;
                            case R.id.nav_equalizer:
                                intent = new Intent(activity, EqualizerActivity.class);
                                break;
                            // Every branch leaves intent null, so the true finishActivity never
                            // closes the screen; this item only shows a toast or starts a
                            // purchase.
                            case R.id.nav_remove_ads:
                                finishActivity = true;
                                if (!BillingProcessor.isIabServiceAvailable(baseActivity)) {
                                    Toast.makeText(baseActivity, "In-app billing service is unavailable, please upgrade Google Play application to version >= 3.9.16", Toast.LENGTH_LONG).show();
                                    intent = null;
                                } else if (!TextUtils.isEmpty(DBSettings.getSettingsByName("purchaseToken"))) {
                                    Toast.makeText(baseActivity, "You have already removed the ads", Toast.LENGTH_SHORT).show();
                                    intent = null;
                                } else {
                                    // If the billing processor is not yet initialized, the tap
                                    // does nothing beyond closing the drawer.
                                    if (baseActivity.billingProcessor.isInitialized()) {
                                        baseActivity.billingProcessor.purchase(baseActivity, "removeads", "inapp");
                                    }
                                    intent = null;
                                }
                                break;
                            case R.id.nav_setting:
                                intent = new Intent(activity, SettingsActivity.class);
                                break;
                            case R.id.nav_about:
                                intent = new Intent(activity, AboutActivity.class);
                                break;
                            case R.id.nav_our_apps:
                                // An implicit VIEW intent in a new task opens the store page, and
                                // the current screen stays open.
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                finishActivity = false;
                                break;
                            default:
                                intent = null;
                                finishActivity = true;
                                break;
                        }
                        if (intent != null) {

                            // Copied into a final local because the anonymous Runnable can only
                            // capture final variables.
                            final boolean finishAfterLaunch = finishActivity;
                            // The Handler uses the calling UI thread's looper, so the launch runs
                            // there 150 ms later. Example: tapping top charts inside the library
                            // starts TopChartsActivity with a fade, then finishes the library
                            // screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    if (finishAfterLaunch) {
                                        activity.finish();
                                    }
                                }
                            }, 150);
                        }
                        // Returning true tells NavigationView the selection was handled, which
                        // happens for every item, including unknown ids.
                        return true;
                    }
                }
        );

         /*Setup SlidingUpPanelLayout*/
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            /*Used to determine if the panel is expanding or collapsing*/
            boolean collapsed = false;

            // slideOffset runs from 0 (collapsed) to 1 (expanded), so the mini player fades out
            // while the full player's toolbar and titles fade in. At 0.25 the mini player has
            // alpha 0.75 and the toolbar 0.25. Both fragments are read at each call, so they must
            // be looked up before the panel first moves.
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                miniPlaybackFragment.rootView.setAlpha(1 - slideOffset);

                // The playing-from labels are rebuilt from PlaybackManager on every slide step, so
                // they show the current source whenever the player opens.
                musicPlayerFragment.tvPlayingFromTitle.setText(musicPlayerFragment.getString(R.string.playing_from)+" " +DimenUtils.formatTitle(PlaybackManager.getInstance().playingFromType));
                musicPlayerFragment.tvPlayingFromSubtitle.setText(PlaybackManager.getInstance().playingFromTitle);

                musicPlayerFragment.mToolbar.setAlpha(slideOffset);
                musicPlayerFragment.tvPlayingFromTitle.setAlpha(slideOffset);
                musicPlayerFragment.tvPlayingFromSubtitle.setAlpha(slideOffset);
                // Album cover fading and navigation bar tinting run only on Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BaseNavActivity playerActivity = (BaseNavActivity) musicPlayerFragment.getActivity();
                    // The toolbar gradient fades only when the square_card_view preference is on.
                    if (PreferenceStore.getBoolean2("square_card_view", false)) {
                        musicPlayerFragment.bgGradientToolbar.setAlpha(slideOffset);
                    }
                    musicPlayerFragment.albumCoversFragment.getView().setAlpha(slideOffset);
                    musicPlayerFragment.tvPlayingFromSubtitle.setAlpha(slideOffset);
                    musicPlayerFragment.tvPlayingFromTitle.setAlpha(slideOffset);
                    // collapsed records which end the current drag started from. The two branches
                    // pass dominantColor with 0.74f and Color.BLACK to d_2 in opposite order, one
                    // with slideOffset and the other with 1 - slideOffset.
                    if (collapsed) {
                        int currentColor = d_2.a(d_2.a(musicPlayerFragment.dominantColor, 0.74f), Color.BLACK, slideOffset);
                        ColorUtils.setNavigationBarColor2(playerActivity, currentColor);
                    } else {
                        int currentColor = d_2.a(Color.BLACK, d_2.a(musicPlayerFragment.dominantColor, 0.74f), 1 - slideOffset);
                        ColorUtils.setNavigationBarColor2(playerActivity, currentColor);
                    }
                }
            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState oldState, SlidingUpPanelLayout.PanelState newState) {

                // The old state sets collapsed for the next slide. Leaving EXPANDED also locks the
                // drawer closed, so it cannot be swiped open while the full player is dragged
                // down.
                if (oldState == SlidingUpPanelLayout.PanelState.COLLAPSED){

                    collapsed = true;
                } else if(oldState == SlidingUpPanelLayout.PanelState.EXPANDED){
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    collapsed = false;
                }

                // Reaching COLLAPSED shows the mini player again and unlocks the drawer unless
                // lockDrawer has been called.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    miniPlaybackFragment.setMiniPlayerVisible(true);
                    // unlock only if the drawer has not been locked
                    if (drawerUnlockable) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }



                    // The flag is stored before the prompt is shown, so this hint at the mini
                    // player's track name appears only once per stored preference, whatever the
                    // user does with it.
                    if (!PreferenceStore.getBoolean2("slide_up_panel_music_player_prompt", false)) {
                        PreferenceStore.putBoolean("slide_up_panel_music_player_prompt", true);
                        TapTargetPrompt.Builder prompt = new TapTargetPrompt.Builder(activity)
                                .setPrimaryText(R.string.sliding_up_to_open_music_player_title)
                                .setSecondaryText(R.string.sliding_up_to_open_music_player_description);
                        prompt.animationInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
                        prompt = prompt.withCenteredLayout()
                                .setTarget(miniPlaybackFragment.tvTrackName);
                        prompt.backgroundColor = e_2.d(activity);
                        prompt.primaryTextColor = e_2.f(activity);
                        prompt.secondaryTextColor = e_2.g(activity);
                        prompt.iconColor = Color.WHITE;
                        prompt.outerCircleAlpha = 50;
                        prompt.autoDismiss = true;
                        prompt.show();
                    }

                    if (containerListener != null) {
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Full expansion hides the mini player, and a one-time prompt then points at
                    // the full player's title.
                    miniPlaybackFragment.setMiniPlayerVisible(false);

                    if (!PreferenceStore.getBoolean2("slide_up_panel_playing_queue_prompt", false)) {
                        PreferenceStore.putBoolean("slide_up_panel_playing_queue_prompt", true);
                        TapTargetPrompt.Builder prompt = new TapTargetPrompt.Builder(musicPlayerFragment.getActivity())
                                .setPrimaryText(R.string.sliding_up_to_open_playing_queue)
                                .setSecondaryText(R.string.sliding_up_to_open_playing_queue_description);
                        prompt.animationInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
                        prompt = prompt.withCenteredLayout()
                                .setTarget(musicPlayerFragment.playbackControlsFragment.tvTitle);
                        prompt.backgroundColor = e_2.d(musicPlayerFragment.getActivity());
                        prompt.primaryTextColor = e_2.f(musicPlayerFragment.getActivity());
                        prompt.secondaryTextColor = e_2.g(musicPlayerFragment.getActivity());
                        prompt.iconColor = Color.WHITE;
                        prompt.outerCircleAlpha = 50;
                        prompt.autoDismiss = true;
                        prompt.show();
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.HIDDEN ) {
                    // unlock only if the drawer has not been locked
                    if (drawerUnlockable) {
                        // HIDDEN unlocks the drawer under the same lockDrawer rule but leaves the
                        // mini player as it is.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    // Dragging shows the mini player again, so its alpha fade in onPanelSlide is
                    // visible.
                    miniPlaybackFragment.setMiniPlayerVisible(true);
                }
            }
        });
        // Both fragments are looked up by id in the base layout set above; the casts assume those
        // ids hold these fragment types.
        musicPlayerFragment = (MusicPlayerFragment) activity.getSupportFragmentManager().findFragmentById
                (R.id.music_player_fragment);
        miniPlaybackFragment = (MiniPlaybackControlFragment) activity.getSupportFragmentManager().findFragmentById
                (R.id.mini_playback_control_fragment);
        // The panel starts hidden, so no player shows until its state is changed elsewhere. The
        // full player's draggableView is excluded from dragging, while its mSlidingUpPanelLayout
        // view acts as the drag handle.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mLayout.setAntiDragView(musicPlayerFragment.draggableView);
        mLayout.setDragView(musicPlayerFragment.mSlidingUpPanelLayout);

        // Without translucent status bar support, the placeholder view is removed so it takes no
        // space.
        if (!SdkVersionUtils.hasTranslucentStatusBar()) {
            statusBar.setVisibility(View.GONE);
        }

        return container;
    }


    /**
     * These getters return the bound views and looked-up fragments, which are null before attach;
     * the view fields are null again after the binding is unbound.
     */
    @Override
    public final DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public final MusicPlayerFragment getMusicPlayerFragment() {
        return musicPlayerFragment;
    }

    @Override
    public final MiniPlaybackControlFragment getMiniPlaybackFragment() {
        return miniPlaybackFragment;
    }

    @Override
    public final View getStatusBar() {
        return statusBar;
    }

    @Override
    public final BottomSheetLayout getBottomSheet() {
        return bottomSheetLayout;
    }

    @Override
    public final SlidingUpPanelLayout getSlidingPanel() {
        return mLayout;
    }

    /**
     * Replaces any earlier listener; the shown code never calls into it.
     */
    @Override
    public final void setContainerListener(ContainerListener l) {
        containerListener = l;
    }

    /**
     * Clears drawerUnlockable and locks the drawer closed, so later COLLAPSED or HIDDEN panel
     * states no longer unlock it.
     */
    @Override
    public final void lockDrawer() {
        drawerUnlockable = false;
        if (!drawerUnlockable) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Needs attach to have bound navigationView; the id is a drawer menu item id such as
     * R.id.nav_playlist.
     */
    @Override
    public final void setCheckedItem(int id) {
        navigationView.setCheckedItem(id);
    }


    /**
     * Declares no methods, so setting a listener adds no callbacks.
     */
    public interface ContainerListener {
    }

}
