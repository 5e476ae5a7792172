/*
 * Shows one machine's acreage rows for one day, read from the tractor or combine acreage store,
 * plus a dialog that totals them. onCreate binds the views, fills the two drawer lists, restores
 * the shared machine selection and then calls openReport, which needs those views already bound. A
 * drawer pick, a date from DatePickerFragment and the static helpers all lead back to openReport,
 * which rebuilds the list from selectedMachine and selectedDate. reports is shared state:
 * openReport fills it and showReportDialog reads it, so the dialog always sums the rows last
 * loaded. The report receiver is registered only while a machine is selected, on resume or after a
 * pick, and is removed on pause.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ReportListAdapter;
import app.alert.model.AcreageReport;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.AcreageDao;
import app.report.db.CombineAcreageDao;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.report.db.TractorAcreageDao;
import app.ui.AcreageDatePickerClickListener;
import app.ui.AcreageDismissClickListener;
import app.ui.AcreageReportClickListener;
import app.ui.AcreageReportClickListener2;
import app.ui.AcreageReportDrawerToggle;
import app.ui.AcreageReportReceiver;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists the acreage reports (E12 trips) of the chosen tractor or combine for the chosen day, with a
 * drawer for picking the machine and a dialog with the day's acres.
 */
public class AcreageReportActivity extends AppCompatActivity {

    /**
     * Log tag; the static DatePickerFragment also logs under it.
     */
    public static final String TAG = AcreageReportActivity.class.getSimpleName();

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
     * Rows of the shown day, newest first; null when the day has none.
     */
    public ArrayList<AcreageReport> reports;
    /**
     * Null until restored or picked. While null, openReport sets only the date title and
     * registerReportReceiver does nothing. Whether it is a MachineInfo decides which acreage store
     * is read.
     */
    public MachineInfoBase selectedMachine;
    /**
     * ddMMyyyy, the form the acreage tables store as stop_date.
     */
    public String selectedDate;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Built once per activity, so the same instance can be unregistered before each new
     * registration and again in onPause.
     */
    public BroadcastReceiver reportReceiver = new AcreageReportReceiver(this);

    public static String getTag() {
        return TAG;
    }

    public static MachineInfoBase getSelectedMachine(AcreageReportActivity activity) {
        return activity.selectedMachine;
    }

    /**
     * Static entry points so that code holding only the activity can reach its instance methods.
     */
    public static void openReport(AcreageReportActivity activity) {
        activity.openReport();
    }

    public static void showReportDialog(AcreageReportActivity activity) {
        activity.showReportDialog();
    }

