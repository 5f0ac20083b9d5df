/*
 * Builds the now-playing screen: a sliding panel whose collapsed part shows the album cover
 * carousel and playback controls child fragments, and whose expanded part shows either the play
 * queue or the current track's lyrics. PlaybackManager is the shared source of the queue and
 * current index; its callback and the media controller callbacks copy that queue into the list the
 * QueueAdapter renders, recolor the background from the album art, and reload the lyrics and
 * favorite menu on each track change. Drags, taps and removals on queue rows become media
 * controller transport actions or PlaybackManager edits. Views and managers are built in
 * onViewCreated, listeners are attached in connectMediaController, and onDestroyView and onDestroy
 * release them, so connectMediaController relies on the view already being set up.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.QueueAdapter;
import com.pelnetor.cloud.player.ui.customview.FocusedTextView;
import com.pelnetor.cloud.player.ui.customview.TapTargetPrompt;
import com.pelnetor.cloud.player.ui.dialog.SleepTimerDialog;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.cloud.player.ui2.ColorUtils;
import com.pelnetor.cloud.player.ui2.DeleteDialogs;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.cloud.player.ui2.TrackPropertiesDialog;
import com.pelnetor.melocloud.free.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.tag.FieldKey;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Registers itself as the drag, swipe, queue row, media and lyric toggle listener, so every
 * callback below lands on this one instance and shares its fields.
 */
