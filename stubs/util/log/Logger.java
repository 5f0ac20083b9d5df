// Stand-in for an unknown logger (util.log.Logger): forwards to Timber.
package util.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void logFormat(String format, Object... args) {
        Timber.d(format, args);
    }
}
