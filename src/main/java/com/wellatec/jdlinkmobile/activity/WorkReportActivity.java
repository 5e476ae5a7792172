/*
 * Shows one machine's engine on/off rows for one day, read from the tractor or combine work report
 * store. onCreate binds the views, fills the two drawer lists, restores the shared machine
 * selection and then calls loadReports, which needs those views already bound. A drawer pick, a
 * date from WorkReportDatePickerFragment and the two title-bar arrows all change selectedMachine
 * or selectedDate and then call loadReports. The arrows move one day at a time inside a ninety-day
 * window and wrap at either end. The report receiver is registered only while a machine is
 * selected, on resume or after a pick, and is removed on pause.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ReportListAdapter;
import app.alert.model.DeviceSummaryBase;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.report.db.ReportQuery;
import app.report.db.TractorWorkReportDao;
import app.report.db.WorkReportStore;
import app.ui.WorkReportAddedReceiver;
import app.ui.WorkReportDatePickerClickListener;
import app.ui.WorkReportDrawerListener;
import app.ui.WorkReportFirstClickListener;
import app.ui.WorkReportSecondClickListener;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the engine on/off reports (E11) of the chosen tractor or combine for the chosen day, with a
 * drawer for picking the machine and day navigation as on the engine utilization tabs.
 */
public class WorkReportActivity extends AppCompatActivity {

    /**
     * Log tag; the static date picker fragment also logs under it.
     */
    public static final String TAG = WorkReportActivity.class.getSimpleName();

    public Context context;
    public DrawerLayout drawerLayout;
    public RelativeLayout drawerContent;
    public ListView tractorDrawerList;
    public ListView combineDrawerList;
    public ListView reportListView;
    public TextView headerView;
    public TextView dateTitle;
    public TextView noDataView;
    /**
     * Null when the DAO returns none; the matching drawer list then gets no adapter and no click
     * listener.
     */
    public ArrayList<MachineInfoBase> tractorList;
    public ArrayList<MachineInfoBase> combineList;
    /**
     * Null until restored or picked. While null, loadReports sets only the date title and the
     * receiver stays unregistered.
     */
    public MachineInfoBase selectedMachine;
    /**
     * ddMMyyyy, the form the work report tables store as date.
     */
    public String selectedDate;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Built once per activity, so the same instance can be unregistered before each new
     * registration and again in onPause.
     */
    public BroadcastReceiver reportReceiver = new WorkReportAddedReceiver(this);

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the same TAG as getTag.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static MachineInfoBase getSelectedMachine(WorkReportActivity activity) {
        return activity.selectedMachine;
    }

    /**
     * Static entry points for code that holds only the activity.
     */
    public static void reloadReports(WorkReportActivity activity) {
        activity.loadReports();
    }

    /**
     * The first button moves forward a day and the second moves back a day.
     */
    public static void handleFirstButtonClick(WorkReportActivity activity) {
        activity.showNextDay();
    }

