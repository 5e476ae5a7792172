/*
 * Keeps a badge count in the default shared preferences and only logs requests to show or clear
 * the launcher badge. The read and write methods share one key, and every show, clear and remove
 * call ends in the same logging method.
 */
package app.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the launcher badge count in the default preferences. The launcher badge itself needs a
 * launcher-specific API that the app does not ship, so showing or clearing it only logs.
 */
public class BadgeHelper {

	public static final String TAG = BadgeHelper.class.getSimpleName();

	public static int getBadgeCount(Context context) {
		// Reads 0 when no count has been stored yet.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("KEY_BADGE_COUNT", 0);
	}

	public static void setBadgeCount(Context context, int badgeCount) {
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background, so a getBadgeCount right after this sees the new count.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("KEY_BADGE_COUNT", badgeCount).apply();
	}

	public static void saveBadgeCount(Context context, int badgeCount) {
		setBadgeCount(context, badgeCount);
	}

	public static void setLauncherBadge(Context context, int badgeCount) {
		AppLog.logInfo(TAG, "launcher badge: " + badgeCount);
	}

	public static void applyBadgeCount(Context context, int badgeCount) {
		setLauncherBadge(context, badgeCount);
	}

	public static void showBadge(Context context, int badgeCount) {
		setLauncherBadge(context, badgeCount);
	}

	public static void clearBadge(Context context) {
		// Clearing is the same call as showing, with a count of 0; the stored count is left as it
		// was.
		setLauncherBadge(context, 0);
	}

	public static void removeBadge(Context context) {
		clearBadge(context);
	}
}
