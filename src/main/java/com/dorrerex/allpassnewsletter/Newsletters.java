/*
 * Subscribes one email address to newsletters through a Volley queue in up to two steps.
 * subscribeToNewsletter stores the context, email and listener and makes a fresh queue;
 * newsletterIdRequest then either reads the ids from a string resource and returns null, or builds
 * a GET whose handler stores the ids from the API. A queue-wide finished listener starts
 * subscribeRequest once that GET ends, and subscribeRequest checks the ids, posts the fields from
 * getRequestParameters with a Basic auth header, reports success, denial or error to the listener
 * and stops the queue. subscribeToNewsletter must run first, since every other method reads
 * mContext.
 */
package com.dorrerex.allpassnewsletter;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import inet.ipaddr.ipv4.IPv4Address;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile setters called by the activity and the getters read in getRequestParameters are
 * inherited from NewslettersBase.
 */
public class Newsletters extends NewslettersBase {
    private Context mContext;
    /**
     * Created anew on each subscribeToNewsletter call and stopped once the subscribe step ends or
     * is skipped.
     */
    RequestQueue mQueue;
    private String mEmail;
    /**
     * Ids to subscribe to, filled from the resource or the API response; subscribeRequest both
     * validates them and sends them as the newsletters field.
     */
    private String mNewsletterIds;
    /**
     * Set to null after an id-fetch error, which silences every later report from the same run.
     */
    private NewsletterListener mListener;
    private String url;

    public Newsletters() {
    }

