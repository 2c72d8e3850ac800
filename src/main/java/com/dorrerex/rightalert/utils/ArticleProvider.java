/*
 * Builds a paged feed of articles from a remote endpoint and exposes the accumulated list as
 * LiveData. synchronizeData requests the current page and advances the page counter. The JSON
 * reply is parsed with Gson and handed to an inner single-thread executor. That executor skips
 * articles already held, flags the first article of each calendar day and inserts a null
 * placeholder after every adInterval articles, taking adInterval from AppSettingsProvider. It then
 * appends the batch on the main thread and posts the list. It also starts a separate thread that
 * stores an enabled alert in Room for each article's subscription source. resetData clears the
 * list and the paging, day-grouping and ad-count state.
 */
package com.dorrerex.rightalert.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.model.Alert;
import com.dorrerex.rightalert.model.Article;
import com.dorrerex.rightalert.model.ArticleInfo;
import com.dorrerex.rightalert.room.AppDatabase;
import com.dorrerex.rightalert.room.dao.AlertDao;
import com.dorrerex.rightalert.room.dao.ArticleInfoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArticleProvider {

    private static final Object sLock = new Object();
    public static final String TAG = "ARTICLES_PROVIDER";
    private static ArticleProvider sInstance;
    private Context mContext;
    private AppDatabase mDb;
    /**
     * Every post hands observers the same mArticles list object, not a copy.
     */
    private MutableLiveData<List<Article>> _articles;
    private List<Article> mArticles;
    private ArticleInfoDao articleInfoDao;
    private AlertDao alertDao;
    private final int pageSize = 25;
    /**
     * Page number put into the next request; resetData and any request error set it to 0.
     */
    private int currentPage = 1;
    private final ArticlesProcessExecutor mProcessExecutor = new ArticlesProcessExecutor();


    private ArticleProvider(Context context) {
        _articles = new MutableLiveData<>();
        // Synchronized because the executor thread calls contains on it while the main thread
        // calls addAll and clear.
        mArticles = Collections.synchronizedList(new ArrayList<>());
        mContext = context;
        mDb = AppDatabase.getInstance(mContext);
        alertDao = mDb.alertDao();
        articleInfoDao = mDb.articleVoteDao();
    }

    public static ArticleProvider getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new ArticleProvider(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public void resetData() {
        mArticles.clear();
        // Observers receive the now-empty list, so the feed clears before new pages arrive.
        _articles.postValue(mArticles);
        currentPage = 0;
        // Clearing these makes the next batch start a new day group and a fresh ad count.
        mProcessExecutor.lastDate = "";
        mProcessExecutor.articlesSinceAd = 0;
    }

    public LiveData<ArticleInfo> getArticleInfoById(int id) {
        return articleInfoDao.getInfoById(id);
    }

    public void updateArticleInfo(ArticleInfo articleInfo) {
        // DAO writes run on a new thread because Room by default rejects database access on the
        // main thread.
        new Thread(() -> articleInfoDao.updateInfo(articleInfo)).start();
    }

    public void insertArticleInfo(ArticleInfo articleInfo) {
        new Thread(() -> articleInfoDao.insertInfo(articleInfo)).start();
    }

    public LiveData<List<Article>> getArticles() {
        return _articles;
    }

    public void synchronizeData() {
        Log.d(TAG, "Synchronizing...");
        // The endpoint format string takes the page first and the page size second, e.g. page 1
        // with 25 items.
        String url = String.format(mContext.getString(R.string.endpoint_url), currentPage, pageSize);
        Log.d(TAG, url);
        // The counter advances before the reply arrives, so back-to-back calls request successive
        // pages even while earlier ones are pending.
        currentPage++;

        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                this::parseData,
                e -> currentPage = 0
        );
        RequestQueue.getInstance(mContext).addToRequestQueue(request);
    }

    private void parseData(String jsonString) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        List<Article> articles = gson.fromJson(jsonString, new TypeToken<List<Article>>() {
        }.getType());
        // A null or empty page leaves the list and all counters untouched.
        if (articles != null && !articles.isEmpty()) {
            mProcessExecutor.doWork(articles);
        }
    }


    private class ArticlesProcessExecutor {

        /**
         * One worker thread runs the batches one at a time in arrival order, so lastDate and
         * articlesSinceAd never change from two batches at once.
         */
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        String lastDate = "";
        int articlesSinceAd = 0;

        public void doWork(List<Article> articles) {
            executor.execute(() -> {
                processAlerts(articles);

                List<Article> tempList = new ArrayList<>();
                // Days are compared as formatted yyyy.MM.dd strings; a match with lastDate means
                // the same day as the previous accepted article.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
                // The interval is read once per batch, so new settings take effect from the next
                // batch.
                int adInterval = AppSettingsProvider.getInstance(mContext.getApplicationContext()).getAppSettings().adInterval;
                for (Article article : articles) {
                    // Duplicate detection relies on Article's equals method.
                    if (!mArticles.contains(article)) {
                        // An article with a null publishDate leaves isFirstDate unset and does not
                        // move lastDate.
                        if (article.publishDate != null && dateFormat.format(article.publishDate).compareTo(lastDate) == 0)
                            article.isFirstDate = false;
                        else if (article.publishDate != null) {
                            article.isFirstDate = true;
                            lastDate = dateFormat.format(article.publishDate);
                        }
                        // With adInterval 7 and a count of 0, articles 1 to 7 are added directly,
                        // article 8 gets a null before it, and the count restarts so the next null
                        // lands before article 15; an interval of 0 or less puts a null before
                        // every article.
                        if (articlesSinceAd < adInterval) {
                            articlesSinceAd++;
                            tempList.add(article);
                        } else {
                            // null marks an ad slot before this article
                            tempList.add(null);
                            tempList.add(article);
                            // The count starts at 1 because the article just added already follows
                            // the ad slot.
                            articlesSinceAd = 1;
                        }
                    }
                }
                // The append runs on the main looper, after any appends already queued there.
                handler.post(() -> {
                    mArticles.addAll(tempList);
                    _articles.postValue(mArticles);
                });
            });

        }

        private void processAlerts(List<Article> articles) {
            // Alerts are written on their own thread without waiting, so they may land before or
            // after the list update.
            new Thread(() -> {
                for (Article article : articles) {
                    if (article.subscription != null && article.subscription.sourceName != null) {
                        Alert alert = new Alert();
                        alert.setName(article.subscription.sourceName);
                        alert.setEnable(true);
                        // The channel name is the source name with "_channel" appended.
                        alert.setChannel(article.subscription.sourceName + "_channel");
                        alertDao.insert(alert);
                    }
                }
            }).start();
        }
    }
}
