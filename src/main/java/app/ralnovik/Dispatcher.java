package app.ralnovik;

import org.json.JSONException;

/**
 * Entry point the native caller reaches through JNI: it calls a registered handler with a numeric
 * code and the call's arguments.
 */
public final class Dispatcher {
    private Dispatcher() {
    }

    public abstract static class Handler {
        /**
         * A JSONException thrown here is not caught in this class; it goes back to the caller.
         */
        public abstract Object handle(int code, int intArg, long timestamp, String stringArg, Object parameter)
                throws JSONException;
    }
}
