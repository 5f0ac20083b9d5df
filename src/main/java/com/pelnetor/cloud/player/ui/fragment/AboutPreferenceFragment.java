/*
 * Builds the about and support preference screen and reacts to taps on its entries. The override a
 * passes two preference XML resources to a and then calls bindPreferences, which looks up each
 * entry by its key string, casts it to ATEPreference and registers this fragment as its click
 * listener; the version entry gets a formatted app version instead of a listener.
 * onPreferenceClick matches the tapped key against the same key strings and either opens an
 * external activity (rating, mail, web pages) or shows an about dialog.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.preference.Preference;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.afollestad.appthemeengine.prefs.supportv7.ATEPreference;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.RateAppCallback;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.melocloud.free.R;

public final class AboutPreferenceFragment extends com.afollestad.appthemeengine.prefs.supportv7.a_2
        implements Preference.OnPreferenceClickListener {
    /**
     * Entries looked up in bindPreferences; each stays null until that has run.
     */
    ATEPreference versionPref;
    ATEPreference rateUsPref;
    ATEPreference helpPref;
    ATEPreference aboutPref;
    ATEPreference googlePlusPref;
    ATEPreference faqPref;
    ATEPreference reportBugsPref;
    ATEPreference translatePref;

    @Override
    public final void a() {
        a(R.xml.info_pref);
        a(R.xml.support_development_pref);
        bindPreferences();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clears the list's padding so the entries reach the edges of the view.
        getListView().setPadding(0, 0, 0, 0);
    }

    /**
     * Each lookup is cast to ATEPreference without a check, so every key listed here must name an
     * entry of that type in the two loaded XML resources.
     */
    public final void bindPreferences() {
        reportBugsPref = (ATEPreference) a(getString(R.string.report_bugs_key));
        reportBugsPref.setOnPreferenceClickListener(this);

        googlePlusPref = (ATEPreference) a(getString(R.string.join_the_google_plus_community_key));
        googlePlusPref.setOnPreferenceClickListener(this);

        translatePref = (ATEPreference) a(getString(R.string.translate_key));
        translatePref.setOnPreferenceClickListener(this);

        versionPref = (ATEPreference) a(getString(R.string.version_key));
        // The version entry is given the app version from SdkVersionUtils, formatted by
        // DimenUtils, and gets no click listener.
        versionPref.a(DimenUtils.formatVersion(SdkVersionUtils.getAppVersion(getActivity())));

        aboutPref = (ATEPreference) a(getString(R.string.about_key));
        aboutPref.setOnPreferenceClickListener(this);

        rateUsPref = (ATEPreference) a(getString(R.string.rate_us_key));
        rateUsPref.setOnPreferenceClickListener(this);

        helpPref = (ATEPreference) a(getString(R.string.help_and_feedback_key));
        helpPref.setOnPreferenceClickListener(this);

        faqPref = (ATEPreference) a(getString(R.string.faq_key));
        faqPref.setOnPreferenceClickListener(this);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // Keys are compared ignoring case, in a fixed order, and the first match decides the
        // action; a key that matches none does nothing.
        String key = preference.getKey();
        if (key.equalsIgnoreCase(getString(R.string.rate_us_key))) {
            getActivity().startActivity(DimenUtils.createRateIntent(getActivity()));
        } else if (key.equalsIgnoreCase(getString(R.string.help_and_feedback_key))) {
            try {
                Intent emailSupport = new Intent(Intent.ACTION_SENDTO);
                // A mailto URI with the support address and a subject query lets a mail app open a
                // draft; with no app for SENDTO the exception is swallowed and the tap does
                // nothing.
                emailSupport.setData(Uri.parse("mailto:" + getString(R.string.our_email_address) +
                        "?subject=" + getString(R.string.help_and_feedback_title)));
                emailSupport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailSupport);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent; ignore.
            }
        } else if (key.equalsIgnoreCase(getString(R.string.faq_key))) {
            try {
                Intent faq = new Intent(Intent.ACTION_VIEW);
                faq.setData(Uri.parse("https://community.example/posts/faq"));
                faq.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(faq);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent; ignore.
            }
        } else if (key.equalsIgnoreCase(getString(R.string.about_key))) {
            Context context = getActivity();
            // The about dialog shows the app name with a version suffix, the launcher icon limited
            // to the default size, an OK button, and a neutral button handled by RateAppCallback.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.app_name) + " 2.3.0")
                    .customView(R.layout.layout_custom_dialog_html_support, true)
                    .positiveText(R.string.dialog_button_ok)
                    .neutralText(R.string.rate_dialog_ok)
                    .onNeutral(new RateAppCallback(context))
                    .icon(ResourcesCompat.getDrawable(context.getResources(), R.mipmap.ic_launcher, null));
            MaterialDialog dialog = builder.limitIconToDefaultSize().show();
            // The custom layout has been set on the built dialog, so its tv_message view can be
            // found here and filled.
            TextView tvHtmlContent = ((TextView) dialog.findViewById(R.id.tv_message));

            // The message is an HTML string turned into styled text; the LinkMovementMethod set
            // last lets its links be tapped.
            tvHtmlContent.setText(Html.fromHtml(context.getString(R.string.about_content_purchase)));
            tvHtmlContent.setMovementMethod(new ScrollingMovementMethod());
            tvHtmlContent.setMovementMethod(LinkMovementMethod.getInstance());
        }

        else if (key.equalsIgnoreCase(getString(R.string.report_bugs_key))) {
            try {
                Intent reportBugs = new Intent(Intent.ACTION_VIEW);
                reportBugs.setData(Uri.parse("https://tracker.example/issues"));
                reportBugs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(reportBugs);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent; ignore.
            }
        } else if (key.equalsIgnoreCase(getString(R.string.join_the_google_plus_community_key))) {
            try {
                Intent googlePlus = new Intent(Intent.ACTION_VIEW);
                googlePlus.setData(Uri.parse("https://community.example/communities/app"));
                googlePlus.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(googlePlus);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent; ignore.
            }
        } else if (key.equalsIgnoreCase(getString(R.string.translate_key))) {
            try {
                Intent translate = new Intent(Intent.ACTION_VIEW);
                translate.setData(Uri.parse("https://translate.example/collaboration/project?id=PROJECT_ID"));
                translate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(translate);
            } catch (ActivityNotFoundException e) {
                // No app can handle the intent; ignore.
            }
        } 
        // Every branch falls through to false, so the click is reported to the preference
        // framework as not handled.
        return false;
    }
}
