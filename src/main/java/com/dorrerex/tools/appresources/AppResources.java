/*
 * Fetches a JSON document of app resources from a configured URL with Volley, caches its raw text
 * in Preferences under one key, and answers lookups by re-parsing that cached text. One instance
 * per process is created lazily by getInstance, and its constructor starts a sync at once; the
 * service and job classes call syncAppResources again later. Lookups return an empty string when
 * nothing is cached, the JSON is malformed or the field is absent, so callers see the last
 * successful response until a newer one is stored.
 */
package com.dorrerex.tools.appresources;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dorrerex.tools.R;
import com.dorrerex.tools.preferences.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppResources {

    /**
     * Preferences key that holds the whole cached response text, shared by the writer and all
     * readers below.
     */
    private static final String APP_RESOURCES_KEY = "tools.app.resources";

    private Context mContext;
    private RequestQueue mQueue;

    private static AppResources sInstance;

    public static AppResources getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppResources(context);
        }
        return sInstance;
    }

    private AppResources(Context context){
        // Keeps the application context so the long-lived singleton does not hold on to a caller's
        // activity context.
        mContext =  context.getApplicationContext();
        mQueue = Volley.newRequestQueue(mContext);
        // The first getInstance call therefore already queues a network request.
        syncAppResources();
    }

    public void syncAppResources(){
        String baseUrl = mContext.getString(R.string.app_resources_base_url);
        String apiKey = mContext.getString(R.string.app_resources_api_key);

        // the [app_resources_enable] bool resource can be used to disable syncing
        if (!mContext.getResources().getBoolean(R.bool.app_resources_enable) || apiKey.isEmpty()) {
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,  baseUrl, null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                // The full response is stored as text, replacing any earlier copy; readers parse
                // it again on every lookup.
                Preferences.saveString(mContext, APP_RESOURCES_KEY, response.toString());
                }
            }, new Response.ErrorListener() {
                // Failures are ignored, so the previously cached JSON stays in use.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
        ){
            @Override
            public Map<String, String> getHeaders() {
                return getRequestHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        // The tag lets queued requests from this class be cancelled together with
        // RequestQueue.cancelAll.
        request.setTag("AppResources");

        mQueue.add(request);
    }

    private Map<String, String> getRequestHeaders(){
        // NO_WRAP keeps Base64 from inserting line breaks, which would break the header value.
        String encodedBearerToken = Base64.encodeToString(
                mContext.getString(R.string.app_resources_api_key).getBytes(), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", "Bearer " + encodedBearerToken);
        return params;
    }

    public String getNewsletterId(){
        String json = Preferences.getString(mContext, APP_RESOURCES_KEY);
        String newsletterId = "";
        // Preferences.getString returns "" for a missing key, and parsing "" throws JSONException,
        // which is caught here, so the result is still "".
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("newsletterId")) {
                    newsletterId = jsonObject.get("newsletterId").toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return newsletterId;
    }

    /**
     * Starts a sync only when no response has been cached yet.
     */
    private void initializeData(){
        String data = Preferences.getString(mContext, APP_RESOURCES_KEY);
        if (data.isEmpty()) {
            syncAppResources();
        }
    }

    /**
     * For example, cached {"resources":{"android":{"k":5}}} gives getResourcesValue("android","k")
     * = "5", while a missing group, key or "resources" object gives "".
     */
    public String getResourcesValue(String group, String key) {
        String json = Preferences.getString(mContext, APP_RESOURCES_KEY);
        String value = "";
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("resources")) {
                    JSONObject resources = jsonObject.getJSONObject("resources");
                    // Both the group and the key are checked first so absent entries yield ""
                    // rather than throwing.
                    if (resources.has(group) && resources.getJSONObject(group).has(key)) {
                        value = resources.getJSONObject(group).get(key).toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    public String getValueFromDefault(String key) {
        return getResourcesValue("default", key);
    }

    public String getValueFromAndroid(String key) {
        return getResourcesValue("android", key);
    }
}
