/*
 * Shows the listen-now screen: it puts a fresh ListenNowFragment into main_content and stores 0
 * under "last_page". It also shows two one-time tap-target prompts, one during the first onCreate
 * and one on a later drawer close. Each prompt's PreferenceStore flag is set before the prompt is
 * shown, so neither appears again, however it is dismissed. updatePanelState moves the sliding
 * panel from hidden to collapsed while playback is playing, paused or buffering.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.customview.TapTargetPrompt;
import com.pelnetor.cloud.player.ui.fragment.listennow.ListenNowFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;
import com.pelnetor.melocloud.free.R;
import logging.log.Logger;

public class ListenNowActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @BindView(R.id.main_content)
    FrameLayout mainContent;

    /**
     * The first prompt, kept only so its dismiss listener can finish it; it is null whenever that
     * prompt is not showing.
     */
    TapTargetPrompt promptView;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_listen_now;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        PreferenceStore.putInt("last_page", 0);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        com.afollestad.appthemeengine.a.a_2.a(this, toolBar, null, e_2.a((Context) this));

        // Runs on every onCreate, including after the activity is recreated, and replaces whatever
        // main_content holds with a new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, ListenNowFragment.newInstance()).commit();

        // The flag is written before the prompt is built. If the activity closes while the prompt
        // is up, the prompt is still not shown again.
        if (!PreferenceStore.getBoolean2("slide_navigation_prompt", false)) {
            PreferenceStore.putBoolean("slide_navigation_prompt", true);
            TapTargetPrompt.Builder builder = new TapTargetPrompt.Builder(this)
                    .setPrimaryText(R.string.menu_prompt_title)
                    .setSecondaryText(R.string.menu_prompt_description);
            builder.animationInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
            builder = builder.applyDefaults();
            builder.autoDismiss = false;
            builder.autoFinish = false;
            builder.backgroundColor = e_2.d(this);
            builder.primaryTextColor = e_2.f(this);
            builder.secondaryTextColor = e_2.g(this);
            builder.captureTouchOutside = true;
            builder = builder.setIcon(R.drawable.ic_menu_black_24dp)
                    .setTarget(toolBar.getChildAt(1));
            builder.iconColor = e_2.a((Context) this);
            builder.focalRadius = 150;
            builder = builder.applyIconTint().setIconTintMode(PorterDuff.Mode.SRC_ATOP);
            builder.stateChangeListener = new TapTargetPrompt.PromptStateChangeListener() {
                @Override
                public void onPromptDismissed(boolean clicked) {
                    if (clicked) {
                        promptView.finish();
                        promptView = null;
                    }
                }
            };
            promptView = builder.show();
        }

        navigationDrawer.getDrawerLayout().addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public final void onDrawerClosed(View drawerView) {
                // Checked on every drawer close. After the flag is set, later closes do nothing.
                if (!PreferenceStore.getBoolean2("search_menu_item_prompt", false)) {
                    TapTargetPrompt.Builder builder = new TapTargetPrompt.Builder(ListenNowActivity.this)
                            .setPrimaryText(R.string.search_prompt_title)
                            .setSecondaryText(R.string.search_prompt_description);
                    builder.animationInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
                    builder = builder.applyDefaults();
                    builder.backgroundColor = e_2.d(ListenNowActivity.this);
                    builder.primaryTextColor = e_2.f(ListenNowActivity.this);
                    builder.secondaryTextColor = e_2.g(ListenNowActivity.this);
                    builder = builder.setIcon(R.drawable.ic_search_black_24dp)
                            .setTarget(toolBar.getChildAt(2));
                    builder.focalRadius = 150;
                    builder.iconColor = e_2.a((Context) ListenNowActivity.this);
                    builder = builder.applyIconTint().setIconTintMode(PorterDuff.Mode.SRC_ATOP);
                    // Points the prompt at the search item of the menu when the menu view exists
                    View childAt = ((Toolbar) findViewById(R.id.toolbar)).getChildAt(2);
                    if (childAt instanceof ActionMenuView) {
                        ActionMenuView menuView = (ActionMenuView) childAt;
                        // Retargets to the second-to-last child of the menu view; with three
                        // children that is index 1. It replaces the target set just above, which
                        // is used only when child 2 is not an ActionMenuView.
                        builder.setTarget(menuView.getChildAt(menuView.getChildCount() - 2));
                    }

                    PreferenceStore.putBoolean("search_menu_item_prompt", true);
                    builder.show();
                }
            }

        });
        com.afollestad.appthemeengine.a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationDrawer.setCheckedItem(R.id.nav_listen_now);
    }

    @Override
    protected final void updatePanelState() {
        super.updatePanelState();
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(this).getPlaybackState();
        if (getSlidingPanel().getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_PAUSED || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                getSlidingPanel().setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }

        Logger.d(state.toString());
    }
}
