/*
 * Small working replacement for the AppRate library, which no registry here serves: counts the
 * launches, keeps the first launch's date and asks once both minimums are reached.
 */
package me.msfjarvis.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRate {
    private static final String PREFS_NAME = "apprate_prefs";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_DONT_SHOW = "dont_show_again";
    private static final String KEY_CRASHED = "app_crashed";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** The crash recorder is installed once a process, not again at every launch of the screen. */
    private static boolean crashRecorderInstalled = false;

    private final Activity activity;
    private final SharedPreferences prefs;
    private boolean showIfAppHasCrashed = true;
    private long minDaysUntilPrompt = 0;
    private long minLaunchesUntilPrompt = 0;

    public AppRate(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS_NAME, 0);
    }

    public AppRate setShowIfAppHasCrashed(boolean show) {
        showIfAppHasCrashed = show;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long days) {
        minDaysUntilPrompt = days;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long launches) {
        minLaunchesUntilPrompt = launches;
        return this;
    }

    /**
     * Counts this launch and shows the prompt when it is due. An uncaught exception is recorded,
     * so that the prompt is not shown after a crash unless setShowIfAppHasCrashed(true).
     */
    public void init() {
        if (!crashRecorderInstalled) {
            crashRecorderInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable throwable) {
                    prefs.edit().putBoolean(KEY_CRASHED, true).commit();
                    if (previous != null)
                        previous.uncaughtException(thread, throwable);
                }
            });
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        prefs.edit().putLong(KEY_LAUNCHES, launches).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();
        if (prefs.getBoolean(KEY_DONT_SHOW, false)
                || (!showIfAppHasCrashed && prefs.getBoolean(KEY_CRASHED, false)))
            return;
        if (launches >= minLaunchesUntilPrompt && now - firstLaunch >= minDaysUntilPrompt * DAY_MS)
            showRateDialog();
    }

    private void showRateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, would you take a moment to rate it?")
                .setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW, true).apply();
                    }
                })
                .show();
    }
}
