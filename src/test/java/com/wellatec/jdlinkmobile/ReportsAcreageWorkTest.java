/*
 * Checks the acreage and work report screens under Robolectric. Each test fills the data in one of
 * two ways: it writes acreage rows straight through the acreage DAO, or it delivers device SMS
 * through TestSms. It then builds the screen, picks the first machine in a drawer list and asserts
 * on the list rows, the title bar, the no-data text or a dialog. Clicks and deliveries post work
 * to the main looper, so the helpers run idle() before anything is read. The date-picker helpers
 * need the picker to be open already. recreateAndPickDay hands back the recreated activity, and
 * views must be looked up on that new instance afterwards.
 */
package com.wellatec.jdlinkmobile;

import static com.wellatec.jdlinkmobile.DataLayerTest.COMBINE;
import static com.wellatec.jdlinkmobile.DataLayerTest.TRACTOR;
import static com.wellatec.jdlinkmobile.DataLayerTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.alert.model.TractorAcreageReport;
import app.report.db.TractorAcreageDao;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.activity.AcreageReportActivity;
import com.wellatec.jdlinkmobile.activity.WorkReportActivity;

@RunWith(RobolectricTestRunner.class)
public class ReportsAcreageWorkTest {

    /**
     * Stores one trip for machine 1 that starts at 08:00 and stops at the given ddMMyyyy date and
     * HHmmss time, so each trip stays within a single day. The unix time is built from the stop
     * moment. Area and cumulative are passed as display strings such as "1.5".
     */
    static void storeAcreage(String stopDate, String stopTime, String area, String cumulative) {
        TractorAcreageReport report = new TractorAcreageReport();
        report.setStartDate(stopDate);
        report.setStartTime("080000");
        report.setStopDate(stopDate);
        report.setStopTime(stopTime);
        report.setEngineHours("2.5");
        report.setAcreTrip(area);
        report.setAcreCumulative(cumulative);
        report.setMachineId(1);
        report.setUnixTime(DateUtils.toUnixTime(stopDate, stopTime));
        TractorAcreageDao.getInstance(RuntimeEnvironment.getApplication()).insert(report);
    }

    /**
     * setup() runs create, start and resume. Clicking position 0 picks the first machine of the
     * drawer list, and the idle after it lets the work posted by the click run before the caller
     * reads any views.
     */
    static <T extends Activity> T openAndPick(Class<T> screen, int drawerListId) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf((ListView) activity.findViewById(drawerListId)).performItemClick(0);
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the main looper, so UI updates posted by clicks or SMS handling
     * are done before the asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The adapter items are expected to be the finished row strings; any other item type fails
     * here with a ClassCastException.
     */
    static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    /** Taps the date title bar and picks the given ddMMyyyy day in the date picker. */
    static void pickDay(View titleBar, String ddMMyyyy) throws Exception {
        // The picker opens through work posted by the click, so the looper is idled before the
        // latest dialog is fetched.
        titleBar.performClick();
        idle();
        pickDay(ddMMyyyy);
    }

