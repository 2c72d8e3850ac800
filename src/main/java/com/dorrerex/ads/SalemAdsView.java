/*
 * A LinearLayout banner that shows an Ad Manager ad and, when allowed, swaps it for a "local"
 * image ad. The attribute constructor reads settings, inflates the child views, then either goes
 * straight to the local path or calls setupAds, which configures the Ad Manager view and sends a
 * request through setAdRequest. A failed Ad Manager load, or local-only mode, runs loadLocalAd,
 * which fetches a JSON list with Volley; parseAdData picks the first active ad of matching size,
 * and otherwise a bundled drawable is used. setupLocalAd hides the Ad Manager view and loads the
 * chosen image into the ImageView with Glide, logging analytics events along the way.
 */
package com.dorrerex.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dorrerex.ads.model.LocalAd;
import com.dorrerex.analytics.FirebaseSalemAnalytics;
import com.dorrerex.analytics.SalemAnalytics;
import com.dorrerex.analytics.SalemAnalyticsParamException;
import com.dorrerex.tools.appresources.AppResources;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Banner view that shows an Ad Manager ad, falling back to local ads.
 */
public class SalemAdsView extends LinearLayout {

    /**
     * Kept for Volley requests, Glide loads, resource strings and starting the browser intent when
     * a local ad is tapped.
     */
    private Context mContext;

    /**
     * Applied to the Ad Manager view in setupAds, and again in setAdRequest if the view has no
     * unit id yet.
     */
    private String mAdUnitId;
    /**
     * Size keyword compared case-insensitively: "MEDIUM_RECTANGLE" means 300x250, "BANNER" means
     * 320x50, and any other value gives a 1x1 ad size and no bundled drawable.
     */
    private String mAdSize;
    private String mScreenName;
    /**
     * Computed once from mAdSize in the attribute init, so a later setAdSize call does not change
     * the size reported to analytics.
     */
    private int mAnalyticsAdSize;
    /**
     * When false, loadLocalAd returns at once; the offline and parse-failure paths still show the
     * bundled drawable.
     */
    private boolean mAllowLocalAds = false;
    /**
     * When true, loadAd and the attribute init skip Ad Manager and go to loadLocalAd, and resume
     * sends no new request.
     */
    private boolean mAlwaysLocalAds = false;
    /**
     * Takes precedence over the "ad_content_mapping" app resource when building the ad request.
     */
    private String mContentUrl;

    /**
     * May be null; every callback checks it before forwarding.
     */
    SalemAdListener mListener;

    /**
     * Created in init(Context) and added to mLayout; set to GONE once a local ad is shown.
     */
    private AdManagerAdView mAdView;

    /**
     * Assumes the inflated layout places a LinearLayout at child index 0 and an ImageView at index
     * 1; the casts fail otherwise.
     */
    private LinearLayout mLayout;
    private ImageView mImage;

    private FirebaseSalemAnalytics mAnalytics;

    private final static String TAG = "LOCAL_ADS";
    private final static String CACHED_AD = "local_ad_cached";

    /**
     * Reads no attributes, so nothing loads here; callers set the fields through the setters and
     * then call loadAd.
     */
    public SalemAdsView(Context context) {
        super(context);
        mAnalytics = FirebaseSalemAnalytics.getInstance(context);
        mContext = context;
        init(context);
    }

