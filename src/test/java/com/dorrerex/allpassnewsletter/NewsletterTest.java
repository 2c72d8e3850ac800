/*
 * Tests the newsletter sign-up screen against the test backend, which keeps the sign-ups it
 * receives in Backend.SIGNUPS. A subscription types an email, clicks subscribe and waits for the
 * activity to finish. It then reads the result code and the body the backend got. An empty email
 * or a lost connection shows a toast and keeps the screen open. A refused address and an
 * unreachable backend each finish with their own result code.
 */
package com.dorrerex.allpassnewsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dorrerex.rightalert.AppTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

public class NewsletterTest extends AppTestCase {

    /**
     * Only types and clicks; callers that need the outcome wait for the finish themselves.
     */
    private static NewsletterActivity subscribe(String email) {
        NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.newsletter_email_editText)).setText(email);
        activity.findViewById(R.id.newsletter_subscribe_button).performClick();
        return activity;
    }

    private static NewsletterActivity subscribeAndWait(String email) {
        NewsletterActivity activity = subscribe(email);
        waitFor("the sign-up's end", activity::isFinishing);
        return activity;
    }

    @Test
    public void subscribeSignsUpThroughTheApiAndReturnsTheEmail() throws Exception {
        // Counting sign-ups first separates this test's entry from earlier entries in the shared
        // list.
        int before = Backend.SIGNUPS.size();
        NewsletterActivity activity = subscribeAndWait("reader@example.com");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("reader@example.com", shadowOf(activity).getResultIntent().getStringExtra(Constants.NEWSLETTER_EMAIL));

        assertEquals(before + 1, Backend.SIGNUPS.size());
        JsonObject signUp = Backend.SIGNUPS.get(before);
        assertEquals("reader@example.com", signUp.get("emailAddress").getAsString());
        assertEquals("101,102", signUp.get("newsletters").getAsString()); // from the API, by app id
        assertEquals("app_android_com.dorrerex.rightalert", signUp.get("signupDomain").getAsString());
        assertEquals("Right Alert app", signUp.get("signupLocation").getAsString());
        assertEquals("Google Play | Right Alert app | https://play.google.com/store/apps/details?id=com.dorrerex.rightalert | newsletter_screen",
                signUp.get("referrerInfo").getAsString());
        // No first name was typed, so the body leaves the field out instead of sending it empty.
        assertFalse(signUp.has("firstName"));
        List<String> ownIPv4 = NetworkInterface.networkInterfaces().flatMap(NetworkInterface::inetAddresses)
                .filter(address -> address instanceof Inet4Address && !address.isLoopbackAddress())
                .map(InetAddress::getHostAddress).collect(Collectors.toList());
        String ip = signUp.get("signupIp").getAsString();
        // The IP is the assertion message, so a failure shows what was sent.
        assertTrue(ip, ownIPv4.isEmpty() ? ip.equals("0.0.0.0") : ownIPv4.contains(ip));
    }

    @Test
    public void laterClosesWithoutSigningUp() {
        NewsletterActivity activity = Robolectric.buildActivity(NewsletterActivity.class).setup().get();
        // Later finishes at once with RESULT_CANCELED and sends nothing.
        activity.findViewById(R.id.newsletter_later_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyEmailOrNoConnectionShowsWhyAndStays() {
        NewsletterActivity activity = subscribe("");
        assertEquals("Please enter your email address", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Removing the active network makes the same click stop before any request, with its own
        // message.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.newsletter_subscribe_button).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedSignUpAndFailedRequestCloseWithTheirCodes() throws Exception {
        int before = Backend.SIGNUPS.size();
        // The backend refuses the malformed address, so nothing is stored and the activity ends
        // with the denied code.
        assertEquals(Constants.RESULT_API_DENIED, shadowOf(subscribeAndWait("not-an-address")).getResultCode());
        assertEquals(before, Backend.SIGNUPS.size());

        // With the backend stopped the request fails and gives the error code; finally restarts it
        // so later tests still reach it.
        stopBackend();
        try {
            assertEquals(Constants.RESULT_API_ERROR, shadowOf(subscribeAndWait("reader@example.com")).getResultCode());
        } finally {
            startBackend();
        }
    }
}
