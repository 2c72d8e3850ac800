/*
 * Exposes article data held by the ArticleProvider singleton to screens and filters it for search.
 * Loading, resetting, and article-info reads and writes are passed straight to the provider.
 * search reads the provider's current article snapshot and posts matches to a separate LiveData,
 * which getSearchResult exposes.
 */
package com.dorrerex.rightalert.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrerex.rightalert.model.Article;
import com.dorrerex.rightalert.model.ArticleInfo;
import com.dorrerex.rightalert.utils.ArticleProvider;

import java.util.ArrayList;
import java.util.List;

public class ArticleViewModel extends AndroidViewModel{
    private ArticleProvider mProvider;
    private MutableLiveData<List<Article>> mSearchResultLiveData;

    public ArticleViewModel(@NonNull Application application) {
        super(application);
        mSearchResultLiveData = new MutableLiveData<>();
        mProvider = ArticleProvider.getInstance(application);
    }

    public void loadArticles() {
        mProvider.synchronizeData();
    }

    public LiveData<List<Article>> getArticles () {
        return mProvider.getArticles();
    }

    public void resetData() {
        mProvider.resetData();
    }

    public LiveData<ArticleInfo> getArticleInfoById (int mId) {
        return mProvider.getArticleInfoById(mId);
    }

    public void updateArticleInfo(ArticleInfo articleInfo) {
        mProvider.updateArticleInfo(articleInfo);
    }

    public void insertArticleInfo(ArticleInfo articleInfo) {
        mProvider.insertArticleInfo(articleInfo);
    }

    /**
     * Case-insensitive substring match on titles, skipping null articles and null titles; with
     * query "rain", the title "Heavy Rain Warning" matches. It reads whatever the provider's
     * LiveData holds at call time, so searching before any articles have loaded gives an empty
     * result.
     */
    public void search (final String query) {
        List<Article> source = mProvider.getArticles().getValue();
        List<Article> result= new ArrayList<>();
        if (source != null) {
            for (Article article : source) {
                if (article == null) continue;
                if (article.title != null && article.title.toLowerCase().contains(query.toLowerCase())){
                    result.add(article);
                }
            }
        }
        // Both branches post a list and never null, so observers always receive a list, empty when
        // nothing matched; postValue allows search to be called from any thread.
        if (result.size() > 0) {
            mSearchResultLiveData.postValue(result);
        } else {
            mSearchResultLiveData.postValue(new ArrayList<Article>());
        }
    }

    public LiveData<List<Article>> getSearchResult() {
        return mSearchResultLiveData;
    }
}
