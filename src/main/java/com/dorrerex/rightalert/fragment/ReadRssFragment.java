/*
 * Displays one article in a WebView and lets the user vote on it and share its link. The link,
 * post id and title come from the navigation arguments. The ArticleViewModel's stored ArticleInfo
 * for that post id sets the initial vote icons, or a new record is inserted if none exists. Vote
 * taps log an analytics event, update the icons and save the record. onDestroyView releases the
 * binding, so callbacks that can outlive the view check it first.
 */
package com.dorrerex.rightalert.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.databinding.FragmentReadRssBinding;
import com.dorrerex.rightalert.model.ArticleInfo;
import com.dorrerex.rightalert.viewmodel.ArticleViewModel;

public class ReadRssFragment extends Fragment {
    /**
     * Labels sent to analytics; the matching _VALUE constants are what is stored in
     * ArticleInfo.vote.
     */
    private static final String VOTE_DOWN = "vote_down";
    private static final String VOTE_UP = "vote_up";
    private static final int VOTE_UP_VALUE = 1;
    private static final int VOTE_DOWN_VALUE = -1;
    private FragmentReadRssBinding binding;
    private ArticleViewModel articleViewModel;
    private ArticleInfo currentArticleInfo;

    public ReadRssFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment from databinding
        articleViewModel = ViewModelProviders.of(this).get(ArticleViewModel.class);

        binding = FragmentReadRssBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReadRssFragmentArgs args = ReadRssFragmentArgs.fromBundle(getArguments());
        String url = args.getLink();
        int postId = args.getPostId();
        String title = args.getTitle();
        // Initialize
        articleViewModel.getArticleInfoById(postId).observe(getViewLifecycleOwner(), articleInfo -> {
            if (articleInfo != null) {
                currentArticleInfo = articleInfo;
                if (currentArticleInfo.vote == VOTE_UP_VALUE) {
                    stateToggle(VOTE_UP_VALUE, false);
                } else if (currentArticleInfo.vote == VOTE_DOWN_VALUE) {
                    stateToggle(VOTE_DOWN_VALUE, false);
                }
            } else {
                currentArticleInfo = new ArticleInfo();
                currentArticleInfo.postId = postId;
                articleViewModel.insertArticleInfo(currentArticleInfo);
            }
        });

        // Setup WebView
        binding.wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can still arrive after onDestroyView has cleared the binding or after
                // the fragment is detached, so both are checked before the views are touched.
                if (getActivity() != null && binding != null) {
                    // Shows the percentage, for example 45, through the hint_loading_url format;
                    // at 100 the loading panel is hidden.
                    binding.tvLoading.setText(getString(R.string.hint_loading_url, newProgress));
                    if (newProgress == 100) {
                        binding.llLoading.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Scripts on the loaded page may run and may open windows on their own.
        binding.wvContent.getSettings().setJavaScriptEnabled(true);
        binding.wvContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        binding.wvContent.loadUrl(url);

        // Logs the vote before applying it. Tapping the same vote again keeps it and saves it
        // again; no tap clears a vote back to none.
        binding.includeVoteToolbar.voteDownImageView.setOnClickListener(v -> {
            voteTracking(url, VOTE_DOWN);
            stateToggle(VOTE_DOWN_VALUE, true);
        });

        binding.includeVoteToolbar.voteUpImageView.setOnClickListener(v -> {
            voteTracking(url, VOTE_UP);
            stateToggle(VOTE_UP_VALUE, true);
        });

        binding.includeVoteToolbar.shareImageView.setOnClickListener(v -> shareContent(url, title));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views so the binding is not held past the view's life; later callbacks see
        // null.
        binding = null;
    }

    /**
     * A title T and link L are sent as T, a blank line, then L; a null or empty title sends the
     * link alone. The chooser is shown without a title.
     */
    private void shareContent(String url, String title) {
        String toShare;
        if (title == null || title.isEmpty())
            toShare = url;
        else
            toShare = title + "\n\n" + url;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, toShare);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, null));
    }

    /**
     * Highlights the chosen thumb, resets the other and records the vote in currentArticleInfo.
     * Values other than 1 and -1 change nothing, but the record is still saved when save is true.
     */
    private void stateToggle(int vote, boolean save) {
        if (currentArticleInfo == null) return; // the article's record has not come yet
        if (vote == VOTE_UP_VALUE) {
            binding.includeVoteToolbar.voteUpImageView.setImageResource(R.drawable.ic_thumb_up_enable_24);
            binding.includeVoteToolbar.voteDownImageView.setImageResource(R.drawable.ic_thumb_down_24);
            currentArticleInfo.vote = VOTE_UP_VALUE;
        } else if (vote == VOTE_DOWN_VALUE) {
            binding.includeVoteToolbar.voteDownImageView.setImageResource(R.drawable.ic_thumb_down_enable_24);
            binding.includeVoteToolbar.voteUpImageView.setImageResource(R.drawable.ic_thumb_up_24);
            currentArticleInfo.vote = VOTE_DOWN_VALUE;
        }

        if (save) {
            articleViewModel.updateArticleInfo(currentArticleInfo);
        }
    }

    /**
     * Logs an Article_vote event with the link and the vote label, and does nothing when the
     * fragment is detached.
     */
    private void voteTracking(String url, String vote) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            bundle.putString("vote", vote);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("Article_vote", bundle);
        }
    }
}
