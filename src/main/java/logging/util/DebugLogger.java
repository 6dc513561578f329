package logging.util;

import timber.log.Timber;

/**
 * Debug messages of the model code, logged through Timber like the rest of the app.
 */
public final class DebugLogger {

    public static void log(String message) {
        Timber.d(message);
    }
}
