/*
 * Follows one article through the reader. Opening row 1 loads its link in the WebView and creates
 * its record. Votes change both the icon shown and the stored vote, and reopening the article
 * shows the stored vote again. Share hands the title and the link to a chooser.
 */
package com.dorrerex.rightalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerex.rightalert.room.AppDatabase;

import org.junit.Test;

public class ReadRssTest extends AppTestCase {

    /**
     * Reads the stored vote for the post straight from SQL and returns Integer.MIN_VALUE when no
     * row exists yet, so waiting for 0 also waits for the record to be created.
     */
    private static int storedVote(int postId) {
        try (Cursor cursor = AppDatabase.getInstance(app()).getOpenHelper().getReadableDatabase()
                .query("SELECT vote FROM article_info WHERE postId = " + postId)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : Integer.MIN_VALUE;
        }
    }

    /**
     * Gives the drawable resource id that the image view shows, to tell the enabled vote icons
     * from the plain ones.
     */
    private static int shownResource(MainActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readerLoadsTheLinkKeepsTheVoteAndShares() {
        MainActivity activity = openFeed();
        row(activity.findViewById(R.id.rvRss), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.wvContent);
        assertEquals("https://news.example.com/articles/1029", shadowOf(webView).getLastLoadedUrl());
        // Progress is fed to the WebView's chrome client by hand; at 40 the label shows the
        // percentage.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("Loading… 40%", ((TextView) activity.findViewById(R.id.tvLoading)).getText().toString());

        waitFor("the article's record", () -> storedVote(1029) == 0);
        activity.findViewById(R.id.vote_up_imageView).performClick();
        assertEquals(R.drawable.ic_thumb_up_enable_24, shownResource(activity, R.id.vote_up_imageView));
        waitFor("the vote", () -> storedVote(1029) == 1);
        assertTrue(log("FirebaseAnalytics").contains("Article_vote {link=https://news.example.com/articles/1029, vote=vote_up}"));

        // A down vote after an up vote is expected to replace the stored 1 with -1.
        activity.findViewById(R.id.vote_down_imageView).performClick();
        waitFor("the changed vote", () -> storedVote(1029) == -1);

        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = activity.findViewById(R.id.rvRss);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() > 0);
        row(feed, 1).performClick();
        // The reopened reader restores the vote off the main thread, so the test waits until the
        // down icon is the enabled one and then checks that the up icon is plain.
        waitFor("the vote shown again", () -> activity.findViewById(R.id.vote_down_imageView) != null
                && shownResource(activity, R.id.vote_down_imageView) == R.drawable.ic_thumb_down_enable_24);
        assertEquals(R.drawable.ic_thumb_up_24, shownResource(activity, R.id.vote_up_imageView));

        // Clearing the activities started earlier makes the next one read here the share chooser.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.share_imageView).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Governor signs school choice law (1029)\n\nhttps://news.example.com/articles/1029",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
