/*
 * Shows engine utilization reports for one machine, picked from a side drawer that lists tractors
 * and combines read from two DAOs. onCreate wires views and repositories and loads both lists. It
 * then restores the last selection from the static ConfigReceiver.engineSettings or, failing that,
 * from AppPrefs, and builds the two-tab pager and the drawer toggle. Picking a drawer row writes
 * the choice back to both the static and the prefs. It then points each tab at a report source by
 * machine type (tractors use EngineUtiReportCache, combines EngineUtiCombineDao) and reloads both
 * tabs. A local broadcast receiver is registered only between onResume and onPause.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.ReportListAdapter;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.fragment.ReportPagerAdapter;
import app.report.db.CombineDao;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.MachineDao;
import app.ui.EngineUtilizationDrawerToggle;
import app.ui.EngineUtilizationReportReceiver;
import app.ui.EngineUtilizationTabListener;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

/**
 * Hosts the daily and cumulative engine utilization tabs and a drawer for picking a tractor or a combine.
 */
public class EngineUtilizationActivity extends AppCompatActivity {
    //region Variables

    public Context context;
    /**
     * Each drawer list gets a ReportListAdapter built over tractorList or combineList, so a click
     * position indexes that same list.
     */
    public ListView tractorDrawerList;
    public ListView combineDrawerList;
    public DrawerLayout drawerLayout;
    /**
     * The panel inside drawerLayout that is opened, closed and locked to control the machine
     * picker.
     */
    public RelativeLayout drawerContent;
    public ViewPager viewPager;
    /**
     * Report source given to both tabs when a tractor is picked.
     */
    public EngineUtiReportCache utilizationStore;
    public ReportPagerAdapter pagerAdapter;
    /**
     * Report source given to both tabs when a combine is picked.
     */
    public EngineUtiCombineDao utilizationRepository;
    /**
     * Filled by loadLists; when the DAO returns null the list stays null and its drawer gets no
     * adapter.
     */
    public ArrayList<MachineInfoBase> tractorList;
    public ArrayList<MachineInfoBase> combineList;
    public MachineDao tractorRepository;
    public CombineDao combineRepository;
    /**
     * The machine currently shown; set by checkShowDrawer or a drawer click and mirrored into
     * ConfigReceiver.engineSettings.
     */
    public MachineInfoBase selectedMachine;
    public ActionBarDrawerToggle drawerToggle;

    public String TAG = EngineUtilizationActivity.class.getSimpleName();

    /**
     * Built with this activity at construction; it only receives broadcasts while registered
     * between onResume and onPause.
     */
    public BroadcastReceiver utilizationReceiver = new EngineUtilizationReportReceiver(this);
    //endregion

    public static String getTag(EngineUtilizationActivity activity) {
        // Static accessors that read fields of the given activity instance, for code that holds a
        // reference to it.
        return activity.TAG;
    }

    public static MachineInfoBase getSelectedMachine(EngineUtilizationActivity activity) {
        return activity.selectedMachine;
    }

    public static ViewPager getViewPager(EngineUtilizationActivity activity) {
        return activity.viewPager;
    }

