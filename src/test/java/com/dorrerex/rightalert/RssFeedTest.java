/*
 * Tests the feed worker, the parser and the feed view model against the backend. runWorker is the
 * shared path for the worker tests: it initialises WorkManager, enqueues one RssFeedWorker and
 * polls its WorkInfo until the state is finished. Database reads and writes go to a separate
 * executor, because Room refuses them on the main thread by default.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.model.RssItem;
import com.dorrerex.rightalert.room.AppDatabase;
import com.dorrerex.rightalert.room.dao.AlertDao;
import com.dorrerex.rightalert.utils.RssFeedProvider;
import com.dorrerex.rightalert.viewmodel.NewsFeedViewmodel;
import com.dorrerex.rightalert.worker.RssFeedWorker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;

public class RssFeedTest extends AppTestCase {

    private static WorkInfo.State runWorker() throws Exception {
        initWorkManager();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RssFeedWorker.class).build();
        WorkManager.getInstance(app()).enqueue(request);
        // A one-element array lets the lambda keep the last WorkInfo, so its state can be returned
        // after the wait.
        WorkInfo[] info = new WorkInfo[1];
        waitFor("the worker", () -> {
            try {
                info[0] = WorkManager.getInstance(app()).getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return info[0] != null && info[0].getState().isFinished();
        });
        return info[0].getState();
    }

    @Test
    public void workerMakesOneSubscribedAlertPerNewSite() throws Exception {
        AlertDao dao = AppDatabase.getInstance(app()).alertDao();
        // The alert inserted beforehand keeps its disabled state; the worker must neither enable
        // it nor subscribe its topic.
        Executors.newSingleThreadExecutor().submit(() -> {
            Alert chosen = new Alert();
            chosen.setName("Newsmax");
            dao.insert(chosen); // the user turned it off
        }).get();

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        Alert townhall = Executors.newSingleThreadExecutor().submit(() -> dao.getByName("Townhall")).get();
        assertTrue(townhall.isEnable());
        assertEquals("Townhall_channel", townhall.getChannel());
        assertFalse(Executors.newSingleThreadExecutor().submit(() -> dao.getByName("Newsmax").isEnable()).get());
        String topics = log("FirebaseMessaging");
        // Splitting on the phrase gives one piece more than the number of occurrences, so this
        // counts five topic subscriptions.
        assertEquals(5, topics.split("subscribed to topic").length - 1);
        assertFalse(topics.contains("Newsmax"));
    }

    @Test
    public void workerFailsWithoutAConnection() throws Exception {
        // With no active network the worker is expected to fail before it stores any alert.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(WorkInfo.State.FAILED, runWorker());
        assertNull(Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getInstance(app()).alertDao().getByName("Townhall")).get());
    }

    @Test
    public void parserReadsTitleLinkAndSourceAndGivesNothingForWhatIsNoFeed() throws Exception {
        List<RssItem> items = RssFeedProvider.parse(app().getString(R.string.feed_url));
        assertEquals(30, items.size());
        assertEquals("Senate passes border security bill (1030)", items.get(0).getTitle());
        assertEquals("https://news.example.com/articles/1030", items.get(0).getLink());
        assertEquals("Daily Signal", items.get(0).getSiteName());

        // Port 0 lets the system pick a free port. The served feed has a title and a link but no
        // source element, so its site name is null.
        HttpServer feed = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        feed.createContext("/", exchange -> {
            byte[] body = ("<rss version=\"2.0\"><channel><title>Plain</title><item><title>One</title>"
                    + "<link>https://plain.example.com/1</link></item></channel></rss>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feed.start();
        try {
            List<RssItem> plain = RssFeedProvider.parse("http://localhost:" + feed.getAddress().getPort() + "/");
            assertEquals(1, plain.size());
            assertEquals("One", plain.get(0).getTitle());
            assertNull(plain.get(0).getSiteName());
        } finally {
            feed.stop(0);
        }
        // A url that answers with something other than a feed, and one that cannot be read, both
        // parse to an empty list rather than throwing.
        assertTrue(RssFeedProvider.parse(app().getString(R.string.app_settings_url)).isEmpty());
        assertTrue(RssFeedProvider.parse("http://localhost:9/rss").isEmpty());
    }

    @Test
    public void viewModelListsTheFeedWithAnEmptySlotAfterEveryFourthItem() {
        NewsFeedViewmodel viewmodel = new NewsFeedViewmodel(app());
        viewmodel.loadRssFeed();
        waitFor("the feed", () -> viewmodel.getItems().getValue() != null);
        List<RssItem> items = viewmodel.getItems().getValue();
        // The view model puts a null slot after every fourth item: 30 items give nulls at 4, 9, …,
        // 34, which is 7 slots and 37 entries.
        assertEquals(30 + 7, items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals("position " + i, i % 5 == 4, items.get(i) == null);
        }
    }
}
