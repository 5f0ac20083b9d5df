/*
 * Drives the settings screen under Robolectric the way a user would, then builds other screens and
 * checks that they follow what was chosen: the launcher's start page, the primary and accent
 * colours, the base theme and bar tints, the crossfade switch on a playing session, and the about
 * screen's entries. Each test starts from setUp, which installs the device, starts the music
 * service and builds the settings activity, and ends with tearDown destroying that service. The
 * helpers choose, openChooser and pickColour click a preference, call Device.settle, then tap
 * inside the dialog that opened. Most assertions build a fresh activity after the choices are
 * made, so it reads the stored values when it is created.
 */
package com.pelnetor.cloud.player.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.appthemeengine.e_2;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.pelnetor.cloud.player.equalizer.Playback;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui.activity.AboutActivity;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.activity.FolderBrowserActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.SettingsActivity;
import com.pelnetor.cloud.player.ui.customview.AnalogController;
import com.pelnetor.cloud.player.ui.fragment.SettingsFragment;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The settings screen: what is chosen there is what the launcher and the other screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The settings activity built in setUp; its fragment at R.id.fragment_content holds the
     * preferences that preference(key) looks up.
     */
    private ActivityController<SettingsActivity> settings;
    /**
     * Kept so tearDown can destroy it and the crossfade test can read its private playbackManager.
     */
    private MusicService service;

    @Before
    public void setUp() {
        Device.install();
        service = Device.startMusicService();
        // setup() takes the activity through create, start, resume and visible, so its settings
        // fragment is attached before any test looks it up.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        Device.settle();
    }

    /** Playback stops with the service, as when the app's process ends, so no crossfade timer outlives the test. */
    @After
    public void tearDown() {
        service.onDestroy();
    }

    private Preference preference(int key) {
        SettingsFragment fragment = (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // key is a string resource id, not the key text; the lookup goes through getString, and
        // findPreference gives null when no preference has that key.
        return fragment.findPreference(settings.get().getString(key));
    }

    /** Opens the list's dialog and taps the entry, as the user does. */
    private void choose(int key, String entry) {
        ListPreference list = (ListPreference) preference(key);
        list.performClick();
        Device.settle();
        // The latest dialog is the list's own, because the click just opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The entry is matched against the list's values, so a value string must be passed; an
        // unknown value gives -1.
        int index = list.findIndexOfValue(entry);
        dialog.getListView().performItemClick(null, index, index);
        Device.settle();
    }

    private static Activity launch() {
        // The intent carries ACTION_MAIN and CATEGORY_LAUNCHER, so the library activity starts as
        // it would from the home screen.
        Activity launcher = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Device.settle();
        return launcher;
    }

    @Test
    public void startPageChosenIsWhatTheLauncherOpens() {
        // Written straight to PreferenceStore rather than through the settings screen, before any
        // launch.
        PreferenceStore.putString("favorite_genres", "Pop");

        choose(R.string.start_page_key, "Music Library");
        Activity launcher = launch();
        // With Music Library as start page the launcher is itself the page: no further activity is
        // started and it does not finish.
        assertNull(Device.next(launcher));
        assertFalse(launcher.isFinishing());

        choose(R.string.start_page_key, "Folder");
        // The list's summary shows the chosen value.
        assertEquals("Folder", preference(R.string.start_page_key).getSummary());
        launcher = launch();
        assertEquals(FolderBrowserActivity.class, Device.next(launcher).getClass());

        choose(R.string.start_page_key, "Last opened");
        // Last opened is expected to give the folder browser, the page the previous launch opened.
        assertEquals(FolderBrowserActivity.class, Device.next(launch()).getClass());
    }

    /** Taps a colour of the chooser's grid, then its shade, then the done button; returns the colour. */
    private static int pickColour(ColorChooserDialog chooser, int top, int shade) {
        MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
        // The grid is found by walking the dialog's whole view tree.
        GridView grid = findGrid(dialog.getWindow().getDecorView());
        grid.getAdapter().getView(top, null, grid).performClick();
        // The adapter is asked again after the first click, since the grid then lists the shades
        // of the chosen colour.
        View shadeView = grid.getAdapter().getView(shade, null, grid);
        shadeView.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Device.settle();
        // The text after the first colon of the shade's tag is parsed as the colour, so a tag such
        // as "x:-1" gives -1, and a tag without a colon throws.
        return Integer.parseInt(((String) shadeView.getTag()).split(":")[1]);
    }

    /**
     * Depth-first search: returns the first GridView met in pre-order, or null when the tree holds
     * none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private ColorChooserDialog openChooser(int key) {
        preference(key).performClick();
        Device.settle();
        SettingsFragment fragment = (SettingsFragment) settings.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The chooser is shown as a child fragment of the settings fragment, so it is searched
        // among child fragments; when none is found the test fails with an AssertionError rather
        // than going on with null.
        for (Fragment shown : fragment.getChildFragmentManager().getFragments()) {
            if (shown instanceof ColorChooserDialog) return (ColorChooserDialog) shown;
        }
        throw new AssertionError("no colour chooser");
    }

    @Test
    public void themeColoursChosenAreWhatTheScreensShow() {
        // Grid positions: colour 4 then its shade 7 for the primary colour, colour 2 then shade 3
        // for the accent.
        int primary = pickColour(openChooser(R.string.primary_color_pref_key), 4, 7);
        int accent = pickColour(openChooser(R.string.accent_color_pref_key), 2, 3);

        Activity library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
        // A fresh library screen is expected to paint its tab layout in the primary colour just
        // picked.
        assertEquals(primary, ((ColorDrawable) library.findViewById(R.id.tab_layout).getBackground()).getColor());
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // The bass knob's progressPaint is expected to carry the accent colour.
        assertEquals(accent, ((AnalogController) equalizer.findViewById(R.id.controllerBass)).progressPaint.getColor());
    }

    @Test
    public void crossfadeSwitchReachesThePlayingSession() throws Exception {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(settings.get());
        // Two tracks are played through the controller so the crossfade has a next track to fade
        // in.
        EqualizerTest.playTwoTracks(controller);
        // The mini player's scrolling title would otherwise run the clock on with every frame
        ShadowChoreographer.setPaused(true);
        // playbackManager is private in MusicService, so reflection reads it; its value is cast to
        // PlaybackLauncher, whose playback field holds the players.
        Field launcher = MusicService.class.getDeclaredField("playbackManager");
        launcher.setAccessible(true);
        Playback playback = ((PlaybackLauncher) launcher.get(service)).playback;

        preference(R.string.crossfade_key).performClick();
        Device.settle();
        // One click turns crossfade off: with a default of true, the read is false only if false
        // was stored.
        assertFalse(PreferenceStore.getBoolean2("crossfade_enabled", true));
        // In the last 10 seconds of the song the next one would fade in
        controller.getTransportControls().seekTo(Device.TRACK_DURATION - 5000);
        Device.advance(100);
        // Five seconds before the end is inside the 10-second window, yet with crossfade off the
        // next player must stay silent for 1.5 s; the timer ticks once a second, so that wait
        // covers at least one tick.
        assertFalse(nextStartsWithin(playback, 1500));

        preference(R.string.crossfade_key).performClick();
        Device.settle();
        // Switched back on, the next player is expected to start within 5 seconds of real waiting.
        assertTrue(nextStartsWithin(playback, 5000));
    }

    /** The crossfade runs on its own timer thread, once a second. */
    private static boolean nextStartsWithin(Playback playback, long millis) throws InterruptedException {
        // Polls every 50 ms while waited is below millis, so 1500 gives 30 checks, then checks
        // once more after the loop, so a start during the last sleep still counts.
        for (long waited = 0; waited < millis; waited += 50) {
            if (playback.getNextPlayer().isPlaying()) return true;
            Thread.sleep(50);
        }
        return playback.getNextPlayer().isPlaying();
    }

    @Test
    public void themeAndBarsChosenAreWhatNewScreensUse() {
        choose(R.string.base_theme_key, "Dark");
        assertEquals("Dark", preference(R.string.base_theme_key).getSummary());
        // The tinted status bar, tinted navigation bar and card artwork switches are each clicked
        // once, flipping them from their current values, and settled after each click.
        preference(R.string.use_tinted_status_bar_key).performClick();
        Device.settle();
        preference(R.string.use_tinted_navigation_bar_key).performClick();
        Device.settle();
        preference(R.string.user_cardview_artwork).performClick();
        Device.settle();

        Activity library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
        TypedValue light = new TypedValue();
        library.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, light, true);
        // isLightTheme resolves to 0, false, for the Dark base theme.
        assertEquals(0, light.data);
        // With Dark chosen and the status bar switch clicked, the status bar view is expected to
        // be black.
        assertEquals(Color.BLACK, ((ColorDrawable) library.findViewById(R.id.status_bar).getBackground()).getColor());
        assertEquals(e_2.a((Context) library), library.getWindow().getNavigationBarColor());
        // The gradient behind the toolbar is expected to be visible after the card artwork switch
        // click.
        assertEquals(View.VISIBLE, library.findViewById(R.id.bg_gradient_toolbar).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndItsEntriesOpenWhatTheySay() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Device.settle();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) about.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The version preference's summary is expected as the version name with a leading v.
        assertEquals("v2.3.0", fragment.findPreference(about.getString(R.string.version_key)).getSummary());

        fragment.findPreference(about.getString(R.string.about_key)).performClick();
        Device.settle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Both sides go through Html.fromHtml and toString, so the dialog's message is compared as
        // rendered text, not as markup.
        assertEquals(Html.fromHtml(about.getString(R.string.about_content_purchase)).toString(),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        fragment.findPreference(about.getString(R.string.help_and_feedback_key)).performClick();
        // getNextStartedActivity takes the started intents one at a time in order, so each entry's
        // intent is read right after its click.
        Intent mail = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // startsWith lets the mailto URI carry further parts after the address.
        assertTrue(mail.getData().toString().startsWith("mailto:" + about.getString(R.string.our_email_address)));
        fragment.findPreference(about.getString(R.string.rate_us_key)).performClick();
        // Rate us is expected to open the store page of this very package through its market URI.
        assertEquals("market://details?id=" + about.getPackageName(), Shadows.shadowOf(about).getNextStartedActivity().getDataString());
    }
}
