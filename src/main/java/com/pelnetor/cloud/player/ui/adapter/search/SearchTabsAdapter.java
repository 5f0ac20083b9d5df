package com.pelnetor.cloud.player.ui.adapter.search;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.pelnetor.cloud.player.ui.adapter.BaseTabsAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.fragment.search.LibrarySearchFragment;
import com.pelnetor.cloud.player.ui.fragment.search.ScdSearchFragment;
import com.pelnetor.melocloud.free.R;

import java.util.Arrays;
import java.util.List;

public class SearchTabsAdapter extends BaseTabsAdapter {

    /**
     * Class.toString() yields "class " plus the full class name, and the suffix is added to that
     * to form the key returned by getSelectedTabKey.
     */
    public static final String selectedTabKey = SearchTabsAdapter.class.toString() + "LATEST_SELECTED_TAB";

    @Override
    public final List<Integer> getTabIcons() {
        // Icons, titles and fragments share one order: index 0 is SoundCloud search and index 1 is
        // library search.
        return Arrays.asList(R.drawable.ic_soundcloud, R.drawable.ic_library_music_black_24dp);
    }

    @Override
    public final List<Integer> getTabTitles() {
        return Arrays.asList(R.string.soundcloud, R.string.my_library);
    }

    @Override
    public final BaseMediaFragment createFragment(int position) {
        // Any position other than 0 gets a library search fragment, and each call creates a new
        // fragment instance.
        return position != 0 ? new LibrarySearchFragment() : new ScdSearchFragment();
    }

    @Override
    public final String getSelectedTabKey() {
        return selectedTabKey;
    }

    public SearchTabsAdapter(Context context, FragmentManager fm) {
        super(context, fm);
    }
}
