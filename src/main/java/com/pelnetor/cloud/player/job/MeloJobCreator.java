/*
 * Creates a SyncJob for the "SyncJob" tag and returns null for any other tag. The nested receiver
 * adds this creator to the JobManager it is given.
 */
package com.pelnetor.cloud.player.job;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;

/**
 * Maps job tags to the jobs they create.
 */

public final class MeloJobCreator implements JobCreator {

	@Override
	public Job create(String tag) {
		// Tags are matched exactly and with case.
		switch (tag) {
			case "SyncJob":
				return new SyncJob();
			default:
				return null;
		}
	}

	public static final class AddReceiver extends JobCreator.AddJobCreatorReceiver {
		@Override
		protected void addJobCreator(Context context, JobManager manager) {
			manager.addJobCreator(new MeloJobCreator());
		}
	}
}
