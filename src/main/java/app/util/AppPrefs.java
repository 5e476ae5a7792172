/*
 * Static helpers for an Android app: read and write settings in the default SharedPreferences,
 * clean up after a machine is deleted, buffer usage text per tractor for SMS forwarding, and
 * handle small UI tasks. Several settings are also kept in static AppConstants fields, so their
 * setters write both the field and the preference, and their getters fill the field from
 * preferences only when it is empty. On machine deletion, the notification count and badge are
 * recalculated from the machine's unseen alerts before its stored records are handled by
 * type-specific stores. The usage buffer is built by appendUsageData and sent either when it would
 * pass 160 characters or by sendAllUsageDataAfterAlarm.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.report.db.CombineAcreageDao;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.HarvestCombineDao;
import app.report.db.LocationDb;
import app.report.db.MachineDao;
import app.report.db.TractorAcreageDao;
import app.report.db.TractorLocationDao;
import app.report.db.TractorWorkReportDao;
import app.report.db.WorkReportStore;
import app.sms.SmsSender;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.AlertActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

/**
 * Holds no instance state; every member is static, and each preference call gets the default
 * SharedPreferences from the Context passed in.
 */
public class AppPrefs {

    /**
     * Log tag used by almost every log call in this class; logScreenSizeInfo uses its own tag
     * string.
     */
    public static final String TAG = "j";

    // Updates notification and badge after a machine is deleted
    public static void runNotiBadgeAfterDelete(Context context, MachineInfoBase machineInfo) {
        // handleNotiBadgeAfterMachineDelete reads the machine's unseen alert count from the alert
        // stores, so it gives a useful result only while that machine's alerts are still stored.
        handleNotiBadgeAfterMachineDelete(context, machineInfo);
    }

    // Deletes the stored records of a deleted machine
    public static void runDbChangeAfterDelete(Context context, MachineInfoBase machineInfo) {
        handleDbChangeAfterMachineDelete(context, machineInfo);
    }

    /*
	 * Deletes all stored records of the given machine
	 */
    public static void handleDbChangeAfterMachineDelete(Context context, MachineInfoBase machineInfo) {

        AppLog.logInfoWithTrace(TAG, "in handleDbChangeAfterMachineDelete");

        int noOfDeletedAlerts = 0;
        int noOfDeletedWorkReports = 0;
        int noOfDeletedAcreageReports = 0;
        int noOfDeletedEngineUtiReports = 0;
        int noOfDeletedLocations = 0;
        int noOfDeletedHarvestReports = 0;

        try {

            // The runtime type picks the set of stores: MachineInfo uses the tractor stores and
            // AlertRecord2 uses the combine stores. A MachineInfoBase of any other type matches
            // neither branch, so all six counts stay 0 and only the log line runs.
            boolean isTractor = machineInfo instanceof MachineInfo;

            if (isTractor) {
                // this is tractor

                noOfDeletedAlerts = AlertStore2.getInstance(context).countAlerts(machineInfo);

                noOfDeletedWorkReports = TractorWorkReportDao.getInstance(context).deleteWorkReportsForMachine(
                        machineInfo);

                noOfDeletedAcreageReports = TractorAcreageDao.getInstance(context)
                        .deleteReports(machineInfo);

                noOfDeletedEngineUtiReports = EngineUtiReportCache.getInstance(context).countByMachine(
                        machineInfo);

                noOfDeletedLocations = TractorLocationDao.getInstance(context).deleteByTractor(machineInfo);

            } else if (machineInfo instanceof AlertRecord2) {
                // this is combine

                noOfDeletedAlerts = AlertStore.getInstance(context).deleteAlerts(machineInfo);

                noOfDeletedWorkReports = WorkReportStore.getInstance(context).countReportsForCombine(
                        machineInfo);

                noOfDeletedAcreageReports = CombineAcreageDao.getInstance(context).deleteReports(
                        machineInfo);

                noOfDeletedEngineUtiReports = EngineUtiCombineDao.getInstance(context).countByMachine(
                        machineInfo);

                noOfDeletedLocations = LocationDb.getInstance(context).deleteByCombineId(
                        machineInfo);

                // Only the combine branch sets this count, so it is always logged as 0 for a
                // tractor.
                noOfDeletedHarvestReports = HarvestCombineDao.getInstance(context).deleteReportsOfSugarcane(machineInfo);

            }

            // Each store call returns an int that is only logged here; none of the counts is
            // returned to the caller.
            AppLog.logInfoWithTrace(TAG,

                    "in handleDbChangeAfterMachineDelete. noOfDeletedAlerts:" + noOfDeletedAlerts + " \tnoOfDeletedWorkReports:" + noOfDeletedWorkReports + " \tnoOfDeletedAcreageReports:" + noOfDeletedAcreageReports + " \tnoOfDeletedEngineUtiReports:" + noOfDeletedEngineUtiReports + "  noOfDeletedLocations:" + noOfDeletedLocations + "   noOfDeletedHarvestReports:" + noOfDeletedHarvestReports);

        } catch (Exception ex) {
            // If a store call throws, the rest of that branch and the summary log are skipped, and
            // the exception is logged and not rethrown.
            ex.printStackTrace();
            AppLog.logError(
                    TAG,
                    "Exception in handleDbChangeAfterTractorDelete while deleting records:"
                            + ex.getLocalizedMessage());
        }

    }

