/*
 * Shows on a Google map where one selected machine, or every machine in machineList, was on a
 * chosen day within the last 90 days. Stored readings come from TractorLocationDao for MachineInfo
 * machines and from LocationDb for all others. When a trace is refreshed and the newest stored
 * reading is outside the 180 window of DateUtils.isUnixTimeWithin, a query SMS goes out through
 * SmsSender. Sent and delivered outcomes return as broadcasts to four receivers registered in
 * onResume. Two AsyncTask classes then poll static state in ConfigReceiver once a second until
 * replies arrive or their waiting flag is cleared, posting progress runnables back through
 * mainHandler.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReadingBase;
import app.core.state.ConfigReceiver;
import com.wellatec.jdlinkmobile.R;
import app.report.db.CombineDao;
import app.report.db.LocationDb;
import app.report.db.LocationRepository;
import app.report.db.MachineDao;
import app.report.db.TractorLocationDao;
import app.report.db.TractorRepository;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds both the UI state and the query state of the trace screen. Most fields are public and
 * several are static, so listener and receiver classes built with this fragment, and the static
 * accessors further down, can read and write them directly. The static fields pd, resources and
 * formattedDateInView are shared by every instance and are replaced each time initUi or setDate
 * runs.
 */
public class TraceFragment extends Fragment
        implements OnMapReadyCallback  {

    /**
     * Log tag used by this class and by the static nested picker class, which has no instance of
     * its own to read from.
     */
    public static final String TAG = "Jc";
    public static Resources resources;
    public static String formattedDateInView;
    public static String todayMapTypeString,
            satMapTypeString;
    /**
     * The one progress dialog for the screen, rebuilt by initUi; because it is static, the most
     * recently initialised instance's dialog is the one shown, cancelled and returned by
     * getProgressDialog.
     */
    public static ProgressDialog pd;

    public Context context;
    public GoogleMap map;

    /**
     * Broadcast actions that link the PendingIntents built in sendMachineTraceSms and
     * sendFleetTraceSms to the IntentFilters registered in onResume; both sides must use the same
     * strings or the sent and delivered callbacks never arrive.
     */
    public final String sentMachineAction = "SMS_SENT_MACHINE_TRACE",
            deliverMachineAction = "SMS_DELIVER_MACHINE_TRACE",
            sentFleetAction = "SMS_SENT_FLEET_TRACE",
            deliverFleetAction = "SMS_DELIVER_FLEET_TRACE";
    /**
     * Loop flags for the two polling tasks: each doInBackground keeps sleeping while its flag is
     * true, and the cancel methods for machine and fleet timeouts set it to false to end the wait.
     */
    public boolean fleetWaiting = true,
            machineWaiting = true;
    /**
     * Number of query SMS sent by the latest sendFleetTraceSms; FleetTraceTask waits until
     * ConfigReceiver.modelListsByCode holds this many entries. Example: four machines with two
     * stale ones give 2, and the wait ends once two replies are stored.
     */
    public int waitingResponseCount;
    /**
     * Camera centre used by onMapReady at zoom 17 and by machineSelectedFromDrawer at zoom 12;
     * initUi assigns it a second point, and each caller uses whichever value is current.
     */
    public LatLng defaultLatLng = new LatLng(18.577844270649187, 73.92905216664076);
    /**
     * Map type last set by updateMapType; it starts at 0, which is not MAP_TYPE_HYBRID, so the
     * first toggle selects hybrid.
     */
    public int mapType;
    public RelativeLayout titleBarMiddle;
    /**
     * Progress of the current wait; it is reset to 0 whenever the dialog is shown or cancelled,
     * and apart from that it changes only through setProgressValue.
     */
    public float progressValue;
    /**
     * defaultColor is the marker colour for date navigation and the machine timeout fallback,
     * redColor for locations just confirmed fresh or just received by SMS, and yellowColor for a
     * machine trace restored from stored data.
     */
    public int defaultColor = -99999,
            redColor,
            yellowColor;
    /**
     * Marker palette for fleet views: the machine at palette position n takes msColors[n %
     * maxColors], so with 5 colours the sixth machine reuses msColors[0].
     */
    public int[] msColors;
    public int maxColors;
    /**
     * Day being shown, as a ddMMyyyy string; setDate parses it in that form, and isToday compares
     * it case-insensitively with DateUtils.todayDate().
     */
    public String selectedDate;
    public TextView dateTv,
            headerTv,
            mapTypeTV,
            errorMessageTV;
    public Button btnUpdate;
    public ArrayList<MachineInfoBase> machineList;
    /**
     * queryRequired is set by needsQueryForMachines and read by FleetTraceTask to decide whether
     * to wait for replies. smsDelivered is set through setSmsDelivered and picks the error text
     * when a machine query times out. show_no_data_msg_in_fleet_view is set through
     * setShowFleetError.
     */
    public boolean queryRequired = false,
            fleetSelected = false,
            smsDelivered = false,
            sentWaiting = true,
            deliverWaiting = true,
            show_no_data_msg_in_fleet_view = false;
    public TractorRepository tractorDB;
    public LocationRepository locationRepository;
    public ClickedGetLastLocTask clickedGetLastLocTask;
    public MachineInfoBase selectedMachine;
    public Handler errTextHandlerTrace;
    public Handler mainHandler;
    /**
     * Records that onActivityCreated ran before the map arrived, so that onMapReady performs the
     * restore instead.
     */
    public boolean activityCreatedBeforeOnMapReadyTrace = false;
    /**
     * Padding in pixels around the marker bounds passed to CameraUpdateFactory.newLatLngBounds,
     * which keeps edge markers away from the map border.
     */
    public int buffer = 100;

    /**
     * Each receiver is built with this fragment. All four are registered in onResume for their
     * matching action and unregistered in onPause, so sent and delivered reports reach this
     * fragment only while it is resumed.
     */
    public BroadcastReceiver sentMachineTraceRecv =
            new SmsSentReceiver(this);

    public BroadcastReceiver deliverMachineTraceRecv =
            new SmsDeliveryReceiver(this);

    public BroadcastReceiver sentFleetTraceRecv =
            new SmsSentReceiver4(this);

    public BroadcastReceiver deliverFleetTraceRecv =
            new FleetTraceSmsDeliverReceiver(this);

    public TraceFragment() {
    }

    /**
     * Inflates the layout, takes the context from the inflated view and the selected machine from
     * the shared ConfigReceiver.engineSettings, then builds the UI. initUi must run after context
     * is set, because every lookup inside it uses that context.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View traceView = inflater.inflate(R.layout.trace_tab_layout, container, false);
        context = traceView.getContext();
        selectedMachine = ConfigReceiver.engineSettings;

        initUi(traceView);
        return traceView;
    }

    /**
     * Wires the map, dialog, handlers, views, colours and date label, then attaches listeners and
     * sets the header. Everything sits in one try block, so an exception such as a missing view is
     * printed and skips every step after it, including the listeners.
     */
    public final void initUi(View view) {
        AppLog.logInfo(TAG, "in initFragUITrace");
        try {
            // The map loads asynchronously, and onMapReady stores it later. Until then map is
            // null, and every drawing method must cope with that.
            initMapFragment();

            // The wrapper gives the dialog the AppCompat dialog style whatever theme the
            // fragment's context carries.
            pd = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));

            // Both handlers post to the thread that runs initUi: one clears the error text on a
            // delay, and the other receives the progress and timeout runnables posted by the
            // polling tasks.
            errTextHandlerTrace = new Handler();
            mainHandler = new Handler();
            resources = getResources();

            Button leftBtnId = (Button) view.findViewById(R.id.mBtnNavLeftTitleBar);
            errorMessageTV = (TextView) view.findViewById(R.id.tv_trace_err_msg);
            dateTv = (TextView) view.findViewById(R.id.mTVDateTitleBar);
            mapTypeTV = (TextView) view.findViewById(R.id.tv_map_view);
            headerTv = (TextView) view.findViewById(R.id.tv_header_trace);
            btnUpdate = (Button) view.findViewById(R.id.mBtnUpdateTrace);
            Button rightBtnTitleBar = (Button) view.findViewById(R.id.mBtnNavRightTitleBar);
            titleBarMiddle = (RelativeLayout) view.findViewById(R.id.mRLMiddleTitleBarInner);
            redColor = ContextCompat.getColor(context, R.color.red);
            yellowColor = ContextCompat.getColor(context, R.color.yellow);
            // The palette size is cached so the modulo in the fleet views never divides by a
            // changing length.
            msColors = resources.getIntArray(R.array.color_array_map_marker);
            maxColors = msColors.length;
            defaultLatLng = new LatLng(18.515252, 73.929052);
            todayMapTypeString = resources.getString(R.string.map_type);
            satMapTypeString =  resources.getString(R.string.sat_type);
            // setDate below needs selectedDate, resources and dateTv to be set first, which is why
            // it comes after the view lookups.
            selectedDate = DateUtils.todayDate();
            selectedDate = DateUtils.todayDate();
            setDate();
            setupClickListeners();

            // When a list is present it is rebuilt with the CombineDao machines first and the
            // MachineDao machines after them; that order decides which palette colour each machine
            // gets in the fleet views.
            if(machineList != null) {
                machineList.clear();
                machineList.addAll(CombineDao.getInstance(context).listTractors());
                machineList.addAll(MachineDao.getInstance(context).listTractors());

                AppLog.logInfo(TAG, "mMachineList 2 size: " + machineList.size());
            }

            // Each listener is built with this fragment and acts on it rather than holding its own
            // copy of the state.
            btnUpdate.setOnClickListener(new FleetTraceClickListener(this));
            mapTypeTV.setOnClickListener(new TraceUpdateClickListener(this));
            leftBtnId.setOnClickListener(new TraceRefreshClickListener(this));
            rightBtnTitleBar.setOnClickListener(new TraceResetClickListener(this));

            // In fleet mode the header reads fleet label, colon, machine name; otherwise it shows
            // just the machine name. With no selected machine, the layout's own text stays.
            if(selectedMachine != null) {
                if(fleetSelected) {
                    setHeaderTitle(context.getString(R.string.fleet_label),
                            selectedMachine.getMachineName());
                } else {
                    setHeaderText(selectedMachine.getMachineName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setupClickListeners() {
        titleBarMiddle.setOnClickListener(new FleetTraceDatePickerClickListener(this));
    }

    /**
     * Refreshes the trace: it clears the map and error text, records a usage entry, and then
     * either shows stored points or sends query SMS. Fleet mode sends SMS only when
     * needsQueryForMachines finds a missing or stale location for some machine. Machine mode
     * checks only the selected machine's latest Q3 location.
     */
    public final void updateClickedTrace() {
        clearOldData();

        markTraceRead();
        if(fleetSelected) {
            AppLog.logInfo(TAG, "in updateClickedTrace. in FLEET_SELECTED");
            setHeaderTitle(context.getString(R.string.fleet_label),
                    context.getString(R.string.trace_label));
            if(needsQueryForMachines()) {
                sendFleetTraceSms();
            } else {
                showAllMachinesLocations();
            }
        } else {
            AppLog.logInfo(TAG, "in updateClickedTrace. in else.  MACHINE+TRACE. TODAY");
            if(selectedMachine != null) {
                setHeaderTitle(selectedMachine.getMachineName(),
                        context.getString(R.string.trace_label));
                // MachineInfo machines keep their locations in TractorLocationDao and all other
                // machine types in LocationDb; the same choice is repeated wherever this class
                // needs a repository.
                if(selectedMachine instanceof MachineInfo) {
                    locationRepository = TractorLocationDao.getInstance(context);
                } else {
                    locationRepository =  LocationDb.getInstance(context);
                }
                MeterReadingBase latestLocation =
                        locationRepository.getLatestQ3Location(selectedMachine);

                AppLog.logInfo(TAG, "in updateClickedTrace for tractor trace. " +
                        "latest location: " + latestLocation);

                // Recent means within the 180 window that DateUtils.isUnixTimeWithin applies to
                // the reading's unix time. A missing latest reading always leads to an SMS.
                if(latestLocation != null &&
                        DateUtils.isUnixTimeWithin(
                                latestLocation.getUnixTime(),
                                180)) {
                    AppLog.logInfo(TAG, "in updateClickedTrace for tractor trace. " +
                            "in if isTimeLessThan");

                    showMachineLocationsToday(redColor);
                } else {
                    AppLog.logInfo(TAG, "in traceClicked in else. " +
                            "MACHINE+TRACE TODAY. in else");

                    // sendMachineTraceSms has already shown the dialog, so this second call does
                    // nothing unless that one failed, because showProgressDialog returns early
                    // while the dialog is showing.
                    sendMachineTraceSms();
                    showProgressDialog();
                }
            } else AppLog.logError(TAG, "in updateClickedTrace, in " +
                    "else. mSelectedMachine is null");
        }
    }

    /**
     * Plots every stored reading of selectedDate for each machine in machineList, labelling each
     * marker with the machine name above the 12-hour time, then fits the camera to all of them.
     * Null readings are skipped. A null machineList yields no markers and so the no-location
     * message with the shown date. The progress dialog is cancelled on every path, so this also
     * ends any wait that showed it.
     */
    public final void showAllMachinesLocations() {
        AppLog.logInfo(TAG, "in getAllMachinesLocationsAndShow");
        ArrayList<Marker> markerArrayList = new ArrayList<>();
        if(machineList != null) {
            int index = 0;
            for (MachineInfoBase machine : machineList) {
                if(machine instanceof MachineInfo) {
                    locationRepository = TractorLocationDao.getInstance(context);
                } else {
                    locationRepository =  LocationDb.getInstance(context);
                }
                ArrayList<MeterReadingBase> meterReadingList =
                        locationRepository.getLocationsByDay(machine, selectedDate);

                if (meterReadingList != null) {
                    AppLog.logInfo(TAG, "in getAllMachinesLocationsAndShow. " +
                            "locationList.size: " + meterReadingList.size() +
                            " for tractor: " + machine.getMachineName());

                    // Each machine with data gets the next colour of the palette
                    int curColor = msColors[index % maxColors];
                    // Example: with 3 palette colours and data only for the first, third and
                    // fourth machines, they get msColors[0], [1] and [2]; a machine whose list is
                    // null does not advance index.
                    index++;

                    for (MeterReadingBase location : meterReadingList) {
                        if (location != null) {
                            LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            String markerTitle = machine.getMachineName() + "\n" +
                                    formatLocationTime(location);

                            Marker markerAddedOnMap = addLocationMarker(mLatLng,
									markerTitle, false, curColor, location);

                            markerArrayList.add(markerAddedOnMap);
                        }
                    }
                } else {
                    AppLog.logInfo(TAG, "in getAllMachinesLocationsAndShow. " +
                            "locationList null for tractor: " + machine.getMachineName());
                }
            }
        }
        // The camera moves only if at least one marker was added; otherwise the message names the
        // date shown in the title bar.
        if(markerArrayList.size() > 0) {
            moveCameraForMarkers(markerArrayList);
        } else {
            AppLog.logInfo(TAG, "in getMachinesLocationsAndShow. shownMarkersList empty");
            String msg = context.getString(R.string.no_location_info_available) +
                    context.getString(R.string.no_record_part_2) +
                    formattedDateInView;

            showErrorMessage(msg);
        }
        cancelProgressDialog();
    }

    /**
     * Switches the header to the fleet label and redraws from stored data for the current date.
     * restoreTrace branches on fleetSelected, so that flag must already be true for a fleet view
     * to appear.
     */
    public void fleetSelectedTraceCombine() {
        AppLog.logInfo(TAG, "in fleetSelectedTraceCombine");
        setHeaderText(context.getString(R.string.fleet_label));

        restoreTrace();
    }

    /**
     * The trace can be drawn only once both the activity and the map are ready. If the map already
     * exists, this restores the trace now; otherwise it sets the flag so that onMapReady restores
     * it instead. With no selected machine, nothing is restored from here.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppLog.logInfo(TAG, "in onActivityCreated");
        if (selectedMachine != null) {
            if (map != null) {
                restoreTrace();
            } else {
                AppLog.logError(TAG, "in onActivityCreated. mGoogleMap null, " +
                        "so activityCreatedTrace not called. It should get called later from onMapReady()");
                activityCreatedBeforeOnMapReadyTrace = true;
            }
        } else {
            AppLog.logError(TAG, "in onActivityCreated. mSelectedMachine null. And mGoogleMap: " + map);
        }
    }

    /**
     * Shows the shared dialog as a bare horizontal bar; the number and percent texts are set to
     * null so only the bar moves as progress arrives. It cannot be dismissed by back or by an
     * outside touch, so it stays until cancelProgressDialog runs. Calls while it is already
     * showing, while the activity is finishing or before pd exists do nothing, and any failure,
     * including a context that is not an Activity, is printed and ignored.
     */
    public final void showProgressDialog() {
        AppLog.logInfo(TAG, "in showProgressDialog");
        try {
            if (!((Activity) context).isFinishing() &&
                    pd != null) {
                if (!pd.isShowing()) {
                    pd.setMessage(context.getString(R.string.progress_dialog_msg));
                    pd.setCancelable(false);
                    progressValue = 0;
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setProgress(0);
                    pd.setProgressNumberFormat(null);
                    pd.setProgressPercentFormat(null);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setTitle(context.getString(R.string.progress_dialog_title));
                    pd.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of showProgressDialog: resets the progress to 0 so the next show starts empty,
     * and does nothing if the dialog is not showing.
     */
    public final void cancelProgressDialog() {
        AppLog.logInfo(TAG, "in cancelProgressDialog");
        try {
            if (!((Activity) context).isFinishing() &&
                    pd != null) {
                if (pd.isShowing()) {
                    progressValue = 0;
                    pd.setProgress(0);
                    pd.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog and starts a plain thread running UpdateFinishWaiter with this fragment; no
     * reference to the thread is kept, so it cannot be stopped from here.
     */
    public final void handlePd() {
        AppLog.logInfo(TAG, "in handlePd");
        showProgressDialog();
        new Thread(new UpdateFinishWaiter(this)).start();
    }

    /**
     * Stores the map and centres it on defaultLatLng at zoom 17. If onActivityCreated ran first,
     * this clears that flag and restores the trace, so the restore happens once in whichever
     * callback comes last.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        AppLog.logInfo(TAG, "in onMapReady for Trace. map: " + googleMap);
        map = googleMap;
        moveCameraTo(defaultLatLng, 17);

        if (activityCreatedBeforeOnMapReadyTrace) {
            activityCreatedBeforeOnMapReadyTrace = false;
            AppLog.logInfo(TAG, "in onMapReady. activityCreatedTrace() method call not happened from " +
                    "onActivityCreated because mGoogleMap was not ready, so calling it now");
            restoreTrace();
        }
    }

    /**
     * Redraws from stored data only and sends no SMS. Fleet mode plots every machine's readings
     * for selectedDate; machine mode plots the selected machine's readings in yellow.
     */
    public final void restoreTrace() {
        AppLog.logInfo(TAG, "in activityCreatedTrace");
        if (fleetSelected) {
            AppLog.logInfo(TAG, "in activityCreatedTrace Trace. in if(FLEET_SELECTED)");
            showAllMachinesLocations();

        } else {
            AppLog.logInfo(TAG, "in activityCreatedTrace Trace. in else of if(FLEET_SELECTED)");
            if (selectedMachine != null) { showMachineLocationsToday(yellowColor); }
        }
    }

    /**
     * Unregisters the four SMS receivers. If one was never registered, unregisterReceiver throws,
     * and the calls after it in the try block are skipped.
     */
    @Override
    public void onPause() {
        super.onStop();
        try {
            context.unregisterReceiver(sentMachineTraceRecv);
            context.unregisterReceiver(deliverMachineTraceRecv);
            context.unregisterReceiver(sentFleetTraceRecv);
            context.unregisterReceiver(deliverFleetTraceRecv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each receiver for its action, so sent and delivered broadcasts from the
     * PendingIntents built in the send methods reach this fragment while it is in front.
     */
    @Override
    public void onResume() {
        try {
            super.onStart();
            context.registerReceiver(sentMachineTraceRecv,
                    new IntentFilter(sentMachineAction));

            context.registerReceiver(deliverMachineTraceRecv,
                    new IntentFilter(deliverMachineAction));
            context.registerReceiver(sentFleetTraceRecv,
                    new IntentFilter(sentFleetAction));
            context.registerReceiver(deliverFleetTraceRecv,
                    new IntentFilter(deliverFleetAction));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every marker and shape from the map; before onMapReady there is nothing to clear.
     */
    public final void clearMap() {
        GoogleMap googleMap = map;
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Empties and hides the error text and clears the map; it runs before each redraw so markers
     * from the previous view do not remain.
     */
    public void clearOldData() {
        AppLog.logInfo(TAG, "in clearOldDataTrace");
        errorMessageTV.setText("");
        errorMessageTV.setVisibility(View.INVISIBLE);
        clearMap();
    }

    /**
     * Removes the map-type toggle from the layout; moveCameraTo calls this when the camera cannot
     * be moved, which includes the case where the map is not yet ready.
     */
    public final void hideToggleBtn() {
        mapTypeTV.setVisibility(View.GONE);
        AppLog.logError(TAG, "in hideToggleBtn. Hided toggle btn");
    }

    /**
     * Looks up the MapFragment in the activity's framework fragment manager, not the support
     * manager that holds this fragment, and requests the map asynchronously with this fragment as
     * the callback. If the fragment is missing or initialisation fails, the error is logged and
     * map stays null.
     */
    public final void initMapFragment() {
        try {
            MapsInitializer.initialize(context);
            MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.map_fragment_trace);
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception e: " + e.getMessage());
        }
    }

    /**
     * Date picker dialog that opens on today and limits choices to the last 90 days. The chosen
     * day is handed to the target fragment, which must be a TraceFragment set through
     * setTargetFragment.
     */
    public static class TraceDatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AppLog.logInfo(TAG, "in onCreateDialog");
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(
                    getActivity(),
                    R.style.DatePickerDialogTheme,
                    this, year, month, day);

            // The maximum date is now. The minimum is DateUtils.getUnixTimeDaysAgo(90) multiplied
            // by 1000, because DatePicker bounds are in milliseconds.
            DatePicker dp = dpd.getDatePicker();
            dp.setMaxDate(System.currentTimeMillis());
            long NINTY_DAYS_AGO = DateUtils.getUnixTimeDaysAgo(90);
            long NINTY_DAYS_AGO_IN_MILLI = NINTY_DAYS_AGO * 1000L;
            dp.setMinDate(NINTY_DAYS_AGO_IN_MILLI);
            return dpd;
        }

        /**
         * Clears the old trace and stores the picked day through DateUtils.formatDate, passing
         * DatePicker's zero-based month unchanged. It then updates the label and redraws through
         * navigate, which also shows or hides the update button.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            AppLog.logInfo(TAG, "in onDateSet");
            TraceFragment fragment = (TraceFragment) getTargetFragment();
            fragment.clearOldData();

            fragment.selectedDate = DateUtils.formatDate(year, month, day);

            fragment.setDate();
            fragment.navigate();
        }
    }

    /**
     * The static accessors below take the fragment as an argument and expose its fields and
     * methods to any code that holds a TraceFragment reference.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static Context getContext(TraceFragment f) {
        return f.context;
    }

    public static ProgressDialog getProgressDialog() {
        return pd;
    }

    public static Handler getErrorHandler(TraceFragment f) {
        return f.errTextHandlerTrace;
    }

    public static TextView getErrorText(TraceFragment f) {
        return f.errorMessageTV;
    }

    public static Handler getMainHandler(TraceFragment f) {
        return f.mainHandler;
    }

    public static float getProgressValue(TraceFragment f) {
        return f.progressValue;
    }

    public static void setProgressValue(TraceFragment f, float value) {
        f.progressValue = value;
    }

    public static boolean isSentWaiting(TraceFragment f) {
        return f.sentWaiting;
    }

    public static void setSentWaiting(TraceFragment f, boolean waiting) {
        f.sentWaiting = waiting;
    }

    public static boolean isDeliverWaiting(TraceFragment f) {
        return f.deliverWaiting;
    }

    public static void setDeliverWaiting(TraceFragment f, boolean waiting) {
        f.deliverWaiting = waiting;
    }

    public static void setShowFleetError(TraceFragment f, boolean show) {
        f.show_no_data_msg_in_fleet_view = show;
    }

    public static void setSmsDelivered(TraceFragment f, boolean delivered) {
        f.smsDelivered = delivered;
    }

    public static void setMachineTraceTask(TraceFragment f, ClickedGetLastLocTask task) {
        f.clickedGetLastLocTask = task;
    }

    public static void updateClickedTraceFor(TraceFragment f) {
        f.updateClickedTrace();
    }

    public static void showErrorFor(TraceFragment f, String msg) {
        f.showErrorMessage(msg);
    }

    public static void hideProgressFor(TraceFragment f) {
        f.cancelProgressDialog();
    }

    public static void startProgressFor(TraceFragment f) {
        f.handlePd();
    }

    /**
     * Passes on the machine whose query timed out; mayInterrupt is forwarded to AsyncTask.cancel.
     */
    public static void cancelMachineTraceFor(TraceFragment f, boolean mayInterrupt, MachineInfoBase machine) {
        f.cancelMachineTraceAfterTimeout(mayInterrupt, machine);
    }

    public static void cancelTimeoutFor(TraceFragment f) {
        f.cancelFleetTraceAfterTimeout();
    }

    public static void navigateLeftFor(TraceFragment f) {
        f.navigateLeft();
    }

    public static void navigateRightFor(TraceFragment f) {
        f.navigateRight();
    }

    public static void updateMapTypeFor(TraceFragment f) {
        f.updateMapType();
    }

    /**
     * Shows msg and posts ClearMessageRunnable on errTextHandlerTrace to run 20000 ms (20 s)
     * later. A call made before initUi has created the view or the handler is printed and ignored.
     */
    public final void showErrorMessage(String msg) {
        try {
            AppLog.logInfo(TAG, "in showErrTextMessage. msg: " + msg);
            errorMessageTV.setText(msg);
            errorMessageTV.setVisibility(View.VISIBLE);
            errTextHandlerTrace.postDelayed(new ClearMessageRunnable(this),
                    20000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the marker icon from custom_marker_layout: the label shows msg on a background filled
     * and stroked in color, and AppPrefs.captureViewToBitmap turns the view into a bitmap. The
     * marker is 75% opaque and anchored at bottom centre, so the icon's lower edge points at
     * latLng. Returns the map's Marker, or null when the map is not ready or any step throws.
     */
    @SuppressLint("NewApi")
    public final Marker addLocationMarker (LatLng latLng,
                                      String msg,
                                      boolean movable,
                                      int color,
                                      MeterReadingBase meterReading) {
        try {
            View dw = View.inflate(context, R.layout.custom_marker_layout, null);

            TextView tv = (TextView) dw.findViewById(R.id.tv_in_cutom_marker_layout);

            tv.setText(msg);

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            shape.setStroke(1, color);

            // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tv.setBackgroundDrawable(shape);
            } else {
                tv.setBackground(shape);
            }

            // The snippet format %2f sets a minimum width of 2 with the default 6 decimals, so a
            // latitude of 18.5 reads 18.500000. The default locale may use a comma as the decimal
            // separator, which would then mix with the comma placed between the two values.
            MarkerOptions marker = new MarkerOptions()
                    .position(latLng)
                    .draggable(movable)
                    .alpha(0.75f)
                    .anchor(0.5f, 1.0f)
                    .title(msg)
                    .snippet(String.format(Locale.getDefault(),
                            "%2f", meterReading.getLatitude()) + "," + String.format(Locale.getDefault(),
                            "%2f", meterReading.getLongitude()));

            marker.icon(BitmapDescriptorFactory.fromBitmap(AppPrefs.captureViewToBitmap(context, dw)));

            Marker markerFromMap = null;
            if (map != null) {
                markerFromMap = map.addMarker(marker);
            } else {
                AppLog.logError(TAG, "in showCustomMarkerCreatedFromLayoutTrace. mGoogleMap null");
            }
            return markerFromMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Jumps to latLng and then animates to zoom. If map is null, the resulting exception is caught
     * and the map-type toggle is hidden, so a screen without a map loses the toggle.
     */
    public final void moveCameraTo(LatLng latLng, float zoom) {
        try {
            CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
            AppLog.logInfo(TAG, "latLng: " + latLng + "\tcenter: " + center);
            CameraUpdate curZoomInit = CameraUpdateFactory.zoomTo(zoom);
            map.moveCamera(center);
            map.animateCamera(curZoomInit);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "in moveCameraTo. Hiding toggle btn" + e.getMessage());
            hideToggleBtn();
        }
    }

    /**
     * Fits the camera to all given markers, with buffer pixels of padding; a null or empty list
     * leaves the camera unchanged. newLatLngBounds with padding needs the map view to be laid out
     * first; if it is not, the exception is caught here.
     */
    public final void moveCameraForMarkers(ArrayList<Marker> markerList) {
        try {
            AppLog.logInfo(TAG, "in moveCameraForMarkerListTrace");
            if(markerList != null && markerList.size() > 0) {
                AppLog.logInfo(TAG, "in moveCameraForMarkerListTrace. " +
                        "markerList.size: " + markerList.size());
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : markerList) {
                    builder.include(marker.getPosition());
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngBounds(builder.build(), buffer);
                if (map != null) {
                    map.animateCamera(cameraUpdate);
                    map.moveCamera(cameraUpdate);
                } else {
                    AppLog.logError(TAG, "in moveCameraForMarkerListTrack. mGoogleMap null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the two strings with a colon and no spaces, so A and B give the header A:B.
     */
    public final void setHeaderTitle(String fleet_string, String selected_machine_name) {
        String str = fleet_string+":"+selected_machine_name;
        headerTv.setText(str);
    }

    public final void setHeaderText(String selected_machine_name) {
        headerTv.setText(selected_machine_name);
    }

    /**
     * Plots the selected machine's readings for selectedDate, which need not be today, in
     * markerColor. The selected machine's type picks the repository. If there are no readings, it
     * shows the no-location message followed by the shown date on a new line.
     */
    public final void showMachineLocationsToday(int markerColor) {
        AppLog.logInfo(TAG, "in showAllLocationsOfSelectedMachine(int)");
        if(selectedMachine instanceof MachineInfo) {
            locationRepository = TractorLocationDao.getInstance(context);
        } else {
            locationRepository =  LocationDb.getInstance(context);
        }
        ArrayList<MeterReadingBase> meterReadingList =
                locationRepository.getLocationsByDay(selectedMachine, selectedDate);
        if (meterReadingList != null && meterReadingList.size() > 0) {
            showMachineLocations(selectedMachine, meterReadingList, markerColor);
        } else {
            AppLog.logInfo(TAG, "in traceClicked in else TODAY. " +
                    "locationList null or empty .showing error msg");
            String msg = context.getString(R.string.no_location_info_available) + "\n" +
                    context.getString(R.string.no_record_part_2) + " " + formattedDateInView;
            showErrorMessage(msg);
        }
    }

    /**
     * Ends a machine trace wait: it re-enables ConfigReceiver.transportEnabled, closes the dialog,
     * cancels the task and clears machineWaiting so the polling loop exits. If the machine's
     * device number is not in beaconOptions, no reply came, and smsDelivered picks the message:
     * delivered but unanswered, or switched off or out of coverage. It then falls back to the
     * stored readings of selectedDate for that machine in defaultColor.
     */
    public final void cancelMachineTraceAfterTimeout(boolean mayInterrupt, MachineInfoBase machine) {
        try {
            AppLog.logInfo(TAG, "in cancelAsyncGetLocationsByQueryAfterTimeout_MACHINE_TRACE");
            ConfigReceiver.transportEnabled = true;
            AppLog.logInfo(TAG, "in cancelAsyncGetLocationsByQueryAfterTimeout_MACHINE_TRACE. " +
                    "ETController.TRACE_BTN_ENABLE made true");
            cancelProgressDialog();
            // clickedGetLastLocTask must have been set through setMachineTraceTask; a null task
            // throws here, and the catch then skips all the steps after it.
            clickedGetLastLocTask.cancel(mayInterrupt);
            machineWaiting = false;
            if (!ConfigReceiver.beaconOptions.contains(machine.getTeleDeviceNo())) {
                if (smsDelivered) {
                    showErrorMessage(context.getString(R.string.sms_deliver_but_no_reply));
                } else {
                    showErrorMessage(context.getString(
                            R.string.tractor_switched_of_or_combine_switched_of_or_out_of_coverage_msg_msg));
                }
            } else {
                AppLog.logInfo(TAG, "in cancelAsyncGetLocationsByQueryAfterTimeout_MACHINE_TRACE in else");
            }
            AppLog.logInfo(TAG, "in cancelAsyncGetLocationsByQueryAfterTimeout_MACHINE_TRACE " +
                    "showing last locations from db");
            if(selectedMachine instanceof MachineInfo) {
                locationRepository = TractorLocationDao.getInstance(context);
            } else {
                locationRepository =  LocationDb.getInstance(context);
            }
            ArrayList<MeterReadingBase> meterReadingList =
                    locationRepository.getLocationsByDay(machine, selectedDate);
            if (meterReadingList != null && meterReadingList.size() > 0) {
                showMachineLocationsWithDefaultColor(machine, meterReadingList);
            } else {
                AppLog.logInfo(TAG, "in cancelAsyncGetLocationsByQueryAfterTimeout_MACHINE_TRACE. " +
                        "locationList null or empty");
                String msg = context.getString(R.string.no_location_info_available) +
                        context.getString(R.string.no_record_part_2) + formattedDateInView;
                showErrorMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a fleet wait without drawing anything itself: clearing fleetWaiting lets
     * FleetTraceTask's loop finish, and its onPostExecute then draws whatever has arrived.
     * FleetTraceTask.onPreExecute also calls this when no query was needed, so the loop ends at
     * once.
     */
    public final void cancelFleetTraceAfterTimeout() {
        try {
            AppLog.logInfo(TAG, "in cancelAfterTimeout_AsyncGetLatestAllQ3LocationsOfMachine_Fleet_Trace");
            ConfigReceiver.transportEnabled = true;
            AppLog.logInfo(TAG, "in cancelAfterTimeout_AsyncGetLatestAllQ3LocationsOfMachine_Fleet_Trace. " +
                    "ETController.TRACE_BTN_ENABLE made true");
            cancelProgressDialog();
            fleetWaiting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showMachineLocationsWithDefaultColor(
            MachineInfoBase machine,
            ArrayList<MeterReadingBase> meterReadingList) {
        showMachineLocations(machine, meterReadingList, defaultColor);
    }

    /**
     * Adds one marker per reading and fits the camera to the markers that were added. In fleet
     * mode the labels show only the time; otherwise they show the machine name above the time.
     * Markers that fail are left out of the camera fit. meterReadingList must be non-null, because
     * its size is read first.
     */
    public final void showMachineLocations(
            MachineInfoBase machine,
            ArrayList<MeterReadingBase> meterReadingList,
            int markerColor) {
        AppLog.logInfo(TAG, "in showAllLocations");
        ArrayList<Marker> markerList = new ArrayList<>(meterReadingList.size());

        for (MeterReadingBase meterReading : meterReadingList) {
            LatLng latLng = new LatLng(meterReading.getLatitude(), meterReading.getLongitude());
            Marker addedMarker;
            if (fleetSelected) {
                addedMarker = addLocationMarker(latLng, formatLocationTime(meterReading),
                        false, markerColor, meterReading);
            } else {
                addedMarker = addLocationMarker(latLng,
                        machine.getMachineName() + "\n" + formatLocationTime(meterReading),
                        false, markerColor, meterReading);
            }
            if (addedMarker != null) {
                markerList.add(addedMarker);
            }
        }
        moveCameraForMarkers(markerList);
    }

    /**
     * Marker time label: the reading's time converted by DateUtils.to12HourFormat.
     */
    public static String formatLocationTime(MeterReadingBase meterReading) {
        return DateUtils.to12HourFormat(meterReading.getTime());
    }

    /**
     * Steps back one day and redraws from stored data; together with navigateRight's wrap,
     * stepping in either direction cycles through the 90-day window.
     */
    public final void navigateLeft() {
        AppLog.logInfo(TAG, "in navigateLeftTrace");
        clearOldData();
        // The day goes back by one. If DateUtils.isOlderThanNinetyDays returns true, the date
        // resets to today.
        selectedDate = DateUtils.previousDay(selectedDate);
        if (DateUtils.isOlderThanNinetyDays(selectedDate)) {
            selectedDate = DateUtils.todayDate();
        }
        setDate();
        navigate();
    }

    /**
     * Steps forward one day. From today it wraps to DateUtils.ninetyDaysAgoDate, mirroring
     * navigateLeft's jump from the oldest day to today, so the selected day never moves past
     * today.
     */
    public final void navigateRight() {
        AppLog.logInfo(TAG, "in navigateRightTrace");
        clearOldData();
        if (isToday()) {
            selectedDate = DateUtils.ninetyDaysAgoDate();
        } else {
            selectedDate = DateUtils.nextDay(selectedDate);
        }
        setDate();
        navigate();
    }

    /**
     * Redraws stored data for selectedDate without sending SMS; updateTraceButton runs first so
     * that the update button is visible and enabled only when the date is today.
     */
    public final void navigate() {
        AppLog.logInfo(TAG, "in navigate");
        updateTraceButton();
        if(fleetSelected) {
            AppLog.logInfo(TAG, "in navigate. Fleet Trace");
            showAllMachinesLocations();
        } else {
            AppLog.logInfo(TAG, "in navigate. machine Trace");
            showSelectedMachineLocations();
        }
    }

    /**
     * Redraws the selected machine in defaultColor for the current date.
     */
    public final void showSelectedMachineLocations() {
        AppLog.logInfo(TAG, "in showAllLocationsOfSelectedMachine. calling same with DEFAULT_INVALID_COLOR_CODE");
        showMachineLocationsToday(defaultColor);
    }

    /**
     * Toggles between the hybrid and normal map types. Switching to normal shows satMapTypeString
     * on the sat_view background in white at 13 sp; switching to hybrid shows todayMapTypeString
     * on map_view in black at 14 sp. Nothing happens before the map is ready.
     */
    public final void updateMapType() {
        try {
            if (map != null) {
                if (mapType == GoogleMap.MAP_TYPE_HYBRID) {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    mapTypeTV.setText(satMapTypeString);
                    mapTypeTV.setBackgroundResource(R.drawable.sat_view);
                    mapTypeTV.setTextColor(ContextCompat.getColor(context, R.color.white));
                    mapTypeTV.setTextSize(13);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapType = GoogleMap.MAP_TYPE_HYBRID;
                    mapTypeTV.setText(todayMapTypeString);
                    mapTypeTV.setBackgroundResource(R.drawable.map_view);
                    mapTypeTV.setTextColor(ContextCompat.getColor(context, R.color.black));
                    mapTypeTV.setTextSize(14);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The button is hidden and disabled together so that a day in the past cannot start an SMS
     * query through it.
     */
    public final void updateTraceButton() {
        if (isToday()) {
            btnUpdate.setVisibility(View.VISIBLE);
            btnUpdate.setEnabled(true);
        } else {
            btnUpdate.setVisibility(View.INVISIBLE);
            btnUpdate.setEnabled(false);
        }
    }

    /**
     * Returns true when at least one machine in machineList has no latest Q3 location, or one
     * outside the 180 window of DateUtils.isUnixTimeWithin. It leaves the same answer in
     * queryRequired, which is reset to false first and stays true once set. Every machine is read,
     * with no early exit. Example: three machines with only the second one stale give true.
     * machineList must be non-null.
     */
    public final boolean needsQueryForMachines() {
        AppLog.logInfo(TAG, "in ifQ3QuerySendRequired_toShowCustDialog");
        boolean needsQuery = false;
        queryRequired = false;
        for (MachineInfoBase machine : machineList) {
            if(machine instanceof MachineInfo) {
                locationRepository = TractorLocationDao.getInstance(context);
            } else {
                locationRepository =  LocationDb.getInstance(context);
            }
            MeterReadingBase latestLocation =
                    locationRepository.getLatestQ3Location(machine);
            if (latestLocation != null) {
                boolean timeExpired =
                        !DateUtils.isUnixTimeWithin(latestLocation.getUnixTime(), 180);
                if (timeExpired) {
                    queryRequired = true;
                }
            } else {
                queryRequired = true;
            }
            if (queryRequired) {
                needsQuery = true;
            }
        }
        AppLog.logInfo(TAG, "in ifQ3QuerySendRequired_toShowCustDialog. returning: " + needsQuery);
        return needsQuery;
    }

    /**
     * A null date becomes today. The date is parsed as ddMMyyyy and stored in formattedDateInView
     * as dd-MM-yyyy, the form used in the no-data messages; if parsing fails, formattedDateInView
     * keeps its earlier value. The label shows the today text when selectedDate equals today's
     * string, and the dashed date otherwise.
     */
    public final void setDate() {
        AppLog.logInfo(TAG, "in setDate");
        if (selectedDate == null) selectedDate = DateUtils.todayDate();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date date = sdf.parse(selectedDate);
            sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            formattedDateInView = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean is_selected_today = selectedDate.equalsIgnoreCase(DateUtils.todayDate());
        if (is_selected_today) {
            dateTv.setText(resources.getString(R.string.today_label));
        } else {
            dateTv.setText(formattedDateInView);
        }
    }

    /**
     * selectedDate must be non-null here; setDate is what replaces a null date with today.
     */
    public final boolean isToday() {
        return selectedDate.equalsIgnoreCase(DateUtils.todayDate());
    }

    /**
     * Resets the screen for a newly selected machine: it sets the header, returns the date to
     * today, recentres on defaultLatLng at zoom 12, clears old markers and redraws from stored
     * data. selectedMachine must be set, since its name is read directly.
     */
    public void machineSelectedFromDrawer() {
        AppLog.logInfo(TAG, "in machineSelectedFromDrawerTrace");
        if (fleetSelected) {
            AppLog.logInfo(TAG, "in machineSelectedFromDrawerTrace, FLEET_SELECTED");
            setHeaderTitle(context.getString(R.string.fleet_label),
                    selectedMachine.getMachineName());
        } else {
            AppLog.logInfo(TAG, "in machineSelectedFromDrawerTrace, in else");
            setHeaderText(selectedMachine.getMachineName());
        }
        selectedDate = DateUtils.todayDate();
        setDate();
        moveCameraTo(defaultLatLng, 12);
        clearOldData();
        restoreTrace();
    }

    /**
     * Records an R usage entry through AppPrefs.appendUsageData, keyed by FleetTrace in fleet mode
     * or by the selected machine's device number otherwise. A null selectedMachine or context
     * throws a NullPointerException, which is caught so that the refresh continues.
     */
    public final void markTraceRead() {
        try {
            if(fleetSelected) {
                AppPrefs.appendUsageData(context, "FleetTrace", "R");
            } else {
                AppPrefs.appendUsageData(context, selectedMachine.getTeleDeviceNo(), "R");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the selected machine's SMS reply and plots it. A reply shows up as the machine's
     * device number appearing in ConfigReceiver.beaconOptions, with its readings stored in
     * ConfigReceiver.modelListsByName under the same number.
     */
    class ClickedGetLastLocTask extends AsyncTask<Void, Void, Boolean> {

        public final String tag = ClickedGetLastLocTask.class.getSimpleName();
        public final TraceFragment fragment = TraceFragment.this;

        public ClickedGetLastLocTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLog.logInfo(tag, "in onPreExecute in AsyncGetLocationsByQuery_Machine_Trace");
            // Removing this machine's number before waiting means a reply left over from an
            // earlier query cannot end the new wait at once.
            machineWaiting = true;

            if (ConfigReceiver.beaconOptions == null) {
                AppLog.logInfo(tag, "if onPreExecute ETController. teleDevListForWhoQ3QueryResponseReceived" +
                        ConfigReceiver.beaconOptions);
                ConfigReceiver.beaconOptions  = new ArrayList<>();
            } else {
                AppLog.logInfo(tag, "else onPreExecute  " +
                        "ETController.teleDevListForWhoQ3QueryResponseReceived" +
                        ConfigReceiver.beaconOptions);
                ConfigReceiver.beaconOptions.remove(selectedMachine.getTeleDeviceNo());
                AppLog.logInfo(tag, "else onPreExecute  " +
                        "ETController.teleDevListForWhoQ3QueryResponseReceived" +
                        ConfigReceiver.beaconOptions);
            }
            showProgressDialog();
            // MachineTraceTimeoutTask is posted to run on the main thread 120000 ms (2 minutes)
            // after the wait begins.
            mainHandler.postDelayed(new MachineTraceTimeoutTask(this), 120000L);
        }


        /**
         * Runs on a worker thread and only sleeps and posts. Once per second it posts
         * ProgressTickRunnable to the main thread, so the dialog advances while all UI work stays
         * there. It returns false only if something in the wait throws.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            boolean retval = true;
            try {
                AppLog.logInfo(tag, "in doInBack in AsyncGetLocationsByQuery_Machine_Trace");
                try {
                    // MachineTraceStartTask is posted once, when the wait starts.
                    mainHandler.post(new MachineTraceStartTask(this));
                } catch (Exception e) { e.printStackTrace(); }
                // Wait until the machine has replied or the wait has been cancelled
                while (!ConfigReceiver.beaconOptions.contains(selectedMachine.getTeleDeviceNo())  && machineWaiting) {
                    try { Thread.sleep(1000L); } catch (Exception e) { e.printStackTrace(); }
                    mainHandler.post(new ProgressTickRunnable(this));
                }
                AppLog.logInfo(tag, "in doInBack in AsyncGetLocationsByQuery_Machine_Trace. after while");
            } catch (Exception e) {
                retval = false;
                AppLog.logInfo(tag, "in Exception in AsyncGetLocationsByQuery_Machine_Trace");
                e.printStackTrace();
            }
            return retval;
        }


        /**
         * Runs on the main thread after the wait ends normally; AsyncTask does not call
         * onPostExecute for a task that was cancelled, so a task stopped by
         * cancelMachineTraceAfterTimeout draws nothing here. Otherwise it re-enables transport,
         * looks up the reply's readings under the device number, plots them in red with time-only
         * labels and fits the camera. A missing list is only logged, and the dialog is cancelled
         * in either case.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                AppLog.logInfo(tag, "in onPostExecute in AsyncGetLocationsByQuery_Machine_Trace. result: " +
                        result);
                ConfigReceiver.transportEnabled = true;

                ArrayList<MeterReadingBase> meterReadingList =
                        ConfigReceiver.modelListsByName.get(selectedMachine.getTeleDeviceNo());

                if (meterReadingList != null) {
                    AppLog.logInfo(tag, "in onPostExecute in AsyncGetLocationsByQuery_Machine_Trace. " +
                            "locationListTrace.size(): " + meterReadingList.size());
                    ArrayList<Marker> markerList = new ArrayList<>(meterReadingList.size());

                    for (MeterReadingBase meterReading : meterReadingList) {
                        LatLng mLatLng = new LatLng(meterReading.getLatitude(), meterReading.getLongitude());
                        String markerTitle = formatLocationTime(meterReading);
                        Marker markerFromMap = addLocationMarker(mLatLng, markerTitle,
                                false, redColor, meterReading);

                        if (markerFromMap != null) {
                            markerList.add(markerFromMap);
                        }
                    }
                    moveCameraForMarkers(markerList);
                } else {
                    AppLog.logInfo(tag, "in onPostExecute in AsyncGetLocationsByQuery_Machine_Trace. " +
                            "locationList empty");
                }
                cancelProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits for replies to the fleet query SMS, then plots each machine's fresh reply from
     * ConfigReceiver.modelListsByCode, keyed by machine id. For machines without a reply, it plots
     * the stored list from the SparseArray passed to the constructor instead.
     */
    class FleetTraceTask extends AsyncTask<Void, Void, SparseArray<ArrayList<MeterReadingBase>>> {

        public final String tag = FleetTraceTask.class.getSimpleName();
        public final TraceFragment fragment = TraceFragment.this;
        public SparseArray<ArrayList<MeterReadingBase>> hashMap_MachineId_AllLocationToday_Fleet_Trace;

        public FleetTraceTask(SparseArray<ArrayList<MeterReadingBase>> hashMap_MachineId_AllLocationToday_Fleet_Trace) {
            this.hashMap_MachineId_AllLocationToday_Fleet_Trace = hashMap_MachineId_AllLocationToday_Fleet_Trace;
        }

        /**
         * Clears the shared reply map so that only replies to this round are counted, creating it
         * sized to machineList if it is absent. Without a pending query it calls
         * cancelFleetTraceAfterTimeout, which clears fleetWaiting so the loop ends at once; with
         * one it shows the dialog and posts ProgressTimeoutTask 120000 ms ahead. In both cases
         * handlePd then shows the dialog and starts the UpdateFinishWaiter thread.
         */
        @Override
        @SuppressLint("UseSparseArrays")
        public void onPreExecute() {
            super.onPreExecute();
            fleetWaiting = true;
            AppLog.logInfo(tag, "in onPreExecute in AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace");

            HashMap<Integer, ArrayList<MeterReadingBase>> hashMap_MachineId_Q3MachineLocationList_Fleet_Trace =
                    ConfigReceiver.modelListsByCode;

            if (hashMap_MachineId_Q3MachineLocationList_Fleet_Trace == null) {
                ConfigReceiver.modelListsByCode = new HashMap<>(machineList.size());
            } else {
                hashMap_MachineId_Q3MachineLocationList_Fleet_Trace.clear();
            }

            if (queryRequired) {
                showProgressDialog();
                mainHandler.postDelayed(new ProgressTimeoutTask(this), 120000L);
            } else {
                cancelFleetTraceAfterTimeout();
            }

            handlePd();
        }

        /**
         * Example: with waitingResponseCount 2 and one reply stored, the loop keeps going; a
         * second reply, or fleetWaiting turning false, ends it. With a count of 0 the loop never
         * runs. The method returns the constructor's SparseArray unchanged.
         */
        @Override
        public SparseArray<ArrayList<MeterReadingBase>> doInBackground(Void... params) {
            // Wait until every queried machine has replied or the wait has been cancelled
            while (ConfigReceiver.modelListsByCode.size() < waitingResponseCount &&
                    fleetWaiting) {
                try { Thread.sleep(1000L); } catch (Exception e) { e.printStackTrace(); }
                mainHandler.post(new ProgressIncrementTask(this));
            }

            AppLog.logInfo(tag, "in doInBackground in AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace. " +
                    "after while. hashMap_MachineId_Q3MachineLocationList_Fleet_Trace.size():" +
                    ConfigReceiver.modelListsByCode.size() + "\t\tFLAG_WAIT_FEET_TRACE: " +
                    fleetWaiting);

            AppLog.logInfo(tag, "in doInBackground in AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace. " +
                    "after while. COUNT_OF_MACHINE_FLEET_TRACE_RESPONSE_WAITING: " +
                    waitingResponseCount);

            return hashMap_MachineId_AllLocationToday_Fleet_Trace;
        }

        /**
         * The colour index advances for every machine, with or without data, so the machine at
         * position n in machineList always takes msColors[n % maxColors] here, unlike in
         * showAllMachinesLocations. An empty result shows the no-location message. The dialog is
         * cancelled on both the normal path and the exception path.
         */
        @Override
        public void onPostExecute(SparseArray<ArrayList<MeterReadingBase>> result) {
            super.onPostExecute(result);
            try {
                AppLog.logInfo(tag, "in onPostExecute in AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace");
                ConfigReceiver.transportEnabled = true;
                ArrayList<Marker> shownMarkersList = new ArrayList<>();

                int index = 0;
                for (MachineInfoBase machine : machineList) {

                    int curColor = msColors[index % maxColors];
                    ++index;

                    Integer machineId = machine.getMachineId();
                    // A fresh reply for this machine replaces its stored day list entirely; the
                    // two are never combined.
                    if (ConfigReceiver.modelListsByCode.containsKey(machineId)) {
                        for (MeterReadingBase location : ConfigReceiver.modelListsByCode.get(machineId)) {
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            String markerTitle = machine.getMachineName() + "\n" +
                                    formatLocationTime(location);

                            Marker markerAddedOnMap = addLocationMarker(latLng, markerTitle,
                                    false, curColor, location);

                            shownMarkersList.add(markerAddedOnMap);
                        }
                    } else {
                        // The constructor's SparseArray is keyed by the primitive machine id,
                        // hence intValue.
                        ArrayList<MeterReadingBase> locationList =
                                hashMap_MachineId_AllLocationToday_Fleet_Trace.get(machineId.intValue());

                        if (locationList != null) {
                            for (MeterReadingBase location : locationList) {
                                if (location != null) {
                                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    String markerTitle = machine.getMachineName() + "\n" +
                                            formatLocationTime(location);

                                    Marker markerAddedOnMap = addLocationMarker(latLng,
                                            markerTitle, false, curColor, location);
                                    shownMarkersList.add(markerAddedOnMap);
                                } else {
                                    AppLog.logWarning(tag, "in onPostExecute in " +
                                            "AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace. location null");
                                }
                            }
                        } else {
                            AppLog.logInfo(tag, "in onPostExecute in " +
                                    "AsyncGetLatestQ3LocationsOfMachines_Fleet_Trace. " +
                                    "location list null in hashMap_MachineId_AllLocationToday for this tractor");
                        }
                    }
                }
                if (shownMarkersList.size() > 0) {
                    moveCameraForMarkers(shownMarkersList);
                } else {
                    AppLog.logInfo(tag, "in onPostExecute in " +
                            "AsyncGetLatestLocationOfMachines_Fleet_Trace. " +
                            "shownMarkersList empty");
                    if (show_no_data_msg_in_fleet_view) {
                        showErrorMessage(context.getString(R.string.no_location_info_available));
                    } else {
                        showErrorMessage(context.getString(R.string.no_location_info_available));
                    }
                }
                cancelProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
                cancelProgressDialog();
            }
        }
    }

    /**
     * Starts a single-machine query: it shows the dialog, replaces ConfigReceiver.modelListsByName
     * with an empty map and sends the query SMS to the selected machine's device number. Sent and
     * delivered outcomes come back as broadcasts with the machine actions and request code 0,
     * which reach sentMachineTraceRecv and deliverMachineTraceRecv.
     */
    public final void sendMachineTraceSms() {
        AppLog.logInfo(TAG, "### in sendQ3SMS_MACHINE_TARCE");

        showProgressDialog();

        ConfigReceiver.modelListsByName = new HashMap<>();
        Intent sentInt = new Intent(sentMachineAction);
        PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentInt, 0);

        Intent delInt = new Intent(deliverMachineAction);
        PendingIntent delPI = PendingIntent.getBroadcast(context, 0, delInt, 0);

        SmsSender.sendQueryQ3MessageForTractorLocations(context, selectedMachine.getTeleDeviceNo(),
                null, sentPI, delPI);
    }

    /**
     * Starts a fleet query: it resets waitingResponseCount and fleetWaiting, and replaces
     * ConfigReceiver.modelListsById with a new SparseArray filled with each machine's stored
     * readings for selectedDate. Each machine whose latest Q3 location is missing or outside the
     * 180 window gets a query SMS and adds one to the count. Example: five machines, two of them
     * stale, give two SMS and a count of 2.
     */
    public final void sendFleetTraceSms() {

        AppLog.logInfo(TAG, "in sendQ3_Fleet_Trace");

        showProgressDialog();

        waitingResponseCount = 0;

        ConfigReceiver.modelListsById = new SparseArray<>();
        fleetWaiting = true;


        for (MachineInfoBase machine : machineList) {
            int machineId = machine.getMachineId();
            if(machine instanceof MachineInfo) {
                locationRepository = TractorLocationDao.getInstance(context);
            } else {
                locationRepository =  LocationDb.getInstance(context);
            }
            ArrayList<MeterReadingBase> locationList =
                    locationRepository.getLocationsByDay(machine, selectedDate);
            ConfigReceiver.modelListsById.put(machineId, locationList);
            MeterReadingBase latestLocation =
                    locationRepository.getLatestQ3Location(machine);
            boolean questionTimeExpired = true;

            if (latestLocation != null) {
                questionTimeExpired = !DateUtils.isUnixTimeWithin(
                        latestLocation.getUnixTime(), 180);
            }

            // Only machines without a recent location are queried by SMS
            if (questionTimeExpired) {
                PendingIntent sentPI;
                PendingIntent deliveredPI;

                Intent sentInt = new Intent(sentFleetAction);
                // The fleet PendingIntents use request code 3 and the fleet actions, so their
                // broadcasts reach the fleet receivers and not the machine ones.
                sentPI = PendingIntent.getBroadcast(context, 3, sentInt, 0);
                Intent delInt = new Intent(deliverFleetAction);
                deliveredPI = PendingIntent.getBroadcast(context, 3, delInt, 0);

                // Both flags are set to true before each send; setSentWaiting and
                // setDeliverWaiting are the only other places in this class that change them.
                sentWaiting = true;
                deliverWaiting = true;

                SmsSender.sendQueryQ3MessageForTractorLocations(context, machine.getTeleDeviceNo(),
                        null, sentPI, deliveredPI);

                ++waitingResponseCount;
            }
        }

        AppLog.logInfo(TAG, "in sendQ3_Fleet_Trace. COUNT_OF_MACHINE_FLEET_TRACE_RESPONSE_WAITING: " + waitingResponseCount);
    }

}
