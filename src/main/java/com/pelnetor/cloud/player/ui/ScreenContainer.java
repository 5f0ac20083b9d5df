package com.pelnetor.cloud.player.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.pelnetor.cloud.player.ui.fragment.player.MiniPlaybackControlFragment;
import com.pelnetor.cloud.player.ui.fragment.player.MusicPlayerFragment;
import com.pelnetor.cloud.player.ui.slidiunguppanel.SlidingUpPanelLayout;

/**
 * An interface defining the outer view used to contain the content of an activity,
 * together with the navigation drawer, the sliding music player panel,
 * the bottom sheet and the status bar.
 */
public interface ScreenContainer {
    /**
     * Inflates the shared base layout into the activity and returns the inner content group, so
     * the caller must add its own views there after this returns.
     */
    ViewGroup attach(AppCompatActivity activity);
    void setContainerListener(ScreenContainerImpl.ContainerListener listener);

    void lockDrawer();
    void setCheckedItem(int id);

    /**
     * Getters return fields filled by attach, so before attach they are null.
     */
    DrawerLayout getDrawerLayout();
    SlidingUpPanelLayout getSlidingPanel();
    MusicPlayerFragment getMusicPlayerFragment();
    MiniPlaybackControlFragment getMiniPlaybackFragment();
    BottomSheetLayout getBottomSheet();
    View getStatusBar();
}
