/*
 * Each load call writes the given JSON to apps.json in a temporary folder and starts AppListServer
 * on that folder. It calls loadAd against the applist.url property and runs the main looper
 * through Host.runUntil until the callback fires. It then takes that answer and stops the server.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import applist.AppListServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import media.tool.claptofindphone.developer.Host;
import model.CardItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Callbacks land here on the main looper; load removes each answer, so the list is empty
     * between calls.
     */
    private final List<Object[]> answers = new ArrayList<>();

    private Object[] load(String json) throws Exception {
        Files.write(new File(folder.getRoot(), "apps.json").toPath(), json.getBytes("UTF-8"));
        AppListServer server = AppListServer.start(folder.getRoot());
        try {
            new AppAdLoader().loadAd((items, success) -> answers.add(new Object[] {items, success}),
                    System.getProperty("applist.url"), false);
            // The result is posted to the main looper, so the test must drive that looper or the
            // callback would never run.
            assertTrue(Host.runUntil(() -> !answers.isEmpty()));
            return answers.remove(0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGoodAnswerGivesItsItems() throws Exception {
        Object[] answer = load("{\"status\":true,\"data\":[{\"title\":\"A\",\"icon\":\"i\",\"link\":\"l\"}]}");
        assertTrue((Boolean) answer[1]);
        CardItem item = ((ArrayList<CardItem>) answer[0]).get(0);
        assertEquals("A", item.getTitle());
        assertEquals("i", item.getIcon());
        assertEquals("l", item.getLink());
    }

    @Test
    public void falseStatusMissingDataOrNoServerGiveFalse() throws Exception {
        // Covers a false status, a true status without "data", and unparsable text; all three must
        // give null items and false.
        for (String json : new String[] {"{\"status\":false,\"data\":[]}", "{\"status\":true}", "not json"}) {
            Object[] answer = load(json);
            assertNull(answer[0]);
            assertFalse((Boolean) answer[1]);
        }
        // the server is down now
        new AppAdLoader().loadAd((items, success) -> answers.add(new Object[] {items, success}),
                System.getProperty("applist.url"), false);
        assertTrue(Host.runUntil(() -> !answers.isEmpty()));
        // Every server was stopped in load, so this request fails to connect and must still report
        // false.
        assertFalse((Boolean) answers.get(0)[1]);
    }
}
