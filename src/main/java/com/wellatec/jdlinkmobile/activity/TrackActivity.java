/*
 * Shows a two-tab track and trace screen for a machine picked from one of two drawer lists,
 * tractors and combines, both read from their DAOs. onCreate binds the views, loads both lists,
 * restores a saved machine or asks for one, then builds the toolbar, tabs and drawer toggle. The
 * chosen machine is shared through selectedMachine, the static ConfigReceiver.engineSettings and
 * AppPrefs, and each machine type brings its own pair of primary and location helpers. Picking a
 * drawer item pushes the machine, its list and its helpers into both tabs, while fleet mode loads
 * every machine into both tabs. Static accessors let other classes reach the activity's drawer,
 * pager and selection.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.adapter.ReportListAdapter;
import app.core.state.ConfigReceiver;
import app.fragment.TrackPagerAdapter;
import app.report.db.CombineDao;
import app.report.db.LocationDb;
import app.report.db.LocationRepository;
import app.report.db.MachineDao;
import app.report.db.TractorLocationDao;
import app.report.db.TractorRepository;
import app.ui.TrackClickListener;
import app.ui.TrackDrawerToggle;
import app.ui.TrackTabSelectedListener;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;

public class TrackActivity extends AppCompatActivity {


    /* TAG variable to identify log messages from this class */
    public static final String TAG = TrackActivity.class.getSimpleName();


    /*Context for this activity */
    public Context context;

    /**
     * Created in createTabs with the tab count, which is 2. Its trackTab and traceTab receive the
     * machine, list and helpers on every drawer pick and on fleet selection.
     */
    public TrackPagerAdapter pagerAdapter;

    /*An instance of the drawer layout associated with the activity */
    public DrawerLayout drawerLayout;

    /*Drawer containing the list of machines where to choose what machine to view */
    public ListView tractorDrawerList;

    /*ArrayList of tractor machines read from db */
    public ArrayList<MachineInfoBase> tractorMachines;

    /*Drawer containing the list of machines where to choose what machine to view */
    public ListView combineDrawerList;

    /*ArrayList of combine machines read from db */
    public ArrayList<MachineInfoBase> combineMachines;

    /*Parent of Drawer containing the list of machines which to choose what machine to view */
    public RelativeLayout drawerContainer;

    /*Toogle for drawer*/
    public ActionBarDrawerToggle drawerToggle;

    /*The text to be set as title of the view */
    public String title;

    /*fleet mode view button */
    public Button fleetButton;

    /*Machine selected from combine/tractor machines list */
    public MachineInfoBase selectedMachine;

    /**
     * Holds MachineDao for a tractor or CombineDao for a combine. It is always set together with
     * secondaryHelper, so the two stay of the same machine type.
     */
    public TractorRepository primaryHelper;

    /**
     * Location helper paired with primaryHelper: TractorLocationDao for tractors, LocationDb for
     * combines.
     */
    public LocationRepository secondaryHelper;

    /**
     * Null until createTabs runs; handed out through getViewPager.
     */
    public ViewPager viewPager;

    /**
     * Order matters: bindViews must run before loadMachines, which uses context, both list views
     * and fleetButton. pagerAdapter does not exist yet while loadMachines runs, and
     * checkShowDrawer does not touch it. Every step shares one try, so an exception skips all the
     * steps after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.track_activity_layout);
            bindViews();
            // loadMachines can call enableDrawerActionBarIcon before initToolBar has set the
            // toolbar. In that case getSupportActionBar() may be null, and the call only logs an error.
            loadMachines();
            initToolBar();
            createTabs();
            initActionBarDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toggle returns true when it handled the home icon by opening or closing the drawer. Any
     * other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Need to call the drawerToggle syncState inside
     *
     * @param savedInstanceState
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // drawerToggle is created in onCreate. If onCreate failed before initActionBarDrawer, it
        // is null here and the exception is only printed.
        super.onPostCreate(savedInstanceState);
        try {
            drawerToggle.syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list gets its own click listener. A clicked position therefore always indexes the list
     * of that machine type.
     */
    public final void bindViews() {
        context = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_track);
        drawerContainer = (RelativeLayout) findViewById(R.id.drawer_rl_track);

        tractorDrawerList = (ListView) findViewById(R.id.mDrawerListViewTrackTractor);
        combineDrawerList = (ListView) findViewById(R.id.mDrawerListViewTrackCombine);
        tractorDrawerList.setOnItemClickListener(new TractorItemClickListener());
        combineDrawerList.setOnItemClickListener(new CombineItemClickListener());

        fleetButton = (Button) findViewById(R.id.mBtnFleetCombine);
        fleetButton.setOnClickListener(new TrackClickListener(this));
        title = context.getString(R.string.track_label);
        setTitle(title);
    }

    /**
     * Adds exactly two tabs, track then trace, and passes that count of 2 to the pager adapter.
     * Swiping the pager moves the tab indicator through TabLayoutOnPageChangeListener. Tab clicks
     * go to TrackTabSelectedListener, which is given this activity.
     */
    public final void createTabs() {
        AppLog.logInfo(TAG, "in createTabs");
        try {
            TabLayout tabLayout;
            tabLayout = (TabLayout) findViewById(R.id.tab_layout_track);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(context.getString(R.string.track_label));
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText(context.getString(R.string.trace_label));
            tabLayout.addTab(tab);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            pagerAdapter = new TrackPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
            viewPager = (ViewPager) findViewById(R.id.view_pager_track);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TrackTabSelectedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Worked example: 1 tractor and an empty combine list sum to 1, so the fleet button is hidden.
     * 2 tractors and a null combine list sum to 2, so it is shown. If both lists are null, the
     * button keeps its layout visibility.
     */
    public final void loadMachines() {
        tractorMachines = MachineDao.getInstance(context).listTractors();
        combineMachines = CombineDao.getInstance(context).listTractors();
        if ((tractorMachines == null) && (combineMachines == null)) {
            AppLog.logWarning(TAG, "database is empty");
        } else {
            int noOfMachines = 0;
            if (tractorMachines != null) {
                initTractorDrawerAdapter();
                // Both lists have already been read at this point, so checkShowDrawer can look up
                // a saved combine even from this tractor branch. When both lists are present it
                // runs twice. If the first run restored a machine, the second takes its
                // engineSettings branch.
                checkShowDrawer();
                noOfMachines += tractorMachines.size();
            }
            if (combineMachines != null) {
                initCombineDrawerAdapter();
                checkShowDrawer();
                noOfMachines += combineMachines.size();
            }
            if (noOfMachines < 2) {
                fleetButton.setVisibility(View.GONE);
            } else {
                fleetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list or context leaves the list view without an adapter. Any exception is only
     * printed.
     */
    public final void initTractorDrawerAdapter() {
        AppLog.logInfo(TAG, "in initializeDrawerAdapterTractor");
        try {
            if (tractorMachines != null && context != null) {
                ReportListAdapter reportAdapter = new ReportListAdapter(context, tractorMachines);
                tractorDrawerList.setAdapter(reportAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as initTractorDrawerAdapter, but for combineMachines and the combine list view.
     */
    public final void initCombineDrawerAdapter() {
        AppLog.logInfo(TAG, "in initializeDrawerAdapterCombine");
        try {
            if (combineMachines != null && context != null) {
                ReportListAdapter reportAdapter = new ReportListAdapter(context, combineMachines);
                combineDrawerList.setAdapter(reportAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the layout's toolbar as the support action bar. Only after this can
     * enableDrawerActionBarIcon find a non-null action bar.
     */
    public final void initToolBar() {
        AppLog.logInfo(TAG, "in inItToolBar");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        enableDrawerActionBarIcon();
    }

    /**
     * Registering the toggle as a drawer listener lets drawer slides update the home icon.
     * app_name serves as both the open and the close description.
     */
    public final void initActionBarDrawer() {
        AppLog.logInfo(TAG, "in initActionBarDrawer()");
        drawerToggle = new TrackDrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public final void enableDrawerActionBarIcon() {
        AppLog.logInfo(TAG, "in enableActionBarIconForDrawerClose");
        try {
            // The support action bar exists only after a toolbar has been installed with
            // setSupportActionBar(toolbar). Until then only an error is logged.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            } else {
                AppLog.logError(TAG, "in enableActionBarIconForDrawerClose. getSupportActionBar is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the user must pick a machine first. If ConfigReceiver.engineSettings already
     * holds a machine, the helpers follow its type and the drawer closes. If it is null, the
     * machine saved in AppPrefs is restored; without one the drawer opens and is locked open until
     * an item click unlocks it.
     */
    public final void checkShowDrawer() {
        AppLog.logInfo(TAG, "in checkShowDrawer");
        // A machine of neither MachineInfo nor AlertRecord2 type keeps whatever helpers were set
        // before, which are null on a first create.
        if (ConfigReceiver.engineSettings != null) {
            selectedMachine = ConfigReceiver.engineSettings;
            if (selectedMachine instanceof MachineInfo) {
                primaryHelper = MachineDao.getInstance(context);
                secondaryHelper = TractorLocationDao.getInstance(context);
            } else if (selectedMachine instanceof AlertRecord2) {
                primaryHelper = CombineDao.getInstance(context);
                secondaryHelper = LocationDb.getInstance(context);
            }
            hideDrawer();
            enableDrawerActionBarIcon();
        } else {
            AppLog.logInfo(TAG, "in checkShowDrawer. in first else");
            // The saved id and type choose the helpers and find the saved machine.
            final int machineId = AppPrefs.getGlobalSelectedMachineId(context);
            final AppConstants.MachineType mType = AppPrefs.getGlobalSelectedMachineType(context);
            MachineInfoBase machineInfoBase = null;
            // A saved type that is neither Tractor nor Combine leaves the helpers unchanged and
            // machineInfoBase null. The drawer then opens locked.
            if(mType == AppConstants.MachineType.Tractor){
                machineInfoBase = AppPrefs.findMachineById(tractorMachines, machineId);
                primaryHelper = MachineDao.getInstance(context);
                secondaryHelper = TractorLocationDao.getInstance(context);
            } else if (mType == AppConstants.MachineType.Combine){
                machineInfoBase = AppPrefs.findMachineById(combineMachines, machineId);
                primaryHelper = CombineDao.getInstance(context);
                secondaryHelper = LocationDb.getInstance(context);
            }
            // Without a saved machine the drawer opens locked; otherwise the saved machine is
            // restored.
            if(machineInfoBase == null) {
                AppLog.logInfo(TAG, "in checkShowDrawer. in inner if");
                showDrawer();
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            } else{
                AppLog.logInfo(TAG, "in checkShowDrawer. in inner else");
                // Storing the restored machine in the static engineSettings makes any later
                // checkShowDrawer call take its first branch.
                ConfigReceiver.engineSettings = machineInfoBase;
                selectedMachine = machineInfoBase;
                hideDrawer();
                enableDrawerActionBarIcon();
            }
        }
    }

    /**
     * Positions map straight into tractorMachines, because initTractorDrawerAdapter built this
     * list's adapter from that same list.
     */
    private class TractorItemClickListener implements AdapterView.OnItemClickListener

    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                hideDrawer();

                // Clearing fleetSelected takes both tabs out of fleet mode, which
                // fleetSelectedMachine turns on.
                pagerAdapter.trackTab.fleetSelected = false;
                pagerAdapter.traceTab.fleetSelected = false;
                // Releases the LOCKED_OPEN mode that checkShowDrawer sets when no machine was
                // saved.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                selectedMachine = tractorMachines.get(position);
                // Updating the static engineSettings makes checkShowDrawer restore this machine
                // directly the next time it runs.
                ConfigReceiver.engineSettings = selectedMachine;
                primaryHelper = MachineDao.getInstance(context);
                secondaryHelper = TractorLocationDao.getInstance(context);

                if (pagerAdapter != null) {
                    if (pagerAdapter.trackTab != null) {
                        // Machine, list and helpers are all assigned before
                        // onMachineSelectedFromDrawer is called, so the call runs with the new
                        // values in place.
                        pagerAdapter.trackTab.selectedMachine = selectedMachine;
                        pagerAdapter.trackTab.machineList = tractorMachines;
                        pagerAdapter.trackTab.tractorDataSource = MachineDao.getInstance(context);
                        pagerAdapter.trackTab.locationSource = TractorLocationDao.getInstance(context);
                        pagerAdapter.trackTab.onMachineSelectedFromDrawer();
                    }
                    if (pagerAdapter.traceTab != null) {
                        pagerAdapter.traceTab.selectedMachine = selectedMachine;
                        pagerAdapter.traceTab.machineList = tractorMachines;
                        pagerAdapter.traceTab.tractorDB = MachineDao.getInstance(context);
                        pagerAdapter.traceTab.locationRepository = TractorLocationDao.getInstance(context);
                        pagerAdapter.traceTab.machineSelectedFromDrawer();
                    }
                } else {
                    AppLog.logInfo(TAG, "in DrawerItemClickListener. mTrackFragmentPagerAdapter null");
                }

                // Saving the id and the Tractor type lets checkShowDrawer find this machine again
                // when engineSettings is null.
                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Tractor);
                enableDrawerActionBarIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
   OnItemClickListener for Combine tab drawer
    */
    private class CombineItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Mirrors TractorItemClickListener, using combineMachines, CombineDao, LocationDb and the
         * Combine type in place of their tractor counterparts.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                hideDrawer();
                // Like the tractor listener, this leaves fleet mode on both tabs.
                pagerAdapter.trackTab.fleetSelected = false;
                pagerAdapter.traceTab.fleetSelected = false;

                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                selectedMachine = combineMachines.get(position);
                ConfigReceiver.engineSettings = selectedMachine;
                primaryHelper = CombineDao.getInstance(context);
                secondaryHelper = LocationDb.getInstance(context);

                if (pagerAdapter != null) {
                    if (pagerAdapter.trackTab != null) {
                        pagerAdapter.trackTab.selectedMachine = selectedMachine;
                        // The track tab gets combineMachines, as the trace tab below does.
                        pagerAdapter.trackTab.machineList = combineMachines;
                        pagerAdapter.trackTab.tractorDataSource = CombineDao.getInstance(context);
                        pagerAdapter.trackTab.locationSource = LocationDb.getInstance(context);
                        pagerAdapter.trackTab.onMachineSelectedFromDrawer();
                    }
                    if (pagerAdapter.traceTab != null) {
                        pagerAdapter.traceTab.selectedMachine = selectedMachine;
                        pagerAdapter.traceTab.machineList = combineMachines;
                        pagerAdapter.traceTab.tractorDB = CombineDao.getInstance(context);
                        pagerAdapter.traceTab.locationRepository = LocationDb.getInstance(context);
                        pagerAdapter.traceTab.machineSelectedFromDrawer();
                    }
                } else {
                    AppLog.logInfo(TAG, "in DrawerItemClickListener. mTrackFragmentPagerAdapter null");
                }

                // Together with the Combine type, the saved id lets checkShowDrawer look the
                // machine up in combineMachines.
                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Combine);
                enableDrawerActionBarIcon();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * drawerContainer is the drawer view itself, so this closes the drawer holding both machine
     * lists.
     */
    public final void hideDrawer() {
        AppLog.logInfo(TAG, "in hideDrawer");
        drawerLayout.closeDrawer(drawerContainer);
    }

    /**
     * Opens the same drawerContainer. checkShowDrawer pairs this with a locked-open mode when no
     * machine is known.
     */
    public final void showDrawer() {
        AppLog.logInfo(TAG, "in showDrawer");
        drawerLayout.openDrawer(drawerContainer);
    }

    /**
     * Static accessors like this one expose the activity's fields and methods to classes given a
     * TrackActivity.
     */
    public static ViewPager getViewPager(TrackActivity activity) {
        return activity.viewPager;
    }

    public static void hideDrawerOf(TrackActivity activity) {
        activity.hideDrawer();
    }

    public static DrawerLayout getDrawerLayout(TrackActivity activity) {
        return activity.drawerLayout;
    }

    public static MachineInfoBase getSelectedMachine(TrackActivity activity) {
        return activity.selectedMachine;
    }

    /**
     * Sets only the activity field; ConfigReceiver.engineSettings and AppPrefs keep their values.
     * Returns the machine passed in.
     */
    public static MachineInfoBase setSelectedMachine(TrackActivity activity,MachineInfoBase machine) {
        activity.selectedMachine = machine;
        return machine;
    }

    public static Context getContext(TrackActivity activity) {
        return activity.context;
    }

    /**
     * Delegates to enableDrawerActionBarIcon, so it only logs an error while the support action
     * bar is null.
     */
    public static void enableDrawerIconOf(TrackActivity activity) {
        activity.enableDrawerActionBarIcon();
    }

    /**
     * Fleet entry point for outside callers, such as the fleet button's listener.
     */
    public static void fleetSelectedMachineOf(TrackActivity activity) {
        activity.fleetSelectedMachine();
    }

    /**
     * Fleet mode loads every tractor and then every combine into both tabs. Tractor helpers are
     * set before the reset calls and combine helpers before the refresh calls, so keep that order.
     * The helpers are only set on the activity and never on the tabs. A null tractorMachines or
     * combineMachines (no machine of that type) is skipped.
     */
    public final void fleetSelectedMachine() {
        try {
            AppLog.logInfo(TAG, "in fleetSelectedMachine");
            hideDrawer();
            // Unlocks the drawer so a LOCKED_OPEN mode from checkShowDrawer does not keep it open
            // over the fleet view.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            primaryHelper = MachineDao.getInstance(context);
            secondaryHelper = TractorLocationDao.getInstance(context);

            // These flags stay true until a drawer item click clears them.
            pagerAdapter.trackTab.fleetSelected = true;
            pagerAdapter.traceTab.fleetSelected = true;

            // Worked example: with 2 tractors and 3 combines, each tab list ends with 5 entries,
            // tractors at indexes 0 and 1 and combines at 2 to 4. The clear on the fresh list has
            // no effect.
            pagerAdapter.trackTab.machineList = new ArrayList<>();
            pagerAdapter.trackTab.machineList.clear();
            if (tractorMachines != null) pagerAdapter.trackTab.machineList.addAll(tractorMachines);

            pagerAdapter.traceTab.machineList = new ArrayList<>();
            pagerAdapter.traceTab.machineList.clear();
            if (tractorMachines != null) pagerAdapter.traceTab.machineList.addAll(tractorMachines);

            // These two calls run while the lists hold only tractors; the combines are appended
            // after them.
            pagerAdapter.trackTab.resetDisplay();
            pagerAdapter.traceTab.clearOldData();

            // Neither AppPrefs nor ConfigReceiver.engineSettings changes in fleet mode, so
            // checkShowDrawer keeps restoring the last single machine.
            primaryHelper = CombineDao.getInstance(context);
            secondaryHelper = LocationDb.getInstance(context);

            if (combineMachines != null) pagerAdapter.trackTab.machineList.addAll(combineMachines);
            // The list was just created here and is never null, so this check always passes and
            // fleetSelectedTrackCombine always runs.
            if (pagerAdapter.trackTab.machineList != null) {
                pagerAdapter.trackTab.fleetSelectedTrackCombine();
            }
            if (combineMachines != null) pagerAdapter.traceTab.machineList.addAll(combineMachines);
            if (pagerAdapter.traceTab.machineList != null) {
                pagerAdapter.traceTab.fleetSelectedTraceCombine();
            }

        } catch (Exception e) {
            // All steps share one try, so a failure partway leaves the flags, lists and helpers
            // partly updated. The error is both printed and logged.
            e.printStackTrace();
            AppLog.logInfo(TAG, "in fleetSelectedMachine. Exception: " + e.getMessage());
        }
    }

    /**
     * Returns the same value as the public TAG field.
     */
    public static String getTag() {
        return TAG;
    }
}
