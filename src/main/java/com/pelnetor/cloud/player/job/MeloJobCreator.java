package com.pelnetor.cloud.player.job;

import com.evernote.android.job.c_2;
import com.evernote.android.job.f;

/**
 * Maps job tags to the jobs they create.
 */

public final class MeloJobCreator implements f {

	/**
	 * The tag must match "SyncJob" exactly; any other tag yields null.
	 */
	@Override
	public c_2 a(String tag) {
		switch (tag) {
			case "SyncJob":
				return new SyncJob();
			default:
				return null;
		}
	}

	public static final class AddReceiver extends f.a_2 {
	}
}