    /***
     * restore the globally selected machine; if none can be found, show the drawer locked open so one gets picked
     *  1. if the global config is in cache, then use that.
     *  2. if the global config is not in cache, look up the stored machine id in the list matching the stored machine type
     */
    public void checkShowDrawer() {
        AppLog.logInfo(TAG, "in checkShowDrawer");
        MachineInfoBase tempMachineInfoBase = null;
        // The static selection is checked before prefs, so a machine chosen earlier in this
        // process, including a combine chosen in HarvestReportActivity, is reused without a list
        // lookup.
        if (ConfigReceiver.engineSettings != null) {
            AppLog.logInfo(TAG, "in checkShowDrawer. in first if");
            selectedMachine = ConfigReceiver.engineSettings;
            enableDrawerIcon();
        }
        else {
            AppLog.logInfo(TAG, "in checkShowDrawer. in first else");
            // Fallback: the id and type saved by an earlier drawer click.
            int globalSelectedMachineId = AppPrefs.getGlobalSelectedMachineId(context);
            AppConstants.MachineType machineType = AppPrefs.getGlobalSelectedMachineType(context);

            // A stored type that is neither Tractor nor Combine leaves tempMachineInfoBase null
            // and ends in the locked-drawer branch.
            if (machineType == AppConstants.MachineType.Tractor) {
                tempMachineInfoBase = AppPrefs.findMachineById(tractorList, globalSelectedMachineId);
            }
            else if (machineType == AppConstants.MachineType.Combine) {
                tempMachineInfoBase = AppPrefs.findMachineById(combineList, globalSelectedMachineId);
            }

            // No usable selection: closeDrawer() opens drawerContent, and LOCK_MODE_LOCKED_OPEN
            // keeps it open until a drawer click unlocks it, so the user has to pick a machine.
            if (tempMachineInfoBase == null) {
                AppLog.logInfo(TAG, "in checkShowDrawer. in inner if");
                closeDrawer();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);

            }
            else {
                AppLog.logInfo(TAG, "in checkShowDrawer. in inner else");
                // Caching the found machine in the static lets later calls skip the prefs lookup;
                // openDrawer() then closes drawerContent so the reports are visible.
                ConfigReceiver.engineSettings = tempMachineInfoBase;
                selectedMachine = ConfigReceiver.engineSettings;
                openDrawer();
                enableDrawerIcon();
            }

        }
    }

    //init required tabs for Engine Hours and register tab listener
    public final void initTabs() {
        // Two tabs are added in order, daily then cumulative, and their count (2) sizes the
        // ReportPagerAdapter.
        try {
            TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout_eu);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(context.getString(R.string.daily_label));
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setText(context.getString(R.string.cumulative_label));
            tabLayout.addTab(tab);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager = (ViewPager) findViewById(R.id.view_pager_eu);
            //Attach fragment adapter to the viewpager
            viewPager.setAdapter(pagerAdapter);
            // Swiping the pager moves the tab indicator, while tab taps go to
            // EngineUtilizationTabListener, which is given this activity.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new EngineUtilizationTabListener(this));
        } catch (Exception ex) {
            // A failure here can leave pagerAdapter null; both drawer click listeners check it
            // before touching the tabs.
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engine_utilization_layout);
        // Order matters: initViews sets context and creates the DAOs that loadLists uses,
        // loadLists runs checkShowDrawer against drawerLayout, and initDrawerToggle must run
        // before onPostCreate and onOptionsItemSelected use drawerToggle.
        initViews();
        loadLists();
        initToolbar();
        initTabs();
        initDrawerToggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; other items fall
        // through to the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume, so report broadcasts are received only
            // while the activity is in the foreground.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(utilizationReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer indicator to the drawer's current open or closed state once the
        // activity has been created.
        drawerToggle.syncState();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebinds the drawer lists from the lists already in memory; the DAOs are not queried
        // again.
        initTractorAdapter();
        initCombineAdapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(utilizationReceiver, new IntentFilter("jd.engine_uti_report_added_action"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void loadLists() {
        //load tractor list and combine list
        tractorList = tractorRepository.listTractors();
        combineList = combineRepository.listTractors();
        // With both lists null, nothing is bound and checkShowDrawer is skipped, so the drawer is
        // neither opened nor locked.
        if (tractorList == null && combineList == null) {
            AppLog.logWarning(TAG, "database is empty");
        }
        else {
            //init tractor adapter and combine adapter
            if (tractorList != null) {
                initTractorAdapter();
            }

            else {
                AppLog.logWarning(TAG, "in onCreate. mTractorList null");
            }

            if (combineList != null) {
                initCombineAdapter();
            }
            else {
                AppLog.logWarning(TAG, "in onCreate. mCombineList null");
            }

            checkShowDrawer();
        }
    }

    public final void openDrawer() {
        // Closes drawerContent; checkShowDrawer calls this when a saved machine is restored.
        drawerLayout.closeDrawer(drawerContent);
    }

    public final void initToolbar() {
        AppLog.logInfo(TAG, "in inItToolBar");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableDrawerIcon();
    }

    public final void enableDrawerIcon() {
        try {
            // Shows the home/up button that the drawer toggle uses as its indicator; with no
            // action bar it only logs an error.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                AppLog.logInfo(TAG, "in enableActionBarIconForDrawerClose. getSupportActionBar() is not null");
            }
            else {
                AppLog.logError(TAG, "in enableActionBarIconForDrawerClose. getSupportActionBar() is null");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void initDrawerToggle() {
        AppLog.logInfo(TAG, "in initActionBarDrawer");
        // The same string resource serves as both the open and the close description.
        drawerToggle = new EngineUtilizationDrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);

    }

    public final void initViews() {
        // context must be set first, because the report stores and DAOs below are obtained from
        // getInstance with it.
        context = this;
        setTitle(getResources().getString(R.string.engine_utilization));
        utilizationStore = EngineUtiReportCache.getInstance(context);
        utilizationRepository = EngineUtiCombineDao.getInstance(context);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_engin_uti);
        tractorDrawerList = (ListView) findViewById(R.id.mDrawerListViewEngineUtiTractor);
        // Each list has its own listener, which fixes the machine type saved with the selection.
        tractorDrawerList.setOnItemClickListener(new TractorItemClickListener());
        combineDrawerList = (ListView) findViewById(R.id.mDrawerListViewEngineUtiCombine);
        combineDrawerList.setOnItemClickListener(new CombineItemClickListener());
        drawerContent = (RelativeLayout) findViewById(R.id.drawer_ll_engin_uti);
        tractorRepository = MachineDao.getInstance(context);
        combineRepository = CombineDao.getInstance(context);
    }

    public final void initCombineAdapter() {
        AppLog.logInfo(TAG, "in initializeDrawerAdapterCombine()");
        // Does nothing when the list is null, for example when onRestart runs after the DAO
        // returned null.
        if (combineList != null && context != null) {
            try {
                ReportListAdapter combineAdapter = new ReportListAdapter(context, combineList);
                combineDrawerList.setAdapter(combineAdapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void initTractorAdapter() {
        AppLog.logInfo(TAG, "in initializeDrawerAdapterTractor()");
        // Does nothing when tractorList is null; otherwise replaces the adapter with one over the
        // current list.
        if (tractorList != null && context != null) {
            try {
                ReportListAdapter adapter = new ReportListAdapter(context, tractorList);
                tractorDrawerList.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void closeDrawer() {
        // Opens drawerContent; checkShowDrawer pairs this with LOCK_MODE_LOCKED_OPEN when no
        // machine is selected.
        drawerLayout.openDrawer(drawerContent);
    }

    private class TractorItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Unlocking first releases the lock set by checkShowDrawer, so the drawer can
                // close now and be reopened later.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.closeDrawer(drawerContent);
                // position indexes tractorList directly because the adapter was built from that
                // list.
                selectedMachine = tractorList.get(position);
                ConfigReceiver.engineSettings = selectedMachine;
                // Saving the id and type lets checkShowDrawer restore this tractor when the static
                // is empty.
                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Tractor);
                enableDrawerIcon();
                //update both tabs
                if (pagerAdapter != null) {
                    // Each tab is updated only if its fragment exists; a missing one logs a
                    // warning and keeps its old machine until the next click.
                    if (pagerAdapter.dailyTab != null) {
                        // Tractors read from utilizationStore; the tab's source must be set before
                        // loadEngineReport().
                        pagerAdapter.dailyTab.engineReportStore = utilizationStore;
                        pagerAdapter.dailyTab.selectedMachine = selectedMachine;
                        pagerAdapter.dailyTab.loadEngineReport();
                        pagerAdapter.dailyTab.headerView.setText(selectedMachine.getMachineName());
                        // Tractors show the update button, while combines hide it in both tabs.
                        pagerAdapter.dailyTab.updateButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter.dailyTab null");
                    }

                    if (pagerAdapter.cumulativeTab != null) {
                        // The cumulative tab takes the same store through a different field and
                        // reload method.
                        pagerAdapter.cumulativeTab.engineUDataSource = utilizationStore;
                        pagerAdapter.cumulativeTab.selectedMachine = selectedMachine;
                        pagerAdapter.cumulativeTab.loadEngineUData();
                        pagerAdapter.cumulativeTab.headerTextView.setText(selectedMachine.getMachineName());
                        pagerAdapter.cumulativeTab.updateButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter.cumulativeTab null");
                    }
                }
                else {
                    AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter null");
                }
            } catch (Exception ex) {
                // Any failure, including a position outside tractorList, is only printed, and
                // state set before the failure stays as it is.
                ex.printStackTrace();
            }
        }
    }

    private class CombineItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                drawerLayout.closeDrawer(drawerContent);
                // Same steps as the tractor listener, but indexing combineList and saving the
                // Combine type.
                selectedMachine = combineList.get(position);
                ConfigReceiver.engineSettings = selectedMachine;
                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Combine);
                enableDrawerIcon();
                //update both tabs
                if (pagerAdapter != null) {
                    if (pagerAdapter.dailyTab != null) {
                        // Combines read from utilizationRepository instead of utilizationStore,
                        // and the source is set before loadEngineReport, as for tractors.
                        pagerAdapter.dailyTab.engineReportStore = utilizationRepository;
                        pagerAdapter.dailyTab.selectedMachine = selectedMachine;
                        pagerAdapter.dailyTab.loadEngineReport();
                        pagerAdapter.dailyTab.headerView.setText(selectedMachine.getMachineName());
                        // Hidden for combines, in contrast to tractors.
                        pagerAdapter.dailyTab.updateButton.setVisibility(View.INVISIBLE);
                        AppLog.logInfo(TAG, "in DrawerItemClickListenerCombine. combine selected so update btn made invisible for daily");
                    }
                    else {
                        AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter.dailyTab null");
                    }

                    if (pagerAdapter.cumulativeTab != null) {
                        // The cumulative tab also switches to utilizationRepository before
                        // loadEngineUData runs.
                        pagerAdapter.cumulativeTab.engineUDataSource = utilizationRepository;
                        pagerAdapter.cumulativeTab.selectedMachine = selectedMachine;
                        pagerAdapter.cumulativeTab.loadEngineUData();
                        pagerAdapter.cumulativeTab.headerTextView.setText(selectedMachine.getMachineName());
                        pagerAdapter.cumulativeTab.updateButton.setVisibility(View.INVISIBLE);
                        AppLog.logInfo(TAG, "in DrawerItemClickListenerCombine. combine selected so update btn made invisible for cumulativeTab");
                    }
                    else {
                        AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter.cumulativeTab null");
                    }

                }
                else {
                    AppLog.logWarning(TAG, "in else in DrawerItemClickListener. sEUFragmentPagerAdapter null");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
