package app.ralnovik;

import java.io.Closeable;

/**
 * The requests the native caller makes. Each returns {status code as a string, body}.
 */
public abstract class HttpTransport {
    public abstract Object[] get(String url, String sessionId);

    public abstract Object[] post(String url, byte[] data, String sessionId);

    public abstract Object[] download(String url, String savePath);

    /**
     * A null closeable is ignored. A failing close is only printed and never rethrown, so cleanup
     * cannot replace the request's own result.
     */
    protected static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
