/*
 * Tests HarvestReportActivity, the two-tab harvest view of a combine, under Robolectric. Each test
 * starts with one stored combine and writes report rows straight through HarvestCombineDao. The
 * activity opens either through ReportsActivity with the machine saved in AppPrefs, or from the
 * drawer list. The tests click views in the Today and Total fragments, idle the main looper and
 * compare TextView texts joined with "|". Update clicks send a Q10 SMS that TestSms captures, and
 * the sent and delivered callbacks and replies are fired by hand, with looper time advanced to
 * reach the 120 s timeout.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.HarvestReportActivity;
import com.wellatec.jdlinkmobile.activity.ReportsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.alert.model.EngineHoursReport;
import app.report.db.CombineDao;
import app.report.db.HarvestCombineDao;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.DateUtils;

/** Harvest report of a combine: Today and Total tabs, day navigation, Update by Q10 (reports.md J3). */
@RunWith(RobolectricTestRunner.class)
public class HarvestTest {
    /**
     * SMS to this machine go to "+91" followed by this number.
     */
    static final String TELE = "9876500000";
    AlertRecord2 combine;

    @Before
    public void oneCombine() {
        AlertRecord2 c = new AlertRecord2();
        c.setMachineName("Combine 1");
        c.setTeleDeviceNo(TELE);
        CombineDao.getInstance(app()).insertCombine(c);
        // Reloaded after insert so that combine carries the stored machine id, which store() and
        // openSaved() use.
        combine = CombineDao.getInstance(app()).findTractor(TELE);
    }

    /**
     * Today shows each stored value with a unit. The last three are derived: 2.5+1.5+0.5+1.0 = 5.5
     * Hr and 12.5+30.0+2.0 = 44.5 km, and engine off 5.0 Hr equals the 10.5 hours up to the 10:30
     * report minus 5.5. Total shows 120+40+10+30 = 200 Hr and 300+900+50 = 1250 km, without
     * decimals.
     */
    @Test
    public void storedReportShowsEachValueOnBothTabs() {
        store(DateUtils.todayDate(), 0);
        HarvestReportActivity a = openAndPick();

        Fragment today = a.pagerAdapter.firstTab;
        assertEquals("Combine 1", text(today, R.id.mTvHeaderEUToday));
        assertEquals("2.5 Hr|12.5 km|1.5 Hr|30.0 km|0.5 Hr|2.0 km|1.0 Hr|5.0 Hr|5.5 Hr|44.5 km", texts(today,
                R.id.mTvTodayHarvestTime, R.id.mTvTodayHarvestDist, R.id.mTvTodayTransportTime,
                R.id.mTvTodayTransportDist, R.id.mTvTodayManuTime, R.id.mTvTodayManuDist, R.id.mTvTodayWaitTime,
                R.id.mTvTodayEngOff, R.id.mTvTodayVehicleHourTime, R.id.mTvTodayVehicleHourDist));

        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(1, a.viewPager.getCurrentItem());
        Fragment total = a.pagerAdapter.secondTab;
        assertEquals("Combine 1", text(total, R.id.mTvHeaderEUTotal));
        assertEquals("120 Hr|300 km|40 Hr|900 km|10 Hr|50 km|30 Hr|200 Hr|1250 km", texts(total,
                R.id.mTvTotalHarvestTime, R.id.mTvTotalHarvestDist, R.id.mTvTotalTransportTime,
                R.id.mTvTotalTransportDist, R.id.mTvTotalManuTime, R.id.mTvTotalManuDist, R.id.mTvTotalWaitTime,
                R.id.mTvTotalVehicleHourTime, R.id.mTvTotalVehicleHourDist));
    }

