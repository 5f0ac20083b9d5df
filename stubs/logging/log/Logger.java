// Stand-in for an unknown logger (logging.log.Logger): forwards to Timber.
package logging.log;

import timber.log.Timber;

public final class Logger {

    private Logger() {
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }
}
