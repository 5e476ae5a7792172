/*
 * Checks the engine utilisation screen under Robolectric, one test per case: a tractor's daily and
 * cumulative pie charts, the update request sent as a Q10 SMS with its reply, timeout and failure
 * paths, stepping and picking days, and a combine's four bands. Reports are written straight into
 * the report cache or the combine DAO, or arrive as SMS through TestSms. Assertions read the chart
 * series that each tab's GraphicalView holds. The daily chart gets an extra engine-off slice:
 * hours elapsed that day minus the summed bands, where today counts up to the report time and a
 * past day counts 24 hours.
 */
package com.wellatec.jdlinkmobile;

import static com.wellatec.jdlinkmobile.DataLayerTest.TRACTOR;
import static com.wellatec.jdlinkmobile.DataLayerTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.alert.model.AlertData;
import app.alert.model.EngineHoursAlert;
import app.report.db.DatabaseManager;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.sms.SmsSender;
import app.ui.EngineDailyFragment;
import app.ui.EngineUCumuFragment;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** A stored tractor report: daily bands d[0..6], cumulative bands c[0..6], reported at date and time. */
    static void storeTractorReport(String date, String time, long unixTime, String[] d, String[] c) {
        // Only indices 0 to 6 of each array are read, so both arrays need at least seven entries.
        // The row is stored for machine 1.
        AlertData report = new AlertData();
        report.setDate(date);
        report.setTime(time);
        report.setUnixTime(unixTime);
        report.setMachineId(1);
        report.setEngineUti1(d[0]); report.setEngineUti2(d[1]); report.setEngineUti3(d[2]); report.setEngineUti4(d[3]);
        report.setEngineUti5(d[4]); report.setEngineUti6(d[5]); report.setEngineUti7(d[6]);
        report.setCumuEngineUti1(c[0]); report.setCumuEngineUti2(c[1]); report.setCumuEngineUti3(c[2]); report.setCumuEngineUti4(c[3]);
        report.setCumuEngineUti5(c[4]); report.setCumuEngineUti6(c[5]); report.setCumuEngineUti7(c[6]);
        EngineUtiReportCache.getInstance(RuntimeEnvironment.getApplication()).insert(report);
    }

    /** Opens the engine utilisation screen and picks the first machine of the given drawer list. */
    static EngineUtilizationActivity openAndPick(int drawerListId) {
        // Idles once after setup so that work posted during start-up runs before the drawer is
        // clicked, and again after the click so the chosen machine's charts are drawn.
        EngineUtilizationActivity activity = Robolectric.buildActivity(EngineUtilizationActivity.class).setup().get();
        idle();
        shadowOf((ListView) activity.findViewById(drawerListId)).performItemClick(0);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CategorySeries chart(android.support.v4.app.Fragment tab) {
        // Assumes a chart has been drawn, with a GraphicalView as the first child. On a no-data
        // day the container is empty, which is why that test checks chartContainer's child count
        // instead.
        LinearLayout container = (LinearLayout) tab.getView().findViewById(R.id.chart_container);
        return ((GraphicalView) container.getChildAt(0)).series;
    }

    static double[] values(CategorySeries series) {
        // Copies the slice values in series order, which is the order the tests compare against.
        double[] v = new double[series.getItemCount()];
        for (int i = 0; i < v.length; i++) {
            v[i] = series.getValue(i);
        }
        return v;
    }

    @Test
    public void tractorReportOfTodayShowsSevenBandsAndEngineOffOnBothTabs() {
        DataLayerTest.tractor();
        // The seven daily bands add up to 8.0 running hours.
        storeTractorReport(DateUtils.todayDate(), "140000", 1000L,
                new String[] {"0.5", "1.0", "1.5", "2.0", "0.5", "1.0", "1.5"},
                new String[] {"10", "20", "30", "40", "50", "60", "70"});

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);

        CategorySeries daily = chart(activity.pagerAdapter.dailyTab);
        // Eight items: the seven bands plus the engine-off slice.
        assertEquals(8, daily.getItemCount());
        // engine off = 14:00 (report time, today) - 8.0 running hours
        assertArrayEquals(new double[] {0.5, 1.0, 1.5, 2.0, 0.5, 1.0, 1.5, 6.0}, values(daily));
        assertEquals(activity.getString(R.string.pie_chart_engine_off), daily.getCategory(7));
        assertEquals("Tractor 1", activity.pagerAdapter.dailyTab.headerView.getText().toString());
        // The update button is visible because the day shown is today.
        assertEquals(View.VISIBLE, activity.pagerAdapter.dailyTab.updateButton.getVisibility());

        CategorySeries cumulative = chart(activity.pagerAdapter.cumulativeTab);
        // The cumulative chart has no engine-off slice, only the seven bands.
        assertArrayEquals(new double[] {10, 20, 30, 40, 50, 60, 70}, values(cumulative));
    }

    @Test
    public void updateSendsQ10AndTheReplyRedrawsBothCharts() throws Exception {
        DataLayerTest.tractor();
        String today = DateUtils.todayDate();
        // A unix time of 1000 is far older than three minutes, so the update sends an SMS instead
        // of just redrawing.
        storeTractorReport(today, "090000", 1000L, new String[] {"1", "1", "1", "1", "1", "1", "1"},
                new String[] {"1", "1", "1", "1", "1", "1", "1"});
        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;

        daily.updateButton.performClick();
        assertEquals("+91" + TRACTOR, TestSms.lastSent().to);
        // The expected text is "Q10=", then SmsSender's checksum of that prefix, then ";".
        assertEquals("Q10=" + SmsSender.computeChecksum("Q10=") + ";", TestSms.lastSent().text);
        TestSms.fireSent(Activity.RESULT_OK);
        // The progress dialog shows only once the sent callback reports RESULT_OK.
        assertTrue(daily.progressDialog.isShowing());

        // The last fourteen reply fields are the bands. The assertions expect "5" to "20" as 0.5
        // to 2 (tenths) for the daily bands and "100" to "700" as 10 to 70 for the cumulative
        // ones.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("Q10", with(new String[] {"1500", "90", "70", "5000", "120", "2500",
                "12550", "5", "10", "15", "20", "5", "10", "15", "100", "200", "300", "400", "500", "600", "700"},
                "+18520430", "+73856744", today, "150000")));

        // engine off = 15:00 (reply time) - 8.0 running hours
        assertArrayEquals(new double[] {0.5, 1, 1.5, 2, 0.5, 1, 1.5, 7}, values(chart(daily)));
        assertArrayEquals(new double[] {10, 20, 30, 40, 50, 60, 70}, values(chart(activity.pagerAdapter.cumulativeTab)));
        // The reply closes the dialog and re-enables the button.
        assertFalse(daily.progressDialog.isShowing());
        assertTrue(daily.updateButton.isEnabled());
    }

    @Test
    public void updateWithinThreeMinutesRedrawsWithoutSmsAndNoReplyIsReportedAfterTwoMinutes() throws Exception {
        DataLayerTest.tractor();
        String[] bands = {"1", "1", "1", "1", "1", "1", "1"};
        // The current unix time makes the stored report fresh, which is inside the three-minute
        // window.
        storeTractorReport(DateUtils.todayDate(), "090000", DateUtils.currentUnixTime(), bands, bands);
        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;
        EngineUCumuFragment cumulative = activity.pagerAdapter.cumulativeTab;

        daily.updateButton.performClick();
        // No SMS is sent; a toast explains why.
        assertNull(TestSms.lastSent());
        assertEquals(activity.getString(R.string.last_update_less_time_monitor_msg), ShadowToast.getTextOfLatestToast());

        // once the stored report is three minutes old, the cumulative tab asks the device; the
        // SMS is delivered but never answered
        DatabaseManager.getInstance(activity).getDatabase().execSQL("UPDATE engine_utilization_report SET unix_time = 1000");
        cumulative.updateButton.performClick();
        assertEquals(1, TestSms.sent().size());
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        // Moves the clock 121 seconds, just past the two-minute wait for a reply, so the timeout
        // runs.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.sms_deliver_but_no_reply), cumulative.switchOffErrorTextView.getText().toString());
        assertFalse(cumulative.progressDialog.isShowing());
        // The timeout also shows the last-updated line.
        assertTrue(cumulative.lastUpdateTextView.getText().toString().startsWith(activity.getString(R.string.last_updated_label)));
        assertEquals(View.VISIBLE, cumulative.lastUpdateTextView.getVisibility());

        // a failed send closes the dialog and names the cause
        daily.updateButton.performClick();
        // The report was aged above, so the daily update sends as well. A radio-off send error is
        // shown as the airplane-mode text.
        TestSms.fireSent(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(activity.getString(R.string.airplane_mode_label), daily.tractorOffView.getText().toString());
        assertFalse(daily.progressDialog.isShowing());
    }

    @Test
    public void dayWithoutDataShowsNoDataTextAndLeftStepOrDatePickerShowsYesterday() throws Exception {
        DataLayerTest.tractor();
        String yesterday = DateUtils.previousDay(DateUtils.todayDate());
        // The daily bands add up to 8 hours; the report is dated yesterday only.
        storeTractorReport(yesterday, "235900", 1000L,
                new String[] {"1", "1", "1", "1", "1", "1", "2"},
                new String[] {"5", "5", "5", "5", "5", "5", "5"});

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;
        // Today has no data, so no chart is drawn and the message gives today's date as
        // dd-MM-yyyy.
        assertEquals(0, daily.chartContainer.getChildCount());
        assertEquals(activity.getString(R.string.no_data_found_message) + " " + dashed(DateUtils.todayDate()),
                daily.noDataView.getText().toString());

        daily.prevButton.performClick();
        // The daily tab is stepped back with prev, then yesterday is picked through the cumulative
        // tab's title bar. The asserts on the daily tab show that a picked day applies to both
        // tabs.
        ReportsAcreageWorkTest.pickDay(activity.pagerAdapter.cumulativeTab.middleTitleBar, yesterday);

        assertEquals(dashed(yesterday), daily.dateTitle.getText().toString());
        // The update button is hidden on past days.
        assertEquals(View.INVISIBLE, daily.updateButton.getVisibility());
        // a past day has 24 hours: engine off = 24 - 8
        assertArrayEquals(new double[] {1, 1, 1, 1, 1, 1, 2, 16}, values(chart(daily)));
        assertArrayEquals(new double[] {5, 5, 5, 5, 5, 5, 5}, values(chart(activity.pagerAdapter.cumulativeTab)));

        // Opens the picker so it is restored by the recreation.
        activity.pagerAdapter.cumulativeTab.middleTitleBar.performClick();
        activity = ReportsAcreageWorkTest.recreateAndPickDay(activity, yesterday);
        // After recreation the cumulative tab is found by the tag that FragmentPagerAdapter gives
        // position 1 of view_pager_eu.
        EngineUCumuFragment cumulative = (EngineUCumuFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_eu + ":1");
        // The picked day survives recreation on the new instance.
        assertEquals(dashed(yesterday), cumulative.dateTextView.getText().toString());
        assertArrayEquals(new double[] {5, 5, 5, 5, 5, 5, 5}, values(chart(cumulative)));
    }

    @Test
    public void combineShowsFourBandsAndNoUpdate() {
        DataLayerTest.combine();
        EngineHoursAlert report = new EngineHoursAlert();
        report.setDate(DateUtils.previousDay(DateUtils.todayDate()));
        report.setTime("200000");
        report.setMachineId(1);
        report.setEngineUti1("1"); report.setEngineUti2("2"); report.setEngineUti3("3"); report.setEngineUti4("4");
        report.setCumuEngineUti1("11"); report.setCumuEngineUti2("12"); report.setCumuEngineUti3("13"); report.setCumuEngineUti4("14");
        // Stored through the combine DAO for machine 1, dated yesterday at 20:00.
        EngineUtiCombineDao.getInstance(RuntimeEnvironment.getApplication()).insert(report);

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiCombine);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;
        // Each tab is stepped back to yesterday with its own control: prev on the daily tab, the
        // left button on the cumulative tab.
        daily.prevButton.performClick();
        activity.pagerAdapter.cumulativeTab.navLeftButton.performClick();

        CategorySeries series = chart(daily);
        // Four bands plus engine off: 24 - (1 + 2 + 3 + 4) = 14.
        assertArrayEquals(new double[] {1, 2, 3, 4, 14}, values(series));
        assertEquals(activity.getString(R.string.pie_chart_range_0_900), series.getCategory(0));
        // No update is offered for a past day.
        assertEquals(View.INVISIBLE, activity.pagerAdapter.cumulativeTab.updateButton.getVisibility());
        assertArrayEquals(new double[] {11, 12, 13, 14}, values(chart(activity.pagerAdapter.cumulativeTab)));
    }

    /**
     * Turns ddMMyyyy into dd-MM-yyyy by inserting a dash after the second and the fourth
     * character. The input must have at least four characters.
     */
    static String dashed(String ddMMyyyy) {
        return ddMMyyyy.substring(0, 2) + "-" + ddMMyyyy.substring(2, 4) + "-" + ddMMyyyy.substring(4);
    }

    /**
     * Compares double values with a tolerance of 1e-9. JUnit's own assertArrayEquals is not
     * statically imported, so the two do not clash.
     */
    static void assertArrayEquals(double[] expected, double[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 1e-9);
    }
}
