/*
 * Each test registers machines through DataLayerTest and pushes device or operator replies built
 * by TestSms. It then checks the stored rows with count and last, and the outgoing texts with
 * TestSms's sent log. The inbox scan reads rows from a content provider registered under the "sms"
 * authority; its query filters on the last-read time and the sender. The alarm tests schedule an
 * alarm, then fireAlarm finds it in the shadow AlarmManager and calls the manifest's receiver
 * directly. The export test polls the file system, because the export file appears only after the
 * test thread has moved on.
 */
package com.wellatec.jdlinkmobile;

import static com.wellatec.jdlinkmobile.DataLayerTest.COMBINE;
import static com.wellatec.jdlinkmobile.DataLayerTest.POS;
import static com.wellatec.jdlinkmobile.DataLayerTest.TRACTOR;
import static com.wellatec.jdlinkmobile.DataLayerTest.app;
import static com.wellatec.jdlinkmobile.DataLayerTest.count;
import static com.wellatec.jdlinkmobile.DataLayerTest.last;
import static com.wellatec.jdlinkmobile.DataLayerTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.wellatec.jdlinkmobile.receiver.AlarmBroadcastReceiver;
import com.wellatec.jdlinkmobile.receiver.ExportAlarmBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.alert.model.MachineInfoBase;
import app.alert.model.TractorWorkReport;
import app.report.db.TractorWorkReportDao;
import app.sms.SmsProcessingTask;
import app.util.AppPrefs;
import app.util.BadgeHelper;
import app.util.DateUtils;

