/*
 * Base FrameLayout for native ad cards. The constructor inflates the subclass's layout into
 * itself, binds its views and hides the ad unit until bindNativeAd receives a non-null ad.
 * bindNativeAd then fills the title, social context, call-to-action text and icon, adds an
 * ad-choices view once, updates the rating, styles the call-to-action button from the theme color,
 * and registers this view and a list of clickable views with the ad. The last bound ad is kept in
 * nativeAd, which setRating reads.
 */
package com.pelnetor.cloud.player.ui.adview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.ads.u;
import com.facebook.ads.x;
import com.facebook.ads.z;
import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.imaging.ImageLoader;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;

/**
 * Native ads Abstract base class
 */


 public abstract class  BaseNativeAds extends FrameLayout {

    @Bind(R.id.ad_unit) FrameLayout adUnit;
    @Bind(R.id.ad_choice_holder) @SuppressWarnings("unused") RelativeLayout adChoiceIconHolder;
    @Bind(R.id.native_ad_icon) @SuppressWarnings("unused") ImageView ivAdIcon;
    @Bind(R.id.native_ad_title) @SuppressWarnings("unused") TextView tvAdTitle;
    @Bind(R.id.native_ad_social_context) @SuppressWarnings("unused") TextView tvAdSocialContext;
    @Bind(R.id.native_ad_typead) @SuppressWarnings("unused") TextView tvSponsored;
    @Bind(R.id.native_ad_call_to_action) @SuppressWarnings("unused") Button btnCallAction;
    @Bind(R.id.native_ad_ratingbar) @SuppressWarnings("unused") RatingBar ratingBar;
    /**
     * Created on the first bind with a non-null ad and reused afterwards, so the holder only ever
     * gets one.
     */
    private com.facebook.ads.a adChoicesView;

    private u nativeAd;

    public BaseNativeAds(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayout is called from this constructor, before subclass fields are initialized, so an
        // override must return a value that needs no instance state.
        inflater.inflate(getLayout(),this, true);
        ButterKnife.bind(this);
        adUnit.setVisibility(GONE);
    }

    public abstract int getLayout();

    /**
     * Configures and attaches native Facebook Ads to our container based on the xml
     * @param ad instance of the Facebook Native Ad
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindNativeAd(u ad) {
        // A null ad hides the unit and leaves the texts, icon and nativeAd from any earlier bind
        // as they were.
        if (ad == null) {
            adUnit.setVisibility(GONE);
            return;
        }
        // Stored before setRating runs, because setRating reads this field and not its argument.
        this.nativeAd = ad;
        adUnit.setVisibility(VISIBLE);
        // Setting the native ads data
        tvAdSocialContext.setText(!ad.a() ? null : ad.a.o());
        btnCallAction.setText(!ad.a() ? null : ad.a.n());
        tvAdTitle.setText(!ad.a() ? null : ad.a.m());

        // adIcon is null when ad.a() is false, so the icon is loaded only when it is present.
        x adIcon = !ad.a() ? null : ad.a.k();
        if (adIcon != null) {
            ImageLoader.with(getContext()).a(adIcon.a).a(ivAdIcon,null);
        }
        
        if (adChoicesView == null) {
            adChoicesView = new com.facebook.ads.a(getContext(), ad);
            adChoiceIconHolder.addView(adChoicesView, 0);
        }
        setRating(ad);

        // Rounded background in the current theme color; setCornerRadius takes pixels, so the
        // corners are 8 px.
        GradientDrawable btnCallActionBgDrawable = new GradientDrawable();
        btnCallActionBgDrawable.setCornerRadius(8.0f);
        btnCallActionBgDrawable.setColor(ThemeManager.getInstance().themeColor);
        // setBackground needs API 16, so older devices fall back to the deprecated setter.
        if (DeviceUtils.isJellyBeanOrLater()) {
            btnCallAction.setBackground(btnCallActionBgDrawable);
        } else {
            //noinspection deprecation
            btnCallAction.setBackgroundDrawable(btnCallActionBgDrawable);
        }

        // Gray text keeps the label readable on a light theme color; otherwise the layout's own
        // text color stays.
        if (ColorUtils.isLightColor(ThemeManager.getInstance().themeColor)) {
            btnCallAction.setTextColor(Color.GRAY);
        }

        ArrayList<View> clickableViews = new ArrayList<>();
        ad.a(clickableViews, this);

        // Registering the native ad view and its action handlers with the native ad instance
        // The first argument is a reference to the parent native ad view
        // The second is a list of the views which are clickable
        ad.a(this, clickableViews);
    }

    /**
     * Returns the last non-null ad passed to bindNativeAd, or null before the first one.
     */
    public u getNativeAd(){
        return this.nativeAd;
    }

    /**
     * Shows and fills the rating bar when a z value is present and hides it otherwise; the
     * sponsored label follows the same visibility. Either view may be absent from the layout.
     */
    public void setRating(u ad){
        if (ratingBar != null) {
            z adStarRating = !this.nativeAd.a() ? null : this.nativeAd.a.p();

            if (adStarRating != null) {
                ratingBar.setVisibility(VISIBLE);
                // Cast to the float that RatingBar.setRating expects.
                ratingBar.setRating((float) adStarRating.a);
            } else {
                ratingBar.setVisibility(GONE);
            }

            boolean hasRating = adStarRating != null;

            if (tvSponsored != null) {
                if (hasRating) {
                    tvSponsored.setVisibility(VISIBLE);
                } else {
                    tvSponsored.setVisibility(GONE);
                }
            }
        }
    }
}