public class MusicPlayerFragment extends BaseMediaFragment
        implements RecyclerViewDragDropManager.OnItemDragEventListener, RecyclerViewSwipeManager.OnItemSwipeEventListener,
        QueueAdapter.QueueListener, BaseMediaFragment.MediaListener, MusicPlaybackControlsFragment.LyricToggleListener {
    /**
     * Found by id in onViewCreated; its background, equalizer view, circle artwork and lyric
     * button are resized, faded and shown or hidden from here.
     */
    public MusicPlaybackControlsFragment playbackControlsFragment;
    @BindView(R.id.child_sliding_layout)
    public SlidingUpPanelLayout mSlidingUpPanelLayout;
    @BindView(R.id.draggable_view)
    public View draggableView;
    /**
     * Set by applyPalette from the latest album art palette and used to build the background
     * gradient and the navigation bar color.
     */
    public int dominantColor;
    /**
     * Looked up in onViewCreated and again in connectMediaController before its margins are
     * reapplied and it is connected.
     */
    public AlbumCoversCarouselFragment albumCoversFragment;
    @BindView(R.id.tv_playing_from_subtitle)
    public FocusedTextView tvPlayingFromSubtitle;
    @BindView(R.id.recycler_view_queue_items)
    RecyclerView rvQueueItems;
    private QueueAdapter queueAdapter;
    @BindView(R.id.tv_playing_from_title)
    public TextView tvPlayingFromTitle;
    @BindView(R.id.dump_status_bar)
    View statusBar;
    @BindView(R.id.gradient_layout)
    View gradientBackground;
    private RecyclerViewDragDropManager dragDropManager;
    @BindView(R.id.scroll_lyric)
    ScrollView scrollViewLyrics;
    @BindView(R.id.tv_lyric)
    TextView tvLyric;
    /**
     * The same list instance is handed to QueueAdapter, so updates clear and refill it in place;
     * assigning a new list would leave the adapter rendering the old one.
     */
    private List<MediaMetadataCompat> queue;
    @BindView(R.id.blurringView)
    ImageView mBlurView;
    @BindView(R.id.lyric_ad_container)
    FrameLayout lyricAdContainer;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.bg_gradient_toolbar)
    public View bgGradientToolbar;
    private RecyclerViewTouchActionGuardManager touchGuardManager;
    /**
     * Outermost adapter of the chain swipe wrapper, drag wrapper, queueAdapter; per-row change
     * notifications go through it, and onDestroyView releases the whole chain from it.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewSwipeManager swipeManager;
    /**
     * Gradient currently on screen, used as the start layer of the next cross-fade; null until the
     * first palette arrives.
     */
    private GradientDrawable backgroundGradient;
    /**
     * 0 shows the queue, 1 shows the lyrics; only onLyricToggle flips it, and drag and swipe
     * handlers read it to pick the view the panel must not drag.
     */
    private int lyricsMode = 0;
    /**
     * Last state from the media controller; null until the first onPlaybackStateChanged, and read
     * by the equalizer menu item and by onItemRemoved.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Added to PlaybackManager in connectMediaController and removed in onDestroy.
     */
    private PlaybackManager.Callback playbackListener = new PlaybackManager.Callback() {
        @Override
        public void onQueueEmpty() {

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            updateLyrics(metadata);
        }

        @Override
        public void onQueueUpdated(String title, List<MediaMetadataCompat> newQueue) {
            // Clear plus addAll keeps the list instance the adapter holds, then one full refresh
            // redraws every row.
            queue.clear();
            queue.addAll(newQueue);
            queueAdapter.notifyDataSetChanged();
            // The title joins the playing_from string and the manager's playingFromType with a
            // space; the subtitle shows playingFromTitle as is.
            tvPlayingFromTitle.setText(getString(R.string.playing_from)
                    + " " + DimenUtils.nullToEmpty(PlaybackManager.getInstance().playingFromType));
            tvPlayingFromSubtitle.setText(PlaybackManager.getInstance().playingFromTitle);
        }

        @Override
        public void onIndexChanged(int index) {
            // An index change reloads the whole queue from PlaybackManager instead of moving a
            // single highlighted row.
            queue.clear();
            queue.addAll(PlaybackManager.getInstance().queue);
            queueAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, across view recreations, and unregistered in
        // onDestroy; this delivers the local_database_changed events to onEventDataBaseChanged.
        RxBus.get().register(this);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The controls fragment reports presses of its lyric button through lyricToggleListener,
        // which lands in onLyricToggle.
        this.playbackControlsFragment = (MusicPlaybackControlsFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_music_playback_controls);
        playbackControlsFragment.lyricToggleListener = this;

        this.albumCoversFragment = (AlbumCoversCarouselFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_album_covers);

        updateCoverMargins();

        int deviceWidth = DimenUtils.getDeviceWidth(getActivity());
        int controlsHeight = DimenUtils.getControlsHeight(getActivity());
        int buttonBarHeight = DimenUtils.getButtonBarHeight(getActivity());
        int statusBarHeight = DimenUtils.getStatusBarHeight(getActivity());

        // The status bar spacer is only shown where the status bar is translucent
        int statusBarVisibilityValue = 1;
        if (SdkVersionUtils.hasTranslucentStatusBar())
            statusBar.setVisibility(View.VISIBLE);
        else {
            statusBarVisibilityValue = 0;
            statusBar.setVisibility(View.GONE);
        }

        // Only the content height loses the status bar. Example with width 1080, controls 200,
        // button bar 150, status bar 60: translucent gives 1080 - 200 - 150 - 60 = 670, otherwise
        // the multiplier is 0 and it gives 730.
        int panelContentHeight = deviceWidth - controlsHeight - buttonBarHeight - (statusBarHeight * statusBarVisibilityValue);
        // Adding the status bar back makes the collapsed panel height width - controls - button
        // bar in both cases, 730 in the example, so only the inner layout shifts.
        int absolutePanelHeight = panelContentHeight + statusBarHeight * statusBarVisibilityValue;

        mSlidingUpPanelLayout.setPanelHeight(absolutePanelHeight);

        // The controls background fills exactly the content height, 670 or 730 in the example.
        RelativeLayout.LayoutParams backgroundParams = (RelativeLayout.LayoutParams) playbackControlsFragment.background.getLayoutParams();
        backgroundParams.height = panelContentHeight;
        playbackControlsFragment.background.setLayoutParams(backgroundParams);

        RelativeLayout.LayoutParams queueParams = (RelativeLayout.LayoutParams) rvQueueItems.getLayoutParams();
        // The queue starts at 85 percent of the content height: (int) (670 * 0.85f) = 569 in the
        // translucent example.
        queueParams.setMargins(queueParams.leftMargin, (int) (panelContentHeight * 0.85f), queueParams.rightMargin, queueParams.bottomMargin);
        rvQueueItems.setLayoutParams(queueParams);

        RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollViewLyrics.getLayoutParams();
        // The lyrics start 15 px below the queue's top, 584 in the example, and reuse the queue's
        // left, right and bottom margins.
        scrollViewParams.setMargins(queueParams.leftMargin, (int) (panelContentHeight * 0.85f) + 15, queueParams.rightMargin, queueParams.bottomMargin);
        scrollViewLyrics.setLayoutParams(scrollViewParams);
        // Both lower views start invisible and are faded in only by the slide listener below.
        rvQueueItems.setAlpha(0.0f);
        scrollViewLyrics.setAlpha(0.0f);

        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the lower views
                // fade in while the toolbar, covers and playing-from texts fade out; at 0.25 the
                // queue is at 0.25 alpha and the toolbar at 0.75.
                rvQueueItems.setAlpha(slideOffset);
                scrollViewLyrics.setAlpha(slideOffset);
                mToolbar.setAlpha(1.0f - slideOffset);
                albumCoversFragment.getView().setAlpha(1.0f - slideOffset);
                tvPlayingFromTitle.setAlpha(1.0f - slideOffset);
                tvPlayingFromSubtitle.setAlpha(1.0f - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Collapsed shows the equalizer view and hides the circle artwork, expanded does
                // the reverse, each fading over 1000 ms.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    playbackControlsFragment.mEqualizerView.animate().alpha(1.0f).setDuration(1000L).start();
                    playbackControlsFragment.vCircleArtwork.animate().alpha(0.0f).setDuration(1000L).start();
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Each expansion shows at most one hint, in the order drag hint, lyric toggle
                    // hint, swipe hint; a hint's flag is set before it is shown, so each appears
                    // once whether or not it is dismissed.
                    playbackControlsFragment.mEqualizerView.animate().alpha(0.0f).setDuration(1000L).start();
                    playbackControlsFragment.vCircleArtwork.animate().alpha(1.0f).setDuration(1000L).start();

                    // Show each one-time hint prompt in turn
                    if (PreferenceStore.getBoolean2("long_press_to_drag_and_drop", false)) {
                        // Reached only after the drag hint has been shown; while the lyric hint is
                        // still pending it is shown instead of the swipe hint.
                        if (PreferenceStore.getBoolean2("lyric_button_toggle_prompt", false)) {
                            // The prompt targets the first laid-out queue row, so it waits for
                            // a queue with a row.
                            if (!PreferenceStore.getBoolean2("swipe_to_remove_item_prompt", false)
                                    && rvQueueItems.getChildCount() > 0) {
                                // With both earlier hints shown, the swipe hint targets the title
                                // of the first child row, which is the topmost laid-out row rather
                                // than queue position 0.
                                PreferenceStore.putBoolean("swipe_to_remove_item_prompt", true);
                                QueueAdapter.QueueItemViewHolder queueItemView = (QueueAdapter.QueueItemViewHolder)
                                        rvQueueItems.getChildViewHolder(rvQueueItems.getChildAt(0));
                                TapTargetPrompt.Builder promptBuilder = new TapTargetPrompt.Builder(getActivity())
                                        .setPrimaryText(R.string.swipe_to_dismiss_queue_item_prompt_title)
                                        .setSecondaryText(R.string.swipe_to_dismiss_queue_item_prompt_description);
                                promptBuilder.animationInterpolator = new FastOutSlowInInterpolator();
                                TapTargetPrompt.Builder targetBuilder = promptBuilder.applyDefaults()
                                        .setTarget(queueItemView.tvTitle);
                                targetBuilder.backgroundColor = e_2.d(getActivity());
                                targetBuilder.primaryTextColor = e_2.f(getActivity());
                                targetBuilder.secondaryTextColor = e_2.g(getActivity());
                                // -1 as an ARGB int is opaque white, and autoDismiss lets the
                                // prompt close on its own.
                                targetBuilder.focalColor = -1;
                                targetBuilder.focalRadius = 50;
                                targetBuilder.autoDismiss = true;
                                targetBuilder.show();
                            }
                            // Ends the expanded handling here whether or not the swipe hint was
                            // shown, so the lyric hint below is not reached once its flag is set.
                            return;
                        }
                        // Shown only once the drag hint is done; it points at the lyric toggle
                        // button in the controls fragment and needs no queue row.
                        PreferenceStore.putBoolean("lyric_button_toggle_prompt", true);
                        TapTargetPrompt.Builder promptBuilder = new TapTargetPrompt.Builder(getActivity())
                                .setPrimaryText(R.string.toggle_lyric_mode_prompt)
                                .setSecondaryText(R.string.toggle_lyric_mode_description);
                        promptBuilder.animationInterpolator = new FastOutSlowInInterpolator();
                        TapTargetPrompt.Builder targetBuilder = promptBuilder.applyDefaults()
                                .setTarget(playbackControlsFragment.btnToggleLyric);
                        targetBuilder.backgroundColor = e_2.d(getActivity());
                        targetBuilder.primaryTextColor = e_2.f(getActivity());
                        targetBuilder.secondaryTextColor = e_2.g(getActivity());
                        TapTargetPrompt.Builder iconBuilder = targetBuilder.setIcon(R.drawable.ic_library_books_black_24dp);
                        // Unlike the row hints, this one uses an icon tinted with SRC_ATOP and a
                        // larger focal radius of 150.
                        iconBuilder.focalColor = e_2.a((Context) getActivity());
                        iconBuilder.focalRadius = 150;
                        iconBuilder.applyIconTint()
                                .setIconTintMode(PorterDuff.Mode.SRC_ATOP)
                                .show();
                        return;
                    }
                    // The drag hint targets the track number, matching drag on long press rather
                    // than on move. It waits, as the swipe hint does, for a queue with a row.
                    if (rvQueueItems.getChildCount() == 0) return;
                    // First hint in the sequence; its flag is set only when a row exists, so an
                    // empty queue defers it to a later expansion.
                    PreferenceStore.putBoolean("long_press_to_drag_and_drop", true);
                    QueueAdapter.QueueItemViewHolder queueItemView = (QueueAdapter.QueueItemViewHolder)
                            rvQueueItems.getChildViewHolder(rvQueueItems.getChildAt(0));
                    TapTargetPrompt.Builder promptBuilder = new TapTargetPrompt.Builder(getActivity())
                            .setPrimaryText(R.string.long_press_to_drag_title)
                            .setSecondaryText(R.string.long_press_to_drag_description);
                    promptBuilder.animationInterpolator = new FastOutSlowInInterpolator();
                    TapTargetPrompt.Builder targetBuilder = promptBuilder.applyDefaults()
                            .setTarget(queueItemView.tvTrackNumber);
                    targetBuilder.backgroundColor = e_2.d(getActivity());
                    targetBuilder.primaryTextColor = e_2.f(getActivity());
                    targetBuilder.secondaryTextColor = e_2.g(getActivity());
                    targetBuilder.focalColor = -1;
                    targetBuilder.focalRadius = 50;
                    targetBuilder.autoDismiss = true;
                    targetBuilder.show();
                }
            }
        });

        // Created before any controller callback can fill it; connectMediaController and
        // playbackListener only refill it.
        queue = new ArrayList<>();
        queueAdapter = new QueueAdapter(getActivity(), queue);
        queueAdapter.listener = this;

        // The guard stops vertical scrolling while an item animation runs, so a scroll cannot
        // fight a running drag or swipe animation.
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true);
        touchGuardManager.setEnabled(true);

        // Drag starts only on long press, never on plain movement, leaving a short touch-and-move
        // free for swiping and scrolling.
        dragDropManager = new RecyclerViewDragDropManager();
        final NinePatchDrawable draggableItemShadowDrawable = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z3);
        dragDropManager.setDraggingItemShadowDrawable(draggableItemShadowDrawable);
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);

        swipeManager = new RecyclerViewSwipeManager();
        swipeManager.setOnItemSwipeEventListener(this);

        // Order of wrapping: queueAdapter inside the drag wrapper, inside the swipe wrapper; the
        // outermost result is what the RecyclerView gets.
        wrappedAdapter = dragDropManager.createWrappedAdapter(queueAdapter);
        wrappedAdapter = swipeManager.createWrappedAdapter(wrappedAdapter);      // wrap for swiping

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Change animations are off, so notifyItemChanged from onPlaybackStateChanged redraws a
        // row in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);

        // Below Lollipop, item shadows are drawn by a decorator
        boolean supportsViewElevation = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        // From Lollipop on, view elevation supplies item shadows, so the shadow decorator is added
        // only on older versions; the divider decorator is added on all versions.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        rvQueueItems.setLayoutManager(layoutManager);
        rvQueueItems.setAdapter(wrappedAdapter);
        rvQueueItems.setItemAnimator(animator);

        if (!supportsViewElevation)
            rvQueueItems.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));

        rvQueueItems.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider_h), true));

        // Each manager is attached to the same RecyclerView after the adapter and animator are
        // set.
        touchGuardManager.attachRecyclerView(rvQueueItems);
        swipeManager.attachRecyclerView(rvQueueItems);
        dragDropManager.attachRecyclerView(rvQueueItems);

        dragDropManager.setOnItemDragEventListener(this);

        // The menu is cleared before inflating; updateFavoriteMenu later swaps it the same way
        // while this click listener stays in place.
        mToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);
        mToolbar.getMenu().clear();

        // inflate the menu
        mToolbar.inflateMenu(R.menu.menu_music_player);
        // Handles sleep timer, favorite toggle and equalizer items; any other item returns false.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sleep_timer:
                        new SleepTimerDialog().show(getChildFragmentManager(), "SleepTimer");
                        return true;
                    case R.id.action_favorite:
                        // With no current track nothing is toggled.
                        MediaMetadataCompat metadata = PlaybackManager.getInstance().getCurrentTrack();
                        if (metadata == null) return false;
                        // Removing deletes the row stored for this media id under the favorite
                        // playlist's id; adding saves a new MusicMetadata built from the track and
                        // linked to that playlist.
                        if (MusicMetadata.isFavorited(metadata.getDescription().getMediaId())) {
                            // Remove favorite state
                            MusicMetadata.getById(metadata.getDescription().getMediaId(), String.valueOf(MusicMetadataPlaylist.getFavoritePlaylist().getId())).delete();
                        } else {
                            // Add favorite state
                            MusicMetadata favoriteMusicMetadata = (MusicMetadata.create(metadata));
                            favoriteMusicMetadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
                            favoriteMusicMetadata.save();
                        }
                        // The menu is redrawn at once, and the event posted next also reaches this
                        // fragment's onEventDataBaseChanged, which redraws it again for the
                        // current track.
                        updateFavoriteMenu(metadata);
                        RxBus.get().post("local_database_changed", MusicMetadataPlaylist.getFavoritePlaylist());
                        return false;
                    case R.id.action_equalizer:
                        // If there's a track playing, open the system audio effect panel
                        if (PlaybackManager.getInstance().getCurrentTrack() == null || playbackState == null || playbackState.getExtras() == null) {
                            // The panel needs an audio session id, which exists only in the extras
                            // of a known playback state, so a missing track, state or extras ends
                            // here with a toast.
                            Toast.makeText(getActivity(), getString(R.string.nothing_is_playing), Toast.LENGTH_LONG).show();
                            return false;
                        }

                        try {
                            Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                            // The session id is the int the service puts in the state's extras.
                            audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, playbackState.getExtras().getInt("audio_session_id"));
                            // Content type 0 is AudioEffect.CONTENT_TYPE_MUSIC.
                            audioEffectsIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, 0);
                            startActivity(audioEffectsIntent);
                        } catch (ActivityNotFoundException e) {
                            // Devices with no activity for the audio effect panel get a toast
                            // instead of a crash.
                            Toast.makeText(getActivity(), getString(R.string.no_effects_for_you), Toast.LENGTH_LONG).show();
                        }
                        return true;
                }
                return false;
            }
        });

        // The close icon collapses the hosting activity's outer sliding panel, not this fragment's
        // inner mSlidingUpPanelLayout.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

    }

    /**
     * Sets the album cover top margin from the square_card_view preference and the status bar
     * mode: square with translucent bar gives 25 dp, square without gives 0, non-square gives 65
     * dp with and 35 dp without. In square mode the toolbar gradient is also shown, with zero
     * margins when the bar is not translucent.
     */
    private void updateCoverMargins() {
        if (PreferenceStore.getBoolean2("square_card_view", false)) {
            if (albumCoversFragment != null) {
                if (SdkVersionUtils.hasTranslucentStatusBar()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) albumCoversFragment.getView().getLayoutParams();
                    layoutParams.setMargins(0, DimenUtils.dpToPx(25), 0, 0);
                    albumCoversFragment.getView().setLayoutParams(layoutParams);
                }
                else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) albumCoversFragment.getView().getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    albumCoversFragment.getView().setLayoutParams(layoutParams);
                }
            }
            bgGradientToolbar.setVisibility(View.VISIBLE);
            if (!SdkVersionUtils.hasTranslucentStatusBar()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgGradientToolbar.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                bgGradientToolbar.setLayoutParams(layoutParams);
            }
        } else {
            if (!SdkVersionUtils.hasTranslucentStatusBar()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) albumCoversFragment.getView().getLayoutParams();
                layoutParams.setMargins(0, DimenUtils.dpToPx(35), 0, 0);
                albumCoversFragment.getView().setLayoutParams(layoutParams);
            }
            else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) albumCoversFragment.getView().getLayoutParams();
                layoutParams.setMargins(0, DimenUtils.dpToPx(65), 0, 0);
                albumCoversFragment.getView().setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public void onPause() {
        // Cancels any drag in progress so a half-finished drag does not stay open while the
        // fragment is paused.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Managers are released and nulled after the view goes, so none keeps a reference to the
        // destroyed RecyclerView.
        super.onDestroyView();
        if (dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (swipeManager != null) {
            swipeManager.release();
            swipeManager = null;
        }

        if (touchGuardManager != null) {
            touchGuardManager.release();
            touchGuardManager = null;
        }

        // Detaching the animator and adapter before dropping the reference keeps the old view from
        // holding the adapter chain.
        if (rvQueueItems != null) {
            rvQueueItems.setItemAnimator(null);
            rvQueueItems.setAdapter(null);
            rvQueueItems = null;
        }

        // releaseAll walks the wrapper chain from the outermost adapter, releasing both wrappers
        // around queueAdapter.
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        queueAdapter = null;
    }

    @Override
    public void onDestroy() {
        // Pairs with addListener in connectMediaController and register in onCreate.
        PlaybackManager.getInstance().removeListener(playbackListener);
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void connectMediaController() {
        // The listener is added here rather than in onCreate, so queue and metadata callbacks
        // start only once the controller is connected.
        super.connectMediaController();
        PlaybackManager.getInstance().addListener(playbackListener);
        playbackControlsFragment.connectMediaController();

        // The carousel is fetched again, its margins reapplied and then connected, after which the
        // queue is copied from PlaybackManager so the list is filled even before any queue
        // callback.
        albumCoversFragment = (AlbumCoversCarouselFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_album_covers);
        updateCoverMargins();
        albumCoversFragment.connectMediaController();
        queue.clear();
        queue.addAll(PlaybackManager.getInstance().queue);
        queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // A null metadata leaves the colors, lyrics and favorite menu as they were.
        if (metadata == null) {
            return;
        }
        String bitmapUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);
        // The art is only preloaded as a bitmap; it is used to build a palette, not shown in a
        // view here.
        Glide.with(this)
                .load(bitmapUri)
                .asBitmap()
                .centerCrop()
                .listener(new com.bumptech.glide.request.RequestListener() {
                    @Override
                    public boolean onException(Exception exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                        Timber.e("onException");
                        // When the art fails to load, the bundled dark placeholder image supplies
                        // the palette, so the background still gets recolored.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_artwork_place_holder_album_song_dark_theme);
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPalette(palette);
                            }
                        });
                        // Both listener methods return true after starting palette generation;
                        // applyPalette runs later from the asynchronous palette callback.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        Timber.e("onResourceReady");
                        Palette.from((Bitmap) resource).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPalette(palette);
                            }
                        });
                        return true;
                    }
                })
                .preload();
        // Lyrics and the favorite menu are updated at once, without waiting for the image load.
        updateLyrics(metadata);
        updateFavoriteMenu(metadata);
    }

    /**
     * Picks one of two menu resources by whether the current media id is favorited; a null track
     * leaves the menu unchanged.
     */
    public void updateFavoriteMenu(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        mToolbar.getMenu().clear();
        if (MusicMetadata.isFavorited(metadata.getDescription().getMediaId())) {
            mToolbar.inflateMenu(R.menu.menu_music_player_with_favorited);
        } else {
            mToolbar.inflateMenu(R.menu.menu_music_player);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Stores the full state for later reads and passes only its state code to the adapter.
        Timber.d("onPlaybackStateChanged" + state.getState());
        playbackState = state;
        queueAdapter.playbackState = state.getState();
        // Only the row at PlaybackManager's currentIndex is refreshed, through the outer wrapper
        // so every layer sees the change.
        wrappedAdapter.notifyItemChanged(PlaybackManager.getInstance().currentIndex);
    }


    /**
     * Called on every track change from both the media callback and playbackListener, and again
     * after a lyrics edit; metadata must carry a resource_from string.
     */
    private void updateLyrics(MediaMetadataCompat metadata) {
        // Lyrics are read only from tags of local files. For other sources the toggle is hidden
        // and lyric mode is left, so the queue shows; the lyric text is left unchanged.
        if (!metadata.getString("resource_from").equalsIgnoreCase("local")) {
            playbackControlsFragment.btnToggleLyric.setVisibility(View.INVISIBLE);
            if (lyricsMode == 1) onLyricToggle();
            updateLyricsVisibility(lyricsMode);
            return;
        } else {
            playbackControlsFragment.btnToggleLyric.setVisibility(View.VISIBLE);
        }
        // The tag read happens on a new thread and the result is delivered on the main thread,
        // since reading the file tag can be slow and the text view may be touched only from the
        // main thread.
        Observable lyricsObservable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriberObject) {
                Subscriber subscriber = (Subscriber) subscriberObject;
                String lyrics = DeleteDialogs.readTag(metadata.getString("track_source"), FieldKey.LYRICS);
                lyrics = DimenUtils.nullToEmpty(lyrics);
                if (!lyrics.isEmpty()) {
                    // Carriage returns become line feeds for the text view, so a Windows "\r\n"
                    // line end turns into "\n\n", an empty line between lines.
                    lyrics = lyrics.replace("\r", "\n");
                }
                subscriber.onNext(lyrics);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        // A read error and an empty result both show the lyrics_not_found text; each track change
        // starts its own read and subscription.
        lyricsObservable.subscribe(new Subscriber() {
            @Override
            public void onError(Throwable e) {
                tvLyric.setText(getString(R.string.lyrics_not_found));
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object value) {
                String lyrics = (String) value;
                if (TextUtils.isEmpty(lyrics)) {
                    tvLyric.setText(getString(R.string.lyrics_not_found));
                } else {
                    tvLyric.setText(lyrics);
                }
            }
        });
    }

    @OnLongClick(R.id.tv_lyric)
    public boolean onLongClickOnLyric() {
        // Uses the manager's current track rather than the last metadata received, so the edit
        // applies to what is playing now.
        final MediaMetadataCompat metadata = PlaybackManager.getInstance().getCurrentTrack();
        // If no metadata is available, then we can ignore this track
        if (metadata == null) {
            return false;
        }

        // Only lyrics of local files can be edited
        if (!metadata.getString("resource_from").equalsIgnoreCase("local")) {
            return false;
        }
        // The input starts with the lyric view's text, which may be the lyrics_not_found message
        // when the file has none.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.edit_lyrics)
                .content("")
                .positiveText(R.string.done)
                .negativeText(R.string.cancel)
                .input(getString(R.string.edit_lyrics), tvLyric.getText().toString(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog inputDialog, CharSequence input) {
                        // The keyboard is hidden before any early return so it does not stay open
                        // after the dialog closes.
                        DimenUtils.hideKeyboard(getActivity());

                        String lyric = input.toString();
                        // Comparison ignores line feeds: "a\nb" on screen and "ab" typed count as
                        // unchanged, so no write happens.
                        String currentLyric = tvLyric.getText().toString().replace("\n", "");
                        // Skip when the lyrics are unchanged, or when no lyrics were found and the new ones are empty
                        if (currentLyric.equals(lyric.replace("\n", "")) || (currentLyric.equals(getString(R.string.lyrics_not_found).replace("\n", "")) && DimenUtils.nullToEmpty(lyric).trim().isEmpty())) {
                            return;
                        }

                        if (metadata == null) return;

                        // writeTag reports failure as a returned exception, null meaning the
                        // lyrics tag was written to the file at track_source.
                        Exception error = DeleteDialogs.writeTag(getActivity(), metadata.getString("track_source"), FieldKey.LYRICS, lyric);
                        if (error == null) {
                            DimenUtils.showMessage(tvLyric, getString(R.string.edit_lyrics_success_message));
                            // The lyric view shows what the file now holds.
                            updateLyrics(metadata);
                        } else {
                            // A CannotWriteException on KitKat and later gets an explanation about
                            // modifying files on the SD card; the dialogs are posted through
                            // runOnUiThread.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && error instanceof org.jaudiotagger.audio.exceptions.CannotWriteException) {
                                final Activity activity = getActivity();
                                activity.runOnUiThread(() -> TrackPropertiesDialog.showMessageDialog(activity, R.string.failed_to_edit_tags, R.string.modify_files_on_sdcard_explain));
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error instanceof FileNotFoundException) {
                                final Activity activity = getActivity();
                                // A FileNotFoundException on Marshmallow and later offers a dialog
                                // whose action opens this app's details in system settings, where
                                // storage permission can be granted.
                                activity.runOnUiThread(() -> TrackPropertiesDialog.showPermissionDialog(activity, (dialog, action) -> {
                                    try {
                                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.setData(Uri.parse("package:" + activity.getPackageName()));
                                        activity.startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        // If no activity handles the package-specific settings
                                        // screen, the general app details settings action is
                                        // opened without data.
                                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
                                    }
                                }));
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                // Below Jelly Bean an explanation says the version does not
                                // support tag editing; any other failure on newer versions shows a
                                // short error message on the lyric view.
                                final Activity activity = getActivity();
                                activity.runOnUiThread(() -> {
                                    TrackPropertiesDialog.showMessageDialog(activity, R.string.failed_to_edit_tags, R.string.version_does_not_support_explain);
                                });
                            } else {
                                DimenUtils.showMessage(tvLyric, getString(R.string.edit_lyrics_error_message));
                            }
                        }
                    }

                })
                .show();
        return false;
    }

    @Override
    public void onItemDragStarted(int position) {
        // While a row is dragged, the visible list is set as the panel's anti-drag view so the
        // vertical gesture moves the row instead of the panel.
        if (lyricsMode == 0) mSlidingUpPanelLayout.setAntiDragView(rvQueueItems);
        else mSlidingUpPanelLayout.setAntiDragView(scrollViewLyrics);
    }

    @Override
    public void onItemDragPositionChanged(int fromPosition, int toPosition) {
        // Update new order to upnext queue
        Bundle extras = new Bundle();
        // Sent on every position step, not only when the drag ends, so the service's queue follows
        // the row as it moves: a drag from 2 to 4 sends 2 to 3, then 3 to 4.
        extras.putInt("from_index", fromPosition);
        extras.putInt("change_to_index", toPosition);
        MediaControllerCompat.getMediaController(getActivity())
                .getTransportControls()
                .sendCustomAction("update_queue_after_drag", extras);
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Clearing the anti-drag view hands vertical drags back to the panel once the row drag
        // ends.
        mSlidingUpPanelLayout.setAntiDragView(null);
    }

    @Override
    public void onItemSwipeStarted(int position) {
        // Same handling as for a drag, so a horizontal swipe is not taken over by the panel.
        if (lyricsMode == 0) mSlidingUpPanelLayout.setAntiDragView(rvQueueItems);
        else mSlidingUpPanelLayout.setAntiDragView(scrollViewLyrics);
    }

    @Override
    public void onItemSwipeFinished(int position, int result, int swipeType) {
        mSlidingUpPanelLayout.setAntiDragView(null);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the local queue copy, which mirrors PlaybackManager's queue, and
        // the track is started by its media id.
        MediaMetadataCompat item = queue.get(position);
        String key = item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
        MediaControllerCompat.getMediaController(getActivity())
                .getTransportControls()
                .playFromMediaId(key, null);
    }

    @Override
    public void onItemDragMoveDistanceUpdated(int offsetX, int offsetY) {
    }

    @Override
    public void onItemRemoved(int position) {
        PlaybackManager.getInstance().getNextTrack();
        // Removing the playing track while a next one exists stops playback, makes the next index
        // current, and only then removes the old row.
        if (position == PlaybackManager.getInstance().currentIndex && PlaybackManager.getInstance().nextIndex >= 0) { // removing the current track while a next track exists
            // skip to the next track before removing
            MediaControllerCompat.getMediaController(getActivity())
                    .getTransportControls().stop();
            PlaybackManager.getInstance().setCurrentIndex(PlaybackManager.getInstance().nextIndex, true);

            PlaybackManager.getInstance().removeItem(position);
            return;
        }
        // Removing the upcoming track while playback is active removes it, then asks the service
        // to prepare a replacement next track.
        if (position == PlaybackManager.getInstance().nextIndex) {
            if (PlaybackManager.getInstance().getNextTrack() != null) {       //  the track to be removed is the next queue item and playback is not stopped
                // With state STATE_NONE nothing is prepared, so the code falls through to a plain
                // removal.
                if (playbackState.getState() != PlaybackStateCompat.STATE_NONE) {
                    PlaybackManager.getInstance().removeItem(position);
                    MediaControllerCompat.getMediaController(getActivity())
                            .getTransportControls().sendCustomAction("prepare_another_next_track_action", null);
                    return;
                }
            }
        }
        // Any other position, or a removal the cases above skip, only takes the item out of
        // PlaybackManager's queue.
        PlaybackManager.getInstance().removeItem(position);
    }

    protected void applyPalette(Palette palette) {
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // getActivity() may return null
        if (baseActivity == null)
            return;

        // ColorUtils picks the color from the palette; every later step derives from it.
        dominantColor = ColorUtils.getPaletteColor(palette);

        // Five top-to-bottom stops come from d_2.a with factors 0.8, 0.6, 0.4, 0.2 and 0.0 applied
        // to the same dominant color.
        int colors[] = {d_2.a(dominantColor, 0.8f),
                d_2.a(dominantColor, 0.6f),
                d_2.a(dominantColor, 0.4f),
                d_2.a(dominantColor, 0.2f),
                d_2.a(dominantColor, 0.0f)};

        final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradient.setCornerRadius(0.0f);

        // The very first transition fades from five dark gray stops, since no earlier gradient
        // exists.
        if (backgroundGradient == null) {
            //start with gray if no previous gradient was set
            backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.DKGRAY, Color.DKGRAY, Color.DKGRAY, Color.DKGRAY, Color.DKGRAY});
            gradient.setCornerRadius(0f);
        }

        // The old gradient fades into the new one over 1000 ms, cross-fading so the old layer
        // fades out while the new one fades in.
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{backgroundGradient, gradient});
        if (gradientBackground != null) {
            gradientBackground.setBackgroundDrawable(transitionDrawable);
        }
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(1000);

        // After the 1000 ms fade the new gradient becomes the start layer for the next call; a
        // second palette arriving sooner starts from the gradient stored before it.
        new Handler()
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backgroundGradient = gradient;
                    }
                }, 1000);

        // set color transparent if sliding panel is expanded
        if (baseActivity.getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // The navigation bar color also comes from d_2.a: factor 0 while the outer panel is
            // expanded, 0.74 otherwise.
            ColorUtils.setNavigationBarColor2(getActivity(), d_2.a(dominantColor, 0));
        } else {
            ColorUtils.setNavigationBarColor2(getActivity(), d_2.a(dominantColor, 0.74f));
        }
    }

    @Override
    public void onLyricToggle() {
        // Flips between the queue (0) and the lyrics (1), then switches views and retints the
        // button.
        if (lyricsMode == 0) lyricsMode = 1;
        else lyricsMode = 0;
        updateLyricsVisibility(lyricsMode);
        Drawable lyricIcon = ResourcesCompat.getDrawable(playbackControlsFragment.getResources(), R.drawable.ic_library_books_black_24dp, null);
        if (lyricsMode == 1) {
            DrawableCompat.setTint(lyricIcon, e_2.d(playbackControlsFragment.getActivity()));
        } else {
            // In lyric mode the icon takes the e_2.d color of the controls fragment's activity;
            // otherwise it is tinted white (-1).
            DrawableCompat.setTint(lyricIcon, -1);
        }
        playbackControlsFragment.btnToggleLyric.setImageDrawable(lyricIcon);
    }

    private void updateLyricsVisibility(int lyricsMode) {
        // The scrollable view tells the panel which child may scroll before the panel slides, so
        // it must match the view that is shown.
        if (lyricsMode == 1) {
            mSlidingUpPanelLayout.setScrollableView(scrollViewLyrics);
            rvQueueItems.setVisibility(View.GONE);
            scrollViewLyrics.setVisibility(View.VISIBLE);
            // Entering lyric mode also expands the inner panel so the lyrics are visible at once;
            // going back to the queue leaves the panel where it is.
            mSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            mSlidingUpPanelLayout.setScrollableView(rvQueueItems);
            rvQueueItems.setVisibility(View.VISIBLE);
            scrollViewLyrics.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        // BaseMediaFragment inflates this layout.
        return R.layout.fragment_music_player2;
    }

    @Override
    protected MediaListener createListener() {
        // This fragment itself receives the media callbacks, onMetadataChanged and
        // onPlaybackStateChanged.
        return this;
    }

    @Subscribe(tags = {@Tag("local_database_changed")}, thread = EventThread.MAIN_THREAD)
    public void onEventDataBaseChanged(MusicMetadataPlaylist playlist) {
        // Runs on the main thread for every local_database_changed event, including the one this
        // fragment posts, and redraws the favorite menu for the current track.
        updateFavoriteMenu(PlaybackManager.getInstance().getCurrentTrack());
    }
}
