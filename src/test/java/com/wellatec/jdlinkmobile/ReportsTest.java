package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alert.model.AlertData;
import app.alert.model.AlertRecord2;
import app.alert.model.EngineHoursAlert;
import app.alert.model.MachineInfo;
import app.report.db.CombineDao;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.MachineDao;
import app.ui.EngineDailyFragment;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.activity.EngineUtilizationActivity;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    static final String TRACTOR_NO = "9876543210";

    static void addTractor() {
        MachineInfo tractor = new MachineInfo();
        tractor.setMachineName("Field tractor");
        tractor.setTeleDeviceNo(TRACTOR_NO);
        MachineDao.getInstance(RuntimeEnvironment.getApplication()).insertMachine(tractor);
    }

    /** A stored tractor report: daily bands d[0..6], cumulative bands c[0..6], reported at time. */
    static void storeTractorReport(String date, String time, long unixTime, String[] d, String[] c) {
        AlertData report = new AlertData();
        report.setDate(date);
        report.setTime(time);
        report.setUnixTime(unixTime);
        report.setMachineId(1);
        report.setMachineName("Field tractor");
        report.setEngineUti1(d[0]); report.setEngineUti2(d[1]); report.setEngineUti3(d[2]); report.setEngineUti4(d[3]);
        report.setEngineUti5(d[4]); report.setEngineUti6(d[5]); report.setEngineUti7(d[6]);
        report.setCumuEngineUti1(c[0]); report.setCumuEngineUti2(c[1]); report.setCumuEngineUti3(c[2]); report.setCumuEngineUti4(c[3]);
        report.setCumuEngineUti5(c[4]); report.setCumuEngineUti6(c[5]); report.setCumuEngineUti7(c[6]);
        EngineUtiReportCache.getInstance(RuntimeEnvironment.getApplication()).insert(report);
    }

    /** Opens the engine utilisation screen and picks the first machine of the given drawer list. */
    static EngineUtilizationActivity openAndPick(int drawerListId) {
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
        LinearLayout container = (LinearLayout) tab.getView().findViewById(R.id.chart_container);
        return ((GraphicalView) container.getChildAt(0)).series;
    }

    static double[] values(CategorySeries series) {
        double[] v = new double[series.getItemCount()];
        for (int i = 0; i < v.length; i++) {
            v[i] = series.getValue(i);
        }
        return v;
    }

    @Test
    public void tractorReportOfTodayShowsSevenBandsAndEngineOffOnBothTabs() {
        addTractor();
        storeTractorReport(DateUtils.todayDate(), "140000", 1000L,
                new String[] {"0.5", "1.0", "1.5", "2.0", "0.5", "1.0", "1.5"},
                new String[] {"10", "20", "30", "40", "50", "60", "70"});

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);

        CategorySeries daily = chart(activity.pagerAdapter.dailyTab);
        assertEquals(8, daily.getItemCount());
        // engine off = 14:00 (report time, today) - 8.0 running hours
        assertArrayEquals(new double[] {0.5, 1.0, 1.5, 2.0, 0.5, 1.0, 1.5, 6.0}, values(daily));
        assertEquals(activity.getString(R.string.pie_chart_engine_off), daily.getCategory(7));
        assertEquals("Field tractor", activity.pagerAdapter.dailyTab.headerView.getText().toString());
        assertEquals(View.VISIBLE, activity.pagerAdapter.dailyTab.updateButton.getVisibility());

        CategorySeries cumulative = chart(activity.pagerAdapter.cumulativeTab);
        assertArrayEquals(new double[] {10, 20, 30, 40, 50, 60, 70}, values(cumulative));
    }

    @Test
    public void dayWithoutDataShowsNoDataTextAndLeftStepShowsYesterday() {
        addTractor();
        String yesterday = DateUtils.previousDay(DateUtils.todayDate());
        storeTractorReport(yesterday, "235900", 1000L,
                new String[] {"1", "1", "1", "1", "1", "1", "2"},
                new String[] {"5", "5", "5", "5", "5", "5", "5"});

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiTractor);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;
        assertEquals(0, daily.chartContainer.getChildCount());
        assertEquals(activity.getString(R.string.no_data_found_message) + " " + dashed(DateUtils.todayDate()),
                daily.noDataView.getText().toString());

        daily.prevButton.performClick();
        activity.pagerAdapter.cumulativeTab.navLeftButton.performClick();

        assertEquals(dashed(yesterday), daily.dateTitle.getText().toString());
        assertEquals(View.INVISIBLE, daily.updateButton.getVisibility());
        // a past day has 24 hours: engine off = 24 - 8
        assertArrayEquals(new double[] {1, 1, 1, 1, 1, 1, 2, 16}, values(chart(daily)));
        assertArrayEquals(new double[] {5, 5, 5, 5, 5, 5, 5}, values(chart(activity.pagerAdapter.cumulativeTab)));
    }

    @Test
    public void combineShowsFourBandsAndNoUpdate() {
        AlertRecord2 combine = new AlertRecord2();
        combine.setMachineName("Harvester");
        combine.setTeleDeviceNo("9876500000");
        CombineDao.getInstance(RuntimeEnvironment.getApplication()).insertCombine(combine);
        EngineHoursAlert report = new EngineHoursAlert();
        report.setDate(DateUtils.previousDay(DateUtils.todayDate()));
        report.setTime("200000");
        report.setMachineId(1);
        report.setEngineUti1("1"); report.setEngineUti2("2"); report.setEngineUti3("3"); report.setEngineUti4("4");
        report.setCumuEngineUti1("11"); report.setCumuEngineUti2("12"); report.setCumuEngineUti3("13"); report.setCumuEngineUti4("14");
        EngineUtiCombineDao.getInstance(RuntimeEnvironment.getApplication()).insert(report);

        EngineUtilizationActivity activity = openAndPick(R.id.mDrawerListViewEngineUtiCombine);
        EngineDailyFragment daily = activity.pagerAdapter.dailyTab;
        daily.prevButton.performClick();
        activity.pagerAdapter.cumulativeTab.navLeftButton.performClick();

        CategorySeries series = chart(daily);
        assertArrayEquals(new double[] {1, 2, 3, 4, 14}, values(series));
        assertEquals(activity.getString(R.string.pie_chart_range_0_900), series.getCategory(0));
        assertEquals(View.INVISIBLE, activity.pagerAdapter.cumulativeTab.updateButton.getVisibility());
        assertArrayEquals(new double[] {11, 12, 13, 14}, values(chart(activity.pagerAdapter.cumulativeTab)));
    }

    static String dashed(String ddMMyyyy) {
        return ddMMyyyy.substring(0, 2) + "-" + ddMMyyyy.substring(2, 4) + "-" + ddMMyyyy.substring(4);
    }

    static void assertArrayEquals(double[] expected, double[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 1e-9);
    }
}