    public void subscribeToNewsletter(final Context context, final String email, final NewsletterListener listener) {
        //set the default values
        mListener = listener;
        mContext = context;
        // Volley.newRequestQueue starts its dispatchers immediately, so requests added below begin
        // at once.
        mQueue = Volley.newRequestQueue(context);
        mEmail = email;

        /*
            If an appId is set, make a request to the api to retrieve the newsletters.
            Otherwise the newsletter ids are taken from string.xml
         */
        JsonObjectRequest newsletterIDRequest = newsletterIdRequest();
        // A null request means the ids already came from resources, so the POST is sent without
        // waiting.
        if (newsletterIDRequest != null) {
            mQueue.add(newsletterIDRequest);
            // This listener fires for every request finished on the queue, including the later
            // POST, so the tag check keeps the POST from starting another subscribe step. It runs
            // after the GET's success or error handler, which is why the ids or the cleared
            // listener are already in place.
            mQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<JsonObjectRequest>() {
                @Override
                public void onRequestFinished(Request<JsonObjectRequest> request) {
                    //do not continue until we have an id
                    if (request.getTag().toString().equals("newsletterID")) {
                        subscribeRequest();
                    }
                }
            });
        } else {
            subscribeRequest();
        }
    }


    /**
     * Make a request to retrieve the newsletterIds
     *
     * @return : JsonObjectRequest
     **/
    private JsonObjectRequest newsletterIdRequest() {
        // An empty app id or the literal "0" means no API lookup; the ids then come straight from
        // the newsletter_newsletters resource.
        String appId = mContext.getString(R.string.newsletter_app_id);
        String infoUrl;

        if (TextUtils.isEmpty(appId) || appId.equals("0")) {
            //no appId set. Try to retrieve newsletters from string.xml
            mNewsletterIds = mContext.getString(R.string.newsletter_newsletters);
            return null;
        } else {
            //get the newsletter id's from the api
            infoUrl = String.format(mContext.getString(R.string.newsletters_info_url), appId);
        }


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                infoUrl,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // If "data" is missing or its newsletterId is null or empty, mNewsletterIds stays
                // as it was, and a null value makes subscribeRequest report code 4.
                if (response.has("data")) {
                    try {
                        JSONObject data = response.getJSONObject("data");

                        NewsLetterData newsLetterData = new Gson().fromJson(data.toString(), NewsLetterData.class);
                        if (newsLetterData.newsletterId != null && !newsLetterData.newsletterId.isEmpty()) {
                            // Trimmed so stray spaces from the API do not reach the POST body or
                            // the "0000" check.
                            mNewsletterIds = newsLetterData.newsletterId.trim();
                        }
                    } catch (JSONException e) {
                        // getJSONObject throws when "data" is not an object; that is reported as
                        // an API error, code 2.
                        mListener.onError(Constants.RESULT_API_ERROR);
                        mListener = null; // the finished listener goes on to subscribeRequest: report once
                        e.printStackTrace();
                    }
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or an HTTP error status, becomes
                        // code 2; the subscribe step still runs afterwards but reports nothing.
                        if (mListener != null) {
                            mListener.onError(Constants.RESULT_API_ERROR);
                            mListener = null; // the finished listener goes on to subscribeRequest: report once
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests send the same Basic authorization header built from the API key
                // resource.
                return getRequestHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The finished listener matches this tag to start the subscribe step.
        request.setTag("newsletterID");
        return request;
    }

    /**
     * Make the subscribe to newsletter request
     */
    private void subscribeRequest() {
        // Example: a resource value of "0000", or no ids at all, reports code 4, stops the queue
        // and sends no POST.
        if (TextUtils.isEmpty(mNewsletterIds) || mNewsletterIds.equals("0000")) {

            if (mListener != null) {
                mListener.onError(Constants.RESULT_INVALID_ID_ERROR);
            }
            mQueue.stop();

            return;
        }
        JsonObjectRequest request;

        String url = mContext.getString(R.string.newsletters_url);

        // The body is the JSON object built from the parameter map, one string field per entry.
        JSONObject postData = new JSONObject(getRequestParameters());

        request = new JsonObjectRequest(Request.Method.POST,
                url,
                postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Stopped before reporting, since no further request follows on this
                        // queue.
                        mQueue.stop();
                        //check whether the subscription succeeded
                        RequestResponse data = new Gson().fromJson(response.toString(), RequestResponse.class);
                        // A response whose "success" is absent or false counts as a denial, code
                        // 3.
                        if (data != null && data.success) {
                            if (mListener != null) {
                                // The results value -1 equals Activity.RESULT_OK, which the
                                // activity passes straight to setResult.
                                mListener.onResponse(mEmail, true, -1);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onResponse(null, false, Constants.RESULT_API_DENIED);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures on the POST report code 2.
                        mQueue.stop();
                        if (mListener != null) {
                            mListener.onError(Constants.RESULT_API_ERROR);
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getRequestHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // A tag other than "newsletterID" keeps the finished listener from treating this request
        // as the id fetch.
        request.setTag("newsletterSubscribe");
        mQueue.add(request);
    }

    private Map<String, String> getRequestHeaders() {
        final String auth = mContext.getString(R.string.newsletter_api_key);
        // NO_WRAP keeps the Base64 text on one line, as a header value cannot hold a line break;
        // the key resource is encoded whole as the Basic credentials.
        final String apiKey = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + apiKey);
        return headers;
    }

    /**
     * Get the app packageName prefixed with "app_android_"
     *
     * @return "app_android_" + mContext.getPackageName()
     */
    private String getAppPackageName() {
        return "app_android_" + mContext.getPackageName();
    }

    /**
     * Get the appIp address
     *
     * @return IP address
     */
    private String getAppIp() {
        String ip;
        try {
            // Used only below Android N: formats the current Wi-Fi connection's address, and any
            // exception, such as a missing service, yields "unknown".
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ip = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            Formatter.formatIpAddress(dhcpInfo.ipAddress);
        } catch (Exception e) {
            ip = "unknown";
        }

        return ip;
    }
    /**
     * Returns the first non-loopback IPv4 address across all interfaces in enumeration order,
     * formatted through IPv4Address; IPv6 addresses are skipped, and no match or any exception
     * gives an empty string.
     */
    public String getMobileIPAddress() {
        try {
            List<NetworkInterface> Interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface netInterface : Interfaces) {
                List<InetAddress> Addresses = Collections.list(netInterface.getInetAddresses());

                for (InetAddress address: Addresses) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        IPv4Address ipv4 = new IPv4Address(address.getAddress());

                        return ipv4.toAddressString().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getAppReferrerInfo() {
        // Joins four string resources with " | ", giving "store name | signup location | store url
        // | signup page"; used only when no referrer info was passed in.
        StringBuilder referrerInfo = new StringBuilder();
        referrerInfo.append(mContext.getString(R.string.newsletter_store_name)).append(" | ");
        referrerInfo.append(mContext.getString(R.string.newsletter_signupLocation)).append(" | ");
        referrerInfo.append(mContext.getString(R.string.newsletter_store_url)).append(" | ");
        referrerInfo.append(mContext.getString(R.string.newsletter_signupPage));
        return referrerInfo.toString();
    }

    /**
     * Retrieve the parameters for the API.
     * Set them in strings.xml
     *
     * @return HashMap<String, String>
     */
    private HashMap<String, String> getRequestParameters() {
        HashMap<String, String> params = new HashMap<>();

        params.put("emailAddress", mEmail);
        params.put("newsletters", mNewsletterIds);
        // Values set on this object win over their string resource fallback.
        params.put("signupDomain", !getAppPackageName().isEmpty() ? getAppPackageName() : mContext.getString(R.string.newsletter_signupDomain));
        params.put("signupLocation", !getSignupLocation().isEmpty() ? getSignupLocation() : mContext.getString(R.string.newsletter_signupLocation));
        params.put("signupPage", !getSignupPage().isEmpty() ? getSignupPage() : mContext.getString(R.string.newsletter_signupPage));
        params.put("referrerInfo", !getReferrerInfo().isEmpty() ? getReferrerInfo() : getAppReferrerInfo());

        String signupIPAddress;
        // From Android N up, interfaces are scanned for any IPv4 address; below it only the Wi-Fi
        // address is read.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            signupIPAddress = getMobileIPAddress();
        } else {
            signupIPAddress = getAppIp();
        }
        // An empty address falls back to the newsletter_signupIp resource; "unknown" is not empty,
        // so it is sent as is.
        params.put("signupIp", signupIPAddress.isEmpty() ? mContext.getString(R.string.newsletter_signupIp) : signupIPAddress);

        /*
         * Get the parameters that were passed in to this class first
         * or retrieve them from strings.xml settings
         */
        String param = !getFirstName().isEmpty() ? getFirstName() : mContext.getString(R.string.newsletter_firstName);
        if (!param.isEmpty()) {
            params.put("firstName", param);
        }

        param = !getLastName().isEmpty() ? getLastName() : mContext.getString(R.string.newsletter_lastName);
        if (!param.isEmpty()) {
            params.put("lastName", param);
        }

        param = !getAddress1().isEmpty() ? getAddress1() : mContext.getString(R.string.newsletter_address1);
        if (!param.isEmpty()) {
            params.put("address1", param);
        }

        param = !getAddress2().isEmpty() ? getAddress2() : mContext.getString(R.string.newsletter_address2);
        if (!param.isEmpty()) {
            params.put("address2", param);
        }

        param = !getCity().isEmpty() ? getCity() : mContext.getString(R.string.newsletter_city);
        if (!param.isEmpty()) {
            params.put("city", param);
        }

        param = !getState().isEmpty() ? getState() : mContext.getString(R.string.newsletter_state);
        if (!param.isEmpty()) {
            params.put("state", param);
        }

        param = !getPostalCode().isEmpty() ? getPostalCode() : mContext.getString(R.string.newsletter_postalCode);
        if (!param.isEmpty()) {
            params.put("postalCode", param);
        }

        param = !getCountry().isEmpty() ? getCountry() : mContext.getString(R.string.newsletter_country);
        if (!param.isEmpty()) {
            params.put("country", param);
        }

        param = !getGender().isEmpty() ? getGender() : mContext.getString(R.string.newsletter_gender);
        if (!param.isEmpty()) {
            params.put("gender", param);
        }

        param = !getBirthDate().isEmpty() ? getBirthDate() : mContext.getString(R.string.newsletter_birthDate);
        if (!param.isEmpty()) {
            params.put("birthDate", param);
        }

        param = !getPhoneNumber().isEmpty() ? getPhoneNumber() : mContext.getString(R.string.newsletter_phoneNumber);
        if (!param.isEmpty()) {
            params.put("phoneNumber", param);
        }

        param = !getAreaCode().isEmpty() ? getAreaCode() : mContext.getString(R.string.newsletter_areaCode);
        if (!param.isEmpty()) {
            params.put("areaCode", param);
        }

        param = !getCountryCode().isEmpty() ? getCountryCode() : mContext.getString(R.string.newsletter_countryCode);
        if (!param.isEmpty()) {
            params.put("countryCode", param);
        }

        param = !getTimeZone().isEmpty() ? getTimeZone() : mContext.getString(R.string.newsletter_timeZone);
        if (!param.isEmpty()) {
            params.put("timeZone", param);
        }

        // The map becomes the POST body, so omitted keys are simply absent from the request.
        return params;
    }
}