/** Device SMS reaching the parser (live and from the inbox at start-up), and the two daily alarms. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    /** The number that sends the forwarding settings (APP1, APP2): no machine. */
    static final String OPERATOR = "+919000000009";

    @Test
    public void smsFromMachineStoresAlertAndLocationNotifiesAndTellsDealer() {
        MachineInfoBase t = DataLayerTest.tractor();
        // The dealer number is stored without a prefix; the assertion expects the text to go to it
        // with +91 in front.
        AppPrefs.setDealerNumberInPrefs(app(), "9000000002");
        // The second status field, "1", raises the oil-pressure-low alert. The last field,
        // "12345", is the hour meter.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E10", with(new String[] {"0", "1", "0", "0", "0", "0", "12345"}, POS)));

        assertEquals("engine_oil_pressure_low", last("alert").getAsString("alert_type"));
        assertEquals(t.getMachineId(), (int) last("machine_location").getAsInteger("machine_id"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(999));
        // One notification is posted and the badge count reaches one.
        assertEquals(1, BadgeHelper.getBadgeCount(app()));
        TestSms.Sent dealer = TestSms.lastSent();
        assertEquals("+919000000002", dealer.to);
        // The hour meter "12345" reaches the dealer text as 1234.5.
        assertTrue(dealer.text, dealer.text.startsWith("D:9,9,1,9,9," + TRACTOR + ",1234.5,15062020,103000,"));
    }

    @Test
    public void idleAlertSentInTwoPartsIsStoredWhole() {
        DataLayerTest.tractor();
        String e17 = TestSms.reply("E17", with(new String[] {"12345"}, POS));
        // Both halves, split after character 12, arrive in one delivery; a single alert row has to
        // come out of them.
        TestSms.deliver("+91" + TRACTOR, e17.substring(0, 12), e17.substring(12));
        ContentValues alert = last("alert");
        assertEquals("vehicle_not_moving_engine_on", alert.getAsString("alert_type"));
        assertEquals("1234.5 15062020 103000", alert.getAsString("hour_meter_value") + " "
                + alert.getAsString("date") + " " + alert.getAsString("time"));
    }

    @Test
    public void sameAlarmStateTwiceIsOneAlertAndItsEndIsAnother() {
        DataLayerTest.tractor();
        String on = TestSms.reply("E10", with(new String[] {"0", "1", "0", "0", "0", "0", "12345"}, POS));
        TestSms.deliver("+91" + TRACTOR, on);
        // The identical alarm state a second time adds no alert.
        TestSms.deliver("+91" + TRACTOR, on);
        assertEquals(1, count("alert"));
        // Clearing every flag ends the alarm, which is stored as a second alert with the flag and
        // alert_status both 0.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E10", with(new String[] {"0", "0", "0", "0", "0", "0", "12350"}, POS)));
        assertEquals(2, count("alert"));
        assertEquals("0 0", last("alert").getAsString("engine_oil_pressure_low") + " " + last("alert").getAsInteger("alert_status"));
    }

    @Test
    public void jobTimerClearKeepsTheAlertItBelongsTo() {
        DataLayerTest.tractor();
        // The E13 fields: the time the timer was cleared, then the hour meter.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E13", with(new String[] {"101500", "12345"}, POS)));
        ContentValues alert = last("alert");
        ContentValues clear = last("job_timer_clear");
        assertEquals("job_timer_cleared", alert.getAsString("alert_type"));
        // The clear row points at its alert through the shared alert_id.
        assertEquals(alert.getAsInteger("alert_id"), clear.getAsInteger("alert_id"));
        assertEquals("101500 15062020 103000", clear.getAsString("j_t_cleared_at_time") + " "
                + clear.getAsString("date") + " " + clear.getAsString("time"));
    }

    @Test
    public void combineNightReportStoresItsFourCumulativeBands() {
        DataLayerTest.combine();
        // Eight band fields. The assertion expects the last four, "40" to "70", to be stored as
        // the cumulative 4.0 to 7.0 (tenths). The harvest fields are not checked.
        String[] bands = {"1", "2", "3", "4", "40", "50", "60", "70"};
        String[] harvest = {"5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18"};
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E16", with(with(bands, harvest), POS)));
        ContentValues report = last("engine_utilization_report_combine");
        assertEquals("4.0 5.0 6.0 7.0", report.getAsString("cumu_engine_uti_1") + " " + report.getAsString("cumu_engine_uti_2")
                + " " + report.getAsString("cumu_engine_uti_3") + " " + report.getAsString("cumu_engine_uti_4"));
    }

    @Test
    public void settingResponseI11OfTractorSetsItsFlag() {
        DataLayerTest.tractor();
        // Fourteen flag fields, then the hour meter.
        String[] flags = {"1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "12345"};
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("I11", with(flags, POS)));
        // The flag is stored on the tractor row, which is looked up by its device number.
        assertEquals(1, app.report.db.MachineDao.getInstance(app()).findTractor(TRACTOR).getFlagResponseISettingChange());
    }

    /** The phone's SMS inbox (content://sms/inbox), holding what the test puts in ROWS. */
    public static class Inbox extends ContentProvider {
        /**
         * A static table the tests fill before a scan, with the columns address, body and date.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[] {"address", "body", "date"});

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A fresh cursor, so the caller gets its own position and ROWS is not handed out.
            MatrixCursor result = new MatrixCursor(ROWS.getColumnNames());
            for (ROWS.moveToPosition(-1); ROWS.moveToNext(); ) {
                // The selection text is ignored. args[0] is the last-read time, compared strictly
                // (greater than), and args[1] is the sender, so the query works only when the app
                // passes them in that order.
                if (ROWS.getLong(2) > Long.parseLong(args[0]) && ROWS.getString(0).equals(args[1])) {
                    result.addRow(new Object[] {ROWS.getString(0), ROWS.getString(1), ROWS.getLong(2)});
                }
            }
            return result;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing here: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inboxScanReadsEveryMachinesMessagesAfterLastRead() throws Exception {
        DataLayerTest.tractor();
        DataLayerTest.combine();
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // The last-read time is 2000. The tractor row at 1000 is skipped; the tractor row at 3000
        // and both combine rows, at 2500 and 2800, are read.
        Inbox.ROWS.addRow(new Object[] {"+91" + TRACTOR, TestSms.wire(TestSms.reply("B1", "+18520430", "+73856744", "15062020", "090000")), 1000L});
        Inbox.ROWS.addRow(new Object[] {"+91" + COMBINE, TestSms.wire(TestSms.reply("B1", "+18520430", "+73856744", "15062020", "100000")), 2500L});
        Inbox.ROWS.addRow(new Object[] {"+91" + TRACTOR, TestSms.wire(TestSms.reply("B1", POS)), 3000L});
        Inbox.ROWS.addRow(new Object[] {"+91" + COMBINE, TestSms.wire(TestSms.reply("B1", POS)), 2800L});
        AppPrefs.setLastSmsReadDateTimeInPrefs(app(), "2000");

        // get() waits up to 20 seconds for the background scan. The idle then runs whatever the
        // scan posted to the main thread.
        new SmsProcessingTask(Robolectric.setupActivity(Activity.class)).execute().get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, count("machine_location"));
        // The one stored location comes from the message at 3000, not from the skipped 090000 one.
        assertEquals("103000", last("machine_location").getAsString("time"));
        assertEquals(2, count("combine_location"));
        // The last-read time moves to the newest date read, 3000.
        assertEquals("3000", AppPrefs.getLastSmsReadDateTimeFromPrefs(app()));
    }

    /** Fires the scheduled alarm aimed at this receiver, through the receiver the manifest declares. */
    static void fireAlarm(Class<? extends BroadcastReceiver> receiver) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm is matched by the component class of the intent its PendingIntent saved.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (receiver.getName().equals(intent.getComponent().getClassName())) {
                // Both receivers are expected to repeat once a day.
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                // Takes the first receiver the manifest declares for the intent and calls
                // onReceive on a new instance directly, without going through broadcast delivery.
                String declared = app().getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
                ((BroadcastReceiver) Class.forName(declared).newInstance()).onReceive(app(), intent);
                return;
            }
        }
        // Fails when no scheduled alarm targets the receiver.
        throw new AssertionError("no alarm for " + receiver);
    }

    @Test
    public void usageAlarmSendsThePendingUsageTextOnceApp1SwitchedItOn() throws Exception {
        DataLayerTest.tractor();
        // APP1 from the operator: status 1, the number to send to, and an end date far ahead.
        TestSms.deliver(OPERATOR, TestSms.reply("APP1", "1", "9111111111", "31122099"));
        AppPrefs.appendUsageData(app(), TRACTOR, "M");
        // The pending text is captured before the alarm fires so it can be compared exactly with
        // what is sent.
        String pending = AppPrefs.getUsageMsgContent(app(), TRACTOR);
        AlarmBroadcastReceiver.scheduleAlarm(app());

        fireAlarm(AlarmBroadcastReceiver.class);

        assertEquals("+919111111111", TestSms.lastSent().to);
        assertEquals(pending, TestSms.lastSent().raw);
        // Once sent, the pending usage text is cleared.
        assertEquals("", AppPrefs.getUsageMsgContent(app(), TRACTOR));
    }

    @Test
    public void app2SwitchesMessageForwardingUntilStatus0OrEndDate() {
        DataLayerTest.tractor();
        String device = TestSms.reply("B1", POS);
        // APP2 with status 1 turns on forwarding of device messages to the given number.
        TestSms.deliver(OPERATOR, TestSms.reply("APP2", "1", "9222222222", "31122099"));
        TestSms.deliver("+91" + TRACTOR, device);
        assertEquals("+919222222222", TestSms.lastSent().to);
        // The forwarded text is the device number, a comma, then the device message unchanged.
        assertEquals(TRACTOR + "," + device, TestSms.lastSent().raw);

        // Each case turns forwarding on again and then stops it: either status 0 with a far end
        // date, or status 1 with an end date already past.
        for (String[] stop : new String[][] {{"0", "31122099"}, {"1", "01012020"}}) {
            TestSms.deliver(OPERATOR, TestSms.reply("APP2", "1", "9222222222", "31122099"));
            TestSms.deliver(OPERATOR, TestSms.reply("APP2", stop[0], "9222222222", stop[1]));
            // Clearing the log leaves only sends that happen after the stop to be counted.
            TestSms.clearSent();
            TestSms.deliver("+91" + TRACTOR, device);
            assertTrue(stop[0] + " " + stop[1], TestSms.sent().isEmpty());
        }
        // a bad checksum changes nothing
        TestSms.deliver(OPERATOR, TestSms.reply("APP2", "1", "9222222222", "01012020").replace("01012020", "31122099"));
        // The loop left forwarding off, so any send here would mean the tampered APP2 had taken
        // effect.
        TestSms.deliver("+91" + TRACTOR, device);
        assertTrue(TestSms.sent().isEmpty());
    }

    @Test
    public void exportAlarmExportsAndPurgesDataOlderThan90Days() throws Exception {
        MachineInfoBase t = DataLayerTest.tractor();
        // Two rows: one from 100 days ago and one from now.
        for (long unixTime : new long[] {DateUtils.getUnixTimeDaysAgo(100), System.currentTimeMillis()}) {
            TractorWorkReport report = new TractorWorkReport();
            // The old row gets the ninety-days-ago date string, which is also the date in the
            // export file's name below.
            report.setDate(unixTime < DateUtils.getUnixTimeDaysAgo(90) ? DateUtils.ninetyDaysAgoDate() : DateUtils.todayDate());
            report.setTime("103000");
            report.setHourMeterValue("1234.5");
            report.setFuelLevel("60");
            report.setEngineStatus(1);
            report.setUnixTime(unixTime);
            report.setMachineId(t.getMachineId());
            report.setMachineName(t.getMachineName());
            report.setTeleDeviceNo(TRACTOR);
            TractorWorkReportDao.getInstance(app()).addWorkReport(report);
        }
        ExportAlarmBroadcastReceiver.scheduleAlarm(app());

        fireAlarm(ExportAlarmBroadcastReceiver.class);

        File dir = new File(Environment.getExternalStorageDirectory(), "JDLink_Mobile");
        File exported = new File(dir, t.getMachineName() + "_" + DateUtils.ninetyDaysAgoDate() + ".xls");
        // The export file is written asynchronously, so the test polls for up to 20 seconds in 50
        // ms sleeps.
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!exported.exists() && System.nanoTime() < until) {
            Thread.sleep(50);
        }
        assertTrue(exported.exists());
        // The purge leaves only today's row.
        assertEquals(1, count("work_report"));
        assertEquals(DateUtils.todayDate(), last("work_report").getAsString("date"));
    }
}