    /**
     * Used for XML inflation; reads the SalemAdsView attributes and starts loading immediately.
     */
    public SalemAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnalytics = FirebaseSalemAnalytics.getInstance(context);
        mContext = context;
        init(context, attrs, 0);
    }

    public void setSalemAdListener(SalemAdListener listener) {
        mListener = listener;
    }

    /**
     * The listener interface for receiving SalemAd events.
     * The class that is interested in processing a SalemAd
     * event implements this interface, and the object created
     * with that class is registered with a component using the
     * component's setSalemAdListener(SalemAdListener) method. When
     * the SalemAd event occurs, that object's appropriate
     * method is invoked.
     */
    public interface SalemAdListener {

        /**
         * Called after the local fallback has been started, with the Ad Manager error.
         */
        void onAdFailedToLoad(LoadAdError adError);

        void onAdClicked();

        void onAdClosed();

        void onAdImpression();

        void onAdLoaded();

        void onAdOpened();
    }

    /**
     * Called with defStyle 0, so only the XML attributes and theme supply values.
     */
    private void init(Context context, AttributeSet attrs, int defStyle){

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.SalemAdsView, defStyle, 0);

        mAdUnitId = a.getString(R.styleable.SalemAdsView_adUnitId);

        // A missing attribute becomes an empty string, so the later equalsIgnoreCase calls on
        // mAdSize and the analytics screen name do not see null.
        mAdSize = a.getString(R.styleable.SalemAdsView_adSize) != null ? a.getString(R.styleable.SalemAdsView_adSize) : "";

        mScreenName = a.getString(R.styleable.SalemAdsView_screenName) != null ? a.getString(R.styleable.SalemAdsView_screenName) : "";

        mAllowLocalAds = a.getBoolean(R.styleable.SalemAdsView_allowLocalAds,false);

        // For example "medium_rectangle" gives AD_BANNER_300x250, while "BANNER" or "" gives
        // AD_BANNER_320x50.
        mAnalyticsAdSize = getAnalyticsAdSize(mAdSize);

        mAlwaysLocalAds = a.getBoolean(R.styleable.SalemAdsView_alwaysLocalAds, false);

        mContentUrl = a.getString(R.styleable.SalemAdsView_contentUrl);

        // Recycled after the last read; the TypedArray must not be used after this.
        a.recycle();

        // Must run before loading, because both loading paths use mAdView and mImage.
        init(context);

        if(mAlwaysLocalAds) {
            loadLocalAd();
        } else {
            setupAds();
        }
    }

    private int getAnalyticsAdSize(String adSize){
        if(adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")){
            return SalemAnalytics.AD_BANNER_300x250;
        }
        return SalemAnalytics.AD_BANNER_320x50;
    }

    private void init(Context context){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflated with attachToRoot true, so the layout's views become children of this view
        // rather than being returned separately.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_salem_ads, this, true);
        mLayout = (LinearLayout)getChildAt(0);
        mAdView = new AdManagerAdView(context);
        mLayout.addView(mAdView);
        mImage = (ImageView) getChildAt(1);
    }

    private void setupAds(){

        // Offline requests log an event and show the bundled drawable directly, without checking
        // mAllowLocalAds or contacting Ad Manager.
        if (!isConnected()) {
            sendEvent("ad_offline_request_banner");
            loadLocalAdFromResources();
            return;
        }

        // Each callback forwards to mListener when set and logs a status to analytics;
        // SalemAnalyticsParamException is only printed, so logging never stops the ad flow.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if(mListener != null)
                    mListener.onAdClosed();

                try {
                    mAnalytics.logAd(mAnalyticsAdSize, mScreenName, "Closed");
                } catch (SalemAnalyticsParamException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // The local fallback starts before the listener hears of the failure; it does
                // nothing unless local ads are allowed.
                loadLocalAd();

                if(mListener != null)
                    mListener.onAdFailedToLoad(adError);

                try {
                    // The failure reason sent to analytics comes from SalemAdUtils for the numeric
                    // error code.
                    mAnalytics.logAdError(mAnalyticsAdSize, mScreenName, "Failed", SalemAdUtils.getErrorReason(adError.getCode()));
                } catch (SalemAnalyticsParamException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(mListener != null)
                    mListener.onAdOpened();

                try {
                    mAnalytics.logAd(mAnalyticsAdSize, mScreenName, "Opened");
                } catch (SalemAnalyticsParamException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(mListener != null)
                    mListener.onAdLoaded();

                if (mAnalytics != null){
                    try {
                        mAnalytics.logAd(mAnalyticsAdSize, mScreenName, "Received");
                    } catch (SalemAnalyticsParamException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if(mListener != null)
                    mListener.onAdClicked();
                try {
                    mAnalytics.logAd(mAnalyticsAdSize, mScreenName, "Clicked");
                } catch (SalemAnalyticsParamException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                if(mListener != null)
                    mListener.onAdImpression();

                if (mAnalytics != null) {
                    try {
                        mAnalytics.logAd(mAnalyticsAdSize, mScreenName, "Impression");
                    } catch (SalemAnalyticsParamException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Unit id, size and listener are all set before setAdRequest issues the first request.
        mAdView.setAdUnitId(mAdUnitId);
        mAdView.setAdSizes(getAdViewSize());
        mAdView.setAdListener(adListener);
        setAdRequest();
    }

    /**
     * Sizes are fixed dips: "MEDIUM_RECTANGLE" gives 300x250 and "BANNER" gives 320x50, compared
     * case-insensitively.
     */
    private AdSize getAdViewSize(){
        if(mAdSize.equalsIgnoreCase("MEDIUM_RECTANGLE"))
            return new AdSize(300, 250);
        else if(mAdSize.equalsIgnoreCase("BANNER"))
            return new AdSize(320, 50);
        // Any other keyword, including the empty string from a missing attribute, falls back to a
        // 1x1 size.
        return new AdSize(1, 1);
    }

    /**
     * Also reached from resume and refreshAd, so it refills the ad size and unit id if the view
     * lacks them before building and loading a fresh request.
     */
    private void setAdRequest(){

        if(mAdView.getAdSize() == null)
            mAdView.setAdSizes(getAdViewSize());

        try{
            // The Ad Manager view accepts a unit id only once; if setting it throws
            // IllegalStateException, no request is sent this time.
            if (mAdView.getAdUnitId() == null || (mAdView.getAdUnitId() != null && mAdView.getAdUnitId().isEmpty())){
                mAdView.setAdUnitId(mAdUnitId);
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
            return;
        }

        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();

        String contentUrl;

        // An explicit content URL wins; otherwise the "ad_content_mapping" value from AppResources
        // is used.
        if(mContentUrl != null && !mContentUrl.isEmpty())
            contentUrl = mContentUrl;
        else
            contentUrl = AppResources.getInstance(mContext).getValueFromAndroid(
                    "ad_content_mapping");

        // An empty content URL is left off the request instead of being sent blank.
        if(!contentUrl.isEmpty()) {
            builder.setContentUrl(contentUrl);
        }

        AdManagerAdRequest adRequest = builder.build();

        mAdView.loadAd(adRequest);
    }

    /**
     * Load ad banner
     */
    public void loadAd() {
        // Repeats the constructor's choice, using the current field values set through the
        // setters.
        if (mAlwaysLocalAds) {
            loadLocalAd();
        } else {
            setupAds();
        }
    }

    /**
     * Set ad unit id for ad banners
     *
     * @param mAdUnitId
     */
    public void setAdUnitId(String mAdUnitId) {
        // Takes effect only on the next loadAd; an already configured Ad Manager view keeps its
        // unit id.
        this.mAdUnitId = mAdUnitId;
    }

    /**
     * Set ad banner size (MEDIUM RECT or BANNER)
     *
     * @param mAdSize
     */
    public void setAdSize(String mAdSize) {
        this.mAdSize = mAdSize;
    }

    /**
     * Screen name to be tracked
     *
     * @param mScreenName
     */
    public void setScreenName(String mScreenName) {
        this.mScreenName = mScreenName;
    }

    /**
     * Allow to load local ads on banner failing to load
     *
     * @param allowLocalAds boolean
     */
    public void isAllowLocalAds(Boolean allowLocalAds) {
        // Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed into
        // the field.
        this.mAllowLocalAds = allowLocalAds;
    }

    /**
     * Replace google ads banner view to local ad banner
     *
     * @param alwaysLocalAds boolean
     */
    public void isAlwaysLocalAds(Boolean alwaysLocalAds) {
        this.mAlwaysLocalAds = alwaysLocalAds;
    }

    /**
     * Load content url for google ad request
     *
     * @param contentUrl String
     */
    public void setContentUrl (String contentUrl) {
        this.mContentUrl = contentUrl;
    }

    public void pause(){
        mAdView.pause();
    }

    public void destroy(){
        mAdView.destroy();
    }

    public void resume() {
        // Resumes the Ad Manager view and then requests a new ad, unless local-only mode is set.
        mAdView.resume();
        if (!mAlwaysLocalAds)
            setAdRequest();
    }

    public void refreshAd(){
        // Unlike resume, this does not check mAlwaysLocalAds, so it requests an Ad Manager ad in
        // local-only mode too.
        setAdRequest();
    }

    private void loadLocalAd(){

        if(!mAllowLocalAds)
            return;

        // The default locale's country code fills the URL; an empty code falls back to "US".
        String country = Locale.getDefault().getCountry();

        if(country == null || country.isEmpty()){
            country = "US";
        }

        // The ads_local_ad_url string resource is a format pattern that receives the country and
        // "android".
        String url = String.format(mContext.getString(R.string.ads_local_ad_url),country,"android");

        // A response goes to parseAdData; any network or HTTP error shows the bundled drawable
        // instead.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseAdData(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        loadLocalAdFromResources();
                    }
                });

        AdsRequestQueue.getInstance(mContext).addToRequestQueue(jsObjRequest);
        // "Requested" is logged right after enqueueing, before any response arrives.
        sendEvent("Requested");
    }

    /**
     * Checks the ad against getAdViewSize, which never returns null, so the first branch always
     * decides: with "BANNER" an ad must be exactly 320 wide and 50 high, and an unknown size
     * keyword accepts only 1x1 ads.
     */
    private boolean isValidAdSize(LocalAd ad){

        AdSize adSize = getAdViewSize();

        if(adSize != null)
            return ad.height == adSize.getHeight() && ad.width == adSize.getWidth();
        else if(mAdSize.equalsIgnoreCase("MEDIUM_RECTANGLE"))
            return ad.width == 300 && ad.height == 250;
        else if(mAdSize.equalsIgnoreCase("BANNER"))
            return ad.width == 320 && ad.height == 50;

        return false;
    }

    /**
     * Returns 0 when mAdSize names neither known size, so no bundled drawable is chosen.
     */
    private int getAdFromResources(){
        if(mAdSize.equalsIgnoreCase("MEDIUM_RECTANGLE"))
            return R.drawable.default_300x250;
        else if(mAdSize.equalsIgnoreCase("BANNER"))
            return R.drawable.default_320x50;

        return 0;
    }

    /**
     * Reads the "ads" field as a JSON string and parses it with Gson into LocalAd objects, using
     * DateDeserializer for Date fields.
     */
    private void parseAdData(JSONObject response) {
        try {

            GsonBuilder builder = new GsonBuilder();
            //store date fields as Date objects
            builder.registerTypeAdapter(Date.class, new DateDeserializer());

            Gson gson = builder.create();

            String adJson = response.getString("ads");


            Type listType = new TypeToken<List<LocalAd>>(){}.getType();
            List<LocalAd> ads = gson.fromJson(adJson, listType);

            if(ads != null && ads.size() > 0 && mAdView != null) {

                // Sorted in reverse of LocalAd's natural order, so the first ad that passes both
                // checks wins and ends the method.
                Collections.sort(ads, Collections.reverseOrder());

                for (LocalAd ad:ads) {
                    if(isValidAd(ad) && isValidAdSize(ad)){
                        setUpImageSize(mAdSize);
                        setupLocalAd(ad);
                        sendEvent("Received");

                        return;
                    }
                }

                // If no ad passed both checks, the bundled drawable is shown without a "Failed"
                // event.
                loadLocalAdFromResources();

            } else {
                sendEvent("Failed");
                loadLocalAdFromResources();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            loadLocalAdFromResources();
        }
    }

    /**
     * Only adLocalResource is assigned here, so setupLocalAd loads the drawable id unless LocalAd
     * sets an imageUrl by default.
     */
    private void loadLocalAdFromResources(){
        LocalAd localAd = new LocalAd();
        localAd.adLocalResource = getAdFromResources();
        setUpImageSize(mAdSize);
        setupLocalAd(localAd);
    }

    /**
     * Triggers an event
     *
     * @param msg
     */
    private void sendEvent(String msg) {

        // The analytics type is "300x250" only for MEDIUM_RECTANGLE; every other size reports
        // "320x50".
        Bundle params = new Bundle();
        String adType = "320x50";

        if(mAdSize.equalsIgnoreCase("MEDIUM_RECTANGLE"))
            adType = "300x250";

        params.putString("Status", msg);
        params.putString("Type", adType);
        params.putString("Screen", mScreenName);
        mAnalytics.logEvent("Local Ad Banner", params);
    }

    /**
     * Active means isActive is set and the current time falls within the inclusive range from
     * startDate to endDate; an ad running from 1 to 10 June is valid on both of those days.
     */
    public boolean isValidAd(LocalAd ad) {

        boolean isActiveAd = false;

        Date today = new Date();

        if (ad.isActive && (today.after(ad.startDate) || today.equals(ad.startDate))
                && (today.before(ad.endDate) || today.equals(ad.endDate))) {
            isActiveAd = true;
        }

        return isActiveAd;
    }

    /**
     * Reads sizes from dimension resources in pixels, truncating the fractions; any type other
     * than MEDIUM_RECTANGLE gets the banner dimensions.
     */
    private void setUpImageSize(String type){

        int width = 0;
        int height = 0;

        if (type.equalsIgnoreCase("MEDIUM_RECTANGLE")){
            width = (int)getResources().getDimension(R.dimen.ads_medium_rectangle_width);
            height = (int)getResources().getDimension(R.dimen.ads_medium_rectangle_height);
        } else {
            width = (int)getResources().getDimension(R.dimen.ads_banner_width);
            height = (int)getResources().getDimension(R.dimen.ads_banner_height);
        }

        // Changes the existing layout params in place, so the ImageView must already have params
        // from the inflated layout.
        mImage.getLayoutParams().height = height;
        mImage.getLayoutParams().width = width;

    }

    /**
     * SetupLocalAd
     *
     * @param localAd
     */
    private void setupLocalAd(final LocalAd localAd){

        // The Ad Manager view is GONE so it takes no space while the local image is shown.
        mAdView.setVisibility(GONE);
        mImage.setVisibility(VISIBLE);

        // A click listener is attached only when clickUrl is non-empty; tapping opens it with an
        // ACTION_VIEW intent.
        if(localAd.clickUrl != null && !localAd.clickUrl.isEmpty()) {
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(localAd.clickUrl));
                    mContext.startActivity(browserIntent);
                }
            });
        }

        // A remote imageUrl is used first; otherwise the bundled drawable id is loaded.
        if(localAd.imageUrl != null && !localAd.imageUrl.isEmpty()){

            Glide.with(mContext)
                    .load(localAd.imageUrl)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            // INVISIBLE keeps the image's space in the layout; returning false
                            // lets Glide carry on with its normal failure handling for the target.
                            mImage.setVisibility(INVISIBLE);
                            sendEvent("Failed");

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            sendEvent("Impression");
                            return false;
                        }
                    }).into(mImage);

        } else {
            Glide.with(mContext)
                    .load(localAd.adLocalResource)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            mImage.setVisibility(INVISIBLE);
                            sendEvent("Failed");

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            sendEvent("Impression");

                            return false;
                        }
                    }).into(mImage);
        }

    }

    /**
     * Checks to see if user has data connection
     *
     * @return boolean value confirming user connectivity
     */
    public boolean isConnected() {

        // Any exception, such as a missing connectivity service, is swallowed, and the view then
        // counts as offline.
        boolean connected = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isConnected();

        } catch (Exception ignored) {
        }

        return connected;

    }

}
