package com.fenbetor.chaupaisahib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Wraps the default shared preferences for the launch count and the rate prompt flag; one instance
 * is kept for the process.
 */
class AppPreferences {
    private static final String PREF_APP_RATE = "pref_app_rate";
    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static AppPreferences sInstance;
    private final SharedPreferences mPrefs;

    /**
     * Constructor
     */
    private AppPreferences(@NonNull final Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Get singleton instance of this class
     */
    @NonNull
    static AppPreferences getInstance(@NonNull final Context context) {
        // Lazy creation with no locking, so only call this from one thread, such as the main
        // thread.
        if (sInstance == null) {
            sInstance = new AppPreferences(context);
        }
        return sInstance;
    }

    /**
     * Sets a permanent flag so the rate prompt is not shown again
     */
    void setAppRate() {
        final SharedPreferences.Editor editor = mPrefs.edit();
        // Stores false under the rate key; readers treat false as "do not ask again".
        editor.putBoolean(PREF_APP_RATE, false);
        editor.apply();
    }

    /**
     * Gets the current launch count
     * @return The current launch count
     */
    int getLaunchCount() {
        return mPrefs.getInt(PREF_LAUNCH_COUNT, 0);
    }

    /**
     * Increment the current launch count
     */
    void incrementLaunchCount() {
        // Read, then write: two quick calls can both read the same count, and one increment is
        // lost.
        final int launchCount = getLaunchCount();
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREF_LAUNCH_COUNT, launchCount + 1);
        editor.apply();
    }

    /**
     * Reset the launch count to zero
     */
    void resetLaunchCount() {
        final SharedPreferences.Editor editor = mPrefs.edit();
        // Removing the key makes getLaunchCount fall back to its default of 0.
        editor.remove(PREF_LAUNCH_COUNT);
        editor.apply();
    }
}
