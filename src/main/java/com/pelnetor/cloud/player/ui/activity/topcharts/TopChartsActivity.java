package com.pelnetor.cloud.player.ui.activity.topcharts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.fragment.topcharts.TopChartsSuggestionFragment;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

/**
 * The drawer's Top Charts: starts with the four chart kinds (TopChartsSuggestionFragment); a kind
 * opens its list of genres or countries in the same place, and back returns to the kinds.
 */
public class TopChartsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_top_charts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade in and out instead of the default window transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setSupportActionBar(toolBar);
        // Written on every create, including recreation after a configuration change.
        PreferenceStore.putInt("last_page", 1);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        com.afollestad.appthemeengine.a.a_2.a(this, toolBar, null, e_2.a((Context) this));

        // Only on a fresh start. After recreation the fragment manager restores the shown fragment
        // and the back stack, and replacing here would drop them.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, TopChartsSuggestionFragment.newInstance()).commit();
        }
        com.afollestad.appthemeengine.a_2.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, so the drawer marks Top Charts after coming back from another
        // screen.
        navigationDrawer.setCheckedItem(R.id.nav_top_charts);
    }

    /**
     * Shows the fragment in place of the current one; back brings the previous one again.
     */
    public void setContentFragment(Fragment fragment) {
        // A back-stack entry without a name is popped by back, one entry per call.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
