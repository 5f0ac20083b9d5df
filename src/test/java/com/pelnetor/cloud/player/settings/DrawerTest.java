/*
 * Checks that the library screen's drawer items and the mini player's equalizer button start the
 * matching screens while the library stays open. It also checks that remove-ads only shows a
 * billing-unavailable toast and stores no purchase token. setUp installs the device fixtures and
 * starts the music service before it builds the library screen, and each tap helper reads the
 * started intent from the library's shadow.
 */
package com.pelnetor.cloud.player.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.pelnetor.cloud.player.db.model.DBSettings;
import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.AboutActivity;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.SettingsActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's equalizer, settings, about and remove-ads items, and the mini player's equalizer
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private Activity library;

    @Before
    public void setUp() {
        Device.install();
        Device.startMusicService();
        library = Robolectric.buildActivity(MusicLibraryActivity.class).setup().get();
        Device.settle();
    }

    /** Taps the drawer item and lets the drawer close; returns the class of the screen it started. */
    private Class<?> tap(int item) {
        // performIdentifierAction runs the item's selection listener, as a tap on the drawer item
        // would.
        NavigationView drawer = library.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        // Advancing 200 ms lets the drawer close and runs the work the item posted, which is where
        // the screen gets started.
        Device.advance(200);
        // The intent is taken off the queue, so each tap reads only its own start. Null means
        // nothing was started, as with remove-ads.
        android.content.Intent started = Shadows.shadowOf(library).getNextStartedActivity();
        return started == null ? null : Shadows.shadowOf(started).getIntentClass();
    }

    @Test
    public void drawerAndMiniPlayerOpenTheirScreensOverTheCurrentOne() {
        assertEquals(EqualizerActivity.class, tap(R.id.nav_equalizer));
        assertEquals(SettingsActivity.class, tap(R.id.nav_setting));
        assertEquals(AboutActivity.class, tap(R.id.nav_about));
        assertFalse(library.isFinishing());

        // The button is outside the drawer, so the started intent is read directly, with no wait.
        library.findViewById(R.id.btn_equalizer).performClick();
        assertEquals(EqualizerActivity.class, Shadows.shadowOf(Shadows.shadowOf(library).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void removeAdsSaysBillingIsUnavailableAndBuysNothing() {
        assertNull(tap(R.id.nav_remove_ads));
        assertEquals("In-app billing service is unavailable, please upgrade Google Play application to version >= 3.9.16",
                ShadowToast.getTextOfLatestToast());
        // Null shows that no purchase was recorded.
        assertNull(DBSettings.getSettingsByName("purchaseToken"));
        assertFalse(library.isFinishing());
    }
}
