/*
 * Sets up a SdkMonitorAdapter through AbstractMonitor.handle, sends real HttpClient requests and
 * direct event calls through it, and reads the lines the adapter logs under the SDKMonitor tag.
 * One test expects five records: two sla lines, one api_error line and two event lines. The other
 * expects null from bad configs and from short event argument arrays, with nothing logged.
 */
package app.ralnovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SdkMonitorAdapterTest {
    private static final String CONFIG = "{\"sdk_aid\":\"9001\",\"host_aid\":\"42\",\"oversea\":false,"
            + "\"configURLs\":[\"https://config.invalid/c\"],\"reportURLs\":[\"https://report.invalid/r\"]}";
    private LocalServer server;
    private final AbstractMonitor monitor = new SdkMonitorAdapter();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        AbstractMonitor.setInstance(monitor);
    }

    @After
    public void tearDown() {
        server.close();
        AbstractMonitor.setInstance(null);
    }

    private static List<String> records() {
        // Only lines of the form aid=<id> followed by sla, api_error or event count as records;
        // other SDKMonitor lines are ignored.
        return ShadowLog.getLogsForTag("SDKMonitor").stream()
                .map(item -> item.msg).filter(msg -> msg.matches("aid=\\S+ (sla|api_error|event) .*"))
                .collect(Collectors.toList());
    }

    @Test
    public void configuredMonitorReceivesRequestsAndEvents() throws Exception {
        assertEquals("OK", AbstractMonitor.getInstance().handle(131073, 0, 0L, CONFIG, null));

        HttpClient client = new HttpClient();
        String ok = server.url("/ok");
        String missing = server.url("/missing");
        String gone = LocalServer.unreachableUrl();
        client.get(ok, "s");
        client.post(missing, new byte[]{1}, null);
        client.get(gone, null);
        // Each event call passes three JSON strings; the records show the first as category and
        // the second as metric.
        monitor.handle(131074, 0, 0L, "9001", new String[]{"{\"h\":1}", "{}", "{}"});
        monitor.handle(131074, 0, 0L, "9001", new String[]{"{}", "{\"e\":2}", "{}"});
        // Only the third string is filled here. This call must log nothing, which is why five
        // records are counted rather than six.
        monitor.handle(131074, 0, 0L, "9001", new String[]{"{}", "{}", "{\"x\":3}"});

        List<String> records = records();
        assertEquals(records.toString(), 5, records.size());
        assertTrue(records.get(0).startsWith("aid=9001 sla url=" + ok + " status=200 category=log-ok "));
        assertTrue(records.get(1).startsWith("aid=9001 sla url=" + missing + " status=404 category=log-missing "));
        // The unreachable host sends no response and so no x-tt-logid header. That gives
        // category=null and an api_error line instead of sla.
        assertTrue(records.get(2).startsWith("aid=9001 api_error url=" + gone + " status=-1 category=null "));
        assertTrue(records.get(3).startsWith("aid=9001 event service=9001 category={\"h\":1} metric={} "));
        assertTrue(records.get(4).startsWith("aid=9001 event service=9001 category={} metric={\"e\":2} "));
    }

    @Test
    public void badConfigAndShortEventArgumentsGiveNull() throws Exception {
        assertNull(monitor.handle(131073, 0, 0L, null, null));
        assertNull(monitor.handle(131073, 0, 0L, "not json", null));
        // A config with an empty reportURLs list, or without the sdk_aid key, is rejected just
        // like null or non-JSON input.
        assertNull(monitor.handle(131073, 0, 0L, CONFIG.replace("[\"https://report.invalid/r\"]", "[]"), null));
        assertNull(monitor.handle(131073, 0, 0L, CONFIG.replace("sdk_aid", "aid"), null));

        assertNull(monitor.handle(131074, 0, 0L, "9001", new String[]{"{\"h\":1}"}));
        assertNull(monitor.handle(131074, 0, 0L, "9001", new String[]{"{\"h\":1}", "{}"}));
        assertTrue(records().isEmpty());
    }
}
