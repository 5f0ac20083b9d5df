/*
 * Binds the shared native-ad views of a BaseNativeAds layout into its fields through ButterKnife's
 * ViewBinder contract, and unbind nulls them again. GridItemNativeAds$$ViewBinder calls this bind
 * first and then adds its own views.
 */
package com.pelnetor.cloud.player.ui.adview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.pelnetor.melocloud.free.R;

public class BaseNativeAds$$ViewBinder<T extends BaseNativeAds> implements ViewBinder<T> {
  /**
   * Six views are required and fail at bind time when their id is absent from the inflated layout.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_unit, "field 'adUnit'");
    target.adUnit = finder.castView(view, R.id.ad_unit, "field 'adUnit'");
    view = finder.findRequiredView(source, R.id.ad_choice_holder, "field 'adChoiceIconHolder'");
    target.adChoiceIconHolder = finder.castView(view, R.id.ad_choice_holder, "field 'adChoiceIconHolder'");
    view = finder.findRequiredView(source, R.id.native_ad_icon, "field 'ivAdIcon'");
    target.ivAdIcon = finder.castView(view, R.id.native_ad_icon, "field 'ivAdIcon'");
    view = finder.findRequiredView(source, R.id.native_ad_title, "field 'tvAdTitle'");
    target.tvAdTitle = finder.castView(view, R.id.native_ad_title, "field 'tvAdTitle'");
    view = finder.findRequiredView(source, R.id.native_ad_social_context, "field 'tvAdSocialContext'");
    target.tvAdSocialContext = finder.castView(view, R.id.native_ad_social_context, "field 'tvAdSocialContext'");
    // Looked up as optional, so a layout without this id leaves tvSponsored null; setRating checks
    // it before use.
    view = finder.findOptionalView(source, R.id.native_ad_typead, null);
    target.tvSponsored = finder.castView(view, R.id.native_ad_typead, "field 'tvSponsored'");
    view = finder.findRequiredView(source, R.id.native_ad_call_to_action, "field 'btnCallAction'");
    target.btnCallAction = finder.castView(view, R.id.native_ad_call_to_action, "field 'btnCallAction'");
    // Also optional: ratingBar is null when the layout has no rating bar, which is why setRating
    // starts with a null check.
    view = finder.findOptionalView(source, R.id.native_ad_ratingbar, null);
    target.ratingBar = finder.castView(view, R.id.native_ad_ratingbar, "field 'ratingBar'");
  }

  /**
   * Clears all eight fields so the view references are released.
   */
  @Override public void unbind(T target) {
    target.adUnit = null;
    target.adChoiceIconHolder = null;
    target.ivAdIcon = null;
    target.tvAdTitle = null;
    target.tvAdSocialContext = null;
    target.tvSponsored = null;
    target.btnCallAction = null;
    target.ratingBar = null;
  }
}
