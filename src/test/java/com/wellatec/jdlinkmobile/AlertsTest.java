/*
 * Robolectric tests that feed device SMS replies through TestSms.deliver, then check the alert
 * screen, its two log screens and the notification the alert raises. setUp stores one tractor, T1,
 * and makes AsyncTasks run inline, so database loads finish before assertions. openAlerts builds
 * AlertActivity and picks that tractor in the drawer. row, tap and position then find list entries
 * by AlertEntry key rather than by index. idle drains the main looper after every step that posts
 * work back.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.AlertActivity;
import com.wellatec.jdlinkmobile.activity.AlertLogActivity;
import com.wellatec.jdlinkmobile.activity.AlertLogJTCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.alert.model.AlertEntry;
import app.alert.model.MachineInfo;
import app.report.db.MachineDao;
import app.util.BadgeHelper;
import app.util.NotificationHelper;

/** Alerts: device alert messages, the alert status screen, the alert logs and the way to the machine. */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {

    /**
     * Sender with the +91 prefix; the tractor inserted in setUp stores only the ten digits after
     * it, and every test relies on the two matching.
     */
    static final String FROM = "+919876543210";
    /**
     * Position in signed fixed-point form and the day as ddMMyyyy. The map test shows +18520430
     * read as 18.52043, and the log shows 15062020 as 15-06-2020.
     */
    static final String LAT = "+18520430", LNG = "+73856744", DAY = "15062020";

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask bodies run on the calling thread, so loads complete inside the call and idle
        // only has to flush the results they post.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MachineInfo tractor = new MachineInfo();
        tractor.setMachineName("T1");
        tractor.setTeleDeviceNo("9876543210");
        // Alerts from FROM are stored against this tractor, and openAlerts selects it at drawer
        // position 0.
        MachineDao.getInstance(app).insertMachine(tractor);
    }

    @Test
    public void lowFuelAlertIsNotifiedAndShownRedWithOneUnseen() {
        TestSms.deliver(FROM, e10("1", "103000"));

        // The alert notification is expected under id 999. Later tests read and clear it by the
        // same id.
        assertNotNull(shadowOf(notifications()).getNotification(999));
        View row = row(openAlerts(), "low_fuel_level");
        // An active low fuel flag is expected to show the red fuel drawable, compared by the
        // resource id it was created from.
        assertEquals(R.drawable.fuel_level_red, icon(row));
        assertEquals("1", text(row, R.id.tv_alert_list_row_unseen_count));
    }

    @Test
    public void alertArrivingWhileTheScreenIsOpenShowsAtOnce() {
        AlertActivity alerts = openAlerts();

        // Delivered after the screen is already built, so the row has to refresh without reopening
        // the screen.
        TestSms.deliver(FROM, e10("1", "103000"));

        assertEquals("1", text(row(alerts, "low_fuel_level"), R.id.tv_alert_list_row_unseen_count));
    }

    @Test
    public void notificationOpensTheAlertingMachine() {
        TestSms.deliver(FROM, e10("1", "103000"));

        // Unwraps the intent saved in the notification's PendingIntent and starts the screen with
        // it, just as tapping the notification would.
        Intent fromNotification = shadowOf(shadowOf(notifications()).getNotification(999).contentIntent).getSavedIntent();
        AlertActivity alerts = Robolectric.buildActivity(AlertActivity.class, fromNotification).setup().get();
        idle();
        // The header naming T1 shows that the notification intent carries the alerting machine.
        assertEquals("T1", alerts.headerText.getText().toString());
        assertEquals("1", text(row(alerts, "low_fuel_level"), R.id.tv_alert_list_row_unseen_count));
    }

    @Test
    public void openingTheLogListsTheAlertAndClearsCountsAndBadge() {
        TestSms.deliver(FROM, e10("1", "103000"));
        AlertActivity alerts = openAlerts();

        Intent logIntent = tap(alerts, "low_fuel_level");
        AlertLogActivity log = Robolectric.buildActivity(AlertLogActivity.class, logIntent).setup().get();
        idle();

        View logRow = log.alertListView.getAdapter().getView(0, null, log.alertListView);
        // The day 15062020 is shown as 15-06-2020, the time 103000 as 10:30 AM, and the hour meter
        // 12345 as 1234.5, which is tenths.
        assertEquals("15-06-2020", text(logRow, R.id.tv_date));
        assertEquals("10:30 AM", text(logRow, R.id.tv_time));
        assertEquals("1234.5", text(logRow, R.id.tv_hour_meter));
        // Opening the log is expected to cancel the notification and reset both the notification
        // count and the badge count to 0.
        assertNull(shadowOf(notifications()).getNotification(999));
        assertEquals(0, NotificationHelper.getNotificationCount(app));
        assertEquals(0, BadgeHelper.getBadgeCount(app));

        // Returning from the log with RESULT_OK makes the alert screen reload, after which the
        // unseen count is hidden.
        shadowOf(alerts).receiveResult(logIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.INVISIBLE, row(alerts, "low_fuel_level").findViewById(R.id.tv_alert_list_row_unseen_count).getVisibility());
    }

    @Test
    public void jobTimerClearedLogShowsClearedAtTime() {
        TestSms.deliver(FROM, TestSms.reply("E13", "1234", "12345", LAT, LNG, DAY, "103000"));

        Intent logIntent = tap(openAlerts(), "job_timer_cleared");
        // A job-timer-cleared row opens the dedicated JTC log rather than the generic
        // AlertLogActivity.
        assertEquals(AlertLogJTCActivity.class.getName(), logIntent.getComponent().getClassName());
        AlertLogJTCActivity log = Robolectric.buildActivity(AlertLogJTCActivity.class, logIntent).setup().get();
        idle();

        View logRow = log.alertListView.getAdapter().getView(0, null, log.alertListView);
        // The second E13 field, 1234, is shown as 123.4 in the status column.
        assertEquals("123.4", text(logRow, R.id.tv_alert_status));
        assertEquals("15-06-2020", text(logRow, R.id.tv_date));
    }

    @Test
    public void rowsOrderByUnseenCountThenNewest() {
        // Two E1 messages give vehicle_moving_engine_off two unseen alerts. The E10 at 10:30 and
        // the E14 at 11:00 give one each, and the expected order puts E14's key_removed ahead of
        // low_fuel_level.
        TestSms.deliver(FROM, TestSms.reply("E1", "12345", LAT, LNG, DAY, "090000"));
        TestSms.deliver(FROM, TestSms.reply("E1", "12345", LAT, LNG, DAY, "093000"));
        TestSms.deliver(FROM, e10("1", "103000"));
        TestSms.deliver(FROM, TestSms.reply("E14", "12345", LAT, LNG, DAY, "110000"));

        List<String> keys = new ArrayList<>();
        ListAdapter adapter = openAlerts().alertListView.getAdapter();
        // Only the first three rows are compared. Any rows after them are not checked.
        for (int i = 0; i < 3; i++) {
            keys.add(((AlertEntry) adapter.getItem(i)).key);
        }
        // two unseen first, then of the single ones the newest (11:00 before 10:30)
        assertEquals(List.of("vehicle_moving_engine_off", "key_removed", "low_fuel_level"), keys);
    }

    @Test
    public void seeMapOpensDirectionsFromPhoneToMachine() {
        TestSms.deliver(FROM, TestSms.reply("E1", "12345", LAT, LNG, DAY, "090000"));
        AlertLogActivity log = Robolectric.buildActivity(AlertLogActivity.class,
                tap(openAlerts(), "vehicle_moving_engine_off")).setup().get();
        idle();
        // Permission granted and GPS enabled before the click, so the screen goes straight to
        // waiting for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        log.seeMapButton.performClick();
        idle();
        // The simulated phone fix 18.5,73.8 becomes saddr. The machine's stored LAT and LNG become
        // daddr 18.52043,73.856744.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        fix.setLongitude(73.8);
        fix.setAccuracy(10f);
        shadowOf(locations).simulateLocation(fix);
        idle();

        Intent directions = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?saddr=18.5,73.8&daddr=18.52043,73.856744",
                directions.getDataString());
    }

    @Test
    public void seeMapWithoutPermissionExplainsThenAsksForIt() {
        TestSms.deliver(FROM, TestSms.reply("E1", "12345", LAT, LNG, DAY, "090000"));
        AlertLogActivity log = Robolectric.buildActivity(AlertLogActivity.class,
                tap(openAlerts(), "vehicle_moving_engine_off")).setup().get();
        idle();
        // With the rationale flag set, the click first shows the explanation dialog. Its yes
        // button then requests the permission with code 94.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);

        log.seeMapButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_require_permission).performClick();

        assertEquals(94, shadowOf(log).getLastRequestedPermission().requestCode);
        assertFalse(log.isFinishing());
    }

    /** E10: battery, oil pressure, air filter, coolant, low fuel, service due, hour meter, position, day, time. */
    static String e10(String lowFuel, String time) {
        // Every flag except low fuel is 0. The hour meter, position and day stay the same in every
        // message.
        return TestSms.reply("E10", "0", "0", "0", "0", lowFuel, "0", "12345", LAT, LNG, DAY, time);
    }

    /** Opens the alert screen from the menu and picks the tractor in the drawer. */
    AlertActivity openAlerts() {
        // setup runs create, start and resume. idle then lets the loads they post finish.
        AlertActivity alerts = Robolectric.buildActivity(AlertActivity.class).setup().get();
        idle();
        ((ListView) alerts.findViewById(R.id.mDrawerListViewAlertTractor)).performItemClick(null, 0, 0);
        idle();
        return alerts;
    }

    /** Taps the row of the given alert type; returns the log screen's intent. */
    Intent tap(AlertActivity alerts, String type) {
        alerts.alertListView.performItemClick(null, position(alerts, type), 0);
        // getNextStartedActivity returns the log screen's intent and removes it from the queue, so
        // each tap can be read only once.
        return shadowOf(alerts).getNextStartedActivity();
    }

    View row(AlertActivity alerts, String type) {
        // Builds a fresh view from the adapter instead of reading an on-screen child, so no layout
        // pass is needed.
        return alerts.alertListView.getAdapter().getView(position(alerts, type), null, alerts.alertListView);
    }

    static int position(AlertActivity alerts, String type) {
        ListAdapter adapter = alerts.alertListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((AlertEntry) adapter.getItem(i)).key.equals(type)) {
                return i;
            }
        }
        // A missing key fails the calling test with the key named, instead of returning -1 into
        // getView.
        throw new AssertionError("no row " + type);
    }

    static int icon(View row) {
        // getCreatedFromResId gives the drawable resource the ImageView was loaded from, so icons
        // can be compared as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_alert_list_row)).getDrawable()).getCreatedFromResId();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static void idle() {
        // Runs everything queued on the paused main looper, including results that AsyncTasks post
        // back.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
