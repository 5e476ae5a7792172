package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.sms.SmsSender;

import com.wellatec.jdlinkmobile.activity.MonitorActivity;
import com.wellatec.jdlinkmobile.sms.SMSIntentService;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    static final String TELE = "9876543210";

    Context ctx;
    MonitorActivity screen;
    final List<Runnable> waits = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        resetStores();
        ConfigReceiver.engineSettings = null;
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // the reply wait (MonitorUpdateTask) runs when the test says so
        ShadowPausedAsyncTask.overrideExecutor(waits::add);
    }

    @Test
    public void updateSendsQ10AndTheReplyRedrawsTheScreen() {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        ShadowSmsManager.TextSmsParams sms = lastSms();
        assertEquals("+91" + TELE, sms.getDestinationAddress());
        assertEquals("Q10=244;", SmsSender.encryptText(sms.getText()));
        send(sms.getSentIntent(), Activity.RESULT_OK);

        reply("Q10:1500,90,60,12345,678,250,4567,1,2,3,4,5,6,7,1,2,3,4,5,6,7,+28612345,+77212345,"
                + today() + ",143000,");
        assertEquals("59.2", text(R.id.gauge_view_ect));
        runWaits();
        assertEquals("60.0", text(R.id.gauge_view_fuel));
        assertEquals("1500", text(R.id.txt_ens_data));
        assertEquals("1234.5", text(R.id.txt_enh_data));
        assertEquals("250", text(R.id.txt_shr_data));
        assertEquals("67.8", text(R.id.txt_jbt_data));
        assertEquals("45.67", text(R.id.txt_ca_data));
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
        m.setUnixTime(System.currentTimeMillis() / 1000 - 60);
        store(m);
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        assertNull(lastSms());
        assertEquals(ctx.getString(R.string.last_update_less_time_monitor_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noReplyWithinTwoMinutesSaysWhy() {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        send(lastSms().getSentIntent(), Activity.RESULT_OK);
        timeout();
        assertEquals(ctx.getString(R.string.tractor_switched_of_or_out_of_coverage_msg), text(R.id.mTvMessage));

        click();
        send(lastSms().getSentIntent(), Activity.RESULT_OK);
        send(lastSms().getDeliveryIntent(), Activity.RESULT_OK);
        timeout();
        assertEquals(ctx.getString(R.string.sms_deliver_but_no_reply), text(R.id.mTvMessage));
    }

    @Test
    public void failedSendShowsTheReasonAndFreesTheButton() {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        click();
        send(lastSms().getSentIntent(), SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(ctx.getString(R.string.airplane_mode_label), text(R.id.mTvMessage));
        assertTrue(screen.findViewById(R.id.update_button).isEnabled());
        assertTrue(waits.isEmpty());
    }

    @Test
    public void combineShowsItsThreshingValues() {
        store(new AlertRecord2());
        open(R.id.mDrawerListViewMonitorCombine);

        click();
        send(lastSms().getSentIntent(), Activity.RESULT_OK);
        reply("Q10:1400,700,5000,95,40,12345,12345,250,4567,1,1,1,1,1,1,1,1,1,1,1,1,1,1,+28612345,+77212345,"
                + today() + ",143000,");
        runWaits();
        assertEquals("700", text(R.id.mTxtThrRPM));
        assertEquals("500.0", text(R.id.mTxtThrHrs));
        assertEquals("12:35", text(R.id.txt_jbt_data));
        assertEquals("66.6", text(R.id.gauge_view_ect));
    }

    @Test
    public void theChosenMachineOpensByItselfNextTime() {
        store(new MachineInfo());
        open(R.id.mDrawerListViewMonitorTractor);

        ConfigReceiver.engineSettings = null; // the app was restarted
        screen = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        assertEquals("Machine 1", text(R.id.mMonitorHeader));
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(screen.findViewById(R.id.mDrawerRLMonitor)));
    }

    // --- helpers

    /** The stores are process-wide singletons; each test has a new application and database. */
    static void resetStores() {
        for (String name : new String[] {"DatabaseManager", "MachineDao", "CombineDao", "LocationDb",
                "EngineUtiReportCache", "EngineUtiCombineDao", "HarvestCombineDao", "TractorLocationDao"}) {
            try {
                for (java.lang.reflect.Field f : Class.forName("app.report.db." + name).getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                            && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    void store(MachineInfoBase m) {
        m.setMachineName("Machine 1");
        m.setTeleDeviceNo(TELE);
        if (m instanceof MachineInfo) {
            MachineDao.getInstance(ctx).insertMachine(m);
        } else {
            CombineDao.getInstance(ctx).insertCombine(m);
        }
    }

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

    ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    void send(PendingIntent pi, int code) {
        try {
            pi.send(code);
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    void runWaits() {
        while (!waits.isEmpty()) {
            waits.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    void timeout() {
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        runWaits();
    }

    static String today() {
        return new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
    }

    /** The device's reply: checksum, separator, each char as 127-c, in a UCS-2 SMS-DELIVER pdu. */
    void reply(String text) {
        text = SmsSender.encryptText(text + SmsSender.computeChecksum(text) + ";");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String from = "91" + TELE;
        pdu.write(0);
        pdu.write(4);
        pdu.write(from.length());
        pdu.write(0x91);
        for (int i = 0; i < from.length(); i += 2) {
            pdu.write((from.charAt(i + 1) - '0') << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0);
        pdu.write(8);
        pdu.writeBytes(new byte[] {0x02, 0x10, 0x10, 0, 0, 0, 0});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
        Robolectric.buildService(SMSIntentService.class).create().get()
                .onHandleIntent(new Intent().putExtra(Intent.EXTRA_INTENT, sms));
        ShadowLooper.idleMainLooper();
    }
}
