/*
 * Shows the paged article feed, handles search, opens an article in the reader screen, and reports
 * ad and click events to analytics. setObservers binds the ArticleViewModel's article and search
 * LiveData to the adapter and to the loading, list and retry panels. Reaching the bottom of the
 * list, swipe-to-refresh, the retry button and onResume each ask the ViewModel to load articles
 * again. Tapping an article logs it, may launch a full-screen ad activity, and then navigates with
 * its link, post id and title. The one-time newsletter screen and the rating prompt are triggered
 * while the view is created.
 */
package com.dorrerex.rightalert.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorrerex.ads.AdsActivity;
import com.dorrerex.ads.Interstitial;
import com.dorrerex.ads.SalemAdUtils;
import com.dorrerex.ads.SalemAdsView;
import com.dorrerex.allpassnewsletter.Constants;
import com.dorrerex.allpassnewsletter.NewsletterActivity;
import com.dorrerex.analytics.FirebaseSalemAnalytics;
import com.dorrerex.analytics.SalemAnalyticsParamException;
import com.dorrerex.ratingdialog.RatingDialog;
import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.RightAlertApplication;
import com.dorrerex.rightalert.adapter.NewFeedRVAdapter;
import com.dorrerex.rightalert.model.Article;
import com.dorrerex.rightalert.utils.AppSettingsProvider;
import com.dorrerex.rightalert.utils.ConnectionHelper;
import com.dorrerex.rightalert.utils.Preferences;
import com.dorrerex.rightalert.viewmodel.ArticleViewModel;

