/*
 * Writes any external crash event held by the core into the handler's session, then closes
 * sessions and reports true, unless the handler is already handling an exception.
 */
package com.crashlytics.android.core;

import a.a.a.a.f;

import com.crashlytics.android.core.internal.models.SessionEventData;

import java.util.concurrent.Callable;

class ExternalCrashEventCallable implements Callable<Boolean> {

    final CrashlyticsUncaughtExceptionHandler handler;

    ExternalCrashEventCallable(CrashlyticsUncaughtExceptionHandler handler) {
        this.handler = handler;
    }

    @Override
    public Boolean call() throws Exception {
        // When this flag is set, nothing is written or closed and the task yields false.
        if (!this.handler.isHandlingException.get()) {
            f.a();

            final SessionEventData sessionEventData = this.handler.crashlyticsCore.getExternalCrashEventData();

            // A null event skips only the write; sessions are still closed.
            if (sessionEventData != null) {
                this.handler.writeExternalCrashEvent(sessionEventData);
            }

            this.handler.doCloseSessions(true);

            f.a();

            return true;
        } else {
            f.a();

            return false;
        }
    }
}
