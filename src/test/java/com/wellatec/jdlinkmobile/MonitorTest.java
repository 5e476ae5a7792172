/*
 * Tests the monitor screen for a single machine. store() inserts a tractor (MachineInfo) or
 * combine through the matching DAO, open() builds MonitorActivity and picks it from a drawer list,
 * and click() presses Update, which sends a Q10 SMS captured by TestSms. @Before sends AsyncTask
 * work into the waits list instead of running it, so the reply wait only runs when runWaits() or
 * timeout() drains the list. This lets tests inspect the screen both before and after that task.
 * Sent, delivered and reply broadcasts are fired by hand to reach each outcome.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.telephony.SmsManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.report.db.CombineDao;
import app.report.db.MachineDao;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;
import com.wellatec.jdlinkmobile.helper.GaugeView;

/** Monitor (Q10): live status of one machine. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    static final String TELE = "9876543210";

    Context ctx;
    MonitorActivity screen;
    /** The reply wait (MonitorUpdateTask) runs when the test says so. */
    final List<Runnable> waits = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Tasks are queued, not run, so the test chooses when the reply wait ends.
        ShadowPausedAsyncTask.overrideExecutor(waits::add);
    }

    @Test
    public void updateSendsQ10AndTheReplyRedrawsTheScreen() throws Exception {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        assertEquals("+91" + TELE, TestSms.lastSent().to);
        // For this machine the query text is fixed, with no changing parts.
        assertEquals("Q10=244;", TestSms.lastSent().text);
        TestSms.fireSent(Activity.RESULT_OK);

        TestSms.deliver("+91" + TELE, TestSms.reply("Q10", "1500", "88", "45", "12345", "678", "250", "4567",
                "1", "2", "3", "4", "5", "6", "7", "1", "2", "3", "4", "5", "6", "7", "+28612345", "+77212345",
                today(), "143000"));
        // The coolant gauge is already set by the reply itself, before any queued wait runs.
        assertEquals(56.24f, gauge(R.id.gauge_view_ect), 0.001f);
        runWaits();
        // The fuel gauge and the text fields below only change after the queued wait has run.
        assertEquals(45f, gauge(R.id.gauge_view_fuel), 0f);
        assertFalse(screen.findViewById(R.id.gauge_view_fuel) instanceof TextView);
        assertEquals("1500", text(R.id.txt_ens_data));
        // Raw reply values gain decimal points on screen: 12345 shows as 1234.5, 678 as 67.8 and
        // 4567 as 45.67.
        assertEquals("1234.5", text(R.id.txt_enh_data));
        assertEquals("250", text(R.id.txt_shr_data));
        assertEquals("67.8", text(R.id.txt_jbt_data));
        assertEquals("45.67", text(R.id.txt_ca_data));
        // The reply time 143000 is shown in 12-hour form as 02:30 PM.
        assertTrue(text(R.id.mTvLastUpdatedTime).endsWith("02:30 PM"));
        assertEquals("", text(R.id.mTvMessage));
        assertTrue(screen.findViewById(R.id.update_button).isEnabled());
    }

    @Test
    public void dataUnderSixMinutesOldIsNotQueriedAgain() {
        MachineInfo m = new MachineInfo();
        m.setEngineCoolantTemp("90");
        m.setFuelLevel("60");
        m.setDate(today());
        m.setTime("143000");
        // Stored one minute ago, well under six minutes, so Update sends no SMS.
        m.setUnixTime(System.currentTimeMillis() / 1000 - 60);
        store(m);
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        assertNull(TestSms.lastSent());
        assertEquals(ctx.getString(R.string.last_update_less_time_monitor_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noReplyWithinTwoMinutesSaysWhy() throws Exception {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        TestSms.fireSent(Activity.RESULT_OK);
        // Sent but never delivered: after two minutes the message points to a switched-off tractor
        // or no coverage.
        timeout();
        assertEquals(ctx.getString(R.string.tractor_switched_of_or_out_of_coverage_msg), text(R.id.mTvMessage));

        click();
        TestSms.fireSent(Activity.RESULT_OK);
        // When the SMS was delivered and still got no reply, the message differs.
        TestSms.fireDelivered();
        timeout();
        assertEquals(ctx.getString(R.string.sms_deliver_but_no_reply), text(R.id.mTvMessage));
    }

    @Test
    public void failedSendShowsTheReasonAndFreesTheButton() throws Exception {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        // A radio-off failure shows the airplane-mode text, re-enables Update and queues no reply
        // wait.
        TestSms.fireSent(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(ctx.getString(R.string.airplane_mode_label), text(R.id.mTvMessage));
        assertTrue(screen.findViewById(R.id.update_button).isEnabled());
        assertTrue(waits.isEmpty());
    }

    @Test
    public void combineShowsItsThreshingValues() throws Exception {
        store(new AlertRecord2());
        open(R.id.mDrawerListViewMonitorCombine);

        click();
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + TELE, TestSms.reply("Q10", "1400", "700", "5000", "95", "40", "12345", "12345",
                "250", "4567", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",
                "+28612345", "+77212345", today(), "143000"));
        runWaits();
        assertEquals("700", text(R.id.mTxtThrRPM));
        // The combine layout shows threshing values, and some fields are formatted differently
        // from a tractor's.
        assertEquals("500.0", text(R.id.mTxtThrHrs));
        assertEquals("12:35", text(R.id.txt_jbt_data));
        assertEquals(66.6f, gauge(R.id.gauge_view_ect), 0.001f);
    }

    @Test
    public void theChosenMachineOpensByItselfNextTime() {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        app.core.state.ConfigReceiver.engineSettings = null; // the app was restarted
        screen = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // A fresh activity restores the chosen machine without a drawer pick and leaves the drawer
        // unlocked.
        assertEquals("Machine 1", text(R.id.mMonitorHeader));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(screen.findViewById(R.id.mDrawerRLMonitor)));

        // once deleted, the machine still chosen in memory opens no screen for it
        MachineDao.getInstance(ctx).deleteMachine(app.core.state.ConfigReceiver.engineSettings);
        screen = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        drawer = screen.findViewById(R.id.drawer_layout);
        // With its machine gone, the next screen goes back to the locked-open drawer.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(screen.findViewById(R.id.mDrawerRLMonitor)));
    }

    // --- helpers

    void store(MachineInfoBase m) {
        m.setMachineName("Machine 1");
        m.setTeleDeviceNo(TELE);
        // MachineInfo goes to the machine table; any other subtype, such as AlertRecord2, goes to
        // the combine table.
        if (m instanceof MachineInfo) {
            MachineDao.getInstance(ctx).insertMachine(m);
        } else {
            CombineDao.getInstance(ctx).insertCombine(m);
        }
    }

    /** Opens the screen and picks the machine from the drawer, which is locked open. */
    void open(int drawerList) {
        screen = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ((ListView) screen.findViewById(drawerList)).performItemClick(null, 0, 0);
    }

    void click() {
        screen.findViewById(R.id.update_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    float gauge(int id) {
        return ((GaugeView) screen.findViewById(id)).getTargetValue();
    }

    void runWaits() {
        // Running a task or idling the looper can queue more tasks, so the loop runs until the
        // list stays empty. Each run is followed by an idle so the task's posted results reach the
        // views.
        while (!waits.isEmpty()) {
            waits.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    void timeout() {
        // The looper clock must pass 120 s before the queued wait is run, or the wait would see no
        // timeout.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        runWaits();
    }

    static String today() {
        // Uses the same ddMMyyyy form the replies carry, in the default locale.
        return new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
    }
}
