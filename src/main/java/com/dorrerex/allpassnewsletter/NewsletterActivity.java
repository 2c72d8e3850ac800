/*
 * Shows an email form, gathers optional profile fields from the launch intent, and runs one
 * newsletter subscription, returning the outcome as the activity result. onCreate reads the extras
 * and wires two buttons; the subscribe button checks connectivity, then subscribeNewsletter copies
 * the fields into a fresh Newsletters and sends the typed email. Every listener callback and the
 * later button end in setResultAndFinish, which sets the result code and, only on success, an
 * email extra before finishing.
 */
package com.dorrerex.allpassnewsletter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NewsletterActivity extends AppCompatActivity {

    private Context mContext;
    private EditText mEmail;
    /**
     * Optional profile values read from the launch intent in onCreate; each is null when its extra
     * was not supplied, and each goes unchanged to the matching Newsletters setter.
     */
    private String firstName, lastName, address1, address2, city, postalCode, country, birthDate, state,
            gender, areaCode, timeZone, countryCode, phoneNumber;
    /**
     * Keys a caller puts on the launching intent to prefill the profile; an absent key just leaves
     * its field null.
     */
    public static final String FIRSTNAME_EXTRA = "newsletters.firstName.extra";
    public static final String LASTNAME_EXTRA = "newsletters.lastName.extra";
    public static final String ADDRESS1_EXTRA = "newsletters.address1.extra";
    public static final String ADDRESS2_EXTRA = "newsletters.address2.extra";
    public static final String CITY_EXTRA = "newsletters.city.extra";
    public static final String STATE_EXTRA = "newsletters.state.extra";
    public static final String POSTALCODE_EXTRA = "newsletters.postalCode.extra";
    public static final String COUNTRY_EXTRA = "newsletters.country.extra";
    public static final String GENDER_EXTRA = "newsletters.gender.extra";
    public static final String BIRTHDAY_EXTRA = "newsletters.birthday.extra";
    public static final String AREACODE_EXTRA = "newsletters.areaCode.extra";
    public static final String PHONENUMBER_EXTRA = "newsletters.phoneNumber.extra";
    public static final String TIMEZONE_EXTRA = "newsletters.timeZone.extra";
    public static final String COUNTRYCODE_EXTRA = "newsletters.countryCode.extra";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allpassnewsletter);
        // Kept for toasts, the connectivity check and the Newsletters call, all of which run after
        // onCreate returns.
        mContext = this;

        firstName = getIntent().getStringExtra(FIRSTNAME_EXTRA);
        lastName = getIntent().getStringExtra(LASTNAME_EXTRA);
        address1 = getIntent().getStringExtra(ADDRESS1_EXTRA);
        address2 = getIntent().getStringExtra(ADDRESS2_EXTRA);
        city = getIntent().getStringExtra(CITY_EXTRA);
        state = getIntent().getStringExtra(STATE_EXTRA);
        postalCode = getIntent().getStringExtra(POSTALCODE_EXTRA);
        country = getIntent().getStringExtra(COUNTRY_EXTRA);
        gender = getIntent().getStringExtra(GENDER_EXTRA);
        birthDate = getIntent().getStringExtra(BIRTHDAY_EXTRA);
        phoneNumber = getIntent().getStringExtra(PHONENUMBER_EXTRA);
        areaCode = getIntent().getStringExtra(AREACODE_EXTRA);
        countryCode = getIntent().getStringExtra(COUNTRYCODE_EXTRA);
        timeZone = getIntent().getStringExtra(TIMEZONE_EXTRA);

        mEmail = findViewById(R.id.newsletter_email_editText);

        Button laterButton = findViewById(R.id.newsletter_later_button);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 0 is the value of Activity.RESULT_CANCELED, so a caller sees the
                // skip as a cancel with no data.
                setResultAndFinish(null, false, 0);
            }
        });

        Button subscribeButton = findViewById(R.id.newsletter_subscribe_button);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline only a toast is shown and the activity stays open, so the user can
                // retry once connected.
                if (isConnected()) {
                    subscribeNewsletter();
                } else {
                    Toast.makeText(mContext, getString(R.string.newsletter_no_internet), Toast.LENGTH_LONG)
                            .show();
                }

            }
        });
    }

    private void subscribeNewsletter() {
        // Only an empty field is rejected; any other text is sent exactly as typed.
        if (mEmail.getText().toString().isEmpty()) {
            Toast.makeText(mContext, getString(R.string.newsletter_email_error), Toast.LENGTH_LONG)
                    .show();

        } else {
            // A new Newsletters per tap, so each attempt gets its own request queue and callbacks.
            Newsletters newsLetter = new Newsletters();
            newsLetter.setFirstName(firstName);
            newsLetter.setLastName(lastName);
            newsLetter.setAddress1(address1);
            newsLetter.setAddress2(address2);
            newsLetter.setCity(city);
            newsLetter.setState(state);
            newsLetter.setPostalCode(postalCode);
            newsLetter.setCountry(country);
            newsLetter.setGender(gender);
            newsLetter.setBirthDate(birthDate);
            newsLetter.setPhoneNumber(phoneNumber);
            newsLetter.setAreaCode(areaCode);
            newsLetter.setCountryCode(countryCode);
            newsLetter.setTimeZone(timeZone);
            newsLetter.subscribeToNewsletter(mContext, mEmail.getText().toString(), new NewsletterListener() {
                @Override
                public void onResponse(String email, boolean success, int results) {
                    // Success arrives as results -1, the value of RESULT_OK, with the email; a
                    // denial arrives as false with code 3 and no email.
                    setResultAndFinish(email, success, results);
                }

                @Override
                public void onError(int results) {
                    // Error codes 2 or 4 become the result code directly, with no data intent.
                    setResultAndFinish(null, false, results);
                }
            });
        }
    }

    /**
     * The result code is passed through as given; the email extra is attached only when
     * isSubscribed is true. Example: a successful call sets code -1 with the email extra, while a
     * denial sets code 3 alone.
     */
    private void setResultAndFinish(String email, boolean isSubscribed, int results) {
        Intent data = new Intent();
        if (isSubscribed) {
            data.putExtra(Constants.NEWSLETTER_EMAIL, email);
            setResult(results, data);
        } else {
            setResult(results);
        }
        finish();
    }

    /**
     * True only when an active network exists and reports connected; no active network, or any
     * exception from the lookup, yields false.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager conn = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception ignored) {
        }
        return isConnected;
    }
}
