/*
 * Loads the configured RSS feed for a news screen and publishes it through a LiveData. loadRssFeed
 * checks connectivity first. Offline, it sets an empty list at once. Online, it parses the feed on
 * a thread pool and then, on the main thread, sets the list with a null slot after every fourth
 * item.
 */
package com.dorrerex.rightalert.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.model.RssItem;
import com.dorrerex.rightalert.utils.ConnectionHelper;
import com.dorrerex.rightalert.utils.RssFeedProvider;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedViewmodel extends AndroidViewModel {

    private MutableLiveData<List<RssItem>> mItems;

    public NewsFeedViewmodel(@NonNull Application application) {
        super(application);
        mItems = new MutableLiveData<>();
    }

    public void loadRssFeed() {
        if (ConnectionHelper.isNetworkAvailable(getApplication().getApplicationContext())) {
            new LoadRssFeedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // setValue must run on the main thread, so loadRssFeed has to be called from it.
            mItems.setValue(new ArrayList<RssItem>());
        }
    }

    public MutableLiveData<List<RssItem>> getItems() {
        return mItems;
    }

    /**
     * This replaces the holder itself, so observers attached to the previous LiveData won't see
     * later loads.
     */
    public void setItems(MutableLiveData<List<RssItem>> items) {
        this.mItems = items;
    }

    private class LoadRssFeedTask extends AsyncTask<Void,Void,List<RssItem>> {
        @Override
        protected List<RssItem> doInBackground(Void... voids) {
            List<RssItem> parsedItems = RssFeedProvider.parse(getApplication().getString(R.string.feed_url));
            List<RssItem> items = new ArrayList<>();
            // a null placeholder entry follows every fourth feed item
            int count = 0;
            // count goes 0, 1, 2, 3 across items, and the item seen at 3 is followed by a null
            // before count resets. With 9 parsed items the result is items 1-4, null, 5-8, null,
            // 9, which is 11 entries, so consumers must tolerate null entries.
            for (int i = 0; i < parsedItems.size(); i++) {
                items.add(parsedItems.get(i));
                if (count == 3) {
                    items.add(null);
                    count = 0;
                }else {
                    count++;
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<RssItem> rssItems) {
            super.onPostExecute(rssItems);
            mItems.setValue(rssItems);
        }
    }
}