    @Test
    public void updateSendsQ10AndTheReplyRedrawsBothTabs() throws Exception {
        // No report is stored, so every value on both tabs comes from the Q10 reply.
        HarvestReportActivity a = openSaved();
        click(a.pagerAdapter.firstTab, R.id.mBtnUpdateToday);
        assertEquals("+91" + TELE, TestSms.lastSent().to);
        // The query is "Q10=" followed by word characters and a semicolon.
        assertTrue(TestSms.lastSent().text.matches("Q10=\\w+;"));

        // Sent and delivered are fired before the reply, in the order the phone reports them.
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        TestSms.deliver("+91" + TELE, TestSms.reply("Q10", "1500", "800", "3456", "90", "70", "5000", "120", "2500",
                "12550", "125", "3", "20", "1", "300", "2", "1", "30000", "1200", "5000", "100", "90000", "400", "300",
                "+18520430", "+73856744", DateUtils.todayDate(), "103000"));

        // Engine off follows the same rule: 10.5 minus 3.0+2.0+1.0+1.0 = 7.0 gives 3.5 Hr.
        assertEquals("3.0 Hr|12.5 km|2.0 Hr|30.0 km|1.0 Hr|2.0 km|1.0 Hr|3.5 Hr", texts(a.pagerAdapter.firstTab,
                R.id.mTvTodayHarvestTime, R.id.mTvTodayHarvestDist, R.id.mTvTodayTransportTime,
                R.id.mTvTodayTransportDist, R.id.mTvTodayManuTime, R.id.mTvTodayManuDist, R.id.mTvTodayWaitTime,
                R.id.mTvTodayEngOff));
        assertEquals("120 Hr|300 km|40 Hr|900 km", texts(a.pagerAdapter.secondTab, R.id.mTvTotalHarvestTime,
                R.id.mTvTotalHarvestDist, R.id.mTvTotalTransportTime, R.id.mTvTotalTransportDist));
        // One more second lets the reply dismiss the progress dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.pagerAdapter.firstTab.progressDialog.isShowing());
        // the reply ends the countdown: no more reloads, each of which logs a view
        String usage = AppPrefs.getUsageMsgContent(app(), TELE);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(usage, AppPrefs.getUsageMsgContent(app(), TELE));
    }

    /**
     * Stepping back to yesterday, which has no data, shows the no-data text with the date. It
     * blanks the values and hides Update; stepping forward restores today's report.
     */
    @Test
    public void aDayWithoutDataShowsTheNoDataText() {
        store(DateUtils.todayDate(), 0);
        HarvestReportActivity a = openSaved();
        Fragment today = a.pagerAdapter.firstTab;
        click(today, R.id.mBtnNavLeftTitleBar);

        // previousDay works on ddMMyyyy strings, which shown() turns into the title-bar form.
        String yesterday = shown(DateUtils.previousDay(DateUtils.todayDate()));
        assertEquals(yesterday, text(today, R.id.mTVDateTitleBar));
        assertEquals(app().getString(R.string.no_data_found_message) + " " + yesterday,
                text(today, R.id.mTvNoDataMiddleToday));
        assertEquals("", text(today, R.id.mTvTodayHarvestTime));
        assertEquals(View.INVISIBLE, today.getView().findViewById(R.id.mBtnUpdateToday).getVisibility());

        click(today, R.id.mBtnNavRightTitleBar);
        assertEquals(app().getString(R.string.today_label), text(today, R.id.mTVDateTitleBar));
        assertEquals("2.5 Hr", text(today, R.id.mTvTodayHarvestTime));
    }

    /**
     * Navigation wraps: forward from today jumps to 90 days ago and back from there returns to
     * Today. The date picker then loads the report stored three days ago.
     */
    @Test
    public void theDayStaysWithinTheLast90Days() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        store(new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(day.getTime()), 0);
        HarvestReportActivity a = openSaved();
        Fragment total = a.pagerAdapter.secondTab;

        click(total, R.id.mBtnNavRightTitleBar);
        assertEquals(shown(DateUtils.ninetyDaysAgoDate()), text(total, R.id.mTVDateTitleBar));
        click(total, R.id.mBtnNavLeftTitleBar);
        assertEquals(app().getString(R.string.today_label), text(total, R.id.mTVDateTitleBar));

