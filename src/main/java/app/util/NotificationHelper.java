/*
 * Builds and posts status-bar notifications and keeps a badge count in the default shared
 * preferences. postOngoingNotification passes its arguments to buildNotification, then posts the
 * result to NotificationManager under the same id, so a later post with that id replaces the
 * earlier one. setNotificationCount and getNotificationCount write and read one integer
 * preference. cancelNotification removes a single notification or all of them.
 */
package app.util;

import android.support.v4.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.wellatec.jdlinkmobile.R;

public class NotificationHelper {

    public final static String tag = "f";

    /**
     * The arguments are passed on as follows: contentText becomes the ticker, titleStr the title
     * and notificationStr the body text. Any exception, including one from a null intent, is
     * logged rather than thrown.
     */
    public static void postOngoingNotification(Context context,
                                                int notificationId,
                                                String contentText,
                                                String titleStr,
                                                String notificationStr,
                                                boolean autoCancel,
                                                boolean alertOnce,
                                                Intent intent,
                                                Integer notificationCount,
                                                boolean vibrate,
                                                boolean lights,
                                                boolean sound) {

        try {

            Notification notification =
                    buildNotification(context, notificationId, contentText, titleStr, notificationStr,
                                      intent, autoCancel, alertOnce, notificationCount, vibrate, lights, sound);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            manager.notify(notificationId, notification);

            AppLog.logInfoWithTrace(tag, "in postOnGoingNotification. notified with contentText: " + notificationStr);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(tag, "Exception in postOnGoingNotification" + e.getLocalizedMessage());
        }
    }

    public static void setNotificationCount(Context context, int notiCount){
        AppLog.logInfoWithTrace(tag, "in setNotificationCount notiCount: "+notiCount );
        // Stored under the same key that getNotificationCount reads. commit writes synchronously
        // before returning.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("KEY_NOTIFICATION_COUNT", notiCount);
        editor.commit();
    }

    public static Notification buildNotification(final Context context,
                                                  final int notificationId,
                                                  final String expandedContentTitle,
                                                  final String title,
                                                  final String content,
                                                  final Intent i,
                                                  final boolean autoCancel,
                                                  final boolean alertOnce,
                                                  final Integer notificationCount,
                                                  boolean vibrate,
                                                  boolean lights,
                                                  boolean sound) {

        // Changes the caller's intent. Together, these flags bring an existing instance of the
        // target activity at the top of the stack to the front and deliver the intent to it,
        // instead of stacking a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification id as the request code keeps PendingIntents for different ids
        // separate. FLAG_UPDATE_CURRENT swaps in this intent's extras when a PendingIntent with
        // that id already exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder noticeBuilder = new NotificationCompat.Builder(context);
        noticeBuilder.setTicker(expandedContentTitle);
        noticeBuilder.setContentTitle(title);
        noticeBuilder.setSmallIcon(R.mipmap.ic_launcher);
        noticeBuilder.setContentIntent(pendingIntent);
        noticeBuilder.setAutoCancel(autoCancel);
        noticeBuilder.setOnlyAlertOnce(alertOnce);
        noticeBuilder.setWhen(System.currentTimeMillis());
        noticeBuilder.setContentText(content);

        // When the notification is expanded, the full content is shown; when collapsed,
        // setContentText shows a single line.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(content);
        noticeBuilder.setStyle(style);

        if (notificationCount != null)
            noticeBuilder.setNumber(notificationCount.intValue());

        // Waits 1000 ms, then vibrates for 1000 ms.
        if (vibrate)
            noticeBuilder.setVibrate(new long[]{1000, 1000});

        // Red LED, 3000 ms on and 3000 ms off, on devices that have one.
        if(lights)
            noticeBuilder.setLights(Color.RED, 3000, 3000);

        if(sound){
            // The second setSound call replaces the URI set by the first one.
            noticeBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            noticeBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        }

        Notification n = noticeBuilder.build();

        // Sets the count on the built Notification directly, in addition to the builder's
        // setNumber.
        if (notificationCount != null)
            n.number = notificationCount;

        return n;
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An id of 0 or more cancels that single notification, -1 cancels every notification from
        // the app, and any lower value does nothing.
        if(notificationId > -1)
            notificationManager.cancel(notificationId);
        else if(notificationId == -1)
            notificationManager.cancelAll();
    }

    public static int getNotificationCount(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 0 when no count has been stored yet.
        int notiCount = sp.getInt("KEY_NOTIFICATION_COUNT", 0);
        AppLog.logInfoWithTrace(tag, "in getNotificationCount. notiCount: "+notiCount );
        return notiCount;
    }
}
