/*
 * Robolectric tests that drive the combine add and edit screens and the settings combine list
 * through their views, using TestSms for sent messages and incoming device replies. Before each
 * test, SEND_SMS is granted and AsyncTask work is moved onto real threads that are recorded in
 * waits. endOfWait can then join those threads and run whatever they posted to the main looper.
 * Each test checks the sent texts by prefix, then delivers replies or send results and checks what
 * the screen shows, whether it finishes and what the DAO stored. confirmedCombine seeds a stored
 * combine, and edit opens it through the static ConfigReceiver.reportSettings that the edit screen
 * reads.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.CombineAddActivity;
import com.wellatec.jdlinkmobile.activity.CombineUpdateActivity;
import com.wellatec.jdlinkmobile.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.DatabaseManager;
import app.report.db.MachineDao;
import app.util.AppPrefs;
import app.util.NotificationHelper;

/** Combines: add (I11 with the header width code and Q2), the refusals, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class CombineTest {

    /**
     * The bare number typed into the form; sent texts and delivered replies use it with "+91" in
     * front.
     */
    static final String NO = "9876543210";
    /**
     * Position fields that end both replies and the E10 message below.
     */
    static final String[] POS = {"+18520430", "+73856744", "15062020", "103000"};
    /** The device's I11 reply (status, 15 flags, hour meter, position) and Q2 reply (status, position). */
    static final String I11_OK = TestSms.reply("I11", "1", "14", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",
            "1", "1", "1", "12345", POS[0], POS[1], POS[2], POS[3]);
    static final String Q2_OK = TestSms.reply("Q2", "1", POS[0], POS[1], POS[2], POS[3]);

    Application app;
    /** The threads the screens' wait tasks run on. */
    final List<Thread> waits = new ArrayList<>();

    @Before
    public void grantSmsAndTrackWaits() {
        // Granted up front so the screens skip their permission dialog; the rationale test denies
        // it again.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Each task body runs on a new thread instead of the paused executor, so the tasks really
        // run in the background and endOfWait can join them.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread t = new Thread(r);
            waits.add(t);
            t.start();
        });
    }

    /**
     * Adding a combine sends both messages together, and matching replies mark it confirmed and
     * close the screen.
     */
    @Test
    public void addingA314RSendsI11WithItsHeaderCodeAndQ2AndTheRepliesConfirmIt() throws Exception {
        CombineAddActivity a = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        type(a, R.id.mEtCombineName, "Harvester");
        type(a, R.id.mEtTelDevNo, NO);
        // The type dialog sets the combine type; for 314R the first I11 field is 14, while
        // confirmedCombine stores 12 for 112R.
        a.findViewById(R.id.mTvCombineType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn314R).performClick();
        a.findViewById(R.id.mBtnSave).performClick();

        // Save sends two texts at once, I11 first and then Q2.
        assertEquals(2, TestSms.sent().size());
        assertEquals("+91" + NO, TestSms.sent().get(0).to);
        assertTrue(TestSms.sentTexts().get(0), TestSms.sentTexts().get(0).startsWith("I11:14,1,1,1,1,1,1,1,1,1,1,1,1,1,1,"));
        assertTrue(TestSms.sentTexts().get(1), TestSms.sentTexts().get(1).startsWith("Q2=10,1,0,"));
        // Save stays disabled while the screen waits for replies.
        assertFalse(a.findViewById(R.id.mBtnSave).isEnabled());

        // Reports the first text as sent, as the radio would, then runs what that posts.
        TestSms.sent().get(0).sentIntent.send(app, Activity.RESULT_OK, null);
        idle();
        TestSms.deliver("+91" + NO, I11_OK);
        TestSms.deliver("+91" + NO, Q2_OK);
        // With both replies in, the wait tasks end and their results run on the main looper.
        endOfWait();

        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(app.getString(R.string.toast_settings_saved), ShadowToast.getTextOfLatestToast());
        AlertRecord2 row = CombineDao.getInstance(app).findByName("Harvester");
        // The stored row keeps the type and header code, and both confirmation flags are 1.
        assertEquals("314R 14 1 1", row.getCombineType() + " " + row.getHeaderWidth() + " " + row.getFlagResponseQSettingChange() + " " + row.getFlagResponseISettingChange());
    }

    /**
     * A missing name is reported first, and a number already held by another machine is refused;
     * neither case sends anything.
     */
    @Test
    public void emptyNameOrANumberOfAnotherMachineIsRefusedAndNothingIsSent() throws Exception {
        // A tractor already holds NO, so the combine form must refuse that number.
        MachineInfo tractor = new MachineInfo();
        tractor.setMachineName("Tractor 1");
        tractor.setTeleDeviceNo(NO);
        MachineDao.getInstance(app).insertMachine(tractor);
        CombineAddActivity a = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        a.findViewById(R.id.mTvCombineType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn112R).performClick();
        type(a, R.id.mEtTelDevNo, NO);

        // The name is checked first; while it is empty, only its error is set.
        a.findViewById(R.id.mBtnSave).performClick();
        assertEquals(app.getString(R.string.field_cannot_be_empty_label), error(a, R.id.mEtCombineName));

        type(a, R.id.mEtCombineName, "Harvester");
        a.findViewById(R.id.mBtnSave).performClick();
        // Once a name is present, the number clash is reported on the number field.
        assertEquals(app.getString(R.string.toast_tele_device_number_duplicate), error(a, R.id.mEtTelDevNo));

        assertTrue(TestSms.sent().isEmpty());
        assertNull(CombineDao.getInstance(app).findByName("Harvester"));
    }

    /**
     * A failed send is shown on screen and Save can be pressed again.
     */
    @Test
    public void aSendFailureIsShownAndSaveCanBeTriedAgain() throws Exception {
        CombineAddActivity a = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        type(a, R.id.mEtCombineName, "Harvester");
        type(a, R.id.mEtTelDevNo, NO);
        a.findViewById(R.id.mTvCombineType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn112R).performClick();
        a.findViewById(R.id.mBtnSave).performClick();

        // A radio-off result on the send report shows the airplane mode text and enables Save
        // again instead of closing the screen.
        TestSms.fireSent(SmsManager.RESULT_ERROR_RADIO_OFF);

        assertEquals(app.getString(R.string.airplane_mode_label), ((TextView) a.findViewById(R.id.mTvMsgAC)).getText().toString());
        assertTrue(a.findViewById(R.id.mBtnSave).isEnabled());
        assertFalse(a.isFinishing());
    }

    /**
     * Editing sends only the message whose fields changed, or nothing at all when nothing changed.
     */
    @Test
    public void editingResendsOnlyWhatChanged() {
        AlertRecord2 c = confirmedCombine();

        // Nothing changed: the screen closes at once.
        CombineUpdateActivity same = edit(c);
        same.findViewById(R.id.btn_Save).performClick();
        assertTrue(TestSms.sent().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(same).getResultCode());

        // Fence only: Q2 alone.
        CombineUpdateActivity fence = edit(c);
        // The fence switch flips the third Q2 field from 0 to 1 and leaves I11 unsent.
        fence.findViewById(R.id.mTogSwitchFenceStatusU).performClick();
        fence.findViewById(R.id.btn_Save).performClick();
        assertEquals(1, TestSms.sent().size());
        assertTrue(TestSms.sentTexts().get(0), TestSms.sentTexts().get(0).startsWith("Q2=10,1,1,"));
        // Confirms the fence change so the next edit starts from the saved fence state.
        TestSms.deliver("+91" + NO, Q2_OK);
        // Clears the sent list so the next asserts count from zero again.
        TestSms.clearSent();

        // Work report and combine type only: I11 alone, with the new header width code first.
        CombineUpdateActivity report = edit(CombineDao.getInstance(app).findByName("Harvester"));
        report.findViewById(R.id.mTogSwitchWorkReport).performClick();
        report.findViewById(R.id.mTvCombineType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn314R).performClick();
        report.findViewById(R.id.btn_Save).performClick();
        assertEquals(1, TestSms.sent().size());
        // The header code is now 14 and the work report field, second, is 0.
        assertTrue(TestSms.sentTexts().get(0), TestSms.sentTexts().get(0).startsWith("I11:14,0,1,1,1,1,1,1,1,1,1,1,1,1,1,"));
        AlertRecord2 row = CombineDao.getInstance(app).findByName("Harvester");
        assertEquals("1 0 0 314R", row.getFenceStatus() + " " + row.getWorkReportEnabled() + " " + row.getFlagResponseISettingChange() + " " + row.getCombineType());
    }

    /**
     * After the wait times out, late replies still save the edit and close the screen.
     */
    @Test
    public void repliesAfterTheTimeoutStillSaveTheEdit() throws Exception {
        CombineUpdateActivity a = edit(confirmedCombine());
        // Turning auto alert off changes both messages: the second Q2 field becomes 0, and I11
        // carries zeros after its third field.
        a.findViewById(R.id.mTogSwitchAutoAlertU).performClick();
        a.findViewById(R.id.btn_Save).performClick();
        assertEquals(2, TestSms.sent().size());
        assertTrue(TestSms.sentTexts().get(0), TestSms.sentTexts().get(0).startsWith("Q2=10,0,0,"));
        assertTrue(TestSms.sentTexts().get(1), TestSms.sentTexts().get(1).startsWith("I11:12,1,1,0,0,0,0,0,0,0,0,0,0,0,0,"));

        TestSms.fireSent(Activity.RESULT_OK);
        // Moves the clock 120 s ahead so the wait runs out with no reply.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        endOfWait();
        // The timeout shows the unreachable text but keeps the screen open.
        assertEquals(app.getString(R.string.combine_switched_of_or_out_of_coverage_msg),
                ((TextView) a.findViewById(R.id.mTvMsgBelow)).getText().toString());
        assertFalse(a.isFinishing());

        // Replies that arrive after the timeout are still matched, so the screen saves and closes
        // with RESULT_OK.
        TestSms.deliver("+91" + NO, Q2_OK);
        TestSms.deliver("+91" + NO, I11_OK);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * Back after typing asks whether to save; answering no leaves without saving.
     */
    @Test
    public void backAfterTypingAsksToSaveAndNoLeavesUnsaved() {
        CombineAddActivity a = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        type(a, R.id.mEtCombineName, "Harvester");
        // Back with typed input opens the save prompt instead of closing the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_setting_save).performClick();
        assertTrue(a.isFinishing());
        // Answering no closes the screen with result code 2 and shows the not-saved toast.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(app.getString(R.string.toast_settings_not_saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With the rationale shown, yes asks for permission again while no or a denial closes the
     * screen.
     */
    @Test
    public void smsPermissionRationaleYesAsksAgainAndNoOrADenialLeaves() {
        // Permission denied and a rationale required, so the screen shows its own dialog first.
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS, true);
        CombineAddActivity a = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        // Yes asks the system again with request code 98; a denied answer then closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_require_permission).performClick();
        assertFalse(a.isFinishing());
        assertEquals(98, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(98, new String[] {Manifest.permission.SEND_SMS}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());

        CombineAddActivity b = Robolectric.buildActivity(CombineAddActivity.class).setup().get();
        // No closes the screen without asking the system at all.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_require_permission).performClick();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getLastRequestedPermission());
    }

    /**
     * Settings starts the add screen, lists the combine, opens it for editing on a tap and deletes
     * it with its rows on a long press.
     */
    @Test
    public void settingsAddsACombineListsItATapEditsItAndALongPressDeletesItWithItsRows() throws Exception {
        AppPrefs.setDealerNumberInPrefs(app, "9123456780");
        AlertRecord2 c = confirmedCombine();
        // A Q2 reply adds one combine_location row, which the delete must remove later.
        TestSms.deliver("+91" + NO, Q2_OK);
        assertEquals(1, rows("combine_location"));
        // An E10 message produces one notification, which the delete must also clear.
        TestSms.deliver("+91" + NO, TestSms.reply("E10", "0", "0", "0", "0", "1", "0", "12345", POS[0], POS[1], POS[2], POS[3]));
        assertEquals(1, NotificationHelper.getNotificationCount(app));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The add icon, the combine radio button and OK start CombineAddActivity for a result.
        settings.findViewById(R.id.ivAddTractor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_btn_combine).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(CombineAddActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ListView list = settings.findViewById(R.id.mListViewCombine);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harvester", ((TextView) row.findViewById(R.id.tvCombineNameListRowCombine)).getText().toString());

        // A tap sets ConfigReceiver.reportSettings to the row's combine before starting the edit
        // screen.
        list.performItemClick(row, 0, 0);
        assertEquals(CombineUpdateActivity.class.getName(),
                shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(c, ConfigReceiver.reportSettings);

        // A long press and then yes deletes the combine and empties the list at once.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_delete_machine).performClick();
        assertNull(CombineDao.getInstance(app).findByName("Harvester"));
        assertEquals(0, list.getAdapter().getCount());
        // Location rows and notifications are removed in the background, so this polls up to 100
        // times at 50 ms, about five seconds, before asserting.
        for (int i = 0; i < 100 && (rows("combine_location") > 0 || NotificationHelper.getNotificationCount(app) > 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(0, rows("combine_location"));
        assertEquals(0, NotificationHelper.getNotificationCount(app));
    }

    /** A combine whose settings the device has confirmed: 112R, 10 min beacon, all reports on, fence off. */
    AlertRecord2 confirmedCombine() {
        AlertRecord2 c = new AlertRecord2();
        c.setMachineName("Harvester");
        c.setTeleDeviceNo(NO);
        c.setBeaconInterval("BEACON_INTERVAL_10_MIN");
        c.setAutoAlertFlag(1);
        c.setWorkReportEnabled(1);
        c.setAcreReportEnabled(1);
        c.setExportEnabled(1);
        c.setCombineType("112R");
        c.setHeaderWidth("12");
        c.setFlagResponseQSettingChange(1);
        c.setFlagResponseISettingChange(1);
        CombineDao.getInstance(app).insertCombine(c);
        return CombineDao.getInstance(app).findByName("Harvester");
    }

    /** Opens the edit screen as a tap on the combine's row does, and switches it to edit mode. */
    CombineUpdateActivity edit(AlertRecord2 c) {
        // Must be set before buildActivity, because the edit screen reads this static field when
        // it is created.
        ConfigReceiver.reportSettings = c;
        CombineUpdateActivity a = Robolectric.buildActivity(CombineUpdateActivity.class).setup().get();
        a.findViewById(R.id.mImgEdit).performClick();
        return a;
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The field's error text, or null when it has none.
     */
    static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Lets the wait tasks end, then runs what they post back. */
    void endOfWait() throws InterruptedException {
        // Each join waits at most 10 s, so a stuck task makes the asserts fail instead of hanging
        // the test.
        for (Thread t : waits) {
            t.join(10000);
        }
        // Runs what the finished tasks posted to the main looper.
        idle();
    }

    long rows(String table) {
        // Number of rows in the given table of the app database.
        return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(app).getDatabase(), table);
    }

    static void idle() {
        // Runs everything already due on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
