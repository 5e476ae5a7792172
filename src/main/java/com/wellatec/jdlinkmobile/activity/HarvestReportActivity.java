/*
 * Shows harvest reports for one combine, chosen from a drawer that lists combines from CombineDao.
 * onCreate loads the list and binds the drawer. It then restores the selection from the static
 * ConfigReceiver.engineSettings (also written by EngineUtilizationActivity) or from AppPrefs, and
 * accepts only a combine. Otherwise the drawer is opened and locked until a row is picked. A
 * drawer click saves the combine to prefs and the static, pushes it into static fields of the two
 * tab fragment classes, then reloads both tabs and sets their headers.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.ReportListAdapter;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.fragment.MachineListPagerAdapter;
import app.report.db.CombineDao;
import app.ui.HarvestReportDrawerToggle;
import app.ui.HarvestReportTabListener;
import app.ui.HarvestReportTotalTab;
import app.ui.HarvestTodayFragment;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

public class HarvestReportActivity extends AppCompatActivity {

    public static final String TAG = HarvestReportActivity.class
            .getSimpleName();

    /**
     * Set to this in onCreate before initViews; handed to the drawer toggle.
     */
    public Activity activity;

    public Context context;

    public ViewPager viewPager;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public RelativeLayout drawerContent;

    public CombineDao combineRepository;
    /**
     * Loaded once in onCreate; when null the drawer is never bound and checkShowDrawer is skipped.
     */
    public ArrayList<AlertRecord2> combineList;
    /**
     * The combine shown; also stored in ConfigReceiver.engineSettings, which can hold a tractor
     * chosen on the engine utilization screen.
     */
    public AlertRecord2 selectedCombine;
    public MachineListPagerAdapter pagerAdapter;

    public android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    // Static accessors used by the drawer toggle and tab listener of this activity
    public static String getTag() {
        // Static accessors for the tag and for fields of a given activity instance.
        return TAG;
    }

    public static AlertRecord2 getSelectedCombine(HarvestReportActivity activity) {
        return activity.selectedCombine;
    }

    public static ViewPager getViewPager(HarvestReportActivity activity) {
        return activity.viewPager;
    }

    /***
     * restore the globally selected combine; if none can be found, show the drawer locked open so one gets picked
     *  1. if the global config is in cache and is a combine, then use that.
     *  2. if the global config is not in cache and the stored machine type is combine, look up the stored id in the combine list
     */
    public final void checkShowDrawer() {
        AppLog.logInfo(TAG, "in checkShowDrawer");
        AlertRecord2 tempCombine = null;
        try {
            if (ConfigReceiver.engineSettings != null) {
                AppLog.logInfo(TAG, "in checkShowDrawer. in if");
                // A cached tractor is not used here: the drawer is locked open so a combine gets
                // picked, and the static keeps the tractor until then.
                if (ConfigReceiver.engineSettings instanceof AlertRecord2) {
                    selectedCombine = (AlertRecord2) ConfigReceiver.engineSettings;
                    // openDrawer() closes drawerContent so the tabs are visible; the drawer icon
                    // is enabled later by initActionBar.
                    openDrawer();
                }
                else {
                    AppLog.logInfo(TAG, "in checkShowDrawer. in else, global selected not combine so showing drawer");
                    closeDrawer();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                }
            }
            else {
                AppLog.logInfo(TAG, "in checkShowDrawer. in else");
                int globalSelectedMachineId = AppPrefs.getGlobalSelectedMachineId(context);
                // With no stored type, the else branch below shows the drawer locked open.
                if (AppConstants.MachineType.Combine
                        .equals(AppPrefs.getGlobalSelectedMachineType(context))) {
                    // Calling equals on the Combine constant keeps a null stored type from
                    // throwing, so it reaches the else branch.
                    AppLog.logInfo(TAG, "in checkShowDrawer. in else-if second, stored combine id: "
                            + globalSelectedMachineId);
                    tempCombine =
                            AppPrefs.findCombineById(combineList,
                                    globalSelectedMachineId);
                    // The stored id is not in combineList, so the drawer is locked open to force a
                    // new pick.
                    if (tempCombine == null) {
                        closeDrawer();
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    }
                    else {
                        // Cached in the static so later checks skip the prefs lookup.
                        ConfigReceiver.engineSettings = tempCombine;
                        selectedCombine = tempCombine;
                        openDrawer();
                    }

                }
                else {
                    AppLog.logInfo(TAG, "in checkShowDrawer. in else-else second. Stored is Tractor, so showing drawer");
                    closeDrawer();
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void initTabs() {

        // Same two-tab wiring as the engine utilization screen, with today and cumulative labels;
        // there is no try here, so an exception propagates out of onCreate.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(context.getString(R.string.today_label));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(context.getString(R.string.cumulative_label));
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new MachineListPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount());
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new HarvestReportTabListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.harvest_report_layout);
        context = this;
        activity = this;
        initViews();

        // Must follow initViews, which creates combineRepository using the context set just above.
        combineList = combineRepository.listCombines();

        if (combineList == null) {
            AppLog.logWarning(TAG, "database is _empty");
        }
        else {
            loadDrawerAdapter();
            checkShowDrawer();
        }

        // The toolbar, tabs and toggle are set up after checkShowDrawer, so pagerAdapter is still
        // null while it runs; checkShowDrawer does not use the tabs.
        initActionBar();
        initTabs();
        initDrawerToggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button tap to open or close the drawer; other items go to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super
                .onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer indicator to the drawer's current state; relies on initDrawerToggle
        // having run in onCreate.
        drawerToggle.syncState();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Rebinds the drawer from the in-memory combineList without querying the DAO again.
        loadDrawerAdapter();
    }

    public final void enableDrawerIcon() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public final void openDrawer() {
        // Closes drawerContent; used when a combine is restored.
        drawerLayout.closeDrawer(drawerContent);
    }

    public final void initActionBar() {
        initToolbar();
        enableDrawerIcon();
    }

    public final void initDrawerToggle() {
        try {
            drawerToggle =
                    new HarvestReportDrawerToggle(this,
                            activity, drawerLayout, R.string.app_name, R.string.app_name);
            drawerLayout.addDrawerListener(drawerToggle);
            setTitle(getResources().getString(R.string.harvest_report));

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_harvest_report);
        drawerList = (ListView) findViewById(R.id.drawer_list_view_engin_uti);
        drawerList.setOnItemClickListener(new HarvestItemClickListener());
        drawerContent = (RelativeLayout) findViewById(R.id.drawer_ll_engin_uti);
        // Needs context, which onCreate sets before calling this.
        combineRepository = CombineDao.getInstance(context);
    }

    public final void loadDrawerAdapter() {
        if (combineList != null && context != null) {
            try {
                // ReportListAdapter takes an ArrayList<MachineInfoBase>, and an
                // ArrayList<AlertRecord2> is not assignable to it, so the combines are copied in
                // the same order and click positions still index combineList.
                ArrayList<MachineInfoBase> dataList =
                        new ArrayList<MachineInfoBase>();
                dataList.addAll(combineList);
                ReportListAdapter adapter =
                        new ReportListAdapter(context, dataList);
                drawerList.setAdapter(adapter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void closeDrawer() {
        // Opens drawerContent; paired with LOCK_MODE_LOCKED_OPEN when no combine is selected.
        drawerLayout.openDrawer(drawerContent);
    }

    private class HarvestItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Releases the lock set by checkShowDrawer so the drawer can close.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.closeDrawer(drawerContent);
            selectedCombine = combineList.get(position);
            // Prefs and the static are written before the tabs, so the choice is kept even if
            // reloading a tab fails below.
            AppPrefs.setGlobalSelectedMachineId(context,
                    selectedCombine.getMachineId());
            AppPrefs.setGlobalSelectedMachineType(context,
                    AppConstants.MachineType.Combine);
            ConfigReceiver.engineSettings = selectedCombine;
            try {

                // The tab classes hold the combine in static fields, so the value is set on each
                // class before its tab reloads.
                HarvestTodayFragment.selectedCombine =
                        selectedCombine;
                HarvestReportTotalTab.selectedCombine =
                        selectedCombine;
                pagerAdapter.firstTab.loadHarvestReport();

                pagerAdapter.secondTab.loadReport();
            }
            catch (NullPointerException ex) {
                ex.printStackTrace();
                AppLog.logError(TAG,
                        "mTabFragmentHarvestReportPagerAdapter: "
                                + pagerAdapter);
                AppLog.logError(
                        TAG,
                        "mTabFragmentHarvestReportPagerAdapter.mHarvestReportTodayTab: "
                                + pagerAdapter.firstTab);
                AppLog.logError(
                        TAG,
                        "mTabFragmentHarvestReportPagerAdapter.mHarvestReportTotalTab: "
                                + pagerAdapter.secondTab);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Headers are set in a separate try, so they are still attempted after a failed
                // reload; a null tab falls to the generic catch.
                if (selectedCombine != null) {
                    if (pagerAdapter.firstTab.tvHeaderEU != null) {
                        pagerAdapter.firstTab.tvHeaderEU.setText(selectedCombine
                                .getMachineName());
                    }
                    if (pagerAdapter.secondTab.headerView != null) {
                        pagerAdapter.secondTab.headerView
                                .setText(selectedCombine.getMachineName());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }
}
