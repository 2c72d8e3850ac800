package com.dorrerex.allpassnewsletter;

/**
 * This interface is used to notify the parent that a response has returned
 */
public interface NewsletterListener {

    /**
     * A response was returned from the subscribe request
     * This only happens on the subscribeToNewsletter method
     */
    void onResponse(String emailAddress, boolean isSubscribed, int results);

    /**
     * A request failed or no valid NewsletterIds were available
     *
     * @param errorCode : int
     */
    void onError(int errorCode);
}
