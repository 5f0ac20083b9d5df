/*
 * Connects an AlbumCoversCarouselFragment to its layout. The constructor looks up the pager and ad
 * container by id and throws if either is missing or of the wrong type; unbind clears both fields.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetor.melocloud.free.R;

public class AlbumCoversCarouselFragment_ViewBinding implements Unbinder {
    private AlbumCoversCarouselFragment target;

    public AlbumCoversCarouselFragment_ViewBinding(AlbumCoversCarouselFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_covers, "field 'mViewPager'", ViewPager.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AlbumCoversCarouselFragment target = this.target;
        // Throws on a second call, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.adContainer = null;
    }
}