public class NewsFeedFragment extends Fragment implements NewFeedRVAdapter.OnNewsFeedClickListener,
        View.OnClickListener, SalemAdsView.SalemAdListener {
    /**
     * Step added to pagerStartPosition each time more articles are requested, so the position runs
     * 0, 20, 40 and so on.
     */
    private static final int OFFSET = 20;

    private RecyclerView rvRss;
    private SwipeRefreshLayout mSwipeRefresh;
    private NewFeedRVAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArticleViewModel articleViewModel;
    private Button btnRetry;
    private LinearLayout llLoading;
    private LinearLayout llRetry;
    private SearchView searchView;
    private int pagerStartPosition = 0;

    /**
     * Preference key recording that the newsletter screen has already been launched once.
     */
    private final String IS_NEWSLETTER_DISPLAYED = "rightAlert.is_newsletter_displayed";

    public NewsFeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_feed, container, false);

        // Shows the newsletter screen only once. The flag is written right after the launch, so it
        // stays set even if the user leaves that screen without finishing.
        if (!Preferences.getBoolean(getActivity(), IS_NEWSLETTER_DISPLAYED)) {
            Intent newsletterIntent = new Intent(getActivity(), NewsletterActivity.class);
            startActivityForResult(newsletterIntent, Constants.ALLPASS_NEWSLETTER_RESULT_CODE);
            Preferences.saveBoolean(getActivity(), IS_NEWSLETTER_DISPLAYED, true);
        }

        // Once the application's session count is at least 22, the rating dialog is shown every
        // time this view is created. The null checks keep a detached fragment from reaching the
        // cast.
        if (getActivity() != null &&
                getActivity().getApplication() != null &&
                ((RightAlertApplication) getActivity().getApplication()).getSessions() >= 22) {
            Log.d("SESSION_COUNTER", "sessions: #" + ((RightAlertApplication) getActivity().getApplication()).getSessions());
            RatingDialog ratingDialog = new RatingDialog(getActivity());
            ratingDialog.showRatingDialog();
        }

        // Needed so onCreateOptionsMenu is called and the search action is added.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        articleViewModel = ViewModelProviders.of(this).get(ArticleViewModel.class);

        btnRetry = view.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);

        mSwipeRefresh = view.findViewById(R.id.mySwipeRefresh);
        llLoading = view.findViewById(R.id.llLoading);
        llRetry = view.findViewById(R.id.llRetry);
        rvRss = view.findViewById(R.id.rvRss);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvRss.setLayoutManager(layoutManager);

        adapter = new NewFeedRVAdapter(getActivity());
        adapter.setNewsFeedListener(this);
        adapter.setAdListener(this);
        rvRss.setAdapter(adapter);
        // Puts the screen in its loading state and starts observing; the adapter is attached first
        // because the observers write into it.
        setObservers();

        rvRss.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Direction 1 means downward, so this fires once the list can scroll no further
                // down. The spinner shown here is cleared by the delayed reset in setObservers
                // after the next article emission.
                if (!recyclerView.canScrollVertically(1)) {
                    mSwipeRefresh.setRefreshing(true);
                    pagerStartPosition = pagerStartPosition + OFFSET;
                    articleViewModel.loadArticles();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Pull-to-refresh requests the same load as reaching the bottom, but hides the spinner at
        // once instead of waiting for the data.
        mSwipeRefresh.setOnRefreshListener(() -> {
            pagerStartPosition = pagerStartPosition + OFFSET;
            articleViewModel.loadArticles();
            mSwipeRefresh.setRefreshing(false);
        });
    }

    @Override
    public void onNewsFeedItemClick(Article article) {
        // Analytics is logged and the ad check runs before navigation. setLink and setTitle throw
        // IllegalArgumentException if the article's url or title is null, so such an article never
        // reaches the reader.
        articleTracking(article);
        NewsFeedFragmentDirections.ActionReadRss directions = NewsFeedFragmentDirections.actionReadRss();
        directions.setLink(article.url);
        directions.setPostId(article.postId);
        directions.setTitle(article.title);
        showInterstitial();
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        navController.navigate(directions);
    }

    /**
     * Launches the full-screen ad only when the app settings allow interstitials, a network is
     * available and the shared activity counter exceeds 5; the counter is then reset. With a count
     * of 5 nothing happens; with 6 the ad activity starts and the count is reset.
     */
    private void showInterstitial() {
        boolean showInterstitialBool = AppSettingsProvider.getInstance(getActivity())
                .getAppSettings().showInterstitialAd;

        if (showInterstitialBool && ConnectionHelper.isNetworkAvailable(getContext())) {
            int activityCount = Interstitial.activityCount(getActivity());
            if (activityCount > 5) {
                Intent adsIntent = new Intent(getActivity(), AdsActivity.class);
                adsIntent.putExtra(AdsActivity.AD_UNIT_EXTRA, getString(R.string.interstitial_ad_unit_id));
                startActivity(adsIntent);
                Interstitial.resetActivityCount(getActivity());
            }
        }
    }

    private void setObservers() {
        llRetry.setVisibility(View.GONE);
        rvRss.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again by the next onViewCreated.
        articleViewModel.getArticles().observe(getViewLifecycleOwner(), articles -> {
            // Every branch sets all three panels so only one is visible; an empty list shows the
            // retry panel instead of the list.
            if (articles.size() > 0) {
                adapter.setNewsFeedItems(articles);
                llRetry.setVisibility(View.GONE);
                llLoading.setVisibility(View.GONE);
                rvRss.setVisibility(View.VISIBLE);
            } else {
                llRetry.setVisibility(View.VISIBLE);
                llLoading.setVisibility(View.GONE);
                rvRss.setVisibility(View.GONE);
            }
            // Clears the refresh spinner two seconds after each emission, including the spinner
            // started when the bottom of the list is reached.
            new Handler(Looper.getMainLooper()).postDelayed(() -> mSwipeRefresh.setRefreshing(false), 2000);

        });

        // Search results replace the adapter's items without touching the panels; a null result is
        // ignored and the current items stay.
        articleViewModel.getSearchResult().observe(getViewLifecycleOwner(), articles -> {
            if (articles != null)
                adapter.setNewsFeedItems(articles);
        });
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is registered with this listener; it clears the ViewModel's data
        // before reloading.
        articleViewModel.resetData();
        articleViewModel.loadArticles();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(queryTextListener);
        searchView.clearFocus();
    }

    /**
     * Searches only for at least four characters: "abc" is ignored and "abcd" searches. Clearing
     * the box reloads the regular feed instead of searching.
     */
    private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Puts the submitted text back without resubmitting it; returning false keeps the
            // SearchView's default submit handling.
            searchView.setQuery(query, false);
            articleViewModel.search(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.length() > 3 || newText.length() == 0) {
                if (newText.length() == 0)
                    articleViewModel.loadArticles();
                else
                    articleViewModel.search(newText);
            }
            return true;
        }
    };

    /**
     * Logs an Article_click event with the title, authors and link, and does nothing when the
     * fragment is not attached to an activity.
     */
    private void articleTracking(Article article) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", article.title);
            bundle.putString("creator", article.authors);
            bundle.putString("link", article.url);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Article_click", bundle);
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, including the first, so the feed is refreshed whenever the
        // screen returns to the foreground.
        articleViewModel.loadArticles();
        super.onResume();
    }

    /**
     * Each ad callback logs a 300x250 ad event under the read_rss_screen label with its own
     * status. A parameter exception is only printed, so a logging failure never escapes the
     * callback.
     */
    @Override
    public void onAdLoaded() {
        try {
            FirebaseSalemAnalytics.getInstance(getContext())
                    .logAd("300x250",
                            getString(R.string.read_rss_screen),
                            "Received");
        } catch (SalemAnalyticsParamException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        try {
            FirebaseSalemAnalytics.getInstance(getContext()).logAdError("300x250", getString(R.string.read_rss_screen), "Failed", SalemAdUtils.getErrorReason(loadAdError.getCode()));
        } catch (SalemAnalyticsParamException adAnalyticsException) {
            adAnalyticsException.printStackTrace();
        }
    }

    @Override
    public void onAdOpened() {
        try {
            FirebaseSalemAnalytics.getInstance(getContext()).logAd("300x250", getString(R.string.read_rss_screen), "Opened");
        } catch (SalemAnalyticsParamException adAnalyticsException) {
            adAnalyticsException.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        try {
            FirebaseSalemAnalytics.getInstance(getContext()).logAd("300x250", getString(R.string.read_rss_screen), "Closed");
        } catch (SalemAnalyticsParamException adAnalyticsException) {
            adAnalyticsException.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        try {
            FirebaseSalemAnalytics.getInstance(getContext()).logAd("300x250", getString(R.string.read_rss_screen), "Clicked");
        } catch (SalemAnalyticsParamException adAnalyticsException) {
            adAnalyticsException.printStackTrace();
        }
    }

    @Override
    public void onAdImpression() {
        try {
            FirebaseSalemAnalytics.getInstance(getContext()).logAd("300x250", getString(R.string.read_rss_screen), "Impression");
        } catch (SalemAnalyticsParamException adAnalyticsException) {
            adAnalyticsException.printStackTrace();
        }
    }
}
