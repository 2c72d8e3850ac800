package com.dorrerex.ratingdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Calendar;
import java.util.Date;

/**
 * Decides when to ask for a rating. It uses the launch count and the days since the dialog was
 * last shown, both kept in SharedPreferences.
 */
public class RatingDialog {
    private final static String PREFERENCES_KEY = "salem_rating_preferences";
    private final static String WAS_RATED = "salem_rating.was_rated";
    private final static String NEVER_REMINDER = "salem_rating.never_reminder";
    private final static String LAUNCH_TIMES = "salem_rating.launch_times";
    private final static String LAST_LAUNCH_DATE = "salem_rating.last_launch_date";

    private Context mContext;
    private String mAppPackageName;
    private SharedPreferences mPreferences;
    private Dialog mDialog;

    private boolean wasRated;
    private boolean neverReminder;
    private int launchTimes;
    private long lastLaunchDate;

    public RatingDialog(Context context) {
        mContext = context;
        mAppPackageName = context.getPackageName();
        // The file name starts with the package name, for example
        // "com.example.app.salem_rating_preferences".
        mPreferences = mContext.getSharedPreferences(mAppPackageName + "." + PREFERENCES_KEY,
                Context.MODE_PRIVATE);

        //Load values
        wasRated = mPreferences.getBoolean(WAS_RATED, false);
        neverReminder = mPreferences.getBoolean(NEVER_REMINDER, false);
        launchTimes = mPreferences.getInt(LAUNCH_TIMES, 0);
        // -1 means no date was stored yet; daysDiff then records the current time.
        lastLaunchDate = mPreferences.getLong(LAST_LAUNCH_DATE, -1);
    }

    //Show the rating dialog
    public void showRatingDialog() {
        // Stops a second dialog from opening while one is still visible.
        if (mDialog != null && mDialog.isShowing()) return;

        if (canShowDialog()) {
            //Show the dialog
            mDialog = createRatingDialog();
            mDialog.show();

            //Remember when the dialog was shown and reset the launch times
            updateLaunchDate();
            updatelaunchCount(true);
            launchTimes = 0;
        } else {
            // Each call that does not show the dialog counts as one launch.
            updatelaunchCount(false);
        }
    }

    /**
     * Create rating dialog with buttons
     *
     * @return the dialog, not shown yet
     */
    private Dialog createRatingDialog() {
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) mContext);
        builder.setTitle(R.string.rating_title)
                .setMessage(R.string.rating_body)
                .setPositiveButton(R.string.rating_rate_it, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rateIt();
                        mDialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.rating_never, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        neverRateIt();
                        mDialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.rating_later, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "Later" restarts both the launch count and the date, so the full wait
                        // begins again.
                        updatelaunchCount(true);
                        updateLaunchDate();
                        mDialog.dismiss();
                    }
                });

        //Create the dialog without showing it
        return builder.create();
    }

    /**
     * Check if dialog can be seen by user
     */
    private boolean canShowDialog() {
        //If user clicked never or already rated
        if (neverReminder || wasRated) {
            // Once the user has rated or chosen never, the dialog never shows again, since nothing
            // here clears these flags.
            return false;
        }

        //Get values from resources
        int maxLaunchTimes = mContext.getResources().getInteger(R.integer.rating_max_launch_times);
        int maxDaysAfter = mContext.getResources().getInteger(R.integer.rating_max_days_after);

        //Check times launched
        boolean byLaunchTimes = launchTimes >= maxLaunchTimes;
        //Days different since last show
        boolean byDaysDifferents = daysDiff() >= maxDaysAfter;

        // Either threshold is enough. With limits of 5 launches and 7 days, five launches within
        // two days show the dialog.
        return byLaunchTimes || byDaysDifferents;
    }

    /**
     * Get the differences of days between last show and today
     *
     * @return the number of whole days since the last show
     */
    private int daysDiff() {
        //If last launch date is equal -1, the register the current date and return 0 (device first launch)
        if (lastLaunchDate == -1) {
            // The first check stores the current time and reports 0, so the day threshold counts
            // from that first check.
            updateLaunchDate();
            return 0;
        }

        //Else check differences of days between now and last launch date
        long now = Calendar.getInstance().getTimeInMillis();
        long diff = now - lastLaunchDate;

        //Convert milisseconds to days
        return (int) (diff / (24 * 60 * 60 * 1000));
    }

    /**
     * Increment or reset the launch times
     */
    private void updatelaunchCount(boolean reset) {
        if (reset) launchTimes = 0;
        else launchTimes++;

        // apply() writes in the background; the field already holds the new count.
        mPreferences.edit().putInt(LAUNCH_TIMES, launchTimes).apply();
    }

    /**
     * Update last launch date
     */
    private void updateLaunchDate() {
        Date now = new Date();
        lastLaunchDate = now.getTime();
        mPreferences.edit().putLong(LAST_LAUNCH_DATE, lastLaunchDate).apply();
    }

    /**
     * Rate the app on play store
     */
    private void rateIt() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mAppPackageName));
        // NEW_TASK lets the store page start from any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

        // Update preference so the dialog doesn't
        // show again
        wasRated = true;
        // The app counts as rated once the store page opens, whether or not the user actually
        // rates it.
        mPreferences.edit().putBoolean(WAS_RATED, true).apply();
    }

    /**
     * Never show to rate again
     */
    private void neverRateIt() {
        neverReminder = true;
        mPreferences.edit().putBoolean(NEVER_REMINDER, true).apply();
    }
}
