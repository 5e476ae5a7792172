/*
 * Exercises the settings screen and the add and update machine screens, with SMS traffic simulated
 * by TestSms and the database read through the DAOs. A typical flow opens Settings and builds the
 * next screen by hand from the intent Settings started. It then saves, fires the sent and
 * delivered callbacks and delivers the device's replies. Next it waits for the background wait
 * task to finish the screen, and finally hands that screen's result back to Settings. Timeouts are
 * reached by advancing the main looper clock, while waitUntil gives the background polling thread
 * time to react. The dealer number preset before each test is what the add screen compares new
 * numbers against.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.SettingsActivity;
import com.wellatec.jdlinkmobile.activity.TractorAddActivity;
import com.wellatec.jdlinkmobile.activity.TractorUpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.alert.model.MachineInfo;
import app.report.db.DatabaseManager;
import app.report.db.MachineDao;
import app.util.AppPrefs;

/** Settings: dealer number, language, and adding, editing and deleting a tractor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Ten-digit numbers for the device and the dealer. The add screen refuses the dealer's number
     * as a device number.
     */
    static final String NO = "9876543210", DEALER = "9123456780";
    // the device's replies: status (1 = settings taken), I11's 13 alert flags and hour meter, then the position
    static final String POS = "+18520430,+73856744,15062020,103000";
    static final String I11_REPLY = TestSms.reply("I11", "1,0,0,0,0,0,0,0,0,0,0,0,0,0,0," + POS);
    static final String Q2_REPLY = TestSms.reply("Q2", "1," + POS);

    /**
     * Set fresh before each test; settings stays null until openSettings runs.
     */
    Application app;
    SettingsActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so the permission checks in the send and contact
        // paths pass.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
        AppPrefs.setDealerNumberInPrefs(app, DEALER);
    }

    void openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idles so the tractor list and tabs built during start-up are in place.
        ShadowLooper.idleMainLooper();
    }

    /** Settings: the add button, "Tractor", OK. */
    TractorAddActivity openAddTractor() {
        settings.findViewById(R.id.ivAddTractor).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radio_btn_tractor)).setChecked(true);
        d.findViewById(R.id.btnOk).performClick();
        // Robolectric does not start the next activity itself, so the add screen is built from the
        // intent Settings started. Peeking leaves that intent queued for returnToSettings to take
        // later.
        return Robolectric.buildActivity(TractorAddActivity.class, shadowOf(settings).peekNextStartedActivity()).setup().get();
    }

    TractorAddActivity addTractor(String name, String number) {
        TractorAddActivity a = openAddTractor();
        ((EditText) a.findViewById(R.id.mEtTractorName)).setText(name);
        ((EditText) a.findViewById(R.id.mEtTelDevNo)).setText(number);
        // Save runs validation first. The screen is returned either way, so tests can read field
        // errors or wait for it to finish.
        a.findViewById(R.id.mBtnSave).performClick();
        return a;
    }

    /** Hands the closed screen's result back to Settings, as the system does. */
    void returnToSettings(Activity closed) {
        // Takes the for-result intent Settings started and delivers the closed screen's result
        // code and data back to Settings, then idles so the list is redrawn.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(started.intent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    View tractorRow() {
        // Returns the first visible row of the list, or null when no tractor is shown or no child
        // has been laid out.
        return ((ListView) settings.findViewById(R.id.mListViewTractor)).getChildAt(0);
    }

    MachineInfo storedTractor() {
        // Looks the tractor up by its device number; the result is null once the tractor is
        // deleted.
        return MachineDao.getInstance(app).findTractor(NO);
    }

    /** A tractor its device has confirmed (status and mode 1). */
    void registeredTractor() {
        // Inserted directly, with both response flags set, so Settings lists it without any SMS
        // exchange.
        MachineInfo m = new MachineInfo();
        m.setMachineName("Field 7");
        m.setTeleDeviceNo(NO);
        m.setBeaconInterval("BEACON_INTERVAL_10_MIN");
        m.setAutoAlertFlag(1);
        m.setWorkReportEnabled(1);
        m.setAcreReportEnabled(1);
        m.setExportEnabled(1);
        m.setFlagResponseQSettingChange(1);
        m.setFlagResponseISettingChange(1);
        MachineDao.getInstance(app).insertMachine(m);
    }

    /** The wait task polls on a background thread once a second; let it and the main looper run. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 100 ms, so about ten seconds. Each round runs the main looper
        // so results posted from the background thread are handled. The final assertion fails the
        // test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        // Reads a TextView's current text; the id must name a TextView on that screen.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- add ----

    @Test
    public void addTractorSendsI11AndQ2AndTheRepliesRegisterIt() throws Exception {
        openSettings();
        // Save stores the tractor at once, before any reply.
        TractorAddActivity a = addTractor("Field 7", NO);
        assertEquals("Field 7", storedTractor().getMachineName());
        // A single save queues both requests to the +91 form of the number, I11 first and then Q2.
        assertEquals("[+91" + NO + " I11:1,1,1,1,1,1,1,1,1,1,1,1,1,1443;, +91" + NO + " Q2=10,1,0,523;]",
                TestSms.sent().toString());

        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + NO, I11_REPLY);
        TestSms.deliver("+91" + NO, Q2_REPLY);
        // The add screen closes itself only after both replies. Its wait task notices them on a
        // background thread, hence waitUntil.
        waitUntil(a::isFinishing);
        assertEquals(app.getString(R.string.toast_settings_saved), ShadowToast.getTextOfLatestToast());

        returnToSettings(a);
        assertEquals("Field 7", ((TextView) tractorRow().findViewById(R.id.tvTractorName)).getText().toString());
        ImageView icon = tractorRow().findViewById(R.id.imageViewRegister);
        // The tractor drawable marks the tractor as registered once both replies are in.
        assertEquals(R.drawable.tractor, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addTractorWithoutReplyEndsAfter120sWithTheRightMessage() throws Exception {
        openSettings();
        // nothing delivered: the device is taken as switched off
        TractorAddActivity a = addTractor("Field 7", NO);
        TestSms.fireSent(Activity.RESULT_OK);
        // At 119 seconds save is still disabled, so the wait does not end early.
        ShadowLooper.idleMainLooper(119, TimeUnit.SECONDS);
        assertFalse(a.findViewById(R.id.mBtnSave).isEnabled());
        // The last second reaches the 120-second limit, after which the polling thread re-enables
        // save.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(a.findViewById(R.id.mBtnSave)::isEnabled);
        assertEquals(app.getString(R.string.tractor_switched_of_or_out_of_coverage_msg), text(a, R.id.mTvMsgTA));
        // A timed-out add keeps the screen open for another try.
        assertFalse(a.isFinishing());

        // delivered but not answered: a second save on the same screen
        a.findViewById(R.id.mBtnSave).performClick();
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        // After delivery the same 120-second wait applies, but the message becomes delivered
        // without a reply.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        waitUntil(() -> app.getString(R.string.sms_deliver_but_no_reply).equals(text(a, R.id.mTvMsgTA)));

        returnToSettings(a);
        ImageView icon = tractorRow().findViewById(R.id.imageViewRegister);
        // The tractor stays stored but is shown as not registered, since no reply came.
        assertEquals(R.drawable.not_registered, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addTractorRefusesAnEmptyNameAShortNumberAndTheDealersNumber() {
        openSettings();
        TractorAddActivity a = addTractor("", NO);
        // An empty name is refused with a field error.
        assertEquals(app.getString(R.string.field_cannot_be_empty_label), ((EditText) a.findViewById(R.id.mEtTractorName)).getError());
        a = addTractor("Field 7", "987654321");
        // Nine digits, one short of ten, is refused as a wrong length.
        assertEquals(app.getString(R.string.phone_no_length_not_valid_label), ((EditText) a.findViewById(R.id.mEtTelDevNo)).getError());
        a = addTractor("Field 7", DEALER);
        assertEquals(app.getString(R.string.toast_number_already_use_of_dealer), ((EditText) a.findViewById(R.id.mEtTelDevNo)).getError());
        assertTrue(TestSms.sent().isEmpty());
        // None of the refused saves sends an SMS or stores a tractor. An empty table gives null
        // from listTractors, not an empty list.
        assertNull(MachineDao.getInstance(app).listTractors());
    }

    // ---- edit and delete ----

    @Test
    public void editingOnlyTheBeaconIntervalSendsOnlyQ2() throws Exception {
        registeredTractor();
        openSettings();
        ((ListView) settings.findViewById(R.id.mListViewTractor)).performItemClick(tractorRow(), 0, 0);
        // Tapping the row starts the update screen for result, which is built here from that
        // intent.
        TractorUpdateActivity a = Robolectric.buildActivity(TractorUpdateActivity.class, shadowOf(settings).peekNextStartedActivity()).setup().get();
        assertEquals(app.getString(R.string.beacon_interval_10mins), text(a, R.id.mTvBeaconU));

        // The edit image unlocks the fields, and the third row opens the beacon spinner.
        a.findViewById(R.id.mEditImg).performClick();
        a.findViewById(R.id.ll_3rd_row_parent).performClick();
        ShadowLooper.idleMainLooper();
        ((Spinner) a.findViewById(R.id.spinner_beacon_select)).setSelection(3);
        // Spinner position 3 stands for the 20-minute interval, as the stored value below shows.
        // Idling shows the confirm dialog, which is answered with yes.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        a.findViewById(R.id.btn_Save).performClick();

        // Only the beacon interval changed, so only Q2 is sent, carrying 20.
        assertEquals("[+91" + NO + " Q2=20,1,0,524;]", TestSms.sent().toString());
        assertEquals("BEACON_INTERVAL_20_MIN", storedTractor().getBeaconInterval());
        // The Q response flag drops to 0 until the device confirms, and returns to 1 after the Q2
        // reply.
        assertEquals(0, storedTractor().getFlagResponseQSettingChange());

        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + NO, Q2_REPLY);
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, storedTractor().getFlagResponseQSettingChange());
    }

    @Test
    public void deletingATractorRemovesItAndItsRows() throws Exception {
        registeredTractor();
        // A B1 reply is delivered before deletion; the test later waits until no machine_location
        // rows remain for this machine.
        TestSms.deliver("+91" + NO, TestSms.reply("B1", POS));
        // The id is captured now because the lookup returns null after deletion.
        int id = storedTractor().getMachineId();
        openSettings();
        ListView list = settings.findViewById(R.id.mListViewTractor);
        // The long-press listener is called directly, which opens the delete confirmation.
        list.getOnItemLongClickListener().onItemLongClick(list, tractorRow(), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_delete_machine).performClick();

        assertNull(storedTractor());
        // The location rows may outlast the machine row, so the test polls until their count
        // reaches zero.
        waitUntil(() -> locationRows(id) == 0);
        // With no machine left, the machine tabs are hidden.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.tab_layout_setting_machine_lists).getVisibility());
    }

    int locationRows(int machineId) {
        // count(*) always yields one row, so moveToFirst succeeds, and try-with-resources closes
        // the cursor.
        try (Cursor c = DatabaseManager.getInstance(app).getDatabase().rawQuery(
                "select count(*) from machine_location where machine_id = ?", new String[]{String.valueOf(machineId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    // ---- dealer number and language ----

    @Test
    public void dealerNumberPickedFromAContactIsStored() {
        // Cleared so the contact pick stores a new number rather than keeping the preset one.
        AppPrefs.setDealerNumberInPrefs(app, "");
        openSettings();
        // Any query on the phone URI gets this cursor, whose every column returns the same
        // formatted number.
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "+91 98765 43211"; }
            @Override public void close() { }
        });
        settings.findViewById(R.id.dealer_no_parent_linear_layout).performClick();
        // The dealer row starts a contact pick for result.
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // The +91 prefix and the spaces are stripped from "+91 98765 43211", leaving ten digits
        // that are both shown and stored.
        assertEquals("9876543211", text(settings, R.id.tv_dealer_no));
        assertEquals("9876543211", AppPrefs.getDealerNumberFromPrefs(app));
    }

    @Test
    public void choosingALanguageStoresItAndRestarts() {
        openSettings();
        settings.findViewById(R.id.lang_parent_linear_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String hindi = app.getString(R.string.hindi_lang);
        // Scans the dialog's list for the Hindi row by its text. If it is absent, the loop runs
        // past the adapter's end and throws.
        int row = 0;
        while (!hindi.equals(dialog.getListView().getAdapter().getItem(row))) row++;
        shadowOf(dialog).clickOnItem(row);

        assertEquals(hindi, AppPrefs.getSelectedLanguageFromPrefs(app));
        // Besides storing the language, the screen sets the restart flag and starts the home
        // screen.
        assertTrue(AppPrefs.getLangChangeRestartFlag(app));
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
