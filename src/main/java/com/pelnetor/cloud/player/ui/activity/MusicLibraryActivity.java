package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.intro.ChooseFavoriteGenreActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistsActivity;
import com.pelnetor.cloud.player.ui.activity.topcharts.TopChartsActivity;
import com.pelnetor.cloud.player.ui.adapter.LibraryTabsAdapter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

/**
 * The launcher and the music service's session activity. Launched from the home screen it opens
 * the start page chosen in the settings and finishes; otherwise, and when the start page is the
 * library, it shows the music library as tabs (songs, albums, artists, genres).
 */
public class MusicLibraryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    LibraryTabsAdapter adapter;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_music_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh launch with ACTION_MAIN is redirected. A restored activity or any other
        // intent shows the library.
        if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            Intent startPage = getStartPageIntent();
            // First run: the favourite-genre picker comes first, and goes on to Listen Now
            if (PreferenceStore.getString2("favorite_genres", null) == null) {
                startPage = new Intent(this, ChooseFavoriteGenreActivity.class);
            }
            // Null means the start page is the library, so setup goes on below.
            if (startPage != null) {
                startActivity(startPage);
                // Finishing keeps this activity off the back stack behind the start page.
                finish();
                return;
            }
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        // Records 2, the library, as the page last opened, which start page option 5 reads.
        PreferenceStore.putInt("last_page", 2);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        com.afollestad.appthemeengine.a.a_2.a(this, toolBar, null, e_2.a((Context) this));

        adapter = new LibraryTabsAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Every tab stays alive, so switching tabs does not reload them
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setBackgroundColor(e_2.a((Context) this));
        tabLayout.setSelectedTabIndicatorColor(e_2.d(this));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Must follow setupWithViewPager, which builds the tabs from the adapter and would
            // replace custom views set earlier.
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // The last chosen tab opens again
        viewPager.setCurrentItem(PreferenceStore.getInt2(adapter.getSelectedTabKey(), 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreferenceStore.putInt(adapter.getSelectedTabKey(), position);
            }
        });
        com.afollestad.appthemeengine.a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationDrawer.setCheckedItem(R.id.nav_my_library);
    }

    /**
     * The screen of the "start_page_option" setting: 0 Listen Now, 1 Top Charts, 2 the library, 3
     * Folder, 4 Playlist, 5 the page last opened ("last_page"). Null for the library, shown here.
     */
    private Intent getStartPageIntent() {
        // With no setting saved, the start page is Listen Now (0).
        int startPage = PreferenceStore.getInt2("start_page_option", 0);
        if (startPage == 5) {
            // Any value other than 0, 1, 3 or 4, including 2 and 5, falls to the default and shows
            // the library.
            startPage = PreferenceStore.getInt2("last_page", 0);
        }
        switch (startPage) {
            case 0:
                return new Intent(this, ListenNowActivity.class);
            case 1:
                return new Intent(this, TopChartsActivity.class);
            case 3:
                return new Intent(this, FolderBrowserActivity.class);
            case 4:
                return new Intent(this, PlaylistsActivity.class);
            default:
                return null;
        }
    }
}
