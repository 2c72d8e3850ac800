/*
 * RecyclerView adapter for a news feed in which Article entries are shown as cards and null
 * entries mark ad slots. getItemViewType maps null to type 0 and non-null to type 1, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder repeats the null test to pick
 * its cast, so the two checks must stay in agreement. Article rows report taps to an
 * OnNewsFeedClickListener, while ad rows forward every ad event to one SalemAdListener set on the
 * adapter.
 */
package com.dorrerex.rightalert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.LoadAdError;
import com.dorrerex.ads.SalemAdsView;
import com.dorrerex.rightalert.R;
import com.dorrerex.rightalert.model.Article;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NewFeedRVAdapter extends RecyclerView.Adapter {
    private List<Article> mItems;
    private OnNewsFeedClickListener listener;
    /**
     * Shared by every AdViewHolder, so events from all ad slots arrive at this single listener.
     */
    private SalemAdsView.SalemAdListener adListener;
    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        // Null items are ad placeholders, so a list such as [article, article, null] renders two
        // feed cards followed by one ad.
        return (mItems.get(position) != null) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public NewFeedRVAdapter(Context context) {
        mContext = context;
        mItems = new ArrayList<>();
    }

    public void setNewsFeedItems(List<Article> items) {
        // The caller's list is kept by reference, so clear() and getItems() act on that same list.
        this.mItems = items;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        View itemView;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_big_item, parent, false);
                return new AdViewHolder(view);
            case 1:
                // create a new view
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item, parent, false);
                return new NewsFeedViewHolder(itemView);
            // getItemViewType only produces 0 and 1, and this branch builds the same ad row as
            // case 0.
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_big_item, parent, false);
                return new AdViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same null test as getItemViewType, which guarantees the holder is of the type
        // the cast expects.
        if (mItems.get(position) != null) {
            ((NewsFeedViewHolder) holder).setFeed(mItems.get(position));
        } else {
            ((AdViewHolder) holder).loadAd();
        }
    }

    private class NewsFeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHeader;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvCreatorDate;
        ImageView imvImage;
        CardView cvImage;

        public NewsFeedViewHolder(View itemView) {
            super(itemView);

            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            tvCreatorDate = itemView.findViewById(R.id.tvCreatorDate);
            imvImage = itemView.findViewById(R.id.imvImage);
            cvImage = itemView.findViewById(R.id.cvImage);

            itemView.setOnClickListener(this);
        }

        public void setFeed(Article article) {
            // Both formatters use the default locale: header gives the day label and format gives
            // the full date and time shown on the card.
            DateFormat header = new SimpleDateFormat("MMM d, yyyy");
            DateFormat format = new SimpleDateFormat("MMM d, yyyy, hh:mm a");

            // Hidden first because rows are recycled. The date header appears only on an article
            // flagged isFirstDate that also has a publish date.
            tvHeader.setVisibility(View.GONE);
            if (article.publishDate != null && article.isFirstDate) {
                tvHeader.setText(article.publishDate != null ? header.format(article.publishDate) : "");
                tvHeader.setVisibility(View.VISIBLE);
            }
            tvTitle.setText(""); // a recycled row may show another source
            if (article.subscription != null) {
                if (article.subscription.sourceName != null && !article.subscription.sourceName.isEmpty())
                    tvTitle.setText(article.subscription.sourceName);
            }
            tvDescription.setText(article.title);
            // Authors are followed by " | " only when non-null. With authors null only the date is
            // shown, and with a null date the text ends in the separator.
            tvCreatorDate.setText(String.format("%s%s",
                    (article.authors == null) ? "" : article.authors + " | ",
                    (article.publishDate != null) ? format.format(article.publishDate) : ""));

            if (article.image != null && !article.image.isEmpty()) {
                cvImage.setVisibility(View.VISIBLE); // a recycled row may have hidden it
                Glide.with(mContext).load(article.image)
                        .placeholder(R.mipmap.ic_launcher)
                        .into(imvImage);
            } else
                cvImage.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // Passes only the Article, read at the current adapter position.
                listener.onNewsFeedItemClick(mItems.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Wraps one SalemAdsView per ad slot and relays each of its callbacks to the adapter's
     * adListener when one is set.
     */
    private class AdViewHolder extends RecyclerView.ViewHolder implements SalemAdsView.SalemAdListener {
        SalemAdsView adView;
        boolean on_bind;

        public AdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.adView);
            adView.setSalemAdListener(this);
            on_bind = false;
        }

        /**
         * Binding an ad slot only calls resume on its SalemAdsView; nothing about the view depends
         * on the bound position.
         */
        public void loadAd() {
            adView.resume();
        }

        public void pauseAd() {
            if (adView != null)
                adView.pause();
        }

        public void resumeAd() {
            if (adView != null)
                adView.resume();
        }

        public void destroyAd() {
            if (adView != null)
                adView.destroy();
        }

        @Override
        public void onAdLoaded() {
            if (adListener != null)
                adListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            if (adListener != null)
                adListener.onAdFailedToLoad(adError);
        }

        @Override
        public void onAdOpened() {
            if (adListener != null)
                adListener.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            if (adListener != null)
                adListener.onAdClosed();
        }

        @Override
        public void onAdClicked() {
            if (adListener != null)
                adListener.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            if (adListener != null)
                adListener.onAdImpression();
        }
    }

    public void setNewsFeedListener(OnNewsFeedClickListener listener) {
        // Null is ignored, so a set listener can only be replaced through this method, never
        // removed.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setAdListener(SalemAdsView.SalemAdListener adListener) {
        if (adListener != null) {
            this.adListener = adListener;
        }
    }


    public List<Article> getItems() {
        return mItems;
    }

    public void clear() {
        // Empties the very list given to setNewsFeedItems, so its caller sees it empty as well.
        mItems.clear();
        notifyDataSetChanged();
    }

    public interface OnNewsFeedClickListener {
        void onNewsFeedItemClick(Article article);
    }

}
