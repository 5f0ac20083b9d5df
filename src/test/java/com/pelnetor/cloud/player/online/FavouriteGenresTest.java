/*
 * Walks the app from its launcher through the first-start genre picker under Robolectric. Each
 * test taps genre tiles, confirms with the floating button and follows the started activity with
 * Device.next. It then checks the Listen Now strips built from the choice. Online.install() runs
 * before each test to set up the device, a media player that records its sources, and the music
 * service.
 */
package com.pelnetor.cloud.player.online;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetor.cloud.player.host.Device;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.ScdTopChartsDetailActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The first-start genre picker and the charts Listen Now suggests from its choice. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteGenresTest {

    @Before
    public void setUp() {
        Online.install();
    }

    @Test
    public void firstStartSavesTwoGenresAndListenNowSuggestsTheirCharts() {
        Activity picker = launch();
        assertEquals(ChooseFavoriteGenreActivity.class, picker.getClass());
        RecyclerView genres = (RecyclerView) picker.findViewById(R.id.recycler_view);
        Online.tapTile(picker, genres, "Pop");
        Online.tapTile(picker, genres, "Hip-hop & Rap");
        picker.findViewById(R.id.fab).performClick();

        Activity listenNow = Device.next(picker);
        assertEquals(ListenNowActivity.class, listenNow.getClass());
        // The picker finishes itself once it hands over to Listen Now.
        assertTrue(picker.isFinishing());
        // In the picker's order, whatever the order of the taps
        assertEquals(asList("Top 50 \nHip-hop & Rap", "Top 50 \nPop"), tiles(listenNow, R.id.for_you_recyclerview));
        // The featured strip lists a Top 50 and a Viral 50 for Global, then the same pair for
        // Argentina.
        assertEquals(asList("Top 50 \nGlobal", "Viral 50 \nGlobal", "Top 50 \nArgentina", "Viral 50 \nArgentina"),
                tiles(listenNow, R.id.featured_recyclerview));

        Online.tapTile(listenNow, (RecyclerView) listenNow.findViewById(R.id.for_you_recyclerview), "Top 50 \nPop");
        Activity chart = Device.next(listenNow);
        assertEquals(ScdTopChartsDetailActivity.class, chart.getClass());
        // The chart's track titles come from the server on another thread. await keeps settling
        // the main looper until exactly these two titles show, and fails after 10 s.
        Online.await("the Pop chart", () -> Online.texts(Device.layout(chart), R.id.tv_title).equals(asList("Bright Side Up", "Sugar Radio")));

        // Once chosen, the launcher goes straight on
        assertEquals(ListenNowActivity.class, launch().getClass());
    }

    @Test
    public void aGenreTappedAgainIsDropped() {
        Activity picker = launch();
        RecyclerView genres = (RecyclerView) picker.findViewById(R.id.recycler_view);
        Online.tapTile(picker, genres, "Rock");
        Online.tapTile(picker, genres, "Pop");
        // Rock is tapped first. The second tap on Pop must clear Pop's check mark while leaving
        // Rock's in place.
        assertTrue(checked(picker, genres, "Pop"));
        Online.tapTile(picker, genres, "Pop");
        assertFalse(checked(picker, genres, "Pop"));
        assertTrue(checked(picker, genres, "Rock"));
        picker.findViewById(R.id.fab).performClick();

        // Pop was tapped twice, so only Rock remains and For You shows a single chart.
        assertEquals(asList("Top 50 \nRock"), tiles(Device.next(picker), R.id.for_you_recyclerview));
    }

    /** The launcher's start: the activity that stays. */
    private static Activity launch() {
        // Starts MusicLibraryActivity the way the home-screen launcher would. settle runs its
        // queued work, and next returns the activity it forwarded to: the picker on first start,
        // Listen Now once genres are saved.
        Activity launcher = Robolectric.buildActivity(MusicLibraryActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Device.settle();
        return Device.next(launcher);
    }

    private static List<String> tiles(Activity screen, int strip) {
        return Online.texts(Device.layout(screen).findViewById(strip), R.id.tv_title);
    }

    private static boolean checked(Activity picker, RecyclerView genres, String genre) {
        Device.advance(1000);
        View view = Online.scrollTo(picker, genres, genre);
        while (view.getId() != R.id.card_view) view = (View) view.getParent();
        return view.findViewById(R.id.iv_checked).isShown();
    }
}