    public static void handleSecondButtonClick(WorkReportActivity activity) {
        activity.showPreviousDay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_report_layout);
        context = this;
        setTitle(getString(R.string.work_report_label));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_work_report);
        drawerContent = (RelativeLayout) findViewById(R.id.drawer_ll_work_report);
        tractorDrawerList = (ListView) findViewById(R.id.mDrawerListViewWorkReportTractor);
        combineDrawerList = (ListView) findViewById(R.id.mDrawerListViewWorkReportCombine);
        reportListView = (ListView) findViewById(R.id.list_view_work_report);
        headerView = (TextView) findViewById(R.id.tv_header_work_report);
        dateTitle = (TextView) findViewById(R.id.mTVDateTitleBar);
        noDataView = (TextView) findViewById(R.id.tv_no_data_work_report);
        findViewById(R.id.mRLMiddleTitleBarInner).setOnClickListener(new WorkReportDatePickerClickListener(this));
        // The first listener goes on the right title-bar arrow and the second on the left one.
        findViewById(R.id.mBtnNavRightTitleBar).setOnClickListener(new WorkReportFirstClickListener(this));
        findViewById(R.id.mBtnNavLeftTitleBar).setOnClickListener(new WorkReportSecondClickListener(this));
        // The screen opens on today; loadReports at the end of onCreate shows it.
        selectedDate = DateUtils.todayDate();

        tractorList = MachineDao.getInstance(context).listTractors();
        // combineList comes from CombineDao, even though the method is named listTractors.
        combineList = CombineDao.getInstance(context).listTractors();
        if (tractorList != null) {
            tractorDrawerList.setAdapter(new ReportListAdapter(context, tractorList));
            tractorDrawerList.setOnItemClickListener(new MachineItemClickListener(tractorList, AppConstants.MachineType.Tractor));
        }
        if (combineList != null) {
            combineDrawerList.setAdapter(new ReportListAdapter(context, combineList));
            combineDrawerList.setOnItemClickListener(new MachineItemClickListener(combineList, AppConstants.MachineType.Combine));
        }
        // Must follow the list loading, because the preference fallback looks the saved id up in
        // these lists.
        restoreSelectedMachine();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The two string ids are the drawer's open and close descriptions; both use the app name.
        drawerToggle = new WorkReportDrawerListener(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        loadReports();
    }

    /**
     * Takes the globally selected machine, as EngineUtilizationActivity does; without one the drawer
     * is locked open until a machine is picked.
     */
    public final void restoreSelectedMachine() {
        // The static ConfigReceiver.engineSettings is shared with other screens and takes priority
        // over the saved preferences.
        selectedMachine = ConfigReceiver.engineSettings;
        if (selectedMachine == null) {
            // Fallback to the saved id and type; any other type leaves selectedMachine null.
            int machineId = AppPrefs.getGlobalSelectedMachineId(context);
            AppConstants.MachineType machineType = AppPrefs.getGlobalSelectedMachineType(context);
            if (machineType == AppConstants.MachineType.Tractor) {
                selectedMachine = AppPrefs.findMachineById(tractorList, machineId);
            } else if (machineType == AppConstants.MachineType.Combine) {
                selectedMachine = AppPrefs.findMachineById(combineList, machineId);
            }
            // Caches the preference result in the static field; if nothing was found it stays
            // null.
            ConfigReceiver.engineSettings = selectedMachine;
        }
        if (selectedMachine == null) {
            AppLog.logInfo(TAG, "in restoreSelectedMachine. no machine selected, drawer locked open");
            // Locking it open keeps the user in the drawer until MachineItemClickListener unlocks
            // it.
            drawerLayout.openDrawer(drawerContent);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }
    }

    /**
     * Shows the selected machine's engine on/off rows for selectedDate, or the no-data text.
     */
    public final void loadReports() {
        String displayDate = DateUtils.toMonthNameDate(selectedDate);
        // The title is set before the machine check, so an arrow press still updates it when no
        // machine is chosen.
        dateTitle.setText(DateUtils.isToday(selectedDate) ? getString(R.string.today_label) : displayDate);
        if (selectedMachine == null) {
            return;
        }
        headerView.setText(selectedMachine.getMachineName());
        // Computed once. It picks the store and decides whether rows get a threshing hours line.
        boolean isTractor = selectedMachine instanceof MachineInfo;
        // MachineInfo instances read TractorWorkReportDao; every other MachineInfoBase reads
        // WorkReportStore.
        ReportQuery workReportStore = isTractor
                ? TractorWorkReportDao.getInstance(context) : WorkReportStore.getInstance(context);
        // Kept local, because nothing else on this screen reads these rows.
        ArrayList<DeviceSummaryBase> reports = workReportStore.getReportsForDate(selectedMachine, selectedDate);
        ArrayList<String> rows = new ArrayList<>();
        if (reports != null) {
            // Example: a combine row with status 1 shows its 12-hour time and the engine-on text,
            // then lines for hour meter, fuel level and threshing hours. A tractor row ends after
            // fuel level, and any status other than 1 shows engine off.
            for (DeviceSummaryBase report : reports) {
                // Engine status 1 is engine on, as in the exported work report sheet.
                rows.add(DateUtils.to12HourFormat(report.getTime()) + "  "
                        + getString(report.getEngineStatus() == 1 ? R.string.eng_on : R.string.eng_off)
                        + "\n" + getString(R.string.home_meter_value) + ": " + report.getHourMeterValue()
                        + "\n" + getString(R.string.fuel_lvel_percent) + ": " + report.getFuelLevel()
                        + (isTractor ? "" : "\n" + getString(R.string.threshing_hours) + ": " + report.getThreshingHours()));
            }
            // Clears a no-data message left over from an earlier day.
            noDataView.setText("");
        } else {
            noDataView.setText(getString(R.string.no_data_found_message) + " " + displayDate);
        }
        // A new adapter on every call replaces the previous day's rows; with a null result the
        // list becomes empty.
        reportListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * One day on; from today it wraps round to the oldest day offered, ninety days ago.
     */
    public final void showNextDay() {
        // isToday is checked before stepping, so a step from today never reaches tomorrow.
        selectedDate = DateUtils.isToday(selectedDate) ? DateUtils.ninetyDaysAgoDate() : DateUtils.nextDay(selectedDate);
        loadReports();
    }

    /**
     * One day back; past the oldest day offered it wraps round to today.
     */
    public final void showPreviousDay() {
        // The check runs on the date after the step, so the wrap to today happens on the step that
        // crosses the limit.
        selectedDate = DateUtils.previousDay(selectedDate);
        if (DateUtils.isOlderThanNinetyDays(selectedDate)) {
            selectedDate = DateUtils.todayDate();
        }
        loadReports();
    }

    /**
     * WorkReportAddedReceiver compares against selectedMachine, so it listens only once one is chosen.
     */
    public final void registerReportReceiver() {
        if (selectedMachine != null) {
            // Unregistering first means a call from both onResume and a drawer pick leaves a
            // single registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reportReceiver);
            // The broadcast goes through LocalBroadcastManager, so only senders inside the app
            // reach this receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(reportReceiver, new IntentFilter("jd.work_report_added_action"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again after onPause; does nothing until a machine is selected.
        registerReportReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver stops while the screen is not in front.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reportReceiver);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's state after the layout has been
        // restored.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button; any other item goes to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * One instance per drawer list; it holds that list and its type, so a pick is saved with the
     * right machine type.
     */
    private class MachineItemClickListener implements AdapterView.OnItemClickListener {
        private final ArrayList<MachineInfoBase> machines;
        private final AppConstants.MachineType machineType;

        MachineItemClickListener(ArrayList<MachineInfoBase> machines, AppConstants.MachineType machineType) {
            this.machines = machines;
            this.machineType = machineType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Releases the lock that restoreSelectedMachine sets when nothing is selected.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.closeDrawer(drawerContent);
            selectedMachine = machines.get(position);
            // The pick becomes the global selection, shared with the other report screens.
            ConfigReceiver.engineSettings = selectedMachine;
            // Saved to preferences so restoreSelectedMachine can find the machine again when the
            // static field is empty.
            AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
            AppPrefs.setGlobalSelectedMachineType(context, machineType);
            // Reload first, then register; registration needs the non-null selectedMachine that
            // was just set.
            loadReports();
            registerReportReceiver();
        }
    }

    /**
     * Static and public, so the framework can recreate the fragment; it reaches the screen through
     * getActivity().
     */
    public static class WorkReportDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Days can be picked from 90 days ago up to today, as on the other report screens.
            dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            // setMinDate takes milliseconds, so the seconds value from getUnixTimeDaysAgo is
            // scaled by 1000.
            dateDialog.getDatePicker().setMinDate(DateUtils.getUnixTimeDaysAgo(90) * 1000L);
            return dateDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            AppLog.logDebug(TAG, "in onDateSet.year: " + year + " month: " + month + " day: " + day);
            WorkReportActivity activity = (WorkReportActivity) getActivity();
            // month arrives zero-based from DatePickerDialog; the result of formatDate becomes the
            // new selectedDate.
            activity.selectedDate = DateUtils.formatDate(year, month, day);
            activity.loadReports();
        }
    }
}
