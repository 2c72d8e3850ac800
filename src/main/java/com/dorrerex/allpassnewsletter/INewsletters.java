package com.dorrerex.allpassnewsletter;

import android.content.Context;

/**
 * The outcome is reported asynchronously through the listener, so callers must not expect a result
 * on return.
 */
public interface INewsletters {
    /**
     * Interface contract for the subscribe to newsletter feature.
     * <p>
     * The params firstName, lastName, address1, address2, city, state, postalCode,
     * country, gender, birthDate, areaCode, countryCode, timeZone, phoneNumber can be set in string.xml.
     * You can also include the parameters by calling the class and setting the value.
     *
     * @param context: Context
     * @param email:   String
     */
    void subscribeToNewsletter(final Context context, final String email, final NewsletterListener newsletterListener);
}
