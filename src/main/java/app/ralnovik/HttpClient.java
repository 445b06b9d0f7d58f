/*
 * Performs HTTP GET, POST and file downloads over HttpURLConnection, timing each request with
 * AbstractMonitor.RequestTimer. All three public methods funnel into request. It returns a
 * two-element array: the status code as a string (-1 when no response code was obtained) and the
 * body bytes, or null for non-200 replies, downloads and failures.
 */
package app.ralnovik;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class HttpClient extends HttpTransport {
    /**
     * Built on the first HTTPS request under the class lock, then reused by later HTTPS requests
     * on this instance.
     */
    private SSLSocketFactory socketFactory;

    private Object[] request(String url, byte[] data, String sessionId, String downloadPath, boolean isPost) {
        AbstractMonitor.RequestTimer timer = new AbstractMonitor.RequestTimer();
        int statusCode = -1;
        InputStream responseStream = null;
        OutputStream requestStream = null;
        OutputStream bufferStream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
        } catch (Exception e) {
            e.printStackTrace();
            timer.finishApiError(null, statusCode);
            // A malformed URL or a failure to open reports an API error before the timer was
            // started, and returns -1 with no body.
            return new Object[]{String.valueOf(statusCode), null};
        }

        byte[] responseBody;
        try {
            if (connection instanceof HttpsURLConnection) {
                if (socketFactory == null) {
                    synchronized (HttpClient.class) {
                        if (socketFactory == null) {
                            SSLContext context = SSLContext.getInstance("TLS");
                            // Null arguments make the context use the platform's default key
                            // managers, trust managers and random source.
                            context.init(null, null, null);
                            socketFactory = context.getSocketFactory();
                        }
                    }
                }
                ((HttpsURLConnection) connection).setSSLSocketFactory(socketFactory);
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("Accept", "*/*");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "ByteDance-MSSDK");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            if (sessionId != null && sessionId.trim().length() > 0) {
                connection.setRequestProperty("Cookie", String.format("sessionid=%s", sessionId));
            }

            // The timer starts after the headers are set and before the body is written, so the
            // measured time covers the upload and the wait for the status.
            timer.start(url);
            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                requestStream = new DataOutputStream(connection.getOutputStream());
                requestStream.write(data);
                requestStream.flush();
            }

            statusCode = connection.getResponseCode();
            // The x-tt-logid response header value is passed in the category slot; the timer's own
            // log id stays null.
            timer.finishSla(connection.getHeaderField("x-tt-logid"), statusCode);
            if (statusCode != HttpURLConnection.HTTP_OK) {
                responseBody = null;
            } else {
                responseStream = new BufferedInputStream(connection.getInputStream());
                // With a download path, the body is streamed to that file and the returned body is
                // null; otherwise it is collected in memory.
                if (downloadPath != null) {
                    bufferStream = new FileOutputStream(downloadPath);
                } else {
                    bufferStream = new ByteArrayOutputStream();
                }

                byte[] buffer = new byte[256];

                int n;
                while ((n = responseStream.read(buffer)) > 0) {
                    bufferStream.write(buffer, 0, n);
                }

                bufferStream.flush();
                responseBody = bufferStream instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) bufferStream).toByteArray() : null;
                bufferStream.close();
            }
        } catch (Exception e) {
            // A failure after the status line was read reports both an SLA entry and an API error
            // for the same request; statusCode then keeps the received code.
            e.printStackTrace();
            timer.finishApiError(connection != null ? connection.getHeaderField("x-tt-logid") : null, statusCode);
            responseBody = null;
        } finally {
            closeQuietly(responseStream);
            closeQuietly(requestStream);
            closeQuietly(bufferStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return new Object[]{String.valueOf(statusCode), responseBody};
    }

    @Override
    public final Object[] get(final String url, final String sessionId) {
        return request(url, null, sessionId, null, false);
    }

    @Override
    public final Object[] post(final String url, final byte[] data, final String sessionId) {
        return request(url, data, sessionId, null, true);
    }

    @Override
    public final Object[] download(String url, String savePath) {
        return request(url, null, null, savePath, false);
    }
}
