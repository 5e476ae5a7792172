/*
 * Splash screen that starts background work while the splash layout is shown. onCreate schedules
 * SplashRunnable one second later, refreshes the app badge count, starts SmsProcessingTask,
 * schedules two alarms, and, if write-storage permission is already granted, deletes old export
 * data on a background task. It then logs screen-size details and copies the database file. The
 * steps sit in two separate try blocks, so a failure in the first block does not skip the second.
 */
package com.wellatec.jdlinkmobile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import app.ui.SplashRunnable;
import app.sms.SmsProcessingTask;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.BadgeHelper;
import app.util.XlsExporter;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.receiver.AlarmBroadcastReceiver;
import com.wellatec.jdlinkmobile.receiver.ExportAlarmBroadcastReceiver;

public class SplashScreen extends Activity
{


    public static final String TAG = SplashScreen.class.getSimpleName();
    public Context context;

    public static Context getContext(SplashScreen splashScreen)
    {
        return splashScreen.context;
    }

    public static String getTag()
    {
        return TAG;
    }

    /*Method to check if permission to write external storage is present or not*/
    public final void checkExternalStoragePermission()
    {
        // Old export data is deleted only if write-storage permission is already granted; this
        // screen never requests it.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        {
            /*Deleting old export data in background*/
            new ExportDeleteTask(context).execute();
        }
        else
        {
            AppLog.logInfoWithTrace(TAG, "in checkExternalStoragePermission. no permssion WRITE_EXTERNAL_STORAGE, export-delete aborted");
        }
    }

    /*Method logs what is the screen resolution folder name*/
    public final void logScreenResFolder()
    {
        try
        {
            /*Logging screen size info details*/
            AppPrefs.logScreenSizeInfo(getResources());
            // Reads the screen-size resource string chosen for this device and logs it at both
            // info and warning level.
            String screenSizeFolder = context.getString(R.string.screen_size_resource_folder);
            AppLog.logInfoWithTrace(TAG, "in detect screen res folder: " + screenSizeFolder);
            AppLog.logWarning(TAG, "in detect screen res folder: " + screenSizeFolder);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void updateBadgeCount()
    {
        try
        {
            // Reads the stored badge count and applies it again, so the app badge shows the saved
            // value when the app starts.
            int badgeCount = BadgeHelper.getBadgeCount(context);
            AppLog.logInfoWithTrace(TAG, "badgeCount in prefs: " + badgeCount);
            BadgeHelper.setBadgeCount(context, badgeCount);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void showSplashDelayed()
    {
        Handler handler = new Handler();
        // The handler is created on the main thread inside onCreate, so SplashRunnable runs on the
        // main thread about 1000 ms later.
        handler.postDelayed(new SplashRunnable(this), 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        context = SplashScreen.this;
        // The one-second timer starts before the rest of onCreate runs.
        showSplashDelayed();
        updateBadgeCount();
        try
        {
            // SMS processing runs as its own task and is not awaited here.
            new SmsProcessingTask(context).execute();
            /*Scheduling the alarms*/
            AlarmBroadcastReceiver.scheduleAlarm(context);
            ExportAlarmBroadcastReceiver.scheduleAlarm(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // This block runs even if the SMS task or the alarm scheduling above threw an exception.
        try
        {
            checkExternalStoragePermission();
            logScreenResFolder();
            AppPrefs.copyDbFile(context);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            AppLog.logError(TAG, "in Throwable Catch in onCreate");
        }
    }

    /* AsyncTask for deleting old export data */
    private class ExportDeleteTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Runs XlsExporter.deleteExportOldData off the main thread. Exceptions and other
         * Throwables are logged and printed and are not passed back to the caller.
         */
        public Context context;

        public ExportDeleteTask(Context context)
        {
            this.context = context;
        }

        @Override
        public Void doInBackground(Void... params)
        {
            AppLog.logInfoWithTrace(getTag(), "in doInBackground in AsyncExportDeleteData");
            try
            {
                /*Getting reference of XlsExporter*/
                XlsExporter xlsExporter = XlsExporter.getInstance(context);
                xlsExporter.deleteExportOldData();
            }
            catch(Exception e)
            {
                AppLog.logError(getTag(), "in Catch in doInBackground in AsyncExportDeleteData. Exception:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
            catch(Throwable t)
            {
                AppLog.logError(getTag(), "in Throwable Catch in doInBackground in AsyncExportDeleteData");
                t.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            AppLog.logDebug(getTag(), "in onPostExecute in AsyncExportDeleteData");
        }
    }
}
