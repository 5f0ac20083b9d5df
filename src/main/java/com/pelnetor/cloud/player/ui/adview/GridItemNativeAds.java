/*
 * Native ad card for grid cells. It supplies the grid layout to the base constructor and, after
 * the base binding, loads the ad's cover image into nativeAdCover.
 */
package com.pelnetor.cloud.player.ui.adview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.facebook.ads.u;
import com.facebook.ads.x;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.ui.artwork.ArtworkRequestCreator;
import com.pelnetor.melocloud.free.R;

/**
 * Facebook Native Ads which is rendered over an image
 */
public class GridItemNativeAds extends BaseNativeAds {

    @Bind(R.id.native_ad_cover) @SuppressWarnings("unused") ImageView nativeAdCover;
    @Bind(R.id.info_background) @SuppressWarnings("unused") RelativeLayout infoBackground;

    public GridItemNativeAds(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_native_ads_in_grid;
    }

    @Override
    public final void bindNativeAd(u ad) {
        // The base binding runs first, so texts, icon, rating and click registration are in place
        // before the cover image request starts.
        super.bindNativeAd(ad);
        x adCoverImage = ad.b();
        ImageLoader.with(getContext()).a(adCoverImage.a)
                .a(nativeAdCover,
                        ArtworkRequestCreator.with(adCoverImage.a, nativeAdCover).withDefaults()
                                .intoCallback(new ImageLoadCallback(this))
                );
    }


}
