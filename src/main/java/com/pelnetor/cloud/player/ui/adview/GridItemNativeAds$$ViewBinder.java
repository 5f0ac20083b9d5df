/*
 * Extends the base native-ad binder for the grid layout. bind binds the shared fields through
 * super first, then the two required grid views, and unbind clears both after the base fields.
 */
package com.pelnetor.cloud.player.ui.adview;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.pelnetor.melocloud.free.R;

public class GridItemNativeAds$$ViewBinder<T extends GridItemNativeAds> extends BaseNativeAds$$ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.native_ad_cover, "field 'nativeAdCover'");
    target.nativeAdCover = finder.castView(view, R.id.native_ad_cover, "field 'nativeAdCover'");
    view = finder.findRequiredView(source, R.id.info_background, "field 'infoBackground'");
    target.infoBackground = finder.castView(view, R.id.info_background, "field 'infoBackground'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.nativeAdCover = null;
    target.infoBackground = null;
  }
}
