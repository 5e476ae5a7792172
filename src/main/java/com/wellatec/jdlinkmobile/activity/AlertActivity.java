/*
 * Shows the unseen alerts of one tractor or combine as a list of alert-type rows, beside a
 * navigation drawer that lists every machine with its unseen count. onCreate loads both machine
 * lists and their unseen alerts into alertsByMachine. It then picks a machine from the launching
 * intent, from ConfigReceiver static fields or from saved preferences, and falls back to a drawer
 * locked open. Picking a machine sets alertFormatter and alertRepository for its type and starts
 * AlertLoadTask, which loads unseen alerts grouped by type, then the latest alert per type, then
 * calls buildAlertList. MachineInfo instances take the tractor branches and AlertRecord2 instances
 * the combine branches.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alert.model.Alert;
import app.alert.model.AlertDetails;
import app.alert.model.AlertEntry;
import app.alert.model.AlertRecord;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.core.state.ConfigReceiver;
import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.report.db.ReportRepository;
import app.report.db.TractorRepository;
import app.sms.SmsProcessingTask;
import app.ui.AlertAddedReceiver;
import app.ui.AlertDrawerListener;
import app.ui.AlertItemClickListener;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import com.wellatec.jdlinkmobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

public class AlertActivity extends AppCompatActivity
{
    /**
     * Tag for every AppLog call here, including those in the inner classes; getTag returns it.
     */
    public static String logTag = AlertActivity.class.getSimpleName();

    /**
     * Filled by onCreate from MachineDao and, for combines, CombineDao; either list stays null
     * when its DAO returns null. The drawer item listeners index these lists by the clicked row
     * position, so each must be the same list its drawer adapter was built over.
     */
    public ArrayList<MachineInfoBase>                 tractors;
    public ArrayList<MachineInfoBase>                 combines;
    /**
     * Unseen alerts per machine, keyed by the machine object, so lookups rely on MachineInfoBase's
     * equals and hashCode. onCreate fills it for both machine lists, and onActivityResult and
     * onNewIntent replace one entry. It feeds the drawer counts, getMachinesWithUnseenAlerts and
     * hasOtherMachineAlerts.
     */
    public HashMap<MachineInfoBase, ArrayList<Alert>> alertsByMachine = new HashMap<MachineInfoBase, ArrayList<Alert>>();
    /**
     * Unseen alerts of the selected machine grouped by alert type; AlertLoadTask replaces the
     * whole map from its background thread, and buildAlertList reads it for row counts and
     * priority.
     */
    public HashMap<String, ArrayList<Alert>>          alertsByType    = new HashMap<String, ArrayList<Alert>>();
    /**
     * Latest alert per alert type for the selected machine, set by the second AlertLoadTask step.
     * Its keys decide which rows the alert list shows: a type missing here gets no row, even if
     * alertsByType holds unseen alerts for it.
     */
    public HashMap<String, Alert>                     latestAlertsByType;
    /**
     * Unseen count per alert type, created anew by each buildAlertList call and null before the
     * first call.
     */
    public HashMap<String, Integer>                   unseenCountByType;

    public ListView              tractorDrawerList;
    public ListView              combineDrawerList;
    public DrawerLayout          drawerLayout;
    public RelativeLayout        drawerContainer;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Set from the launching intent by checkIfStartedFromNotification. When true, onCreate skips
     * checkShowDrawer because the notification path has already handled the machine choice.
     */
    public boolean               fromNotification = false;
    public TextView              headerText;
    /**
     * Rows bound to the alert list: priority rows first, then the others, each group in its
     * comparator's order.
     */
    public ArrayList<AlertEntry> alertRows;
    /**
     * Prefix read from R.string.alert_label and placed before the machine name in headerText.
     */
    public String                alertLabel;
    /**
     * Created with the activity, registered in onResume and unregistered in onPause, so it only
     * gets local broadcasts while the activity is in the foreground.
     */
    public BroadcastReceiver     alertAddedReceiver = new AlertAddedReceiver(this);
    /**
     * Machine whose alerts are shown. The adapters read it on every getView to choose tractor or
     * combine icons, and hasOtherMachineAlerts compares against it.
     */
    public MachineInfoBase       selectedMachine;
    public Handler               handler;
    /**
     * Repository that AlertLoadTask reads when it runs, not when it is created, so each selection
     * path sets it for the machine's type before calling execute: AlertStore2 for MachineInfo and
     * AlertStore for AlertRecord2 machines.
     */
    public ReportRepository      alertRepository;
    public TractorRepository     machineRepository;
    /**
     * Gives the alert rows their headers through getAlertHeader: AlertDetails for MachineInfo and
     * AlertRecord for AlertRecord2 machines.
     */
    public Alert                 alertFormatter;
    public Context               context;
    public ListView              alertListView;

    /**
     * Handles only request code 5555. It re-reads the selected machine's unseen alerts through
     * alertRepository, stores them in alertsByMachine and as the machine's count, rebuilds the
     * drawer list of the machine's type, then restarts the alert load. It expects selectedMachine
     * and alertRepository to have been set by an earlier selection; any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Alert> unseenAlertList;
        AppLog.logInfoWithTrace(logTag, " in onActivityResult. in if");
        switch (requestCode)
        {
        case 5555:
            AppLog.logInfoWithTrace(logTag, " in onActivityResult. in if");
            // getAll runs on the repository already chosen for selectedMachine's type; a null
            // result keeps the previous map entry and count.
            unseenAlertList = alertRepository.getAll(selectedMachine);
            if (unseenAlertList != null)
            {
                alertsByMachine.put(selectedMachine, unseenAlertList);
                selectedMachine.setPower(unseenAlertList.size());
            }
            else
            {
                AppLog.logWarning(logTag,
                        "in onActivityResult, case REQUEST_CODE_SHOW_LOG. unseenAlertList for selected machine null");
            }

            // A new adapter is needed so the drawer row shows the count just stored through
            // setPower.
            if (selectedMachine instanceof MachineInfo)
            {
                initializeTractorAdapter(tractors);
            }
            else if (selectedMachine instanceof AlertRecord2)
            {
                initializeCombineAdapter(combines);
            }

            // The list refresh runs as two chained tasks; AlertLoadTask.onPostExecute starts the
            // second one.
            new AlertLoadTask(selectedMachine,
                    RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

            break;
        default:
            AppLog.logError(logTag, "in onActivityResult. how can you come here!");
        }
    }

    /**
     * With the drawer closed and another machine holding unseen alerts, Back opens the drawer so
     * the user can switch machines. Otherwise Back takes the default handling. For example, if
     * only the selected machine has alerts, the first Back already leaves.
     */
    @Override
    public void onBackPressed()
    {
        AppLog.logInfoWithTrace(logTag, "in onBackPressed");
        if (!drawerLayout.isDrawerOpen(drawerContainer) && hasOtherMachineAlerts())
        {
            openDrawerPanel();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * The order of steps matters. Views must exist before initActionBarDrawer uses drawerLayout.
     * Both machine lists and their unseen alerts must be loaded before
     * checkIfStartedFromNotification counts machines with alerts, or before checkShowDrawer looks
     * up a saved machine in tractors or combines.
     */
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.alert_layout);
        AppLog.logInfo(logTag, "in onCreate");
        // The DAOs, preferences, repositories and adapters all receive this activity as their
        // context.
        context = this;

        initViews();
        initActionBarDrawer();

        tractors = MachineDao.getInstance(context).listTractors();
        if (tractors != null)
        {
            // Tractor alerts come from AlertStore2 and combine alerts, further down, from
            // AlertStore; both results merge into the same map.
            alertsByMachine.putAll(AlertStore2.getInstance(context).getUnseenAlertsForMachines(tractors));
            // Counts are stored on each machine before its adapter is built, because
            // MachineDrawerAdapter reads them through getPower.
            setUnseenCountsForMachines(tractors);
            initializeTractorAdapter(tractors);
        }
        else
        {
            AppLog.logWarning(logTag, "tractor list empty");
        }

        // CombineDao is asked through a method named listTractors; its result fills combines.
        combines = CombineDao.getInstance(context).listTractors();
        if (combines != null)
        {
            alertsByMachine.putAll(AlertStore.getInstance(context).getUnseenAlertsByCombine(combines));
            setUnseenCountsForMachines(combines);
            initializeCombineAdapter(combines);
        }
        else
        {
            AppLog.logWarning(logTag, "combine list empty");
        }

        // Reads the starting intent's extras and, on a notification start, may already pick a
        // machine and start its load.
        checkIfStartedFromNotification();

        // A start not from a notification takes its machine from checkShowDrawer.
        if (!fromNotification)
        {
            AppLog.logInfoWithTrace(logTag, "in onCreate. flagIsFromNotification is false. so calling checkShowDrawer()");
            checkShowDrawer();
        }
    }

    /**
     * Handles an intent delivered to the running activity and repeats the notification logic of
     * checkIfStartedFromNotification. With exactly one machine having unseen alerts, it selects
     * that machine, refreshes its unseen list and drawer count, and loads its alerts. With
     * several, it opens the drawer for the user to choose. With none, it falls back to
     * checkShowDrawer.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AppLog.logInfoWithTrace(logTag, "in onNewIntent");
        // Stays false when the extras are missing or the key is absent, since Bundle.getBoolean
        // defaults to false, so the closing block then calls checkShowDrawer.
        boolean isFromNoti = false;
        try
        {
            // This reads the new intent's extras, not those of the intent that started the
            // activity.
            Bundle bundle = intent.getExtras();
            AppLog.logInfoWithTrace(logTag, "bundle: " + bundle);
            if (bundle != null)
            {
                isFromNoti = bundle.getBoolean("KEY_IS_STARTED_FROM_NOTIFICATION");

                // A null ConfigReceiver.defaultSettings is only logged here; isFromNoti keeps the
                // value already read from the bundle.
                selectedMachine = ConfigReceiver.defaultSettings;
                if (selectedMachine == null)
                {
                    AppLog.logError(logTag, "in onCreate. mSelectedMachine null in getIntent()");
                }
                else
                {
                    AppLog.logInfoWithTrace(logTag, "isFromNoti: " + isFromNoti);
                    if (isFromNoti)
                    {
                        // Counted from alertsByMachine as it stands; onCreate does not run again
                        // for a new intent, so the count reflects what was loaded earlier plus
                        // later per-machine updates.
                        ArrayList<MachineInfoBase> machineListHavingUnseenAlert = getMachinesWithUnseenAlerts();
                        AppLog.logInfoWithTrace(logTag, "machineListHavingUnseenAlert.size: "
                                + machineListHavingUnseenAlert.size());
                        // No machine with unseen alerts: the machine is chosen as on a normal
                        // start.
                        if (machineListHavingUnseenAlert.size() == 0)
                        {
                            AppLog.logError(logTag, "this shouldn't have happened");
                            checkShowDrawer();
                        }
                        else if (machineListHavingUnseenAlert.size() == 1)
                        {
                            MachineInfoBase machine = machineListHavingUnseenAlert.get(0);
                            AppLog.logInfoWithTrace(logTag, "mSelectedMachine.name: " + machine.getMachineName());
                            // fallbackSettings and selectedMachine both point at the one machine
                            // found here.
                            ConfigReceiver.fallbackSettings = machine;
                            selectedMachine = machine;
                            // The formatter and repositories are set before getAll below, because
                            // that call uses alertRepository.
                            if (machine instanceof MachineInfo)
                            {
                                alertFormatter = new AlertDetails();
                                machineRepository = MachineDao.getInstance(context);
                                alertRepository = AlertStore2.getInstance(context);
                            }
                            else if (machine instanceof AlertRecord2)
                            {
                                machineRepository = CombineDao.getInstance(context);
                                alertFormatter = new AlertRecord();
                                alertRepository = AlertStore.getInstance(context);
                            }
                            closeDrawerPanel();
                            // This text is replaced after the load starts by the label-prefixed
                            // name, which is the header the user ends up with.
                            headerText.setText(machine.getMachineName());
                            // This loads and counts alerts for the same machine that the header
                            // and load task use.
                            ArrayList<Alert> unseenAlertList = alertRepository.getAll(selectedMachine);
                            if (unseenAlertList != null)
                            {
                                alertsByMachine.put(selectedMachine, unseenAlertList);
                                selectedMachine.setPower(unseenAlertList.size());
                            }
                            else
                            {
                                AppLog.logWarning(logTag,
                                        "in onActivityResult, case REQUEST_CODE_SHOW_LOG. unseenAlertList for selected machine null");
                            }

                            // Only the drawer list of the chosen machine's type is recounted and
                            // rebuilt.
                            if (selectedMachine instanceof MachineInfo)
                            {
                                setUnseenCountsForMachines(tractors);
                                initializeTractorAdapter(tractors);
                            }
                            else if (selectedMachine instanceof AlertRecord2)
                            {
                                setUnseenCountsForMachines(combines);
                                initializeCombineAdapter(combines);
                            }

                            new AlertLoadTask(machine, RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

                            // Runs right after execute; the task works asynchronously, so nothing
                            // here waits for the alert list.
                            saveSelectedMachine(machine);
                            headerText.setText(alertLabel + " " + selectedMachine.getMachineName());

                        }
                        else
                        {
                            // Several machines have unseen alerts, so the user picks one from the
                            // drawer and nothing is selected here.
                            openDrawerPanel();
                        }
                    }
                    else
                    {
                        AppLog.logInfoWithTrace(logTag, "in onCreate. isFromNoti false");
                    }
                }
            }
            else
            {
                AppLog.logInfoWithTrace(logTag, "in onCreate. bundle null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            checkShowDrawer();
        }

        if (!isFromNoti)
        {
            AppLog.logInfoWithTrace(logTag, "in onNewIntent. isFromNoti is false. so calling checkShowDrawer()");
            checkShowDrawer();
        }
    }

    /**
     * The drawer toggle gets the home button first; when it handles the item, the event goes no
     * further.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (drawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        try
        {
            // Unregister since the activity is not visible
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alertAddedReceiver);
        }
        catch (Exception e)
        {
            // Any exception is printed and ignored so the activity still finishes pausing.
            e.printStackTrace();
        }
    }

    /**
     * The toggle's indicator is synced with the drawer's open or closed state after the activity
     * state is restored, which happens after onCreate.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * The receiver listens for the local alert-added action only while the activity is resumed;
     * AlertAddedReceiver was given this activity when the field was created.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        try
        {
            LocalBroadcastManager.getInstance(this).registerReceiver(alertAddedReceiver,
                    new IntentFilter("jd.alert_added_action"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the home button on the support action bar so drawerToggle can respond to it; each path
     * that completes a machine selection calls this. Without a support action bar it only logs.
     */
    public final void enableDrawerToggle()
    {
        /* enable the drawer icon */
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        else
        {
            AppLog.logError(logTag, "in enableActionBarIconForDrawerClose. getSupportActionBar() is null");
        }
    }

    /**
     * Returns the machines in alertsByMachine whose list is non-null and non-empty, in the map's
     * iteration order, which a HashMap does not fix. For example, tractor A with 2 alerts, combine
     * B with an empty list and tractor C with null give [A]. The notification paths branch on the
     * size of the result.
     */
    public final ArrayList<MachineInfoBase> getMachinesWithUnseenAlerts()
    {
        AppLog.logInfoWithTrace(logTag, "in getMachineListHavingUnseenAlert");
        ArrayList<MachineInfoBase> machineListHavingUnseenAlerts = new ArrayList<MachineInfoBase>();
        Set<MachineInfoBase> keysSet = alertsByMachine.keySet();
        for (MachineInfoBase machine : keysSet)
        {
            ArrayList<Alert> unseenAlertList = alertsByMachine.get(machine);
            if (unseenAlertList != null && unseenAlertList.size() > 0)
            {
                AppLog.logInfoWithTrace(logTag, "in getMachineListHavingUnseenAlert. machine: " + machine.getMachineName()
                        + "..... alertMachineList: " + unseenAlertList);
                machineListHavingUnseenAlerts.add(machine);
                AppLog.logInfoWithTrace(logTag, "in getMachineListHavingUnseenAlert. added machine: "
                        + machine.getMachineName());
            }
            else
            {
                AppLog.logInfoWithTrace(logTag, "in getMachineListHavingUnseenAlert. machine: " + machine.getMachineName()
                        + "..... alertMachineList null ");
            }
        }
        return machineListHavingUnseenAlerts;
    }

    /**
     * Closes the drawer panel but leaves its lock mode as it is; the item listeners unlock it.
     */
    public final void closeDrawerPanel()
    {
        drawerLayout.closeDrawer(drawerContainer);
    }

    /**
     * Creates the drawer toggle over drawerLayout, so initViews must run first. Unlike
     * enableDrawerToggle, this sets the home button through getActionBar, the framework action
     * bar.
     */
    public final void initActionBarDrawer()
    {
        AppLog.logInfoWithTrace(logTag, "in initActionBarDrawer()");
        drawerToggle = new AlertDrawerListener(this, this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);

        /* enable the up(<) button */
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }
        else
        {
            AppLog.logError(logTag, "in inItActionBarDrawer. getActionBar() null");
        }
    }

    /**
     * Finds the views and wires the two drawer lists to their item listeners; each listener picks
     * from tractors or combines by the clicked position. The title is set to the same string at
     * the start and again at the end.
     */
    public final void initViews()
    {
        context = this;
        handler = new Handler();
        alertLabel = context.getString(R.string.alert_label);
        setTitle(getResources().getString(R.string.alert_status));
        headerText = (TextView) findViewById(R.id.tv_alert_header);
        tractorDrawerList = (ListView) findViewById(R.id.mDrawerListViewAlertTractor);
        combineDrawerList = (ListView) findViewById(R.id.mDrawerListViewAlertCombine);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_parent_layout_alert);
        drawerContainer = (RelativeLayout) findViewById(R.id.drawer_ll_alert);
        tractorDrawerList.setOnItemClickListener(new TractorItemClickListener());
        combineDrawerList.setOnItemClickListener(new CombineItemClickListener());

        alertListView = (ListView) findViewById(R.id.list_view_need_Aten);
        setTitle(getResources().getString(R.string.alert_status));
    }

    /**
     * Returns true as soon as a machine other than selectedMachine has a non-empty unseen list.
     * With selectedMachine null, every machine counts as other. An exception is printed and
     * reported as false, which lets Back leave the activity.
     */
    public final boolean hasOtherMachineAlerts()
    {
        try
        {
            if (alertsByMachine != null)
            {
                Iterator<Entry<MachineInfoBase, ArrayList<Alert>>> iterator = alertsByMachine.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Entry<MachineInfoBase, ArrayList<Alert>> entry = iterator.next();
                    MachineInfoBase key = entry.getKey();
                    // Equality is decided by the map key's equals, so selectedMachine must be the
                    // same machine as the key, or equal to it.
                    if (!key.equals(selectedMachine))
                    {
                        ArrayList<Alert> unseenAlertList = entry.getValue();
                        if (unseenAlertList != null && unseenAlertList.size() > 0)
                        {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the drawer panel without changing its lock mode.
     */
    public final void openDrawerPanel()
    {
        drawerLayout.openDrawer(drawerContainer);
    }
    
    /**
     * Stores each machine's unseen count through setPower: the size of its alertsByMachine list,
     * or 0 when it has no entry. For example, a list of 3 alerts gives 3. A null machineList
     * throws inside the try, gets logged and changes nothing. The drawer adapters have to be
     * rebuilt afterwards to show the new counts.
     */
    public final void setUnseenCountsForMachines(ArrayList<MachineInfoBase> machineList)
    {
        AppLog.logInfo(logTag, "in setUnseenAlertCount_InMachineClass_ForAllMachines");
        try
        {
            for (MachineInfoBase machine : machineList)
            {
                ArrayList<Alert> unseenAlertList = alertsByMachine.get(machine);
                if (unseenAlertList != null)
                {
                    machine.setPower(unseenAlertList.size());
                }
                else
                {
                    machine.setPower(0);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppLog.logError(logTag, "in setUnseenAlertCount_InMachineClass_ForAllMachines. Exception: "
                    + e.getMessage());
        }
    }

    /**
     * Sets fromNotification, which onCreate reads next. With no machine in
     * ConfigReceiver.defaultSettings, the drawer opens and no selection follows.
     */
    public final void checkIfStartedFromNotification()
    {
        boolean isFromNoti;
        try
        {
            Bundle bundle = this.getIntent().getExtras();
            AppLog.logInfoWithTrace(logTag, "bundle: " + bundle);
            if (bundle != null)
            {
                isFromNoti = bundle.getBoolean("KEY_IS_STARTED_FROM_NOTIFICATION");
                // Stored before the machine check, so onCreate skips checkShowDrawer even when
                // this method returns early with the drawer open.
                fromNotification = isFromNoti;

                selectedMachine = ConfigReceiver.defaultSettings;
                if (selectedMachine == null)
                {
                    AppLog.logError(logTag, "in checkIfActivityStartFrmNotification. mSelectedMachine null in getIntent()");
                    openDrawerPanel();
                    return;
                }
                AppLog.logInfoWithTrace(logTag, "in checkIfActivityStartFrmNotification. flagIsFromNotification: " + fromNotification);
                if (fromNotification)
                {
                    try
                    {
                        AppLog.logDebug(logTag, "in checkIfActivityStartFrmNotification. calling AsyncReadDataUser");
                        // The task is started but not awaited, so the machine count below uses the
                        // alerts onCreate already loaded.
                        new SmsProcessingTask(context).execute();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    ArrayList<MachineInfoBase> machineListHavingUnseenAlert = getMachinesWithUnseenAlerts();
                    AppLog.logInfoWithTrace(logTag,
                            "in checkIfActivityStartFrmNotification. machineListHavingUnseenAlert.size: "
                                    + machineListHavingUnseenAlert.size());
                    // No machine with unseen alerts: the machine is chosen as on a normal start.
                    if (machineListHavingUnseenAlert.size() == 0)
                    {
                        AppLog.logError(logTag,
                                "in checkIfActivityStartFrmNotification. this shouldn't have happened");
                        checkShowDrawer();
                    }
                    else if (machineListHavingUnseenAlert.size() == 1)
                    {
                        MachineInfoBase machine = machineListHavingUnseenAlert.get(0);
                        AppLog.logInfoWithTrace(logTag,
                                "in checkIfActivityStartFrmNotification. mSelectedMachine.name: "
                                        + machine.getMachineName());
                        // The chosen machine goes to fallbackSettings, the load task and
                        // saveSelectedMachine; in this path the header shows the machine name
                        // without alertLabel.
                        ConfigReceiver.fallbackSettings = machine;
                        closeDrawerPanel();

                        if (machine instanceof MachineInfo)
                        {
                            alertFormatter = new AlertDetails();
                            machineRepository = MachineDao.getInstance(context);
                            alertRepository = AlertStore2.getInstance(context);
                        }
                        else if (machine instanceof AlertRecord2)
                        {
                            machineRepository = CombineDao.getInstance(context);
                            alertFormatter = new AlertRecord();
                            alertRepository = AlertStore.getInstance(context);
                        }

                        headerText.setText(machine.getMachineName());
                        new AlertLoadTask(machine, RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

                        saveSelectedMachine(machine);

                    }
                    else
                    {
                        // Several machines have unseen alerts, so the drawer opens for the user to
                        // choose.
                        openDrawerPanel();
                    }
                }
                else
                {
                    AppLog.logInfoWithTrace(logTag, "in checkIfActivityStartFrmNotification. isFromNoti false");
                }
            }
            else
            {
                AppLog.logInfoWithTrace(logTag, "in checkIfActivityStartFrmNotification. bundle null");
            }
        }
        catch (Exception e)
        {
            // An exception anywhere here falls back to checkShowDrawer; fromNotification keeps
            // whatever value was stored before the failure.
            e.printStackTrace();
            checkShowDrawer();
        }
    }

    /**
     * Chooses the machine to show: first the one held in ConfigReceiver.engineSettings, then the
     * one saved in preferences. With neither, the drawer is locked open until a machine is picked;
     * the item listeners unlock it.
     */
    public void checkShowDrawer()
    {
        AppLog.logInfoWithTrace(logTag, "in checkShowDrawer");
        if (ConfigReceiver.engineSettings != null)
        {
            AppLog.logInfoWithTrace(logTag, "in checkShowDrawer. in first if");
            selectedMachine = ConfigReceiver.engineSettings;

            // The repository has to match the machine's type before the load task below runs.
            if (selectedMachine instanceof MachineInfo)
            {
                alertFormatter = new AlertDetails();
                machineRepository = MachineDao.getInstance(context);
                alertRepository = AlertStore2.getInstance(context);
            }
            else if (selectedMachine instanceof AlertRecord2)
            {
                alertFormatter = new AlertRecord();
                machineRepository = CombineDao.getInstance(context);
                alertRepository = AlertStore.getInstance(context);
            }

            AppLog.logInfoWithTrace(logTag, "in checkShowDrawer. mSelectedMachine: "
                    + selectedMachine.getMachineName());
            // In this branch the machine comes straight from ConfigReceiver.engineSettings, and
            // the drawer's open state is left as it is.
            ConfigReceiver.fallbackSettings = selectedMachine;

            new AlertLoadTask(selectedMachine,
                    RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

            saveSelectedMachine(selectedMachine);
            enableDrawerToggle();
            headerText.setText(alertLabel + " " + selectedMachine.getMachineName());
        }
        else
        {
            AppLog.logInfoWithTrace(logTag, "in checkShowDrawer. in first else");
            // no machine selected yet: look up the globally selected machine from the preferences
            MachineInfoBase machine = null;
            // The saved id and type are written by the drawer item listeners. A type other than
            // Tractor or Combine leaves machine null and leads to the locked drawer below.
            int machineId = AppPrefs.getGlobalSelectedMachineId(context);
            AppConstants.MachineType machineType = AppPrefs.getGlobalSelectedMachineType(context);
            if(machineType == AppConstants.MachineType.Tractor)
            {
                // The lookup runs over the lists onCreate loaded, so a saved machine that is not
                // in them counts as no machine.
                machine = AppPrefs.findMachineById(tractors, machineId); 
                alertFormatter = new AlertDetails();
                machineRepository = MachineDao.getInstance(context);
                alertRepository = AlertStore2.getInstance(context);
            }
            else if(machineType == AppConstants.MachineType.Combine)
            {
                machine = AppPrefs.findMachineById(combines, machineId);
                alertFormatter = new AlertRecord();
                machineRepository = CombineDao.getInstance(context);
                alertRepository = AlertStore.getInstance(context);
            }
            
            if (machine == null)
            {
                AppLog.logInfoWithTrace(logTag, "in checkShowDrawer. in inner if");
                openDrawerPanel();
                // The lock stops the user from closing the drawer before a machine is picked.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                return;
            }
            else
            {
                AppLog.logInfoWithTrace(logTag,
                        "in checkShowDrawer. in inner else. mSelectedMachine: " + machine.getMachineName());
                // Setting engineSettings here means a later call takes the first branch without
                // reading preferences again.
                ConfigReceiver.engineSettings = machine;
                ConfigReceiver.fallbackSettings = machine;
                selectedMachine = machine;
                new AlertLoadTask(selectedMachine,
                        RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

                closeDrawerPanel();
                saveSelectedMachine(selectedMachine);
                enableDrawerToggle();
                headerText.setText(alertLabel + " " + selectedMachine.getMachineName());
            }
        }
    }

    /**
     * Builds one row per type in latestAlertsByType, with the unseen count taken from
     * alertsByType. isPriorityAlert sorts each row into the priority or the other group, each
     * group is sorted by its comparator, and priority rows go first. Example: key_removed with 3
     * unseen alerts is priority, while service_due with no unseen list and a latest status of 0 is
     * not, so it follows with count 0. AlertLoadTask calls this from onPostExecute on the UI
     * thread.
     */
    public final void buildAlertList()
    {
        ArrayList<AlertEntry> priorityAlerts = new ArrayList<AlertEntry>();
        ArrayList<AlertEntry> otherAlerts = new ArrayList<AlertEntry>();
        
        if (selectedMachine instanceof MachineInfo)
        {
            // The array length only sets the map's initial capacity; the map holds whichever types
            // the loop meets.
            unseenCountByType = new HashMap<String, Integer>(AlertDetails.alertTypeNames.length);
        }
        else if (selectedMachine instanceof AlertRecord2)
        {
            unseenCountByType = new HashMap<String, Integer>(AlertRecord.alertTypeNames.length);
        }
        Iterator<Entry<String, Alert>> iterator = latestAlertsByType.entrySet().iterator();
        while (iterator.hasNext())
        {
            Entry<String, Alert> entry = iterator.next();
            String key = entry.getKey();
            Alert latestAlert = entry.getValue();
            ArrayList<Alert> alertList = alertsByType.get(key);
            // A type with a latest alert but no unseen list gets count 0, and its null list is
            // passed on to isPriorityAlert and to the row.
            if (alertList == null)
            {
                unseenCountByType.put(key, 0);
            }
            else
            {
                unseenCountByType.put(key, alertList.size());
            }

            if (isPriorityAlert(key, latestAlert, alertList))
            {
                priorityAlerts.add(new AlertEntry(key, alertList, latestAlert, true));
            }
            else
            {
                otherAlerts.add(new AlertEntry(key, alertList, latestAlert, false));
            }
        }

        // Both groups are ordered by unseen count, most first. LowPriorityComparator also places
        // rows without a latest alert last.
        Collections.sort(priorityAlerts, new PriorityComparator());
        Collections.sort(otherAlerts, new LowPriorityComparator());
        alertRows = new ArrayList<AlertEntry>(priorityAlerts.size() + otherAlerts.size());
        alertRows.addAll(priorityAlerts);
        alertRows.addAll(otherAlerts);

        // Each call sets a new adapter and click listener, which replace the previous list
        // content.
        AlertTypeAdapter adapter1 = new AlertTypeAdapter(context, alertRows);
        alertListView.setAdapter(adapter1);
        alertListView.setOnItemClickListener(new AlertItemClickListener(this));
    }

    /**
     * The two AlertLoadTask steps, run in order: first the unseen alerts grouped by type, then the
     * latest alert per type.
     */
    public enum RequestType
    {
        GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE,
        GET_LATEST_ALERT_OF_ALL_TYPE_FOR_SELECTED_MACHINE,
    }

    /**
     * Loads the selected machine's alert data off the UI thread, one step per task. It writes
     * alertsByType or latestAlertsByType straight onto the activity and uses alertRepository as it
     * stands when doInBackground runs. The execute parameters are ignored; the step comes from the
     * constructor.
     */
    public class AlertLoadTask extends AsyncTask<RequestType, Void, Object>
    {

        public RequestType requestType;
        public MachineInfoBase machine;

        public AlertLoadTask(MachineInfoBase machine, RequestType requestType)
        {
            this.requestType = requestType;
            this.machine = machine;
        }

        @Override
        public Object doInBackground(RequestType... params)
        {
            Object requestObject = null;
            try
            {
                switch (requestType)
                {
                case GET_LATEST_ALERT_OF_ALL_TYPE_FOR_SELECTED_MACHINE:
                    // Assigned on the background thread; the UI thread reads it in onPostExecute,
                    // after the background work has finished.
                    latestAlertsByType = alertRepository.getLatestByDate(machine);
                    requestObject = latestAlertsByType;
                    break;
                case GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE:
                    alertsByType = alertRepository.groupByDate(machine);
                    requestObject = alertsByType;
                    break;
                }
            }
            catch (Exception e)
            {
                // When the repository throws, the target field keeps its previous value while the
                // returned result is null; onPostExecute checks the field, not the result.
                AppLog.logInfo(logTag, "doInBackground in doInBackground in AsyncGetData: " + e.getMessage());
                e.printStackTrace();
            }
            return requestObject;
        }

        /**
         * Runs on the UI thread. After the unseen step it starts a new task for the latest step
         * with the same machine; after the latest step it builds the list. A null field ends the
         * chain with a logged error.
         */
        @Override
        public void onPostExecute(Object result)
        {
            super.onPostExecute(result);
            switch (requestType)
            {
            case GET_LATEST_ALERT_OF_ALL_TYPE_FOR_SELECTED_MACHINE:
                if (latestAlertsByType != null)
                {
                    buildAlertList();
                }
                else
                {
                    AppLog.logError(logTag, "in onPostExecute. mHashMap_AlertType_LatestAlert empty");
                }
                break;
            case GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE:
                if (alertsByType != null)
                {
                    new AlertLoadTask(machine, RequestType.GET_LATEST_ALERT_OF_ALL_TYPE_FOR_SELECTED_MACHINE).execute();
                }
                else
                {
                    AppLog.logError(logTag, "in onPostExecute. mHashMap_AlertType_UnseenAlertList empty");
                }
                break;
            }
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
    }

    /**
     * Binds alertRows to the alert list. Each row shows an icon chosen by type, priority and
     * count, a header from alertFormatter, and an unseen-count badge.
     */
    private class AlertTypeAdapter extends BaseAdapter
    {
        public Context               context;
        public ArrayList<AlertEntry> rows;
        public LayoutInflater        inflater;

        public AlertTypeAdapter(Context context, ArrayList<AlertEntry> rows)
        {
            this.context = context;
            this.rows = rows;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            return rows.size();
        }

        @Override
        public AlertEntry getItem(int position)
        {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh row view is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.alert_list_row, parent, false);

            ImageView alertImg = (ImageView) view.findViewById(R.id.img_alert_list_row);
            TextView alertTitle = (TextView) view.findViewById(R.id.tv_alert_list_row_type);
            TextView alertCount = (TextView) view.findViewById(R.id.tv_alert_list_row_unseen_count);

            AlertEntry alertObj = rows.get(position);
            String alertType = alertObj.key;
            // The tractor and combine branches share the status icons, and the combine branch adds
            // threshing_on_acre_off. Priority rows get the red image and other rows the green one;
            // a type not listed keeps the image from the layout.
            if (selectedMachine instanceof MachineInfo)
            {
                alertTitle.setText(alertFormatter.getAlertHeader(context, alertType));
                if (alertObj.priority)
                {
                    if (alertType.equalsIgnoreCase("vehicle_battery_presence"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_red);
                    }
                    else if (alertType.equalsIgnoreCase("sim_cover_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.nosimred);
                    }
                    else if (alertType.equalsIgnoreCase("sim_card_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.nosimred);
                    }
                    else if (alertType.equalsIgnoreCase("battery_charge_error"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_red);
                    }
                    else if (alertType.equalsIgnoreCase("engine_oil_pressure_low"))
                    {
                        alertImg.setImageResource(R.drawable.engine_oil_pressure_red);
                    }
                    else if (alertType.equalsIgnoreCase("air_filter_restrict"))
                    {
                        alertImg.setImageResource(R.drawable.air_filter_red);
                    }
                    else if (alertType.equalsIgnoreCase("engine_coolant_temperature_high"))
                    {
                        alertImg.setImageResource(R.drawable.coolant_temp_red);
                    }
                    else if (alertType.equalsIgnoreCase("low_fuel_level"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_red);
                    }
                    else if (alertType.equalsIgnoreCase("service_due"))
                    {
                        alertImg.setImageResource(R.drawable.service_due_red);
                    }
                    else if (alertType.equalsIgnoreCase("fuel_level_change"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_r);
                    }
                    else if (alertType.equalsIgnoreCase("gps_antena_tampered"))
                    {
                        alertImg.setImageResource(R.drawable.gps_antena_tamp_red);
                    }
                }
                else
                {
                    if (alertType.equalsIgnoreCase("vehicle_battery_presence"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_green);
                    }
                    else if (alertType.equalsIgnoreCase("sim_cover_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.sim_green);
                    }
                    else if (alertType.equalsIgnoreCase("sim_card_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.sim_green);
                    }
                    else if (alertType.equalsIgnoreCase("battery_charge_error"))
                    {
                        alertImg.setImageResource(R.drawable.batterychargegreen);
                    }
                    else if (alertType.equalsIgnoreCase("engine_oil_pressure_low"))
                    {
                        alertImg.setImageResource(R.drawable.engine_oil_pressure_green);
                    }
                    else if (alertType.equalsIgnoreCase("air_filter_restrict"))
                    {
                        alertImg.setImageResource(R.drawable.air_filter_green);
                    }
                    else if (alertType.equalsIgnoreCase("engine_coolant_temperature_high"))
                    {
                        alertImg.setImageResource(R.drawable.coolant_temp_green);
                    }
                    else if (alertType.equalsIgnoreCase("low_fuel_level"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_green);
                    }
                    else if (alertType.equalsIgnoreCase("service_due"))
                    {
                        alertImg.setImageResource(R.drawable.service_due_green);
                    }
                    else if (alertType.equalsIgnoreCase("fuel_level_change"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_green);
                    }
                    else if (alertType.equalsIgnoreCase("gps_antena_tampered"))
                    {
                        alertImg.setImageResource(R.drawable.gps_antena_tamp_green);
                    }
                }
            }
            else if (selectedMachine instanceof AlertRecord2)
            {
                alertTitle.setText(alertFormatter.getAlertHeader(context, alertType));
                if (alertObj.priority)
                {
                    if (alertType.equalsIgnoreCase("vehicle_battery_presence"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_red);
                    }
                    else if (alertType.equalsIgnoreCase("sim_cover_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.nosimred);
                    }
                    else if (alertType.equalsIgnoreCase("sim_card_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.nosimred);
                    }
                    else if (alertType.equalsIgnoreCase("battery_charge_error"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_red);
                    }
                    else if (alertType.equalsIgnoreCase("engine_oil_pressure_low"))
                    {
                        alertImg.setImageResource(R.drawable.engine_oil_pressure_red);
                    }
                    else if (alertType.equalsIgnoreCase("air_filter_restrict"))
                    {
                        alertImg.setImageResource(R.drawable.air_filter_red);
                    }
                    else if (alertType.equalsIgnoreCase("engine_coolant_temperature_high"))
                    {
                        alertImg.setImageResource(R.drawable.coolant_temp_red);
                    }
                    else if (alertType.equalsIgnoreCase("low_fuel_level"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_red);
                    }
                    else if (alertType.equalsIgnoreCase("service_due"))
                    {
                        alertImg.setImageResource(R.drawable.service_due_red);
                    }
                    else if (alertType.equalsIgnoreCase("fuel_level_change"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_r);
                    }
                    else if (alertType.equalsIgnoreCase("gps_antena_tampered"))
                    {
                        alertImg.setImageResource(R.drawable.gps_antena_tamp_red);
                    }
                    else if(alertType.equalsIgnoreCase("threshing_on_acre_off"))
                    {
                        alertImg.setImageResource(R.drawable.threshing_on_acre_off_red);
                    }
                }
                else
                {
                    if (alertType.equalsIgnoreCase("vehicle_battery_presence"))
                    {
                        alertImg.setImageResource(R.drawable.vehicle_battery_removed_green);
                    }
                    else if (alertType.equalsIgnoreCase("sim_cover_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.sim_green);
                    }
                    else if (alertType.equalsIgnoreCase("sim_card_tamper"))
                    {
                        alertImg.setImageResource(R.drawable.sim_green);
                    }
                    else if (alertType.equalsIgnoreCase("battery_charge_error"))
                    {
                        alertImg.setImageResource(R.drawable.batterychargegreen);
                    }
                    else if (alertType.equalsIgnoreCase("engine_oil_pressure_low"))
                    {
                        alertImg.setImageResource(R.drawable.engine_oil_pressure_green);
                    }
                    else if (alertType.equalsIgnoreCase("air_filter_restrict"))
                    {
                        alertImg.setImageResource(R.drawable.air_filter_green);
                    }
                    else if (alertType.equalsIgnoreCase("engine_coolant_temperature_high"))
                    {
                        alertImg.setImageResource(R.drawable.coolant_temp_green);
                    }
                    else if (alertType.equalsIgnoreCase("low_fuel_level"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_green);
                    }
                    else if (alertType.equalsIgnoreCase("service_due"))
                    {
                        alertImg.setImageResource(R.drawable.service_due_green);
                    }
                    else if (alertType.equalsIgnoreCase("fuel_level_change"))
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_green);
                    }
                    else if (alertType.equalsIgnoreCase("gps_antena_tampered"))
                    {
                        alertImg.setImageResource(R.drawable.gps_antena_tamp_green);
                    }
                    else if(alertType.equalsIgnoreCase("threshing_on_acre_off"))
                    {
                        alertImg.setImageResource(R.drawable.threshing_on_acre_off_green);
                    }
                }
            }

            // The badge shows the count and caps it as 99+ above 99: 7 gives 7, 150 gives 99+ and
            // 0 hides the badge. A null list leaves the badge as inflated and messageCount at 0.
            Integer messageCount = 0;
            ArrayList<Alert> alertList = alertObj.alerts; 
            if(alertList != null)
            {
                messageCount = alertList.size();
                // Set Message count
                if (messageCount > 0)
                {
                    alertCount.setVisibility(View.VISIBLE);
                    if (messageCount > 99)
                    {
                        alertCount.setText("99+");
                    }
                    else
                    {
                        alertCount.setText(String.valueOf(messageCount));
                    }
                }
                else
                {
                    alertCount.setVisibility(View.INVISIBLE);
                }
            }

            // For these event types the icon is picked again by count, overriding the priority
            // choice above. For example, a non-priority fuel_level_change row with count 0 moves
            // from fuel_level_green to fuel_level_g.
            if (selectedMachine instanceof MachineInfo)
            {
                if (alertType.equalsIgnoreCase("vehicle_moving_engine_off"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.vehicle_moving_engine_off_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.vehicle_moving_engine_off_green);
                    }
                }
                else if (alertType.equalsIgnoreCase("job_timer_cleared"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.job_timer_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.job_timer_green);
                    }
                }
                else if (alertType.equalsIgnoreCase("key_removed"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.key_r_r);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.key_r_g);
                    }
                }
                else if (alertType.equalsIgnoreCase("fuel_level_change"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_r);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_g);
                    }
                }
                else if (alertType.equalsIgnoreCase("vehicle_not_moving_engine_on"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.vehicle_not_moving_engine_on_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.vehicle_not_moving_engine_on_green);
                    }
                }
            }
            else if (selectedMachine instanceof AlertRecord2)
            {
                // Combine rows use their own images for the two moving/engine types and add
                // threshing_on_acre_off; the other event types share the tractor images.
                if (alertType.equalsIgnoreCase("vehicle_moving_engine_off"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.combine_moving_engine_off_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.combine_moving_engine_off_green);
                    }
                }
                else if (alertType.equalsIgnoreCase("job_timer_cleared"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.job_timer_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.job_timer_green);
                    }
                }
                else if (alertType.equalsIgnoreCase("key_removed"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.key_r_r);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.key_r_g);
                    }
                }
                else if (alertType.equalsIgnoreCase("vehicle_not_moving_engine_on"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.combine_not_moving_engine_on_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.combine_not_moving_engine_on_green);
                    }
                }
                else if (alertType.equalsIgnoreCase("fuel_level_change"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_r);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.fuel_level_g);
                    }
                }
                else if (alertType.equalsIgnoreCase("threshing_on_acre_off"))
                {
                    if (messageCount > 0)
                    {
                        alertImg.setImageResource(R.drawable.threshing_on_acre_off_red);
                    }
                    else
                    {
                        alertImg.setImageResource(R.drawable.threshing_on_acre_off_green);
                    }
                }
            }

            return view;
        }
    }

    /**
     * Passes the machine's getTeleDeviceNo value and a fixed label string to
     * AppPrefs.appendUsageData. A null machine throws NullPointerException, which is printed and
     * ignored.
     */
    public final void saveSelectedMachine(MachineInfoBase machine)
    {
        try
        {
            AppPrefs.appendUsageData(context, machine.getTeleDeviceNo(), "AcreageReportDBUtilsMachine");
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Puts a new MachineDrawerAdapter over the given list into the combine drawer. The badges come
     * from each machine's getPower, so counts must be stored through setUnseenCountsForMachines or
     * setPower before this runs.
     */
    public void initializeCombineAdapter(ArrayList<MachineInfoBase> combines)
    {
        AppLog.logInfo(logTag, "in initializeDrawerAdapterCombine");
        if (alertsByMachine != null)
        {
            BaseAdapter adapter = new MachineDrawerAdapter(context, combines);
            combineDrawerList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            AppLog.logError(logTag, "in initializeDrawerAdapterCombine. mHashMap_Machine_UnseenAlertList is null");
        }
    }

    /**
     * Tractor counterpart of initializeCombineAdapter, bound to the tractor drawer list.
     */
    public void initializeTractorAdapter(ArrayList<MachineInfoBase> tractors)
    {
        AppLog.logInfo(logTag, "in initializeDrawerAdapterTractor");
        if (alertsByMachine != null)
        {
            BaseAdapter adapter = new MachineDrawerAdapter(context, tractors);
            tractorDrawerList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            AppLog.logError(logTag, "in initializeDrawerAdapterTractor. mHashMap_Machine_UnseenAlertList is null");
        }
    }

    /**
     * Status alerts count as priority by the latest alert's status, event alerts by having unseen entries.
     */
    public final boolean isPriorityAlert(String alertType, Alert latestAlert, ArrayList<Alert> alertList)
    {
        MachineInfoBase machine = selectedMachine;
        boolean isTractor = machine instanceof MachineInfo;
        boolean isPriority = false;
        if (isTractor)
        {
            if ("battery_charge_error".equalsIgnoreCase(alertType))
            {
                // Status 1 makes this and the other status types priority. gps_antena_tampered,
                // vehicle_battery_presence and the two sim types use 0 instead. A null latest
                // alert is never priority.
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("engine_oil_pressure_low".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("air_filter_restrict".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("engine_coolant_temperature_high".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("low_fuel_level".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("gps_antena_tampered".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("service_due".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("fuel_level_change".equalsIgnoreCase(alertType))
            {
                // Event types ignore status and count as priority whenever an unseen alert exists:
                // a list of 1 gives true, and a null or empty list gives false.
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_not_moving_engine_on".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_battery_presence".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("sim_card_tamper".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("sim_cover_tamper".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("job_timer_cleared".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("key_removed".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
        }
        else if (machine instanceof AlertRecord2)
        {
            if ("battery_charge_error".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("engine_oil_pressure_low".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("air_filter_restrict".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("engine_coolant_temperature_high".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("low_fuel_level".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("gps_antena_tampered".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("service_due".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 1;
            }
            if ("fuel_level_change".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_not_moving_engine_on".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("vehicle_battery_presence".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("sim_card_tamper".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("sim_cover_tamper".equalsIgnoreCase(alertType))
            {
                return latestAlert != null && latestAlert.getAlertStatus() == 0;
            }
            if ("job_timer_cleared".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            if ("key_removed".equalsIgnoreCase(alertType))
            {
                return alertList != null && alertList.size() > 0;
            }
            // Only combines check threshing_on_acre_off, using the same non-empty rule; this case
            // sets the flag instead of returning.
            if ("threshing_on_acre_off".equalsIgnoreCase(alertType) && alertList != null && alertList.size() > 0)
            {
                isPriority = true;
            }
        }
        // Unknown types, threshing_on_acre_off on a MachineInfo machine, and machines of neither
        // type all end here as false.
        return isPriority;
    }

    /**
     * Selects the tractor at the clicked position, records it in ConfigReceiver and preferences,
     * and loads its alerts. The repositories are set before execute because the task reads
     * alertRepository when it runs. Any exception, such as a position outside tractors, is
     * printed, and the selection stops at the failing step.
     */
    private class TractorItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                // Unlocks a drawer that checkShowDrawer may have locked open. The choice is also
                // written to preferences, so checkShowDrawer can restore it on a later start.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                selectedMachine = tractors.get(position);
                ConfigReceiver.engineSettings = selectedMachine;
                ConfigReceiver.fallbackSettings = selectedMachine;

                alertFormatter = new AlertDetails();
                machineRepository = MachineDao.getInstance(context);
                alertRepository = AlertStore2.getInstance(context);

                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Tractor);

                headerText.setText(alertLabel + " " + selectedMachine.getMachineName());

                closeDrawerPanel();

                new AlertLoadTask(selectedMachine, RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

                saveSelectedMachine(selectedMachine);
                enableDrawerToggle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Combine counterpart of TractorItemClickListener: the same steps, using AlertRecord,
     * CombineDao, AlertStore and the Combine type saved to preferences.
     */
    private class CombineItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                selectedMachine = combines.get(position);
                ConfigReceiver.engineSettings = selectedMachine;
                ConfigReceiver.fallbackSettings = selectedMachine;

                alertFormatter = new AlertRecord();
                machineRepository = CombineDao.getInstance(context);
                alertRepository = AlertStore.getInstance(context);
                
                AppPrefs.setGlobalSelectedMachineId(context, selectedMachine.getMachineId());
                AppPrefs.setGlobalSelectedMachineType(context, AppConstants.MachineType.Combine);

                headerText.setText(alertLabel + " " + selectedMachine.getMachineName());
                closeDrawerPanel();
                new AlertLoadTask(selectedMachine, RequestType.GET_UNSEEN_ALERT_OF_ALL_TYPE_FOR_MACHINE).execute();

                saveSelectedMachine(selectedMachine);
                enableDrawerToggle();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders priority rows. A null unseen list counts as 0. For counts 5 and 2, 2.compareTo(5) is
     * negative, so the row with 5 sorts first.
     */
    private class PriorityComparator implements Comparator<AlertEntry>
    {
        @Override
        public int compare(AlertEntry o1, AlertEntry o2)
        {
            ArrayList<Alert> alerts1 = o1.alerts; 
            ArrayList<Alert> alerts2 = o2.alerts;
            
            Integer size1 = 0;
            if(alerts1 != null)
            {
                size1 = alerts1.size();
            }
            Integer size2 = 0;
            if(alerts2 != null)
            {
                size2 = alerts2.size();
            }
            // More unseen alerts sort first; equal counts fall through to the date comparison
            // below.
            if(!size1.equals(size2))
            {
                return size2.compareTo(size1);
            }
            else
            {
                // The names are swapped, so o2's latest date and time are passed first, the same
                // argument order LowPriorityComparator uses.
                Alert alert2 = o1.latestAlert;
                Alert alert1 = o2.latestAlert;
                return DateUtils.compareDateTimes(alert1.getAlertDate(), alert1.getAlertTime(), alert2.getAlertDate(), alert2.getAlertTime());
            }
        }
    }

    /**
     * Orders non-priority rows by unseen count, with a null list counting as 0, then by the latest
     * alert's date and time.
     */
    private class LowPriorityComparator implements Comparator<AlertEntry>
    {
        @Override
        public int compare(AlertEntry o1, AlertEntry o2)
        {
            ArrayList<Alert> alerts1 = o1.alerts; 
            ArrayList<Alert> alerts2 = o2.alerts;
            
            Integer size1 = 0;
            if(alerts1 != null)
            {
                size1 = alerts1.size();
            }
            Integer size2 = 0;
            if(alerts2 != null)
            {
                size2 = alerts2.size();
            }
            // Same rule as PriorityComparator: more unseen alerts first, and only equal counts
            // reach the date comparison.
            if(!size1.equals(size2))
            {
                return size2.compareTo(size1);
            }
            else
            {
                Alert alert1 = o1.latestAlert;
                Alert alert2 = o2.latestAlert;
                
               // Rows without a latest alert sort after rows that have one, and two such rows
               // compare equal.
               if(alert1 == null || alert2 == null)
               {
                   if(alert1 == null && alert2 == null)
                   {
                       return 0;
                   }
                   else
                   {
                       return alert1 == null? 1: -1;
                   }
               }
               return DateUtils.compareDateTimes(alert2.getAlertDate(), alert2.getAlertTime(), alert1.getAlertDate(), alert1.getAlertTime());
            }
        }
    }

    /**
     * Binds a machine list to a drawer list. Each row shows an icon by machine type, the name, and
     * a count badge read from getPower. Rows are recycled through a DrawerRowHolder kept as the
     * view's tag.
     */
    private class MachineDrawerAdapter extends BaseAdapter
    {

        public Context                    context;
        public LayoutInflater             inflater;
        public ArrayList<MachineInfoBase> machines;

        public MachineDrawerAdapter(Context context, ArrayList<MachineInfoBase> machines)
        {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.machines = machines;
        }

        @Override
        public int getCount()
        {
            return machines.size();
        }

        @Override
        public MachineInfoBase getItem(int position)
        {
            return machines.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            DrawerRowHolder holder;

            // The child views are looked up once per inflated row; a recycled convertView brings
            // its holder in its tag.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.drawer_item_alert_layout, parent, false);
                holder = new DrawerRowHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_drawer_layout);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_drawer_layout_machine_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_drawer_layout_alert_count);

                convertView.setTag(holder);
            }

            MachineInfoBase machine = machines.get(position);
            holder = (DrawerRowHolder) convertView.getTag();
            if (machine instanceof MachineInfo)
            {
                holder.iconView.setImageResource(R.drawable.tractor);
            }
            else if (machine instanceof AlertRecord2)
            {
                holder.iconView.setImageResource(R.drawable.combine11);
            }

            holder.nameView.setText(machine.getMachineName());
            AppLog.logInfoWithTrace(logTag, "in getView of AlertDrawerHashMapAdapter. machineName: "
                    + machine.getMachineName() + "  AlertCount(): " + machine.getPower());

            // Same badge rule as the alert rows: 0 hides it, 42 shows 42 and 120 shows 99+.
            // Visibility is set on both paths because a recycled row may carry the previous
            // machine's state.
            Integer count = machine.getPower();
            if (count > 0)
            {
                if (count > 99)
                {
                    holder.countView.setText("99+");
                }
                else
                {
                    holder.countView.setText(String.valueOf(count));
                }
                holder.countView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.countView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Keeps a row's child views so recycled rows need no further findViewById calls.
         */
        private class DrawerRowHolder
        {
            public TextView  nameView;
            public TextView  countView;
            public ImageView iconView;
        }
    }

    /**
     * Static accessors hand the fields of a given AlertActivity to other code. updateUnseenCounts
     * delegates to setUnseenCountsForMachines, which does not rebuild the drawer adapters.
     */
    public static String getTag() { return logTag; }
    public static Context getAppContext(AlertActivity a) { return a.context; }
    public static MachineInfoBase getSelectedMachine(AlertActivity a) { return a.selectedMachine; }
    public static ArrayList<MachineInfoBase> getTractors(AlertActivity a) { return a.tractors; }
    public static ArrayList<MachineInfoBase> getCombines(AlertActivity a) { return a.combines; }
    public static HashMap<MachineInfoBase, ArrayList<Alert>> getAlertsByMachine(AlertActivity a) { return a.alertsByMachine; }
    public static ArrayList<AlertEntry> getAlertRows(AlertActivity a) { return a.alertRows; }
    public static HashMap<String, Integer> getUnseenCounts(AlertActivity a) { return a.unseenCountByType; }
    public static void updateUnseenCounts(AlertActivity a, ArrayList<MachineInfoBase> machines) { a.setUnseenCountsForMachines(machines); }
}
