/*
 * Tests RequestAdapter's request builder against a JDK HttpServer on a free loopback port. Each
 * test builds a request through post, sends it through a listener (send) or an execute method, and
 * checks the result together with what the handler stored in the volatile fields. send keeps
 * pumping Robolectric's paused main looper until the listener has heard end. The handler answers
 * by path: /obj a JSON object, /arr a JSON array, /fail status 500 with boom, any other path hi.
 */
package net.rentarex.adapter;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import net.rentarex.adapter.core.api.model.RawResponse;
import net.rentarex.adapter.core.api.model.RequestResult;
import net.rentarex.adapter.core.api.model.UploadFile;
import net.rentarex.adapter.core.api.request.RequestBuilder2;
import net.rentarex.adapter.core.api.request.RequestListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RequestAdapterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * JUnit makes a new test instance per test, so each test gets its own adapter and server.
     */
    private final RequestAdapter adapter = new RequestAdapter();
    // what the server saw last: path and query, Content-Type, X-Key header, body
    private volatile String uri, type, key, body;

    /**
     * Listener that records the callback order as strings, the last result passed to onSuccess or
     * onError, and the last progress value.
     */
    static class Rec<T> implements RequestListener<T, RequestBuilder2> {
        final List<String> events = new ArrayList<>();
        RequestResult<T, RequestBuilder2> result;
        float progress;

        public void onStart(RequestBuilder2 r) { events.add("start"); }
        public void onProgress(RequestBuilder2 r, float p, float total, float exp) { progress = p; }
        public void onError(RequestBuilder2 r, RequestResult<T, RequestBuilder2> res) { events.add("error"); result = res; }
        public void onSuccess(RequestBuilder2 r, RequestResult<T, RequestBuilder2> res) { events.add("success"); result = res; }
        public void onEnd(RequestBuilder2 r) { events.add("end"); }
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs on the server's thread and stores what it saw before replying, so once
        // the client has the response these volatile fields describe that request.
        server.createContext("/", ex -> {
            uri = ex.getRequestURI().toString();
            type = ex.getRequestHeaders().getFirst("Content-Type");
            key = ex.getRequestHeaders().getFirst("X-Key");
            // The body is read whole as UTF-8 text, so multipart bodies can later be searched with
            // contains.
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] out = (path.equals("/obj") ? "{\"n\":1}" : path.equals("/arr") ? "[1,2]" : path.equals("/fail") ? "boom" : "hi").getBytes(UTF_8);
            // A known length gives a fixed Content-Length, which the raw response check reads back
            // as 2 for hi.
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private RequestBuilder2 post(String path) {
        // Only sets the URL; the methods called after it pick the body and how it is sent.
        return adapter.newRequest().setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    private static void await(BooleanSupplier done) {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // At most 100 rounds, each waiting up to 100 ms for a main looper message and then running
        // all that is due; on timeout it returns quietly and the caller's assertions fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
    }

    private static <T> Rec<T> send(Consumer<Rec<T>> call) {
        Rec<T> rec = new Rec<>();
        // The consumer is a method reference such as req::requestJson, so this starts the request
        // with rec as its listener.
        call.accept(rec);
        await(() -> rec.events.contains("end"));
        return rec;
    }

    @Test
    public void asyncRequestsHearStartSuccessEnd() throws Exception {
        // addUrlParam goes into the query while the typed params are form-encoded into the body in
        // the order added, giving n=7&b=true.
        RequestBuilder2 req = post("/obj").addUrlParam("q", "1").addHeader("X-Key", "k").addIntParam("n", 7).addBooleanParam("b", true);
        Rec<JSONObject> json = send(req::requestJson);
        assertEquals(Arrays.asList("start", "success", "end"), json.events);
        assertEquals(1, json.result.getBody().getInt("n"));
        assertEquals(200, json.result.getCode());
        assertSame(req, json.result.getRequest());
        assertEquals("/obj?q=1", uri);
        assertEquals("k", key);
        assertEquals("n=7&b=true", body);

        assertEquals(1, send(req::requestJsonObject).result.getBody().getInt("n"));
        Rec<JSONArray> arr = send(post("/arr").addStringParam("s", "x y")::requestJsonArray);
        assertEquals(Arrays.asList("start", "success", "end"), arr.events);
        assertEquals(2, arr.result.getBody().getInt(1));
        // The space in x y is encoded as %20, not as a plus.
        assertEquals("s=x%20y", body);
        Rec<String> str = send(post("/str").setUpString("text")::requestString);
        assertEquals("hi", str.result.getBody());
        // Only the last progress value is kept; it ends at 1 once the request is done.
        assertEquals(1f, str.progress, 0f);
        assertEquals("text", body);
        RawResponse raw = send(post("/str")::requestResponse).result.getBody();
        assertEquals(200, raw.getCode());
        assertArrayEquals("hi".getBytes(UTF_8), raw.getBody());
        assertEquals("2", raw.getHeaders().get("content-length").get(0));
    }

    @Test
    public void executeReturnsTheSameResults() throws Exception {
        // The execute methods block on the test thread and return the result directly; a
        // successful one has no error.
        RequestResult<JSONObject, RequestBuilder2> json = post("/obj").addDoubleParam("d", 1.5).executeJson();
        assertEquals(1, json.getBody().getInt("n"));
        assertEquals(200, json.getCode());
        assertNull(json.getError());
        assertEquals("d=1.5", body);
        assertEquals(2, post("/arr").executeJsonArray().getBody().getInt(1));
        assertEquals("hi", post("/str").executeString().getBody());
        assertArrayEquals("hi".getBytes(UTF_8), post("/str").executeResponse().getBody().getBody());
    }

    @Test
    public void uploadsReachTheServerAsSent() throws Exception {
        // Types come from the file extensions unless given: .txt becomes text/plain and .png
        // image/png, while b.bin is sent as image/gif.
        File a = file("a.txt", "AAA"), b = file("b.bin", "BBB"), c1 = file("c1.txt", "C1"), c2 = file("c2.png", "C2");
        RequestBuilder2 req = post("/str").addStringParam("k", "v").addFileParam("a", a)
                .addFileParamWithType("b", b, new UploadFile.ContentType("image/gif")).addFileListParam("c", Arrays.asList(c1, c2));
        assertEquals("hi", req.executeString().getBody());
        assertTrue(type.startsWith("multipart/form-data"));
        // Checks that each piece is somewhere in the multipart body, not their order.
        for (String part : new String[]{"name=\"k\"", "v", "filename=\"a.txt\"", "Content-Type: text/plain", "AAA",
                "filename=\"b.bin\"", "Content-Type: image/gif", "BBB", "filename=\"c1.txt\"", "C1", "filename=\"c2.png\"", "C2"}) {
            assertTrue(part, body.contains(part));
        }
        // Single files are kept by name in getFileParams, lists in getFileParts; b's size of 3 is
        // the byte length of BBB.
        Map<String, UploadFile> files = req.getFileParams();
        assertEquals("text/plain", files.get("a").getContentType().toString());
        assertEquals("image/gif", files.get("b").getContentType().toString());
        assertEquals(3, files.get("b").getSize());
        List<UploadFile> parts = req.getFileParts().get("c");
        assertEquals("c1.txt", parts.get(0).getFileName());
        assertEquals("image/png", parts.get(1).getContentType().toString());

        // The byte array becomes the whole body and the given type the Content-Type header.
        post("/str").setBytesWithType(new byte[]{65, 66}, new UploadFile.ContentType("application/x-ab")).executeString();
        assertEquals("application/x-ab", type);
        assertEquals("AB", body);
        post("/str").addStringWithType("a,b", new UploadFile.ContentType("text/csv; charset=utf-8")).executeString();
        assertEquals("text/csv; charset=utf-8", type);
        assertEquals("a,b", body);
        // A JSON object is sent as its compact text, with the adapter's own JSON content type.
        post("/str").addJsonObject(new JSONObject().put("x", 1)).executeString();
        assertEquals("application/json; charset=utf-8", type);
        assertEquals("{\"x\":1}", body);
    }

    @Test
    public void serverErrorAndUnreachablePortReachOnErrorThenEnd() throws Exception {
        // Status 500 takes the error path yet still ends with end; the result keeps the code and
        // the error message names it.
        Rec<JSONObject> failed = send(post("/fail")::requestJson);
        assertEquals(Arrays.asList("start", "error", "end"), failed.events);
        assertEquals(500, failed.result.getCode());
        assertTrue(failed.result.getError().getMessage().contains("500"));
        RequestResult<RawResponse, RequestBuilder2> raw = post("/fail").executeResponse();
        assertEquals(500, raw.getCode());
        assertArrayEquals("boom".getBytes(UTF_8), raw.getBody().getBody());

        int closed;
        // Binds a free port and closes it at once, leaving a port where nothing listens, so
        // connecting fails.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        RequestBuilder2 req = adapter.newRequest().setUrl("http://127.0.0.1:" + closed + "/");
        Rec<String> down = send(req::requestString);
        assertEquals(Arrays.asList("start", "error", "end"), down.events);
        // With no response the code is -1 and the error is the IOException from the connection.
        assertEquals(-1, down.result.getCode());
        assertTrue(down.result.getError() instanceof IOException);
        assertTrue(req.executeJson().getError() instanceof IOException);
    }

    @Test
    public void forceMultipartWithoutFilesAndNullListener() {
        // setForceMultipart sends a multipart body even with no files.
        post("/str").addStringParam("k", "v").setForceMultipart(true).executeString();
        assertTrue(type.startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"k\""));

        // A null listener is accepted; the adapter logs each request's end under the tag
        // NetCallback, which ShadowLog captures.
        post("/obj").requestJson(null);
        post("/fail").requestJson(null);
        // Two end lines, one per request, show both requests have finished, the failed one
        // included.
        await(() -> ShadowLog.getLogsForTag("NetCallback").stream().filter(l -> l.msg.startsWith("end")).count() == 2);
        assertEquals(2, ShadowLog.getLogsForTag("NetCallback").stream().filter(l -> l.msg.startsWith("end")).count());
    }

    private File file(String name, String text) throws IOException {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(UTF_8));
        return f;
    }
}
