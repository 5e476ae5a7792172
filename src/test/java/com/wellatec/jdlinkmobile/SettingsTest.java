package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.TractorAddActivity;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.alert.model.MachineInfo;
import app.core.state.ConfigReceiver;
import app.report.db.MachineDao;
import app.util.AppPrefs;

/** Settings: adding and editing a tractor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static final String NO = "9876543210", DEALER = "9123456780";
    // the device's replies: status (1 = settings taken), I11's 13 alert flags and hour meter, then the position
    static final String POS = "+18520430,+73856744,15062020,103000";
    static final String I11_REPLY = TestSms.reply("I11", "1,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + POS);
    static final String Q2_REPLY = TestSms.reply("Q2", "1," + POS);

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        AppPrefs.setDealerNumberInPrefs(app, DEALER);
    }

    // Settings is not in the build until the combine and export screens compile; its screens are
    // opened here as it opens them.
    TractorAddActivity openAddTractor() {
        return Robolectric.buildActivity(TractorAddActivity.class).setup().get();
    }

    TractorAddActivity addTractor(String name, String number) {
        TractorAddActivity a = openAddTractor();
        ((EditText) a.findViewById(R.id.mEtTractorName)).setText(name);
        ((EditText) a.findViewById(R.id.mEtTelDevNo)).setText(number);
        a.findViewById(R.id.mBtnSave).performClick();
        return a;
    }

    MachineInfo storedTractor() {
        return MachineDao.getInstance(app).findTractor(NO);
    }

    /** A tractor its device has confirmed (status and mode 1). */
    void registeredTractor() {
        MachineInfo m = new MachineInfo();
        m.setMachineName("Field 7");
        m.setTeleDeviceNo(NO);
        m.setSerialNumber("BEACON_INTERVAL_10_MIN");
        m.setHourCount(1);
        m.setRate(1);
        m.setBatteryLevel(1);
        m.setErrorCount(1);
        m.setStatus(1);
        m.setMode(1);
        MachineDao.getInstance(app).insertMachine(m);
    }

    /** The wait task polls on a background thread once a second; let it and the main looper run. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- add ----

    @Test
    public void addTractorSendsI11AndQ2AndTheRepliesRegisterIt() throws Exception {
        TractorAddActivity a = addTractor("Field 7", NO);
        assertEquals("Field 7", storedTractor().getMachineName());
        assertEquals("[+91" + NO + " I11:1,1,1,1,1,1,1,1,1,1,1,1,1,1443;, +91" + NO + " Q2=10,1,0,523;]",
                TestSms.sent().toString());

        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + NO, I11_REPLY);
        TestSms.deliver("+91" + NO, Q2_REPLY);
        waitUntil(a::isFinishing);
        assertEquals(app.getString(R.string.toast_settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, storedTractor().getStatus());
        assertEquals(1, storedTractor().getMode());
    }

    @Test
    public void addTractorWithoutReplyEndsAfter120sWithTheRightMessage() throws Exception {
        // nothing delivered: the device is taken as switched off
        TractorAddActivity a = addTractor("Field 7", NO);
        TestSms.fireSent(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertFalse(a.findViewById(R.id.mBtnSave).isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(a.findViewById(R.id.mBtnSave)::isEnabled);
        assertEquals(app.getString(R.string.tractor_switched_of_or_out_of_coverage_msg), text(a, R.id.mTvMsgTA));
        assertFalse(a.isFinishing());

        // delivered but not answered: a second save on the same screen
        a.findViewById(R.id.mBtnSave).performClick();
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        waitUntil(() -> app.getString(R.string.sms_deliver_but_no_reply).equals(text(a, R.id.mTvMsgTA)));
        assertEquals(0, storedTractor().getStatus());
    }

    @Test
    public void addTractorRefusesAnEmptyNameAShortNumberAndTheDealersNumber() {
        TractorAddActivity a = addTractor("", NO);
        assertEquals(app.getString(R.string.field_cannot_be_empty_label), ((EditText) a.findViewById(R.id.mEtTractorName)).getError());
        a = addTractor("Field 7", "987654321");
        assertEquals(app.getString(R.string.phone_no_length_not_valid_label), ((EditText) a.findViewById(R.id.mEtTelDevNo)).getError());
        a = addTractor("Field 7", DEALER);
        assertEquals(app.getString(R.string.toast_number_already_use_of_dealer), ((EditText) a.findViewById(R.id.mEtTelDevNo)).getError());
        assertTrue(TestSms.sent().isEmpty());
        assertNull(MachineDao.getInstance(app).listTractors());
    }

    // ---- edit and delete ----

    @Test
    public void editingOnlyTheBeaconIntervalSendsOnlyQ2() throws Exception {
        registeredTractor();
        ConfigReceiver.machineToEdit = storedTractor(); // as a tap on its row in Settings does
        TractorUpdateActivity a = Robolectric.buildActivity(TractorUpdateActivity.class).setup().get();
        assertEquals(app.getString(R.string.beacon_interval_10mins), text(a, R.id.mTvBeaconU));

        a.findViewById(R.id.mEditImg).performClick();
        a.findViewById(R.id.ll_3rd_row_parent).performClick();
        ShadowLooper.idleMainLooper();
        ((Spinner) a.findViewById(R.id.spinner_beacon_select)).setSelection(3);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        a.findViewById(R.id.btn_Save).performClick();

        assertEquals("[+91" + NO + " Q2=20,1,0,524;]", TestSms.sent().toString());
        assertEquals("BEACON_INTERVAL_20_MIN", storedTractor().getSerialNumber());
        assertEquals(0, storedTractor().getStatus());

        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + NO, Q2_REPLY);
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, storedTractor().getStatus());
    }
}