        click(total, R.id.mRLMiddleTitleBarInner);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based like Calendar.MONTH, so the Calendar fields pass
        // through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("120 Hr", text(total, R.id.mTvTotalHarvestTime));
    }

    /**
     * A report whose unix time is now is less than 180 s old, so both Update buttons show a toast
     * instead of sending Q10 and leave the shown values as they are.
     */
    @Test
    public void aReportFromTheLast180sIsShownWithoutQuery() {
        store(DateUtils.todayDate(), DateUtils.currentUnixTime());
        HarvestReportActivity a = openSaved();
        click(a.pagerAdapter.firstTab, R.id.mBtnUpdateToday);
        click(a.pagerAdapter.secondTab, R.id.mBtnUpdateTotal);

        assertTrue(TestSms.sent().isEmpty());
        assertEquals(app().getString(R.string.last_update_less_time_monitor_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("2.5 Hr", text(a.pagerAdapter.firstTab, R.id.mTvTodayHarvestTime));
    }

    /**
     * With only a sent result and no reply, Today shows the switched-off or out-of-coverage text
     * and enables Update again. With sent and delivered but no reply, Total shows the
     * delivered-but-no-reply text.
     */
    @Test
    public void noReplyWithin120sShowsWhyOnEachTab() throws Exception {
        HarvestReportActivity a = openSaved();
        click(a.pagerAdapter.firstTab, R.id.mBtnUpdateToday);
        TestSms.fireSent(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(app().getString(R.string.combine_switched_of_or_out_of_coverage_msg),
                text(a.pagerAdapter.firstTab, R.id.mTvCombineSwitchOffErrToday));
        assertTrue(a.pagerAdapter.firstTab.getView().findViewById(R.id.mBtnUpdateToday).isEnabled());

        click(a.pagerAdapter.secondTab, R.id.mBtnUpdateTotal);
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(app().getString(R.string.sms_deliver_but_no_reply),
                text(a.pagerAdapter.secondTab, R.id.mTvSugarCaneSwitchOffErrTotal));
        // One query per Update click: neither timeout sends another.
        assertEquals(2, TestSms.sent().size());
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A report as the parsers store it: day values at 10:30, totals, stored at the given unix time. */
    void store(String date, long unixTime) {
        EngineHoursReport r = new EngineHoursReport();
        r.setDate(date);
        r.setTime("103000");
        r.setUnixTime(unixTime);
        r.setStatus(combine.getMachineId());
        r.setTeleDeviceNo(TELE);
        r.setDailyHarvestTime("2.5");
        r.setDailyHarvestDist("12.5");
        r.setDailyTransportTime("1.5");
        r.setDailyTransportDist("30.0");
        r.setDailyManeuverTime("0.5");
        r.setDailyManeuverDist("2.0");
        r.setDailyWaitTime("1.0");
        r.setTotalHarvestTime("120");
        r.setTotalHarvestDist("300");
        r.setTotalTransportTime("40");
        r.setTotalTransportDist("900");
        r.setTotalManeuverTime("10");
        r.setTotalManeuverDist("50");
        r.setTotalWaitTime("30");
        HarvestCombineDao.getInstance(app()).insertReport(r);
    }

    /** Opens Harvest report with no machine chosen yet and picks the combine in the drawer. */
    static HarvestReportActivity openAndPick() {
        HarvestReportActivity a = Robolectric.buildActivity(HarvestReportActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DrawerLayout drawer = a.findViewById(R.id.drawer_parent_layout_harvest_report);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(a.findViewById(R.id.drawer_ll_engin_uti)));
        ListView combines = a.findViewById(R.id.drawer_list_view_engin_uti);
        combines.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** With the combine saved as the chosen machine, opens Harvest report from the Reports menu. */
    HarvestReportActivity openSaved() {
        // Both the machine id and the Combine type are saved before ReportsActivity starts, which
        // reads them on setup.
        AppPrefs.setGlobalSelectedMachineId(app(), combine.getMachineId());
        AppPrefs.setGlobalSelectedMachineType(app(), AppConstants.MachineType.Combine);
        ReportsActivity reports = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        reports.findViewById(R.id.mHarvestingReportLayout).performClick();
        Intent harvest = shadowOf(reports).getNextStartedActivity();
        assertEquals(HarvestReportActivity.class.getName(), harvest.getComponent().getClassName());
        // Built with the captured Intent, so whatever extras ReportsActivity put in it reach the
        // activity.
        HarvestReportActivity a = Robolectric.buildActivity(HarvestReportActivity.class, harvest).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void click(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        // Runs posted work, so the next assertion sees the updated views.
        ShadowLooper.idleMainLooper();
    }

    static String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    static String texts(Fragment tab, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // The separator goes before every text except the first. An empty TextView still adds
            // an empty slot, so the positions stay aligned.
            s.append(s.length() == 0 ? "" : "|").append(text(tab, id));
        }
        return s.toString();
    }

    /** ddMMyyyy as the title bar shows it. */
    static String shown(String date) {
        // ddMMyyyy becomes dd-MM-yyyy; the string must hold at least four characters.
        return date.substring(0, 2) + "-" + date.substring(2, 4) + "-" + date.substring(4);
    }
}
