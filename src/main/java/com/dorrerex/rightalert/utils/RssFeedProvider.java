/*
 * Fetches an RSS feed over HttpURLConnection on the calling thread, which on Android must not be
 * the main thread. A pull parser then walks the XML, gathering title, link and source between each
 * item's start and end tags. Each finished item becomes an RssItem.
 */
package com.dorrerex.rightalert.utils;

import android.util.Log;
import android.util.Xml;

import com.dorrerex.rightalert.model.RssItem;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RssFeedProvider {
    private static final String TAG = "RSS_FEED_PROVIDER";

    /**
     * Reads the items of the RSS 2.0 feed at the url, the site name of each being its source.
     *
     * @return the items, or an empty list when the feed can't be had or read
     */
    public static List<RssItem> parse(String url) {
        List<RssItem> items = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream stream = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the XML itself.
            parser.setInput(stream, null);
            String title = null, link = null, source = null;
            // Without this flag, the channel's own title and link, which come before any item,
            // would be taken as an item's values.
            boolean inItem = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (tag.equals("item")) {
                        inItem = true;
                        // Cleared at each item start so that values from the previous item cannot
                        // carry into one that lacks them.
                        title = link = source = null;
                    } else if (inItem && tag.equals("title")) {
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the loop's next() moves past it.
                        title = parser.nextText();
                    } else if (inItem && tag.equals("link")) {
                        link = parser.nextText();
                    } else if (inItem && tag.equals("source")) {
                        source = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("item")) {
                    inItem = false;
                    // An item without a title, link or source is still added, with null in place
                    // of what it lacked.
                    items.add(new RssItem(title, link, source));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "feed not read: " + e);
            // Items parsed before the failure are dropped, so a feed broken midway yields nothing
            // rather than part of its items.
            items.clear();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return items;
    }
}