    /**
     * Clears the app-wide selection when the deleted combine is the selected one, then starts the
     * notification/badge update and the record deletion on two separate threads. The deletion
     * starts once the update has finished, and this method returns before the deletion finishes.
     */
    public static void handleCombineDelete(final Context context, final MachineInfoBase combine) {
        AppLog.logInfoWithTrace(TAG, "in handleCombineDelete");

        try {
            // The saved machine id and type are checked only inside this block, so when
            // engineSettings is already null the stored selection is left as it is.
            if (ConfigReceiver.engineSettings != null) {
                // equals decides whether the in-memory selection is this combine; when it is not,
                // the shared preferences check below still runs.
                if (ConfigReceiver.engineSettings.equals(combine)) {
                    ConfigReceiver.engineSettings = null;
                    AppLog.logInfoWithTrace(TAG,
                            "in handleCombineDelete.ETController.SELECTED_COMBINE_GLOBAL made null as it is deleted");
                } else {
                    AppLog.logInfoWithTrace(TAG,
                            "in handleCombineDelete. ETController.SELECTED_COMBINE_GLOBAL != Combine");
                }

                // The stored id defaults to -1. Writing -1 and a null type (stored as -1 by
                // machineTypeToInt) marks that nothing is selected.
                int combineId = getGlobalSelectedMachineId(context);
                AppLog.logInfoWithTrace(TAG, "in handleCombineDelete. combineId: " + combineId);
                if (combineId == combine.getMachineId()) {
                    AppLog.logInfoWithTrace(TAG,
                            "in handleCombineDelete. in if same machine in global shared prefs. setting -1 there");
                    setGlobalSelectedMachineId(context, -1);
                    setGlobalSelectedMachineType(context, null);
                }


            } else {
                AppLog.logInfoWithTrace(TAG,
                        "in handleCombineDelete. ETController.SELECTED_COMBINE_GLOBAL is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logError(TAG, "error in handleCombineDelete: " + ex.getLocalizedMessage());

        }

        // Each step has its own try, so a failure to start the notification thread does not stop
        // the database thread from starting. The notification thread is waited for, because it
        // counts the machine's unseen alerts that the database thread deletes.
        try {
            Thread threadContext = new Thread(new ContextActionRunnable(context, combine));
            threadContext.start();
            // join blocks the calling thread until the first runnable returns, so a call from the
            // UI thread waits on that work.
            threadContext.join();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logError(
                    TAG,
                    "Exception in handleCombineDelete while handling notis & badges:"
                            + ex.getLocalizedMessage());
        }

        try {
            Thread threadContext = new Thread(new ContextUpdateRunnable(context, combine));
            // This thread is not joined; handleCombineDelete returns while it may still be
            // running.
            threadContext.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logError(TAG,
                    "Exception in handleCombineDelete while deleting db:" + ex.getLocalizedMessage());
        }

    }


    public static void handleNotiBadgeAfterMachineDelete(Context context, MachineInfoBase machineInfo) {
        AppLog.logInfoWithTrace(TAG, "in handleNotiBadgeAfterMachineDelete");
        try {

            // AlertRecord2 reads from AlertStore. Every other type, including MachineInfo, reads
            // from AlertStore2.
            int unseenAlertCountOfMachine = machineInfo instanceof AlertRecord2
                    ? AlertStore.getInstance(context).getUnseenCount(machineInfo)
                    : AlertStore2.getInstance(context).getUnseenCount(machineInfo);
            AppLog.logInfoWithTrace(TAG,
                    "in handleNotiBadgeAfterMachineDelete. unseenAlertCountOfMachine: "
                            + unseenAlertCountOfMachine);

            int globalNotiCount = NotificationHelper.getNotificationCount(context);
            AppLog.logInfoWithTrace(TAG,
                    "in handleNotiBadgeAfterMachineDelete. globalNotiCount" + globalNotiCount);

            // Example: a stored count of 5 and 2 unseen alerts for this machine give 3, so the
            // notification is posted again with the text "3 " followed by the message string. A
            // result of 0 clears everything, and a negative result such as 1 - 3 = -2 is reset to
            // 0.
            int updatedNotiCount = globalNotiCount - unseenAlertCountOfMachine;
            AppLog.logInfoWithTrace(TAG,
                    "in handleNotiBadgeAfterMachineDelete. remainingNotiCount" + updatedNotiCount);

            if (updatedNotiCount > 0) {
                NotificationHelper.setNotificationCount(context, updatedNotiCount);
                String notTitle = context.getString(R.string.alert_received_title);
                String notMessage = updatedNotiCount + " "
                        + context.getString(R.string.notification_msg);
                Intent intentAlerts = new Intent(context, AlertActivity.class);
                intentAlerts.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentAlerts.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
                intentAlerts.putExtra("KEY_IS_STARTED_FROM_NOTIFICATION", true);

                ConfigReceiver.defaultSettings = machineInfo;

                // The id 999 is also used by showBadgeNotification and by the cancel calls below.
                // Posting with the same id updates the existing notification instead of adding a
                // second one.
                NotificationHelper.postOngoingNotification(context, 999, null, notTitle, notMessage, false, true, intentAlerts, updatedNotiCount, false, false, false);


                // Both the launcher badge and the stored badge count get the new total, so
                // showBadgeNotification later shows the same number.
                BadgeHelper.setLauncherBadge(context, updatedNotiCount);
                BadgeHelper.setBadgeCount(context, updatedNotiCount);
            } else if (updatedNotiCount == 0) {
                // The count is reset to 0 and notification 999 is removed, so no stale
                // notification stays after the last unseen alerts are gone.
                NotificationHelper.setNotificationCount(context, 0);
                NotificationHelper.cancelNotification(context, 999);

                BadgeHelper.setLauncherBadge(context, 0);
                BadgeHelper.clearBadge(context);
            } else {
                // A negative result means the stored count was lower than this machine's unseen
                // alerts. The same reset as the zero case is used, and only the error log is
                // added.
                NotificationHelper.setNotificationCount(context, 0);
                NotificationHelper.cancelNotification(context, 999);
                AppLog.logError(TAG,
                        "in handleNotiBadgeAfterMachineDelete. Remaining notification count is < 0 - " + updatedNotiCount + "  Setting 0 in prefs");
                BadgeHelper.setLauncherBadge(context, 0);
                BadgeHelper.clearBadge(context);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            AppLog.logError(
                    TAG,
                    "Exception in handleNotiBadgeAfterCombineDelete while updating badge-noti:"
                            + ex.getLocalizedMessage());
        }

    }


    public static AppConstants.MachineType getGlobalSelectedMachineType(Context context) {
        // When no type has been stored, -1 is read, and intToMachineType turns it into null.
        int machineTypeInt = PreferenceManager.getDefaultSharedPreferences(context).getInt("KEY_GLOBAL_SELECTED_MACHINE_TYPE", -1);
        AppLog.logInfo(TAG, "in getGlobalSelectedMachineTypeFromPrefs. machineTypeInt: " + machineTypeInt);
        return intToMachineType(machineTypeInt);
    }

    public static void toggleSoftKeyboard(Context context, boolean isShow) {
        // A null context makes this a no-op. Because toggleSoftInput flips the current state, a
        // show request while the keyboard is already visible is not guaranteed to keep it shown.
        if (context != null) {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (isShow) {
                mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            } else {
                mgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }


    public static String[] buildDateSequence() {
        // The array holds 90 dates. Index 0 is today and index 89 is 89 days earlier.
        String[] ordinal60DaysFrom2016 = new String[90];

        ordinal60DaysFrom2016[0] = DateUtils.todayDate();

        // each entry is the day before the previous one
        for (int i = 1; i < ordinal60DaysFrom2016.length; i++) {
            // Each entry is built from the one before it, so every element depends on
            // DateUtils.previousDay accepting the string format that DateUtils.todayDate and
            // previousDay produce.
            ordinal60DaysFrom2016[i] = DateUtils.previousDay(ordinal60DaysFrom2016[i - 1]);
        }
        return ordinal60DaysFrom2016;


    }


    public static int getGlobalSelectedMachineId(Context context) {
        // -1 is the value meaning no selection; handleCombineDelete writes it back to clear the
        // selection.
        int machineId = PreferenceManager.getDefaultSharedPreferences(context).getInt("KEY_GLOBAL_SELECTED_MACHINE_ID", -1);
        AppLog.logInfoWithTrace(TAG, "in getGlobalSelectedMachineIdFromPrefs. machineId: " + machineId);
        return machineId;
    }

    public static void setIsMiAutoStartPermissionAsked(Context context, boolean isAsked) {
        AppLog.logInfoWithTrace(TAG, "in setIsMiAutoStartPermissionCheckAsked: " + isAsked);
        // apply writes to disk in the background and returns at once, but later reads in this
        // process already see the new value.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("KEY_IS_MI_AUTO_START_PERMISSION_ASKED", isAsked);
        editor.apply();
    }

    public static boolean getIsMiAutoStartPermissionAsked(Context context) {
        boolean isAsked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KEY_IS_MI_AUTO_START_PERMISSION_ASKED", false);
        AppLog.logInfoWithTrace(TAG, "in getIsMiAutoStartPermissionCheckAsked. selectedAcreUnit: " + isAsked);
        return isAsked;
    }

    public static void setIsMiSmsPermissionAsked(Context context, boolean isAsked) {
        AppLog.logInfoWithTrace(TAG, "in setIsMiSMSPermissionCheckAsked: " + isAsked);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("KEY_IS_MI_SMS_PERMISSION_ASKED", isAsked);
        editor.apply();
    }


    public static void setMsgForwardingEndDateInPrefs(Context context, String date) {
        // The static field is updated first, so getMsgForwardingEndDate returns the new date at
        // once without reading preferences again.
        AppConstants.messageDate = date;
        AppLog.logInfoWithTrace(TAG, "in setMsgForwardingEndDateInPrefs. endDate: " + date);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_MSG_FORWARDING_END_DATE", date);
        editor.apply();
    }

    public static String getMsgForwardingEndDate(Context context) {
        // Only null triggers a reload. If the preference is also missing, the field stays null and
        // preferences are read again on every call.
        if (AppConstants.messageDate == null) {
            AppConstants.messageDate = getMsgForwardingEndDateFromPrefs(context);
        }
        AppLog.logInfoWithTrace(TAG, "in getMsgForwardingEndDate. returning: " + AppConstants.messageDate);
        return AppConstants.messageDate;
    }

    public static AlertRecord2 findCombineById(ArrayList<AlertRecord2> machines, int machineId) {
        // A null list or a negative id returns null without scanning. Otherwise the first machine
        // with a matching id is returned, in list order.
        if (machines != null && machineId > -1) {
            for (AlertRecord2 machine : machines) {
                if (machineId == machine.getMachineId()) {
                    return machine;
                }
            }
        }
        return null;
    }

    public static void copyDbFile(Context context) {

        AppLog.logInfoWithTrace(TAG, "in copyDbFile");

        FileChannel src = null;
        FileChannel dst = null;
        try {
            // getExternalFilesDir returns null when the app's external storage is unavailable.
            // That case, like a directory that cannot be written, only logs a warning.
            File sd = context.getExternalFilesDir(null);

            if (sd != null && sd.canWrite()) {
                String currentDBPath = null;

                // From API 17 the database path comes from the application's dataDir. Older
                // versions build a fixed path from the package name. Both paths end in
                // databases/e_t_db.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    AppLog.logInfoWithTrace(TAG, "in copyDbFile. in SDK_INT >= 17");
                    currentDBPath = context.getApplicationInfo().dataDir + "/databases/e_t_db";
                } else {
                    AppLog.logInfoWithTrace(TAG, "in copyDbFile. else SDK_INT >= 17");
                    currentDBPath = "/data/" + context.getPackageName() + "/databases/e_t_db";
                }

                final String backupDBPath = "e_t_db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPath);

                if (currentDB.exists()) {
                    src = new FileInputStream(currentDB).getChannel();
                    // Opening a FileOutputStream truncates any earlier backup, so each call
                    // replaces the copy in the external files directory.
                    dst = new FileOutputStream(backupDB).getChannel();
                    // The whole source file is copied, starting at offset 0 for src.size() bytes,
                    // into the destination channel.
                    dst.transferFrom(src, 0, src.size());

                    AppLog.logInfoWithTrace(TAG, "in copyDbFile. transferFrom complete from " + currentDBPath + " to " + backupDB.getPath());

                } else {
                    AppLog.logWarning(TAG, "in copyDbFile. currentDB.exists() not @ " + currentDBPath);
                }
            } else {
                AppLog.logWarning(TAG, "in copyDbFile. sd.canWrite() not available");
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Copy failures are only logged at info level; the caller is not told whether the
            // backup was written.
            AppLog.logInfoWithTrace(TAG, "in copyDbFile. Got exception:" + e.getMessage());
        } finally {
            try {

                if (src != null) {
                    src.close();
                }

                if (dst != null) {
                    dst.close();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static void changeLocale(Context context, String languageCodeToLoad) {
        AppLog.logInfoWithTrace(TAG, "in changeLocale2 languageCodeToLoad: " + languageCodeToLoad);
        final Resources resources = context.getResources();

        // The Locale is built from the language code alone, so no country or variant is set.
        Locale locale = new Locale(languageCodeToLoad);

        // Update the default locale:
        Locale.setDefault(locale);

        // Update the app's locale:
        Configuration config2 = new Configuration();
        config2.locale = locale;
        // Only this Resources object and the JVM default locale change. The code is then saved
        // under KEY_LOCALE_SHARED_PREFS_FOR_LANGUAGE, a different key from the one
        // setSelectedLanguageInPrefs writes.
        resources.updateConfiguration(config2, resources.getDisplayMetrics());

        setSelectedLocaleLanguageInPrefs(context, languageCodeToLoad);
    }


    /**
     * Logs screen size and density information
     */
    public static void logScreenSizeInfo(Resources resources) {

        // The mask keeps only the size bits of screenLayout, so the switch can compare the result
        // directly with the SCREENLAYOUT_SIZE constants.
        int screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String toastText;
        float density = resources.getDisplayMetrics().density;

        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                toastText = "screen density:" + density + " screen size: Large screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                toastText = "screen density:" + density + " screen size: Normal screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                toastText = "screen density:" + density + " screen size: Small screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                toastText = "screen density:" + density + " screen size: Xlarge screen";
                break;
            default:
                // Any size not listed, such as SCREENLAYOUT_SIZE_UNDEFINED, ends up here, and the
                // density is not included in that message.
                toastText = "Screen size is neither large, normal or small";
        }

        AppLog.logInfoWithTrace("screen density and screen size", toastText);
    }


    public static void setGlobalSelectedMachineType(Context context, AppConstants.MachineType machineType) {
        AppLog.logInfoWithTrace(TAG, "in setGlobalSelectedMachineType. machineType: " + machineType);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // A null type is stored as -1, the same value getGlobalSelectedMachineType treats as
        // nothing stored.
        editor.putInt("KEY_GLOBAL_SELECTED_MACHINE_TYPE", machineTypeToInt(machineType));
        editor.apply();
    }

    /**
     * Tractor maps to 1, Combine to 2 and null to -1. intToMachineType reverses only 1 and 2.
     */
    public static int machineTypeToInt(AppConstants.MachineType machineType) {
        if (machineType == null) {
            return -1;
        } else if (machineType == AppConstants.MachineType.Tractor) {
            AppLog.logInfo(TAG, "in getMachineTypeInt. returning 1");
            return 1;
        } else if (machineType == AppConstants.MachineType.Combine) {
            AppLog.logInfo(TAG, "in getMachineTypeInt. returning 2");
            return 2;
        } else return 0;
    }

    /**
     * Upper-cases the first letter after the start or after whitespace and leaves every other
     * character as it is. Example: "john wellatec" becomes "John Wellatec". Digits do not reset the
     * flag, so "5abc" becomes "5Abc".
     */
    public static String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) return str;
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder builder = new StringBuilder();
        for (char c : arr) {
            // Only letters use the flag, and only whitespace sets it again. For example, "a-b"
            // becomes "A-b", and leading spaces in "  x" keep the flag set, giving "  X".
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static AppConstants.MachineType intToMachineType(int machineTypeInt) {
        // 1 and 2 are the only values that map to a type; -1, 0 and any other number return null.
        if (machineTypeInt == 1) {
            AppLog.logInfo(TAG, "in getMachineIntType. returning Tractor type");
            return AppConstants.MachineType.Tractor;
        } else if (machineTypeInt == 2) {
            AppLog.logInfo(TAG, "in getMachineIntType. returning Combine type");
            return AppConstants.MachineType.Combine;
        } else {
            return null;
        }
    }

    public static void setGlobalSelectedMachineId(Context context, int machineId) {
        AppLog.logInfoWithTrace(TAG, "in setGlobalSelectedMachineId. machineId: " + machineId);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("KEY_GLOBAL_SELECTED_MACHINE_ID", machineId);
        editor.apply();
    }

    public static void setIsLicenceAgreed(Context context, boolean isAgreed) {
        AppLog.logInfoWithTrace(TAG, "in setIsLicenceAgreed. isAgreed: " + isAgreed);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("KEY_IS_LICENCE_AGREED", isAgreed);
        editor.apply();
    }

    public static void setDealerNumberInPrefs(Context context, String dealerNo) {
        AppLog.logInfoWithTrace(TAG, "in setDealerNumberInSharedPrefs: " + dealerNo);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_DEALER_NUMBER", dealerNo);
        editor.apply();
    }

    /**
     * Returns "" when no dealer number is stored. getDealerNoInPrefs reads the same key and
     * returns null instead.
     */
    public static String getDealerNumberFromPrefs(Context context) {
        String dealerNo = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_DEALER_NUMBER", "");
        AppLog.logInfoWithTrace(TAG, "in getDealerNumberFromSharedPrefs. dealerNo: " + dealerNo);
        return dealerNo;
    }

    public static void appendUsageData(Context context, String tractorId, String data) {
        try {
            // A buffer starts as date + ":" + tractorId + ",", and each entry that follows is data
            // + currentTime + ",", so the entries are separated by commas.
            String date = DateUtils.todayShortDate();
            String currentTime = DateUtils.getCurrentTime();
            String messageTemplate = data + "" + currentTime + ",";

            // The buffer is stored per id under KEY_USAGE_MSG_CONTENT + tractorId and read back as
            // "" when it is missing.
            String usageStrFromPrefs = getUsageMsgContent(context, tractorId);

            if (TextUtils.isEmpty(usageStrFromPrefs)) {
                saveUsageMsgContent(context, tractorId, date + ":" + tractorId + "," + messageTemplate);
            } else if ((usageStrFromPrefs.length() + messageTemplate.length()) > 160) {
                // send msg

                if (getIsUsageForwardEnabled(context)) {
                    // Only the existing buffer is sent. The new entry then starts a fresh buffer
                    // with its own date and id header.
                    SmsSender.sendUsageAlertMsg(context, null, usageStrFromPrefs, null, null);
                    saveUsageMsgContent(context, tractorId, date + ":" + tractorId + "," + messageTemplate);
                }

            } else {

                // append messageTemplate to usageStrFromPrefs, save to prefs
                saveUsageMsgContent(context, tractorId, usageStrFromPrefs + "" + messageTemplate);

            }
        } catch (Exception ex) {
            // Any exception is printed only, and the stored buffer may be left as it was before
            // the call.
            ex.printStackTrace();
        }
    }

    public static void sendAllUsageDataAfterAlarm(Context context) {

        // One try wraps the whole loop, so an exception for one tractor stops the flush for all
        // tractors after it.
        try {
            ArrayList<MachineInfoBase> tractors = MachineDao.getInstance(context).listTractors();

            if (tractors != null) {

                for (MachineInfoBase machine : tractors) {

                    // Buffers are looked up by the tractor's tele device number, so this flush
                    // finds only text that appendUsageData stored under that same id.
                    String usageStrFromPrefs = getUsageMsgContent(context, machine.getTeleDeviceNo());

                    if (TextUtils.isEmpty(usageStrFromPrefs)) {

                        AppLog.logInfoWithTrace(TAG, "in sendAllUsageDataAfterAlarm. usageStrFromPrefs empty for " + machine.getMachineName());

                    } else {

                        if (getIsUsageForwardEnabled(context)) {
                            // After sending, the buffer is cleared to "", so the next
                            // appendUsageData call starts it again with a header. When forwarding
                            // is off, the buffer is kept.
                            SmsSender.sendUsageAlertMsg(context, null, usageStrFromPrefs, null, null);
                            saveUsageMsgContent(context, machine.getTeleDeviceNo(), "");
                        }

                    }


                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public static void showBadgeNotification(Context context) {

        AppLog.logInfoWithTrace(TAG, "in showBadgeNoit");

        try {
            // A count of 0 or less leaves any existing notification as it is; this method never
            // cancels anything.
            int notiCount = NotificationHelper.getNotificationCount(context);
            if (notiCount > 0) {

                String title = context.getString(R.string.alert_received_title);

                Intent intentReport = new Intent(context, AlertActivity.class);
                intentReport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentReport.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
                intentReport.putExtra("KEY_IS_STARTED_FROM_NOTIFICATION", true);


                String message = notiCount + " "
                        + context.getString(R.string.notification_msg);
                // The stored count is posted again with the shared id 999, so calling this
                // repeatedly updates one notification.
                NotificationHelper.postOngoingNotification(context, 999, message, title, message, false, true, intentReport, notiCount, true, true, false);
                // The same count is written back, so the stored value does not change.
                NotificationHelper.setNotificationCount(context, notiCount);
                AppLog.logInfoWithTrace(TAG, "Notification count shown in showBadgeNoti" + notiCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception from NotificationUtils" + e.getLocalizedMessage());
        }

        // The badge has its own try, so a failure while posting the notification does not stop the
        // badge from being set again.
        try {
            int badgeCount = BadgeHelper.getBadgeCount(context);
            if (badgeCount > 0) {
                BadgeHelper.setBadgeCount(context, badgeCount);
                BadgeHelper.setLauncherBadge(context, badgeCount);
                AppLog.logInfoWithTrace(TAG, "Badge count shown in showBadgeNoti" + badgeCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception from BadgeUtils" + e.getLocalizedMessage());
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. For example, manufacturer "abc" with model "abc x1"
        // returns "Abc X1", while "Abc" with "x1" returns "Abc x1" without any capitalization.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return manufacturer + " " + model;
        }
    }

    public static MachineInfoBase findMachineById(ArrayList<MachineInfoBase> machines,
                                                  int machineId) {
        // Same lookup as findCombineById: a null list or negative id returns null, and the first
        // id match wins.
        if (machines != null && machineId > -1) {
            for (MachineInfoBase machine : machines) {
                if (machineId == machine.getMachineId()) {
                    return machine;
                }
            }
        }
        return null;
    }

    public static void setLastSmsReadDateTimeInPrefs(Context context, String date_time) {
        AppLog.logInfoWithTrace(TAG, "in setLastSMSReadDateTimeInSharedPrefs: " + date_time);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_LAST_SMS_READ_DATE_TIME", date_time);
        editor.apply();
    }

    public static String getLastSmsReadDateTimeFromPrefs(Context context) {
        // Returns null when no time has been stored.
        String dateTime = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_LAST_SMS_READ_DATE_TIME", null);
        AppLog.logInfoWithTrace(TAG, "in getLastSMSReadDateTimeInSharedPrefs. date_time: " + dateTime);
        return dateTime;
    }

    public static boolean getIsMsgForwardEnabled(Context context) {
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KEY_IS_MSG_FORWARDING_ENABLED", false);
        AppLog.logInfoWithTrace(TAG, "in getIsMsgForwardEnabled. isEnabled: " + isEnabled);
        return isEnabled;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, so the flag is on disk
     * before this method returns. Most setters here use apply instead.
     */
    public static boolean setLangChangeRestartFlag(Context context, boolean isLangChange) {
        AppLog.logInfo(TAG, "in setSelectedLanguageInSharedPrefs: " + isLangChange);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("FLAG_RESTART_APP_AFTER_SETTING_LANG_LOCALE_CHANGE", isLangChange);

        return editor.commit();
    }

    public static boolean getLangChangeRestartFlag(Context context) {
        boolean l = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FLAG_RESTART_APP_AFTER_SETTING_LANG_LOCALE_CHANGE", false);
        AppLog.logInfo(TAG, "in getSelectedLanguageInSharedPrefs. isLangChange: " + l);
        return l;
    }

    public static String getDealerNoInPrefs(Context context) {
        // This getter reads the same key as getDealerNumberFromPrefs and getDealerNoFromPrefs, but
        // it returns null instead of "" when the number is missing.
        String dealerNo = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_DEALER_NUMBER", null);
        AppLog.logInfoWithTrace(TAG, "getDealerNoInSharedPrefs. dealer no: " + dealerNo);
        return dealerNo;
    }

    public static String getUsageForwardingNoFromPrefs(Context context) {
        String simNo = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_USAGE_FORWARDING_SIM_NO", null);
        AppLog.logInfoWithTrace(TAG, "in getUsageForwardingNoFromPrefs. simNo: " + simNo);
        return simNo;
    }

    public static void setIsMsgForwardingEnabled(Context context, boolean isEnabled) {
        AppLog.logInfoWithTrace(TAG, "in setIsMsgForwardingEnabled. simNo: " + isEnabled);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("KEY_IS_MSG_FORWARDING_ENABLED", isEnabled);
        editor.apply();
    }

    public static void cancelProgressDialog(Context context, ProgressDialog mProgressDialog) {
        AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog");
        try {
            // context must be an Activity. Any other Context throws ClassCastException, which the
            // catch below only prints.
            if (!((Activity) context).isFinishing()) {
                // The dialog is dismissed only when it is showing; a null or hidden dialog is only
                // logged.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {

                    mProgressDialog.dismiss();

                } else {
                    AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog, mProgressDialog is null");
                }
            } else {
                AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog, Activity is finished");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setMsgForwardingNoInPrefs(Context context, String simNo) {
        // The static field is updated together with the preference, so getMsgForwardingNo returns
        // the new number at once.
        AppConstants.messageAddress = simNo;
        AppLog.logInfoWithTrace(TAG, "in setMsgForwardingNoFromPrefs. simNo: " + simNo);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_MSG_FORWARDING_NO", simNo);
        editor.apply();
    }

    public static String getMsgForwardingNoFromPrefs(Context context) {
        String simNo = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_MSG_FORWARDING_NO", null);
        AppLog.logInfoWithTrace(TAG, "in getMsgForwardingNoFromPrefs. simNo: " + simNo);
        return simNo;
    }

    public static String getMsgForwardingEndDateFromPrefs(Context context) {
        String endDate = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_MSG_FORWARDING_END_DATE", null);
        AppLog.logInfoWithTrace(TAG, "in getMsgForwardingEndDateFromPrefs. endDate: " + endDate);
        return endDate;
    }

    public static void setSelectedLocaleLanguageInPrefs(Context context, String language) {
        AppLog.logInfoWithTrace(TAG, "in setSelectedLocaleLanguageInSharedPrefs languageCodeToSave: " + language);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_LOCALE_SHARED_PREFS_FOR_LANGUAGE", language);
        editor.apply();
    }

    public static boolean setSelectedLanguageInPrefs(Context context, String language) {
        AppLog.logInfo(TAG, "in setSelectedLanguageInSharedPrefs: " + language);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_SHARED_PREFS_FOR_LANGUAGE", language);
        return editor.commit();
    }

    public static String getSelectedLanguageFromPrefs(Context context) {
        String selectedLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_SHARED_PREFS_FOR_LANGUAGE", "");
        AppLog.logInfoWithTrace(TAG, "in getSelectedLanguageInSharedPrefs. selectedLanguage: " + selectedLanguage);
        return selectedLanguage;
    }

    public static boolean getIsMiSmsPermissionAsked(Context context) {
        boolean isAsked = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KEY_IS_MI_SMS_PERMISSION_ASKED", false);
        AppLog.logInfoWithTrace(TAG, "in getIsMiSMSPermissionCheckAsked. selectedAcreUnit: " + isAsked);
        return isAsked;
    }

    public static Bitmap captureViewToBitmap(Context actContext, View view) {

        // actContext must be an Activity, because the screen size is read through its
        // WindowManager.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) actContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Replacing the layout params with wrap content means any size set in the view's own
        // layout params is not used for this measurement.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The view is laid out over the full screen area, but the bitmap below is sized from the
        // measured width and height.
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();

        // createBitmap throws when the measured width or height is 0, so the view needs content
        // that measures to a non-zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static void showProgressDialog(Context context, ProgressDialog mProgressDialog, String message) {
        AppLog.logInfoWithTrace(TAG, "in showProgressDialog");
        try {
            if (!((Activity) context).isFinishing()) {
                // A null dialog or one that is already showing is left unchanged, so repeated
                // calls do not reconfigure an open dialog.
                if (mProgressDialog != null && !mProgressDialog.isShowing()) {

                    mProgressDialog.setMessage(message);

                    // Back can cancel the dialog, but touches outside it cannot.
                    mProgressDialog.setCancelable(true);

                    mProgressDialog.setCanceledOnTouchOutside(false);

                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    // With both formats set to null, the spinner shows no progress number or
                    // percentage text.
                    mProgressDialog.setProgressNumberFormat(null);
                    mProgressDialog.setProgressPercentFormat(null);
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setTitle(context.getString(R.string.progress_dialog_title));
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Network I/O must not run on the Android main thread; any IOException from opening or reading
     * the URL reaches the caller.
     */
    public static String readUrlContent(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        // Timeouts are in milliseconds: reads wait up to 10 s and the connection waits up to 15 s.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setDoOutput(true);
        connection.connect();
        String firstLine = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\n").next();
        AppLog.logInfoWithTrace(TAG, "out:" + firstLine);
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        new String();
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine removes line endings, and every line is given "\n" again, so non-empty content
        // always ends with a newline.
        while ((line = reader.readLine()) != null) {
            builder.append(line + "\n");
        }
        reader.close();
        String fileString = builder.toString();
        AppLog.logInfoWithTrace(TAG, "file String:" + fileString);
        return fileString;
    }

    public static String getMsgForwardingNo(Context context) {
        // The static field is used unless it is null or empty; only then is the preference read.
        if (AppConstants.messageAddress == null || TextUtils.isEmpty(AppConstants.messageAddress)) {
            String simNo = getMsgForwardingNoFromPrefs(context);
            if (simNo == null || TextUtils.isEmpty(simNo)) {
                // This fixed fallback number is kept only in the static field and is not written
                // to preferences, so getMsgForwardingNoFromPrefs still returns null afterwards.
                AppConstants.messageAddress = "5550100199";
            } else {
                AppConstants.messageAddress = simNo;
            }
        }

        AppLog.logInfoWithTrace(TAG, "in getMsgForwardingNo. returning: " + AppConstants.messageAddress);
        return AppConstants.messageAddress;
    }

    public static boolean getIsLicenceAgreed(Context context) {
        boolean isAgreed = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KEY_IS_LICENCE_AGREED", false);
        AppLog.logInfoWithTrace(TAG, "in getIsLicenceAgreed. isAgreed: " + isAgreed);
        return isAgreed;
    }

    public static String getDealerNoFromPrefs(Context context) {
        // Same key and the same "" default as getDealerNumberFromPrefs.
        String dealerNoStr = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_DEALER_NUMBER", "");
        AppLog.logInfoWithTrace(TAG, "in getDealerNoFromSharedPrefs. dealerNoStr: " + dealerNoStr);
        return dealerNoStr;
    }

    public static void saveUsageMsgContent(Context context, String tractorId, String usageMsg) {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // The id is added to the key as a string, so a null tractorId gives the key
            // KEY_USAGE_MSG_CONTENTnull.
            editor.putString("KEY_USAGE_MSG_CONTENT" + tractorId, usageMsg);
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static String getUsageMsgContent(Context context, String tractorId) {
        try {
            // A missing key and any exception both return "", which callers test with
            // TextUtils.isEmpty.
            return PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_USAGE_MSG_CONTENT" + tractorId, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static void setIsUsageForwardingEnabled(Context context, boolean isEnabled) {
        AppLog.logInfoWithTrace(TAG, "in setIsUsageForwardingEnabled. simNo: " + isEnabled);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("KEY_IS_USAGE_FORWARDING_ENABLED", isEnabled);
        editor.apply();
    }

    public static void setUsageForwardingNoInPrefs(Context context, String simNo) {
        // The static field is set first, so getUsageForwardingNo sees the new number at once.
        AppConstants.smsSender = simNo;
        AppLog.logInfoWithTrace(TAG, "in setUsageForwardingNoFromPrefs. simNo: " + simNo);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_USAGE_FORWARDING_SIM_NO", simNo);
        editor.apply();
    }

    public static String getUsageForwardingNo(Context context) {

        // As in getMsgForwardingNo, a null or empty cached value sends the lookup to preferences,
        // and an empty preference falls back to the same fixed number, kept only in memory.
        if (AppConstants.smsSender == null || TextUtils.isEmpty(AppConstants.smsSender)) {
            String simNo = getUsageForwardingNoFromPrefs(context);
            if (simNo == null || TextUtils.isEmpty(simNo)) {
                AppConstants.smsSender = "5550100199";
            } else {
                AppConstants.smsSender = simNo;
            }
        }

        AppLog.logInfoWithTrace(TAG, "in getUsageForwardingNo. returning: " + AppConstants.smsSender);
        return AppConstants.smsSender;
    }

    public static void setUsageForwardingEndDateInPrefs(Context context, String date) {
        // The end date is cached in AppConstants.messageBody, the field that
        // getUsageForwardingEndDate checks.
        AppConstants.messageBody = date;
        AppLog.logInfoWithTrace(TAG, "in setUsageForwardingNoFromPrefs. endDate: " + date);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("KEY_USAGE_FORWARDING_SIM_END_DATE", date);
        editor.apply();
    }

    public static String getUsageForwardingEndDate(Context context) {
        // Only null triggers the preference read, so an empty string, once cached, is returned as
        // it is.
        if (AppConstants.messageBody == null) {
            AppConstants.messageBody = PreferenceManager.getDefaultSharedPreferences(context).getString("KEY_USAGE_FORWARDING_SIM_END_DATE", null);
        }
        AppLog.logInfoWithTrace(TAG, "in getUsageForwardingEndDate. returning: " + AppConstants.messageBody);
        return AppConstants.messageBody;
    }

    public static boolean getIsUsageForwardEnabled(Context context) {
        // Defaults to false, so usage SMS is neither sent nor cleared until this has been enabled.
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("KEY_IS_USAGE_FORWARDING_ENABLED", false);
        AppLog.logInfoWithTrace(TAG, "in getIsUsageForwardEnabled. isEnabled: " + isEnabled);
        return isEnabled;
    }

    public static void showUpdateAppInfoDialog(Context context) {

        try {
            AppLog.logInfoWithTrace(TAG, "in showRowImagesInfoCustDialog");

            // A new dialog is created on every call, so calling this twice shows two dialogs.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_upadate_app_info);


            dialog.show();

            // findViewById works here because setContentView has already filled the dialog's view
            // tree.
            Button btnOk = (Button) dialog.findViewById(R.id.mBtnOk);

            // The OK button is given a DialogDismissListener built around this dialog. An
            // exception, such as a missing button id, is printed and not rethrown.
            btnOk.setOnClickListener(new DialogDismissListener(dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
