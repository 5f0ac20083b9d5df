/*
 * Keeps a position-to-fragment map alongside a FragmentStatePagerAdapter so callers can reach the
 * live fragment for a page through getCachedFragment. Entries are added when a page is created or
 * instantiated and removed when the pager destroys it, and subclasses only supply createFragment.
 */
package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;

public abstract class CachedFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only pages the pager currently has instantiated; a key is absent after destroyItem for
     * that position.
     */
    protected ArrayMap<Integer, BaseMediaFragment> fragments;
    protected Context context;

    public CachedFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;

        fragments = new ArrayMap<>();
    }

    public abstract BaseMediaFragment createFragment(int position);

    @Override
    public final Fragment getItem(int position) {
        BaseMediaFragment fragment = createFragment(position);
        // Records the fragment when the pager creates it; instantiateItem also records fragments
        // restored from saved state. A position that has never been created, or has been
        // destroyed, returns null from getCachedFragment.
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removal follows the superclass call, so the map entry goes in the same step that the
        // fragment is taken out of the pager.
        fragments.remove(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The cast requires every fragment the pager holds, including ones restored from saved
        // state, to be a BaseMediaFragment. When the superclass has no fragment for the position
        // it calls getItem, so the map is then written twice with the same fragment.
        BaseMediaFragment fragment = (BaseMediaFragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public final BaseMediaFragment getCachedFragment(int pos) {
        return fragments.get(pos);
    }
}
