/*
 * Search screen built on BaseActivity. onCreate binds the views, themes the toolbar, fills a pager
 * with one tab per SearchTabsAdapter page, and restores the last selected tab from
 * PreferenceStore. The activity listens to its own SearchView; onQueryTextSubmit casts each cached
 * tab fragment that has a view to SearchListener and forwards the query. A query given to start is
 * submitted once, after the pager's first layout, and only on a fresh create.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.search.SearchTabsAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.fragment.search.SearchListener;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

/**
 * The search screen, opened by the toolbar's search item: a search field over two tabs, SoundCloud
 * and the library. A submitted query goes to both tabs.
 */
public class SearchLibraryActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    SearchTabsAdapter adapter;

    /**
     * Opens the search with the query already submitted.
     */
    public static void start(Context context, String query) {
        Intent starter = new Intent(context, SearchLibraryActivity.class);
        starter.putExtra("query", query);
        context.startActivity(starter);
    }

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_search_library;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        // The search field takes the title's place
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        com.afollestad.appthemeengine.a.a_2.a(this, toolBar, null, e_2.a((Context) this));

        adapter = new SearchTabsAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Both tabs stay alive, so both receive every query
        viewPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setBackgroundColor(e_2.a((Context) this));
        tabLayout.setSelectedTabIndicatorColor(e_2.d(this));
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        // Restores the saved tab index under the adapter's key, defaulting to 1.
        viewPager.setCurrentItem(PreferenceStore.getInt2(adapter.getSelectedTabKey(), 1));
        // Added after setCurrentItem, so restoring the tab does not write it back; later page
        // changes do.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreferenceStore.putInt(adapter.getSelectedTabKey(), position);
            }
        });

        searchView.setOnQueryTextListener(this);
        final String query = getIntent().getStringExtra("query");
        // Skipped when savedInstanceState is set, so recreating the activity, as on rotation, does
        // not submit the query again.
        if (savedInstanceState == null && query != null) {
            // The tabs' views exist once the pager has been laid out
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // Passing true submits as well, which reaches onQueryTextSubmit below.
                    searchView.setQuery(query, true);
                }
            });
        }
        com.afollestad.appthemeengine.a_2.b(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A tab whose fragment is not cached, or has no view yet, is skipped, and its copy of
            // the query is dropped rather than kept for later.
            BaseMediaFragment fragment = adapter.getCachedFragment(i);
            if (fragment != null && fragment.getView() != null) {
                ((SearchListener) fragment).onQuery(query);
            }
        }
        // Returning true marks the submit as handled here, so SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does not search; results change only on submit.
        return false;
    }

    /**
     * Already on the search screen: the toolbar's search item goes back to the field.
     */
    @Override
    protected void openSearch() {
        searchView.requestFocus();
    }
}
