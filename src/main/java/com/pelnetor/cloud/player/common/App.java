/*
 * Performs one-time process setup when the application starts. The constructor records the running
 * instance, and onCreate records the context. onCreate then starts analytics, ads and crash
 * reporting, and loads remote config defaults from an XML resource unless a matching marker is
 * already stored. It starts a config fetch, opens the ActiveAndroid database and seeds the
 * built-in playlists. Finally it records the first install time, builds the Dagger component, and
 * schedules a daily "SyncJob" through the job manager. The static getters return null until the
 * constructor and onCreate have run.
 */
package com.pelnetor.cloud.player.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import c.a.a.a.c_2;

import com.activeandroid.ActiveAndroid;
import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.config.zzal;
import com.google.android.gms.internal.config.zzv;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.di.component.DaggerAppComponent;
import com.pelnetor.cloud.player.di.component.NetworkComponent;
import com.pelnetor.cloud.player.di.module.AppModule;
import com.pelnetor.cloud.player.di.module.NetworkModule;
import com.pelnetor.cloud.player.job.MeloJobCreator;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;
import com.securepreferences.SecurePreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * @brief Entry point of the application
 */
public class App extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so getAppContext returns null before then;
     * MusicMetadataPlaylist.getSubtitle depends on it being set.
     */
    private static Context appContext;
    /**
     * Set by the constructor, so it can be non-null before onCreate has finished initialising
     * anything.
     */
    private static App instance;
    /**
     * Null until the first getSecurePrefs call creates it; later calls reuse that object.
     */
    private SecurePreferences securePrefs;
    private FirebaseAnalytics analytics;
    /**
     * Built near the end of onCreate; it is null for any code that reads it earlier.
     */
    public NetworkComponent appComponent;

    /**
     * Application context.
     * @return The application context.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public App() {
        instance = this;
    }

    /**
     * Get instance of app.
     * @return The running App.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that later steps reaching the context through getAppContext see a
        // non-null value.
        appContext = this;

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        // Initialize mobile ads
        MobileAds.initialize(this, this.getString(R.string.admod_app_id));

        // Initialize Crashlytics
        c_2.a(this, new Crashlytics());

        final com.google.firebase.d.a_2 remoteConfig = com.google.firebase.d.a_2.a();

        // Load config defaults from res/xml unless the same defaults are already stored
        boolean defaultsLoaded = false;
        // The stored entry under "configns:firebase" is read while holding e's read lock. If its
        // resource id equals R.xml.remote_config_defaults and its zzo() matches c.zzs(), parsing
        // is skipped. For example, a stored marker (remote_config_defaults, 7) with zzs() still 7
        // means no reparse.
        remoteConfig.e.readLock().lock();
        try {
            // Each level is null-checked, so a missing map or missing entry simply leaves
            // defaultsLoaded false and the XML is parsed.
            if (remoteConfig.c != null && remoteConfig.c.zzr() != null &&
                remoteConfig.c.zzr().get("configns:firebase") != null) {
                zzal storedDefaults =
                    (zzal) remoteConfig.c.zzr().get("configns:firebase");
                int resourceId = storedDefaults.getResourceId();
                if (R.xml.remote_config_defaults == resourceId &&
                    remoteConfig.c.zzs() == storedDefaults.zzo()) {
                    Log.isLoggable("FirebaseRemoteConfig", Log.DEBUG);
                    defaultsLoaded = true;
                }
            }
        } finally {
            // Unlocking in finally releases the read lock even if one of the lookups throws.
            remoteConfig.e.readLock().unlock();
        }

        if (!defaultsLoaded) {
            Map<String, Object> defaultConfigMap = new HashMap<>();
            try {
                Resources resources = remoteConfig.d.getResources();
                XmlResourceParser parser =
                    resources.getXml(R.xml.remote_config_defaults);
                // The parser walks the events as a small state machine. nameString holds the
                // current start tag, TEXT events inside <key> or <value> capture text, and the end
                // of <entry> commits the pair. For example,
                // <entry><key>a</key><value>1</value></entry> yields {"a": "1"}; an entry missing
                // either part is dropped.
                int eventType = parser.getEventType();
                String nameString = null;
                String entryKey = null;
                String entryValue = null;
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    if (eventType == XmlResourceParser.START_TAG) {
                        nameString = parser.getName();
                    } else if (eventType == XmlResourceParser.END_TAG) {
                        if ("entry".equals(parser.getName()) && entryKey != null &&
                            entryValue != null) {
                            defaultConfigMap.put(entryKey, entryValue);
                            // Clearing both parts stops a following entry that lacks a key or
                            // value from reusing the previous one.
                            entryKey = null;
                            entryValue = null;
                        }
                        // Resetting on every end tag means whitespace text between </key> and
                        // <value> is ignored rather than taken as a key.
                        nameString = null;
                    } else if (eventType == XmlResourceParser.TEXT) {
                        if ("key".equals(nameString)) {
                            entryKey = parser.getText();
                        } else if ("value".equals(nameString)) {
                            entryValue = parser.getText();
                        }
                    }

                    eventType = parser.next();
                }
                // Storing the resource id together with zzs() lets the check above skip reparsing
                // on the next start if neither has changed.
                zzal newDefaults =
                    new zzal(R.xml.remote_config_defaults, remoteConfig.c.zzs());
                remoteConfig.c.zza("configns:firebase", newDefaults);
                remoteConfig.a(defaultConfigMap, "configns:firebase");
            } catch (Exception exception) {

            }
        }

        // Now do the job of fetching
        com.google.firebase.d.a_2 fetchConfig = com.google.firebase.d.a_2.a();
        // Starts the fetch; the listener runs only on the success callback, logs, and then calls
        // b() on the shared instance.
        fetchConfig.a(new zzv(fetchConfig.d))
            .a(new com.google.android.gms.c.c_2<Void>() {
            @Override
            public final void a() {
                Timber.e("Remote Config is fetched successfully");
                com.google.firebase.d.a_2.a().b();
            }
        });

        // Must come before prePopulate, which runs ActiveAndroid selects and saves.
        ActiveAndroid.initialize(this);
        MusicMetadataPlaylist.prePopulate(this);

        // A stored value of 0 is treated as unset, so the install time is written once and kept on
        // every later start.
        if (PreferenceStore.getLong2("FIRST_TIME_INSTALL") == 0L) {
            PreferenceStore.putLong("FIRST_TIME_INSTALL", System.currentTimeMillis());
        }

        // Setup network dependencies
        appComponent = DaggerAppComponent
                .builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule())
                .build();

        // Setup job manager
        JobManager.create(this).addJobCreator(new MeloJobCreator());
        // Once a day; scheduling again at the next start replaces the earlier request
        new JobRequest.Builder("SyncJob").setPeriodic(TimeUnit.DAYS.toMillis(1)).setUpdateCurrent(true).build().schedule();
    }

    /**
     * Fetch the secure preferences, creating them on first use.
     * @return The secure preferences.
     */
    public final SecurePreferences getSecurePrefs() {
        // Creation is lazy; every call after the first returns the same object.
        if(securePrefs == null){
            securePrefs = new SecurePreferences(this, "", "my_secure_prefs.xml");
            SecurePreferences.setLoggingEnabled(true);
        }
        return securePrefs;
    }
}
