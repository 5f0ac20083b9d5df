/*
 * Tests the app's background work. On start the app should schedule exactly one daily periodic
 * request under the tag "SyncJob", and a later start should replace that request rather than add
 * another. Running the job should post a notification whose text is one of SyncJob's messages and
 * whose tap opens ListenNowActivity. The manifest should route the Firebase messaging and token
 * events to the app's two services. Each test begins by imitating a fresh process: the job
 * manager's singleton is cleared by reflection, then Application.onCreate runs again.
 */
package com.pelnetor.cloud.player.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.pelnetor.cloud.player.fcm.MyFirebaseInstanceIDService;
import com.pelnetor.cloud.player.fcm.MyFirebaseMessagingService;
import com.pelnetor.cloud.player.job.SyncJob;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.melocloud.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The daily quote job that the app schedules at start, and the push-message services.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static Set<JobRequest> syncJobs() {
        // The tag must match the one the app schedules under; with any other tag the set comes
        // back empty and the tests fail on size or on next().
        return JobManager.instance().getAllJobRequestsForTag("SyncJob");
    }

    /** The app as it starts in a new process, where the job manager is made anew. */
    private static void startInNewProcess() throws Exception {
        // Setting the static instance field to null makes the next JobManager lookup build a new
        // manager, as happens in a new process. onCreate then recreates it and schedules the job
        // again.
        Field manager = JobManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Before
    public void setUp() throws Exception {
        // Because every test starts this way, syncJobs already holds the request that onCreate
        // scheduled.
        startInNewProcess();
    }

    @Test
    public void startSchedulesOneDailySyncJobThatReplacesTheEarlierOne() throws Exception {
        Set<JobRequest> jobs = syncJobs();
        assertEquals(1, jobs.size());
        JobRequest job = jobs.iterator().next();
        assertTrue(job.isPeriodic());
        // One day is 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), job.getIntervalMs());

        // A second start, as if the process had been killed and launched again.
        startInNewProcess();

        jobs = syncJobs();
        // Still exactly one request after the restart, and its id differs from the first one. So
        // the start cancels and reschedules the request rather than keeping the old one or adding
        // a duplicate.
        assertEquals(1, jobs.size());
        assertNotEquals(job.getJobId(), jobs.iterator().next().getJobId());
    }

    @Test
    public void syncJobPostsAQuoteThatOpensListenNow() {
        JobRequest job = syncJobs().iterator().next();
        // The service only supplies the Context that JobProxy.Common needs; it is not started
        // through an intent.
        PlatformJobService system = Robolectric.buildService(PlatformJobService.class).create().get();

        // As the system runs it when it is due
        JobProxy.Common common = new JobProxy.Common(system, new JobCat("BackgroundTest"), job.getJobId());
        // executeJobRequest runs the job on the calling thread and returns its result, so the
        // notification is already posted when the next lines read it.
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted under id 2412. If nothing was posted under that id, the
        // following line throws.
        Notification quote = Shadows.shadowOf(manager).getNotification(2412);
        assertEquals(app.getString(R.string.notification_use_app_title), quote.extras.getString(Notification.EXTRA_TITLE));
        // messages is read from a fresh SyncJob, so the check accepts any of the job's texts; the
        // job may pick a different one on each run.
        List<String> messages = Arrays.asList(new SyncJob().messages);
        assertTrue(messages.contains(quote.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        // The PendingIntent's saved intent is what a tap on the notification would send.
        Intent opens = Shadows.shadowOf(quote.contentIntent).getSavedIntent();
        assertEquals(ListenNowActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void pushServicesAreDeclaredForTheirEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // queryIntentServices resolves against the manifest, and setPackage limits the results to
        // this app's own services. If no match is found, get(0) throws IndexOutOfBoundsException.
        List<ResolveInfo> messaging = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), messaging.get(0).serviceInfo.name);
        List<ResolveInfo> token = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), token.get(0).serviceInfo.name);
    }
}
