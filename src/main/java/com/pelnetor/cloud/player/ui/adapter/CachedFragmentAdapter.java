package com.pelnetor.cloud.player.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.i;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;

/**
 * Keeps a map from position to live fragment, so callers can reach the fragment behind a tab.
 */
public abstract class CachedFragmentAdapter extends i {

    protected ArrayMap<Integer, BaseMediaFragment> fragments;
    protected Context context;

    public CachedFragmentAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;

        fragments = new ArrayMap<>();
    }

    public abstract BaseMediaFragment createFragment(int position);

    @Override
    public final Fragment a(int position) {
        BaseMediaFragment fragment = createFragment(position);
        // Records the fragment only when the pager creates it. A position that has never been
        // created, or has been destroyed, returns null from getCachedFragment.
        fragments.put(position, fragment);

        return fragment;
    }

    @Override
    public final void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        // Removes the entry after the base class destroys the item, so the map holds only
        // fragments the pager still keeps.
        fragments.remove(position);
    }

    @Override
    public final Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    public final BaseMediaFragment getCachedFragment(int pos) {
        return fragments.get(pos);
    }
}