    /** Recreates the screen while its date picker is open, as a rotation does, and picks the day in the restored picker. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreateAndPickDay(T screen, String ddMMyyyy) throws Exception {
        // Recreation destroys this instance and restores the open picker on a new one. The caller
        // must have opened the picker first and must use the returned activity from then on.
        screen.recreate();
        idle();
        // The unchecked cast holds because the restored picker's owner is the recreated screen,
        // which has the same class as the one passed in.
        return (T) pickDay(ddMMyyyy);
    }

    /** Picks the given ddMMyyyy day in the open date picker; returns the screen that shows the picker. */
    static Activity pickDay(String ddMMyyyy) throws Exception {
        // Parsing with the default locale gives a Calendar whose MONTH is zero-based, which is the
        // form DatePickerDialog.updateDate takes, so the fields pass through unchanged.
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).parse(ddMMyyyy));
        // Assumes the most recent dialog is the date picker. If some other dialog opened after it,
        // this line throws a ClassCastException.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Only the positive button applies the chosen day; the idle lets the reload it triggers
        // finish.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return picker.getOwnerActivity();
    }

    @Test
    public void acreageListsTheDaysRowsAndTheirTotals() {
        DataLayerTest.tractor();
        String today = DateUtils.todayDate();
        // Two trips today, stopping at 10:00 and at 12:00.
        storeAcreage(today, "100000", "1.5", "20.0");
        storeAcreage(today, "120000", "2.0", "22.0");

        AcreageReportActivity activity = openAndPick(AcreageReportActivity.class, R.id.mDrawerListViewAcreageTractor);
        ListView list = activity.findViewById(R.id.list_view_acreage);

        assertEquals(2, list.getAdapter().getCount());
        // newest first
        assertTrue(row(list, 0), row(list, 0).contains("12:00 PM") && row(list, 0).contains("Area: 2.0")
                && row(list, 0).contains("Cumulative acres: 22.0") && row(list, 0).contains("Engine hours: 2.5"));
        assertTrue(row(list, 1), row(list, 1).contains("10:00 AM") && row(list, 1).contains("Area: 1.5"));

        // The summary adds the trip areas, 1.5 + 2.0 = 3.5. Its cumulative figure is the newest
        // trip's 22.0, not the sum 20.0 + 22.0 = 42.0.
        activity.findViewById(R.id.btn_acreage_summary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Acres for the day: 3.5", ((TextView) dialog.findViewById(R.id.tv_acre_for_day)).getText().toString());
        assertEquals("Cumulative acres: 22.0", ((TextView) dialog.findViewById(R.id.tv_cumu_acre)).getText().toString());
        dialog.findViewById(R.id.btn_acreage_dialog_ok).performClick();
        assertFalse(dialog.isShowing());

        // a trip ending while the screen is open: E12 start time, start date, stop time, stop date,
        // engine hours, acres of the trip, cumulative acres, position
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E12", "130000", today, "140000", today, "15", "50", "2250",
                "+18520430", "+73856744"));
        // The trip delivered by SMS shows up in the open list without the screen being reopened.
        assertEquals(3, list.getAdapter().getCount());
        // The assertions expect the raw fields to be scaled: engine hours "15" shows as 1.5, trip
        // area "50" as 0.5 and cumulative "2250" as 22.5. Its 14:00 stop puts it first.
        assertTrue(row(list, 0), row(list, 0).contains("02:00 PM") && row(list, 0).contains("Area: 0.5")
                && row(list, 0).contains("Cumulative acres: 22.5") && row(list, 0).contains("Engine hours: 1.5"));
    }

    @Test
    public void anotherDayShowsItsRowsOrTheNoDataText() throws Exception {
        DataLayerTest.tractor();
        String yesterday = DateUtils.previousDay(DateUtils.todayDate());
        String dayBefore = DateUtils.previousDay(yesterday);
        // Only yesterday has a trip, and the screen opens on today, so the list starts out empty.
        storeAcreage(yesterday, "150000", "4.0", "30.0");

        AcreageReportActivity activity = openAndPick(AcreageReportActivity.class, R.id.mDrawerListViewAcreageTractor);
        ListView list = activity.findViewById(R.id.list_view_acreage);
        TextView noData = activity.findViewById(R.id.tv_no_data_acreage);
        assertEquals(0, list.getAdapter().getCount());

        pickDay(activity.findViewById(R.id.mRLMiddleTitleBarInner), yesterday);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("Area: 4.0"));
        assertEquals(DateUtils.toMonthNameDate(yesterday), ((TextView) activity.findViewById(R.id.mTVDateTitleBar)).getText().toString());
        // While rows are shown, the no-data text is blank.
        assertEquals("", noData.getText().toString());

        pickDay(activity.findViewById(R.id.mRLMiddleTitleBarInner), dayBefore);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("No data found " + DateUtils.toMonthNameDate(dayBefore), noData.getText().toString());

        // The picker has to be open before recreation so that a restored picker exists to pick
        // from.
        activity.findViewById(R.id.mRLMiddleTitleBarInner).performClick();
        activity = recreateAndPickDay(activity, yesterday);
        // The list is looked up again because the earlier reference belongs to the destroyed
        // instance.
        assertEquals(1, ((ListView) activity.findViewById(R.id.list_view_acreage)).getAdapter().getCount());
        assertEquals(DateUtils.toMonthNameDate(yesterday), ((TextView) activity.findViewById(R.id.mTVDateTitleBar)).getText().toString());
    }
    @Test
    public void workReportListsTheDaysEngineOnOffRowsWithThreshingHoursForCombines() {
        DataLayerTest.tractor();
        DataLayerTest.combine();
        String today = DateUtils.todayDate();
        // The fourteen zero fields that follow the status, hour-meter and fuel fields of a tractor
        // E11.
        String[] bands = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        // Engine on (status "1") at 08:00, then engine off (status "0") at 10:00.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E11", with(with(new String[] {"1", "12340", "60"}, bands),
                "+18520430", "+73856744", today, "080000")));
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E11", with(with(new String[] {"0", "12400", "55"}, bands),
                "+18520430", "+73856744", today, "100000")));

        WorkReportActivity activity = openAndPick(WorkReportActivity.class, R.id.mDrawerListViewWorkReportTractor);
        ListView list = activity.findViewById(R.id.list_view_work_report);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first. Hour meter "12400" shows as 1240.0 (tenths) and the fuel level shows
        // unchanged.
        assertEquals("10:00 AM  Engine off\nHour meter: 1240.0\nFuel level (%): 55", row(list, 0));
        assertEquals("08:00 AM  Engine on\nHour meter: 1234.0\nFuel level (%): 60", row(list, 1));

        // E11 of a combine: status, hour meter, threshing hours, fuel, 8 engine bands, 14 harvest fields
        String[] combineFields = new String[22];
        // Zeros fill every trailing field, so only the status, hour meter, threshing hours and
        // fuel values matter.
        java.util.Arrays.fill(combineFields, "0");
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(with(new String[] {"1", "5000", "345", "80"}, combineFields),
                "+18520430", "+73856744", today, "090000")));
        // The same ListView is reused: picking the combine replaces the tractor's two rows with
        // the combine's one row.
        shadowOf((ListView) activity.findViewById(R.id.mDrawerListViewWorkReportCombine)).performItemClick(0);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        // "5000" shows as 500.0 and threshing "345" as 34.5; the threshing line appears only for
        // combines.
        assertEquals("09:00 AM  Engine on\nHour meter: 500.0\nFuel level (%): 80\nThreshing hours: 34.5", row(list, 0));
    }

    @Test
    public void workReportStepsDayByDayAndWrapsAtTheNinetyDayEdges() throws Exception {
        DataLayerTest.tractor();
        WorkReportActivity activity = openAndPick(WorkReportActivity.class, R.id.mDrawerListViewWorkReportTractor);
        TextView title = activity.findViewById(R.id.mTVDateTitleBar);

        // The left step goes back from today to yesterday.
        activity.findViewById(R.id.mBtnNavLeftTitleBar).performClick();
        assertEquals(DateUtils.toMonthNameDate(DateUtils.previousDay(DateUtils.todayDate())), title.getText().toString());
        activity.findViewById(R.id.mBtnNavRightTitleBar).performClick();
        assertEquals(activity.getString(R.string.today_label), title.getText().toString());
        // past today the next day is the oldest one offered, and before that comes today again
        activity.findViewById(R.id.mBtnNavRightTitleBar).performClick();
        assertEquals(DateUtils.toMonthNameDate(DateUtils.ninetyDaysAgoDate()), title.getText().toString());
        activity.findViewById(R.id.mBtnNavLeftTitleBar).performClick();
        assertEquals(activity.getString(R.string.today_label), title.getText().toString());

        String yesterday = DateUtils.previousDay(DateUtils.todayDate());
        // Opens the picker so that recreateAndPickDay has a picker to restore.
        activity.findViewById(R.id.mRLMiddleTitleBarInner).performClick();
        activity = recreateAndPickDay(activity, yesterday);
        assertEquals(DateUtils.toMonthNameDate(yesterday), ((TextView) activity.findViewById(R.id.mTVDateTitleBar)).getText().toString());
        // This tractor has no rows yesterday, so the no-data text names that day.
        assertEquals("No data found " + DateUtils.toMonthNameDate(yesterday),
                ((TextView) activity.findViewById(R.id.tv_no_data_work_report)).getText().toString());
    }
}