    /**
     * Same as openReport: it re-reads the current machine's rows for selectedDate.
     */
    public static void refreshReport(AcreageReportActivity activity) {
        activity.openReport();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acreage_report_layout);
        context = this;
        setTitle(getString(R.string.acreage_report_label));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_acreage);
        drawerContent = (RelativeLayout) findViewById(R.id.drawer_ll_acreage);
        tractorDrawerList = (ListView) findViewById(R.id.mDrawerListViewAcreageTractor);
        combineDrawerList = (ListView) findViewById(R.id.mDrawerListViewAcreageCombine);
        reportListView = (ListView) findViewById(R.id.list_view_acreage);
        headerView = (TextView) findViewById(R.id.tv_header_acreage);
        dateTitle = (TextView) findViewById(R.id.mTVDateTitleBar);
        noDataView = (TextView) findViewById(R.id.tv_no_data_acreage);
        findViewById(R.id.mRLMiddleTitleBarInner).setOnClickListener(new AcreageDatePickerClickListener(this));
        findViewById(R.id.btn_acreage_report).setOnClickListener(new AcreageReportClickListener(this));
        findViewById(R.id.btn_acreage_summary).setOnClickListener(new AcreageReportClickListener2(this));
        // The screen opens on today; openReport at the end of onCreate shows it.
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
        // tractorList or combineList.
        restoreSelectedMachine();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The two string ids are the drawer's open and close descriptions; both use the app name.
        drawerToggle = new AcreageReportDrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // First load; with no machine selected this only sets the date title.
        openReport();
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
            // Fallback to the saved id and type; any type other than Tractor or Combine leaves
            // selectedMachine null.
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
            // Locking it open keeps the user in the drawer; MachineItemClickListener unlocks it on
            // a pick.
            drawerLayout.openDrawer(drawerContent);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }
    }

    /**
     * Shows the selected machine's acreage rows for selectedDate, or the no-data text.
     */
    public final void openReport() {
        // Derived once and used both for the title and for the no-data text.
        String displayDate = DateUtils.toMonthNameDate(selectedDate);
        dateTitle.setText(DateUtils.isToday(selectedDate) ? getString(R.string.today_label) : displayDate);
        // The title is set before this check, so a new date shows even when no machine is chosen.
        if (selectedMachine == null) {
            return;
        }
        headerView.setText(selectedMachine.getMachineName());
        // MachineInfo instances are tractors and read TractorAcreageDao; every other
        // MachineInfoBase reads CombineAcreageDao.
        AcreageDao acreageStore = selectedMachine instanceof MachineInfo
                ? TractorAcreageDao.getInstance(context) : CombineAcreageDao.getInstance(context);
        // Kept in the field so showReportDialog sums the same rows the list shows.
        reports = acreageStore.findByDate(selectedMachine, selectedDate);
        // Each row becomes one multi-line string: start and stop as month-name date plus 12-hour
        // time, then engine hours, area and cumulative area.
        ArrayList<String> rows = new ArrayList<>();
        if (reports != null) {
            for (AcreageReport report : reports) {
                rows.add(getString(R.string.start_time) + ": " + DateUtils.toMonthNameDate(report.getStartDate()) + " "
                        + DateUtils.to12HourFormat(report.getStartTime())
                        + "\n" + getString(R.string.stop_time_label) + ": " + DateUtils.toMonthNameDate(report.getStopDate()) + " "
                        + DateUtils.to12HourFormat(report.getStopTime())
                        + "\n" + getString(R.string.engine_hr_label) + ": " + report.getEngineHours()
                        + "\n" + getString(R.string.area_label) + ": " + report.getArea()
                        + "\n" + getString(R.string.cumu_acre) + ": " + report.getCumulativeArea());
            }
            // Clears a no-data message left over from an earlier day.
            noDataView.setText("");
        } else {
            // Only a null result shows this; rows stays empty and the list is cleared.
            noDataView.setText(getString(R.string.no_data_found_message) + " " + displayDate);
        }
        // A new adapter on every call replaces the previous day's rows completely.
        reportListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * The day's acres are the sum of its rows' areas and the cumulative acres those of its newest
     * row, as in the exported acreage sheet.
     */
    public final void showReportDialog() {
        // Example: areas "1.5" and "2.0" give 3.5. An area that does not parse is skipped after
        // its stack trace is printed, and the other rows still count.
        double dayAcres = 0.0;
        // When reports is null the dialog shows 0.0 acres for the day and an empty cumulative
        // value.
        String cumulativeAcres = "";
        if (reports != null) {
            cumulativeAcres = reports.get(0).getCumulativeArea();
            for (AcreageReport report : reports) {
                try {
                    dayAcres += Double.parseDouble(report.getArea());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        Dialog dialog = new Dialog(context);
        // The window feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.acreage_report_dialog);
        ((TextView) dialog.findViewById(R.id.tv_acre_for_day)).setText(getString(R.string.acre_for_d_day) + ": " + dayAcres);
        ((TextView) dialog.findViewById(R.id.tv_cumu_acre)).setText(getString(R.string.cumu_acre) + ": " + cumulativeAcres);
        // The dialog is local to this method, so the OK listener is handed it along with the
        // activity.
        dialog.findViewById(R.id.btn_acreage_dialog_ok).setOnClickListener(new AcreageDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * AcreageReportReceiver compares against selectedMachine, so it listens only once one is chosen.
     */
    public final void registerReportReceiver() {
        if (selectedMachine != null) {
            // Unregistering first means a call from both onResume and a drawer pick leaves a
            // single registration. LocalBroadcastManager ignores a receiver it does not hold.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reportReceiver);
            // The broadcast goes through LocalBroadcastManager, so only senders inside the app
            // reach this receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(reportReceiver, new IntentFilter("jd.acre_report_added_action"));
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
        // The toggle handles the home button to open or close the drawer; any other item goes to
        // the default handling.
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
            // position indexes the same list the drawer's adapter was built from.
            selectedMachine = machines.get(position);
            // The pick becomes the global selection, shared with the other report screens.
            ConfigReceiver.engineSettings = selectedMachine;
            // The id and type are saved to preferences so restoreSelectedMachine can find the
            // machine again when the static field is empty.
            AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
            AppPrefs.setGlobalSelectedMachineType(context, machineType);
            // Reload first, then register; registration needs the non-null selectedMachine that
            // was just set.
            openReport();
            registerReportReceiver();
        }
    }

    /**
     * Static and public, so the framework can recreate the fragment; it reaches the screen through
     * getActivity().
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker opens on the current day.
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
            AcreageReportActivity activity = (AcreageReportActivity) getActivity();
            // month arrives zero-based from DatePickerDialog; the result of formatDate becomes the
            // new selectedDate.
            activity.selectedDate = DateUtils.formatDate(year, month, day);
            // Reloads the list for the picked day.
            activity.openReport();
        }
    }
}
