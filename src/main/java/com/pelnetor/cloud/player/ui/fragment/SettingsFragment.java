/*
 * Builds the settings screen and connects each preference to where its value lives.
 * setupPreferences runs after the four XML resources are passed to a; it then finds each
 * preference by its string key and casts it to the ATE type it expects. The start page index and
 * the card artwork and crossfade flags are read from and written to PreferenceStore. Colors, bar
 * tinting and the base theme go through the theme engine classes, and the activity is recreated
 * after a bar or theme change.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.preference.Preference;
import android.view.View;

import com.afollestad.appthemeengine.e_2;
import com.afollestad.appthemeengine.prefs.supportv7.ATEColorPreference;
import com.afollestad.appthemeengine.prefs.supportv7.ATEListPreference;
import com.afollestad.appthemeengine.prefs.supportv7.ATESwitchPreference;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.pelnetor.cloud.player.ui.activity.SettingsActivity;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import timber.log.Timber;

public final class SettingsFragment extends com.afollestad.appthemeengine.prefs.supportv7.a_2 {

  @Override public final void a() {
    a(R.xml.general_pref);
    a(R.xml.theme_pref);
    a(R.xml.music_player_pref);
    a(R.xml.networking_pref);
    setupPreferences();
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The list's padding is set to zero on all four sides only after the superclass has set the
    // view up.
    getListView().setPadding(0,0,0,0);
  }

  public final void setupPreferences() {
    final ATEListPreference startPagePreference = (ATEListPreference) a(getString(R.string.start_page_key));
    // Position in this array is the stored start page index, from 0 for listen now to 5 for last
    // open, matching the numbers the change listener writes.
    final CharSequence[] options = new CharSequence[]{
        getString(R.string.listen_now),
        getString(R.string.top_charts),
        getString(R.string.my_library),
        getString(R.string.folder),
        getString(R.string.playlist),
        getString(R.string.last_open)};
    startPagePreference.a(options);

    // Defaults to 0 when nothing is stored; the value indexes options directly, so it must stay
    // within 0..5.
    int startPageIndex = PreferenceStore.getInt2("start_page_option", 0);
    startPagePreference.a(options[startPageIndex]);
    startPagePreference.a(startPageIndex);

    startPagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.e("StartPage onPreferenceChange " + newValue);
        // The new value is compared with fixed English labels, not with the resource strings in
        // options; a value matching none of them writes nothing, and the re-read below keeps the
        // old index. Example: Folder stores 3, and options[3] is passed back to the preference.
        switch ((String) newValue) {
          case "Listen Now": PreferenceStore.putInt("start_page_option", 0); break;
          case "Top Charts": PreferenceStore.putInt("start_page_option", 1); break;
          case "Music Library": PreferenceStore.putInt("start_page_option", 2); break;
          case "Folder": PreferenceStore.putInt("start_page_option", 3); break;
          case "Playlist": PreferenceStore.putInt("start_page_option", 4); break;
          case "Last opened": PreferenceStore.putInt("start_page_option", 5); break;
        }
        int startPageIndex = PreferenceStore.getInt2("start_page_option", 0);
        startPagePreference.a(options[startPageIndex]);
        // Returning false stops the preference framework from saving newValue itself, so the index
        // in PreferenceStore is the only stored copy.
        return false;
      }
    });

    final ATEColorPreference primaryColorPreference = (ATEColorPreference) a(getString(R.string.primary_color_pref_key));
    primaryColorPreference.a(e_2.a((Context) getActivity()));
    primaryColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override public final boolean onPreferenceClick(Preference preference) {
        // The cast requires the host to be SettingsActivity; the dialog reports the chosen color
        // to that activity, not to this fragment.
        new ColorChooserDialog.Builder((SettingsActivity) getActivity(), R.string.primary_color_pref_key)
            .preselect(e_2.a((Context) getActivity()))
            .show(getChildFragmentManager());
        return true;
      }
    });

    final ATEColorPreference accentColorPreference = (ATEColorPreference) a(getString(R.string.accent_color_pref_key));
    accentColorPreference.a(e_2.d(getActivity()));
    accentColorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override public final boolean onPreferenceClick(Preference preference) {
        ColorChooserDialog.Builder accentBuilder =
            new ColorChooserDialog.Builder((SettingsActivity) getActivity(), R.string.accent_color_pref_key)
                .preselect(e_2.d(getActivity()));
        // accentMode switches the dialog to the accent palette, the only difference from the
        // primary color dialog.
        accentBuilder.accentMode(true);
        accentBuilder.show(getChildFragmentManager());
        return true;
      }
    });

    final ATESwitchPreference statusBarPreference = (ATESwitchPreference) a(getString(R.string.use_tinted_status_bar_key));
    final ATESwitchPreference navigationBarPreference = (ATESwitchPreference) a(getString(R.string.use_tinted_navigation_bar_key));

    // Bar tinting is only offered from API 21 (Lollipop); below that neither switch gets a change
    // listener.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      statusBarPreference.e(e_2.h(getActivity()));
      statusBarPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override public final boolean onPreferenceChange(Preference preference, final Object newValue) {
          com.afollestad.appthemeengine.a_2.a((Context) getActivity())
              .a((boolean) newValue)
              .a(getActivity());
          // recreate builds a new activity instance so the changed setting takes effect on the
          // rebuilt screen.
          getActivity().recreate();
          return true;
        }
      });

      navigationBarPreference.e(e_2.i(getActivity()));
      navigationBarPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override public final boolean onPreferenceChange(Preference preference, final Object newValue) {
          com.afollestad.appthemeengine.a_2.a((Context) getActivity())
              .b((boolean) newValue)
              .a(getActivity());
          getActivity().recreate();
          return true;
        }
      });
    } else {
      statusBarPreference.h();
      statusBarPreference.g();

      navigationBarPreference.h();
      navigationBarPreference.g();
    }

    final ATESwitchPreference userCardViewArtwork = (ATESwitchPreference) a(getString(R.string.user_cardview_artwork));
    userCardViewArtwork.e(PreferenceStore.getBoolean2("square_card_view", false));
    userCardViewArtwork.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Stored under square_card_view, the same key the initial state above reads with a default
        // of false.
        PreferenceStore.putBoolean("square_card_view", (boolean) newValue);
        return true;
      }
    });

    final ATESwitchPreference crossFadeSwitch = (ATESwitchPreference) a(getString(R.string.crossfade_key));
    crossFadeSwitch.e(PreferenceStore.getBoolean2("crossfade_enabled", true));
    crossFadeSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferenceStore.putBoolean("crossfade_enabled", (boolean) newValue);
        // After the flag is saved, a custom action with no extras is sent through the media
        // controller so the playback side is told the setting changed.
        MediaControllerCompat.getMediaController(getActivity()).getTransportControls().sendCustomAction("crossfade_enabled_action", null);
        return true;
      }
    });

    final ATEListPreference baseTheme = (ATEListPreference) a(getString(R.string.base_theme_key));
    // Maps the current base theme style to list index 0, 1 or 2 and its label; a style other than
    // these three leaves the list as loaded.
    switch (e_2.b(getActivity())) {
      case R.style.AppThemeLight:
        baseTheme.a(0);
        baseTheme.a((CharSequence) "Light");
        break;
      case R.style.AppThemeDark:
        baseTheme.a(1);
        baseTheme.a((CharSequence) "Dark");
        break;
      case R.style.AppThemeBlack:
        baseTheme.a(2);
        baseTheme.a((CharSequence) "Black");
        break;
    }
    baseTheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override public final boolean onPreferenceChange(Preference preference, Object newValue) {
        Timber.e("onPreferenceChange " + newValue);
        // Light is the fallback: any label other than Dark or Black selects AppThemeLight.
        int targetTheme = R.style.AppThemeLight;
        switch ((String) newValue) {
          case "Light": targetTheme = R.style.AppThemeLight; break;
          case "Dark": targetTheme = R.style.AppThemeDark; break;
          case "Black": targetTheme = R.style.AppThemeBlack; break;
        }
        com.afollestad.appthemeengine.a_2.a((Context) getActivity())
            .b(targetTheme)
            .d();
        getActivity().recreate();
        return true;
      }
    });
  }

}
