/*
 * Exercises the news feed screen, which openFeed opens before each test, through the adapter's
 * item list, where null entries are the ad slots. The tests cover the per-row day header and
 * image, the one-time newsletter sign-up, retry after a failed load, paging on refresh, title
 * search, and opening the reader with its interstitial count. Rows are laid out with row, and
 * waitFor runs the main looper wherever the app works off the main thread.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrerex.ads.AdsActivity;
import com.dorrerex.allpassnewsletter.NewsletterActivity;
import com.dorrerex.rightalert.adapter.NewFeedRVAdapter;
import com.dorrerex.rightalert.model.Article;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

public class NewsFeedTest extends AppTestCase {
    private MainActivity activity;
    private RecyclerView feed;

    @Before
    public void open() {
        // openFeed returns only once the settings with adInterval 5 have arrived and the adapter
        // holds items, so every test starts from a loaded first page.
        activity = openFeed();
        feed = activity.findViewById(R.id.rvRss);
    }

    private List<Article> items() {
        return ((NewFeedRVAdapter) feed.getAdapter()).getItems();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsThePageWithDayHeadersAndAnAdSlotAfterEveryAdInterval() {
        // 25 articles, an ad slot after every 5 (adInterval from the app settings)
        assertEquals(29, items().size());
        // With 25 articles and a slot after each 5, the nulls sit at 5, 11, 17 and 23, exactly
        // where i % 6 is 5, giving 25 + 4 = 29 entries.
        for (int i = 0; i < items().size(); i++) {
            assertEquals("position " + i, i % 6 == 5, items().get(i) == null);
        }
        View first = row(feed, 0);
        assertEquals("Dec 10, 2026", text(first, R.id.tvHeader));
        assertEquals("Daily Signal", text(first, R.id.tvTitle));
        assertEquals("Senate passes border security bill (1030)", text(first, R.id.tvDescription));
        assertEquals("Jane Miller | Dec 10, 2026, 06:00 PM", text(first, R.id.tvCreatorDate));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cvImage).getVisibility());

        View second = row(feed, 1);
        assertEquals(View.GONE, second.findViewById(R.id.tvHeader).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.cvImage).getVisibility());
        // Rebinding the second row's holder to position 0 must show the image card again, because
        // a recycled holder has to follow the row it is bound to.
        RecyclerView.ViewHolder recycled = feed.findViewHolderForAdapterPosition(1);
        feed.getAdapter().onBindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.cvImage).getVisibility());
        items().get(1).subscription = null; // an article without its source
        // An article whose subscription is null still binds, with an empty source title.
        feed.getAdapter().onBindViewHolder(recycled, 1);
        assertEquals("", text(recycled.itemView, R.id.tvTitle));
        assertTrue(row(feed, 5).findViewById(R.id.adView) != null);
        // the first article of Dec 9 carries the next header
        assertTrue(items().get(8).isFirstDate);
        // Positions 0 to 4, 6 and 7 hold the first day's seven articles, so the eighth article, at
        // position 8, opens the next day.
        assertEquals("Dec 9, 2026", text(row(feed, 8), R.id.tvHeader));
    }

    @Test
    public void firstFeedAsksForTheNewsletterSignUpOnce() {
        // The first feed starts the sign-up for a result. A second MainActivity in the same test
        // starts nothing, so the sign-up is asked for only once.
        ShadowActivity.IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsletterActivity.class.getName(), signUp.intent.getComponent().getClassName());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void retryReloadsAndRefreshAddsTheNextPageWithoutRepeats() throws Exception {
        // With the backend stopped the retry's load fails and must swap the list for the retry
        // view; the finally block restarts the backend so later steps still have it.
        stopBackend();
        try {
            activity.findViewById(R.id.btnRetry).performClick();
            waitFor("the retry view", () -> activity.findViewById(R.id.llRetry).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, feed.getVisibility());
        } finally {
            startBackend();
        }
        activity.findViewById(R.id.btnRetry).performClick();
        waitFor("the reloaded feed", () -> items().size() == 29 && feed.getVisibility() == View.VISIBLE);

        // SwipeRefreshLayout keeps its listener in a private field, which is read here so a
        // refresh can be triggered without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.mySwipeRefresh));
        refresh.onRefresh(); // asks for the first page again, after the reset
        refresh.onRefresh();
        // After both refreshes the feed holds 30 articles, and with a slot after every 5 that
        // gives 30 + 5 = 35 entries. The set of 30 ids shows that no article came back twice.
        waitFor("the second page", () -> items().size() == 35);
        HashSet<Integer> ids = new HashSet<>();
        for (Article article : items()) {
            if (article != null) {
                assertTrue("repeated " + article.postId, ids.add(article.postId));
            }
        }
        assertEquals(30, ids.size());
    }

    @Test
    public void searchFiltersTheLoadedArticlesByTitle() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        // A four-letter query runs the search, and only the three loaded articles whose title
        // starts with it remain, with no ad slots among them.
        search.setQuery("sena", false);
        waitFor("the search result", () -> items().size() == 3);
        for (Article article : items()) {
            assertTrue(article.title.startsWith("Senate passes"));
        }
        search.setQuery("xyz", false); // three letters or fewer: no search yet
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, items().size());
    }

    @Test
    public void tapLogsTheClickAndOpensTheReaderAndEverySixthOpenShowsAnInterstitial() {
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Each pass opens row 1 and checks the reader's arguments. It then drains started
        // activities until an AdsActivity turns up or none is left, since others, such as the
        // sign-up, may be queued before it.
        for (int open = 1; open <= 6; open++) {
            row(feed, 1).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(R.id.readRssFragment, navController.getCurrentDestination().getId());
            Bundle args = navController.getCurrentBackStackEntry().getArguments();
            assertEquals("https://news.example.com/articles/1029", args.getString("link"));
            assertEquals(1029, args.getInt("postId"));
            assertEquals("Governor signs school choice law (1029)", args.getString("title"));

            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(AdsActivity.class.getName())) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Only the sixth open is expected to start the interstitial, carrying the ad unit id
            // from resources.
            if (open < 6) {
                assertNull("open " + open, next);
            } else {
                assertNotNull(next);
                assertEquals(activity.getString(R.string.interstitial_ad_unit_id), next.getStringExtra(AdsActivity.AD_UNIT_EXTRA));
            }
            navController.popBackStack();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // After going back, the RecyclerView is looked up again, because the feed's view may
            // have been recreated.
            feed = activity.findViewById(R.id.rvRss);
            waitFor("the feed", () -> items().size() > 0);
        }
        assertTrue(log("FirebaseAnalytics").contains("Article_click {creator=Tom Baker, link=https://news.example.com/articles/1029, title=Governor signs school choice law (1029)}"));
    }
}
