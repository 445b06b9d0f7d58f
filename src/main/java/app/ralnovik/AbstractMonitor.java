/*
 * Defines a process-wide monitor that receives request timings, API errors and events, plus a
 * timer that feeds it. One concrete monitor sits in a static slot. RequestTimer looks it up at
 * finish time and drops the report when the slot is empty, so setInstance must run before any
 * timing counts. The final handle method lets the dispatcher drive initialization and event
 * reporting through numeric codes.
 */
package app.ralnovik;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMonitor extends Dispatcher.Handler {
    /**
     * Both accessors guard this field with the class lock; it stays null until setInstance is
     * called.
     */
    private static AbstractMonitor instance;

    public static synchronized AbstractMonitor getInstance() {
        return instance;
    }

    public static synchronized void setInstance(AbstractMonitor instance) {
        AbstractMonitor.instance = instance;
    }

    public abstract boolean init(String configJson);

    public abstract void reportSla(long duration, long timestamp, String url, String logId, String statusCategory,
                                   int statusCode);

    public abstract void reportApiError(long duration, long timestamp, String url, String logId, String statusCategory,
                                        int statusCode);

    public abstract void reportEvent(String sdkAid, JSONObject hostData, JSONObject errorMeta, JSONObject extraContent);

    @Override
    public final Object handle(int code, int intArg, long timestamp, String stringArg, Object parameter) throws JSONException {
        // stringArg carries the config JSON. "OK" is returned only if init accepts it.
        if (code == 131073) {
            if (stringArg == null || !init(stringArg)) {
                return null;
            }
            return "OK";
        }

        if (code == 131074) {
            // parameter must hold three JSON strings (host data, error meta, extra content). Fewer
            // than three gives null; invalid JSON throws.
            String[] parts = (String[]) parameter;
            if (stringArg == null || parts == null || parts.length < 3) {
                return null;
            }
            // Each of the three strings is parsed into its own JSONObject. The call still returns
            // null after a successful report.
            reportEvent(stringArg, new JSONObject(parts[0]), new JSONObject(parts[1]), new JSONObject(parts[2]));
        }

        return null;
    }

    /**
     * Records one request: start stamps the clock and URL, then a finish method computes the
     * elapsed milliseconds and forwards them with the start time as the timestamp.
     */
    public static final class RequestTimer {
        private long startTime;
        private String url;
        private long duration;
        private String logId;

        public final void start(String url) {
            this.url = url;
            // Clears any log id left from an earlier use, so one timer can be reused; logId is
            // never set to anything else in this class.
            this.logId = null;
            this.startTime = System.currentTimeMillis();
        }

        public final void finishSla(String statusCategory, int statusCode) {
            AbstractMonitor monitor = AbstractMonitor.getInstance();
            if (monitor == null) {
                return;
            }
            // Without a prior start, startTime is 0, so the duration equals the current epoch
            // milliseconds and url is null.
            duration = System.currentTimeMillis() - startTime;
            monitor.reportSla(duration, startTime, url, logId, statusCategory, statusCode);
        }

        public final void finishApiError(String statusCategory, int statusCode) {
            AbstractMonitor monitor = AbstractMonitor.getInstance();
            if (monitor == null) {
                return;
            }
            duration = System.currentTimeMillis() - startTime;
            monitor.reportApiError(duration, startTime, url, logId, statusCategory, statusCode);
        }
    }
}
