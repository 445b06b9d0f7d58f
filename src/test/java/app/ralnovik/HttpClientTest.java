/*
 * Runs HttpClient's get, post and download against a LocalServer. Each result is a two-element
 * array of a status string and body bytes, compared with what the echo server should send. The
 * monitor instance is cleared first so no request is reported.
 */
package app.ralnovik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private LocalServer server;
    private final HttpClient client = new HttpClient();

    @Before
    public void setUp() throws Exception {
        AbstractMonitor.setInstance(null);
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static Object[] answer(String status, String body) {
        return new Object[]{status, body == null ? null : body.getBytes(StandardCharsets.UTF_8)};
    }

    @Test
    public void getPostAndDownloadAgainstLocalServer() throws Exception {
        // The session argument arrives as a Cookie header of sessionid=<session>, as the echoed
        // text shows.
        assertArrayEquals(answer("200", "GET /a cookie=sessionid=s1 body="), client.get(server.url("/a"), "s1"));
        assertArrayEquals(answer("200", "POST /b cookie=sessionid=s2 body=data"),
                client.post(server.url("/b"), "data".getBytes(StandardCharsets.UTF_8), "s2"));

        File file = File.createTempFile("download", ".txt");
        // download returns no body in its result. The echoed text is written to the file instead,
        // and with no session no cookie is sent.
        assertArrayEquals(answer("200", null), client.download(server.url("/f"), file.getPath()));
        assertEquals("GET /f cookie=null body=", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        file.delete();
    }

    @Test
    public void non200BlankSessionAndUnreachable() throws Exception {
        assertArrayEquals(answer("404", null), client.get(server.url("/missing"), "s1"));
        // A blank session counts as none, so no Cookie header is sent.
        assertArrayEquals(answer("200", "GET /c cookie=null body="), client.get(server.url("/c"), "  "));
        // A port with no listener gives status -1 and no body instead of an exception.
        assertArrayEquals(answer("-1", null), client.get(LocalServer.unreachableUrl(), "s1"));
    }
}
