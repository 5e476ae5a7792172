/*
 * Robolectric tests for the Track screen, covering both the track tab (Q10) and the trace tab
 * (Q3). Each test opens TrackActivity, optionally picks a tractor in the drawer, and clicks a tab
 * button. It then checks the SMS that TestSms recorded, feeds replies back through TestSms, and
 * compares the markers on the tab's map. Setup inserts two tractors and redirects paused
 * AsyncTasks into the shared background list. That means a task only runs when a test drains the
 * list, so each test controls when the waiting code sees its replies.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.wellatec.jdlinkmobile.activity.TrackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.ui.TraceFragment;
import app.util.AppConstants;
import app.util.AppPrefs;

/** Track (Q10) and trace (Q3) on the map, for one machine and the fleet (live.md J3-J6). */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * Device numbers of the test machines; every sent or received SMS uses "+91" followed by one
     * of these.
     */
    static final String TELE_A = "9876500001", TELE_B = "9876500002", TELE_C = "9876500003";
    /**
     * Row id returned for Tractor A; other tests compare ids and prefs against it.
     */
    int idA;
    /**
     * AsyncTask bodies captured by the overridden executor, in submission order, waiting for
     * runBackground or an explicit thread.
     */
    final List<Runnable> background = new ArrayList<>();

    @Before
    public void twoTractors() {
        // Tractor A is inserted first, so drawer position 0 is expected to be Tractor A in
        // openAndPick(0).
        idA = addTractor("Tractor A", TELE_A);
        addTractor("Tractor B", TELE_B);
        // The wait tasks poll in the background; they run when the test says so.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    @Test
    public void trackSendsQ10AndMarksTheReplyPosition() throws Exception {
        // With no stored position for Tractor A, the update click has to query the device.
        TrackActivity a = openAndPick(0);
        click(a.pagerAdapter.trackTab, R.id.mBtnUpdateTrack);
        assertEquals("+91" + TELE_A, TestSms.lastSent().to);
        assertTrue(TestSms.lastSent().text.startsWith("Q10="));

        // The sent callback must fire before the reply arrives, or the wait task has nothing to
        // wait for.
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + TELE_A, location(0, "+18520430", "+73856744"));
        runBackground();

        // The reply coordinates "+18520430" and "+73856744" are expected to appear as exactly one
        // marker at 18.52043, 73.856744.
        assertEquals(List.of(new LatLng(18.52043, 73.856744)), positions(a.pagerAdapter.trackTab.googleMap));
    }

    @Test
    public void trackDrawsAFreshPositionWithoutQuery() throws Exception {
        // The location is stamped today at the current time, so it counts as fresh when the button
        // is clicked.
        TestSms.deliver("+91" + TELE_A, location(0, "+18520430", "+73856744"));
        TrackActivity a = openAndPick(0);
        click(a.pagerAdapter.trackTab, R.id.mBtnUpdateTrack);

        // No query goes out because the stored position is fresh, yet the marker is still drawn.
        assertTrue(TestSms.sent().isEmpty());
        assertEquals(List.of(new LatLng(18.52043, 73.856744)), positions(a.pagerAdapter.trackTab.googleMap));
    }

    @Test
    public void fleetMarksEachMachineAndQueriesOnlyTheStaleOnes() throws Exception {
        AlertRecord2 combine = new AlertRecord2();
        combine.setMachineName("Combine C");
        combine.setTeleDeviceNo(TELE_C);
        // Each table numbers from 1, so the combine has the same id as Tractor A.
        assertEquals(idA, CombineDao.getInstance(RuntimeEnvironment.getApplication()).insertCombine(combine));
        // Only Tractor B has a fresh position, so B is the only marker before the update and is
        // never queried.
        TestSms.deliver("+91" + TELE_B, location(0, "+18600000", "+73900000"));
        TrackActivity a = open();
        a.findViewById(R.id.mBtnFleetCombine).performClick();
        ShadowLooper.idleMainLooper();
        GoogleMap map = a.pagerAdapter.trackTab.googleMap;
        assertEquals(List.of(new LatLng(18.6, 73.9)), positions(map));

        click(a.pagerAdapter.trackTab, R.id.mBtnUpdateTrack);
        // The queries go out in order, first Tractor A and then the combine, which are the two
        // machines without a fresh position.
        assertEquals(List.of("+91" + TELE_A, "+91" + TELE_C), List.of(TestSms.sent().get(0).to, TestSms.sent().get(1).to));
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + TELE_A, location(0, "+18520430", "+73856744"));
        TestSms.deliver("+91" + TELE_C, location(0, "+18550000", "+73880000"));
        // The wait runs on its own thread, so a wait that never ends fails here instead of hanging.
        Thread wait = new Thread(background.remove(0));
        // As a daemon, a stuck wait thread cannot keep the test JVM alive after join gives up.
        wait.setDaemon(true);
        wait.start();
        wait.join(5000);
        assertFalse("the wait ends when both replies are in", wait.isAlive());
        // This runs whatever the wait thread posted back to the main thread, such as the marker
        // updates.
        ShadowLooper.idleMainLooper();

        assertEquals(Set.of(new LatLng(18.52043, 73.856744), new LatLng(18.6, 73.9), new LatLng(18.55, 73.88)), new HashSet<>(positions(map)));
        // The camera target is the mean of the two tractor positions only, about 18.560215,
        // 73.878372; the combine at 18.55, 73.88 does not count toward it.
        assertEquals(new LatLng((18.52043 + 18.6) / 2, (73.856744 + 73.9) / 2), map.cameraTarget);
    }

    @Test
    public void traceSendsQ3AndDrawsTheReplyPoints() throws Exception {
        TrackActivity a = openAndPick(0);
        ((TabLayout) a.findViewById(R.id.tab_layout_track)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        // Selecting tab 1 must also move the pager, or the trace fragment's button would not be
        // the one on screen.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager_track)).getCurrentItem());
        click(a.pagerAdapter.traceTab, R.id.mBtnUpdateTrace);
        assertEquals("+91" + TELE_A, TestSms.lastSent().to);
        assertTrue(TestSms.lastSent().text.startsWith("Q3="));

        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.deliver("+91" + TELE_A, TestSms.reply("Q3", day(0), "+1852043", "+7385674", "1030",
                "+1853043", "+7386674", "1035", "1040"));
        runBackground();

        // The trace reply carries seven-digit coordinates, so the points are compared with a small
        // tolerance rather than exactly.
        assertNear(List.of(new LatLng(18.52043, 73.85674), new LatLng(18.53043, 73.86674)),
                positions(a.pagerAdapter.traceTab.map));
    }

    @Test
    public void traceStepsLeftToYesterdaysPointsAndPicksADate() throws Exception {
        // Two stored location messages dated yesterday make up the history the trace tab should
        // show after stepping back one day.
        TestSms.deliver("+91" + TELE_A, TestSms.reply("B1", "+18520430", "+73856744", day(-1), "101500"));
        TestSms.deliver("+91" + TELE_A, TestSms.reply("B1", "+18530430", "+73866744", day(-1), "111500"));
        TrackActivity a = openAndPick(0);
        click(a.pagerAdapter.traceTab, R.id.mBtnNavLeftTitleBar);

        View trace = a.pagerAdapter.traceTab.getView();
        // The title shows yesterday in dd-MM-yyyy, computed as now minus 86400000 ms.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L)),
                ((TextView) trace.findViewById(R.id.mTVDateTitleBar)).getText().toString());
        // The update button is hidden on a past day, since only today can be queried.
        assertEquals(View.INVISIBLE, trace.findViewById(R.id.mBtnUpdateTrace).getVisibility());
        assertEquals(Set.of(new LatLng(18.52043, 73.856744), new LatLng(18.53043, 73.866744)),
                new HashSet<>(positions(a.pagerAdapter.traceTab.map)));

        click(a.pagerAdapter.traceTab, R.id.mRLMiddleTitleBarInner);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        a = ReportsAcreageWorkTest.recreateAndPickDay(a, day(-1));
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the trace page in the recreated activity.
        TraceFragment tab = (TraceFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_track + ":1");
        assertEquals(ReportsTest.dashed(day(-1)), ((TextView) tab.getView().findViewById(R.id.mTVDateTitleBar)).getText().toString());
        assertEquals(Set.of(new LatLng(18.52043, 73.856744), new LatLng(18.53043, 73.866744)), new HashSet<>(positions(tab.map)));
    }

    @Test
    public void noReplyWithin120sShowsTheNoReplyMessage() throws Exception {
        TrackActivity a = openAndPick(0);
        click(a.pagerAdapter.trackTab, R.id.mBtnUpdateTrack);
        TestSms.fireSent(Activity.RESULT_OK);
        TestSms.fireDelivered();
        // Advancing the main looper clock by 120 seconds with only the delivery report and no
        // reply lets the timeout path run.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);

        TextView error = a.pagerAdapter.trackTab.getView().findViewById(R.id.tv_track_err_msg);
        assertEquals(a.getString(R.string.sms_deliver_but_no_reply), error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        // No reply means nothing is marked on the map.
        assertTrue(a.pagerAdapter.trackTab.googleMap.markers.isEmpty());
    }

    @Test
    public void theSavedMachineIsRestoredWithoutTheDrawer() {
        // The prefs are written before the activity opens, so it can restore the machine on its
        // own instead of asking through the drawer.
        AppPrefs.setGlobalSelectedMachineId(RuntimeEnvironment.getApplication(), idA);
        AppPrefs.setGlobalSelectedMachineType(RuntimeEnvironment.getApplication(), AppConstants.MachineType.Tractor);
        TrackActivity a = open();

        // Restoring a machine leaves the drawer usable rather than locked.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawerLayout.getDrawerLockMode(a.drawerContainer));
        assertEquals("Tractor A", ((TextView) a.pagerAdapter.trackTab.getView().findViewById(R.id.tv_header_track)).getText().toString());
    }

    static int addTractor(String name, String tele) {
        MachineInfo m = new MachineInfo();
        m.setMachineName(name);
        m.setTeleDeviceNo(tele);
        // insertMachine returns a long row id, narrowed here to int.
        return (int) MachineDao.getInstance(RuntimeEnvironment.getApplication()).insertMachine(m);
    }

    static TrackActivity open() {
        // setup() drives the activity through create, start and resume; idling afterwards runs
        // anything those steps posted.
        TrackActivity a = Robolectric.buildActivity(TrackActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Opens Track and picks a tractor in the drawer; the map then shows its stored day. */
    static TrackActivity openAndPick(int position) {
        TrackActivity a = open();
        ListView tractors = a.findViewById(R.id.mDrawerListViewTrackTractor);
        // Passes a null view, and the position doubles as the item id.
        tractors.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void click(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        // Idling runs what the click posted, such as the send or a map redraw, before the test
        // checks results.
        ShadowLooper.idleMainLooper();
    }

    /** A location message from the device, days from today, at the present time. */
    static String location(int days, String lat, String lng) {
        // The time field uses the current HHmmss, so a message for day 0 is as fresh as possible.
        return TestSms.reply("B1", lat, lng, day(days), new SimpleDateFormat("HHmmss", Locale.getDefault()).format(new Date()));
    }

    static String day(int days) {
        // days is widened to long before multiplying, so large offsets do not overflow int; for
        // example, -1 gives yesterday in ddMMyyyy.
        return new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    void runBackground() {
        // The loop runs until the list is empty, because a task or the looper idle after it may
        // queue further tasks.
        while (!background.isEmpty()) {
            background.remove(0).run();
            // Idling after each task delivers its results to the main thread before the next task
            // starts.
            ShadowLooper.idleMainLooper();
        }
    }

    static List<LatLng> positions(GoogleMap map) {
        List<LatLng> positions = new ArrayList<>();
        // Markers are collected in the order the map holds them; callers that don't rely on that
        // order compare as sets.
        for (Marker marker : map.markers) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    static void assertNear(List<LatLng> expected, List<LatLng> actual) {
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            // The 1e-9 tolerance absorbs floating-point differences from turning reply digits into
            // degrees.
            assertEquals(expected.get(i).latitude, actual.get(i).latitude, 1e-9);
            assertEquals(expected.get(i).longitude, actual.get(i).longitude, 1e-9);
        }
    }
}
