/*
 * Shows on a Google map where one selected machine or a whole fleet was located. It reads stored
 * readings from TractorLocationDao for MachineInfo machines and from LocationDb for others, and
 * sends a location query SMS through SmsSender when the stored reading is missing or falls outside
 * DateUtils.isUnixTimeWithin with 120. onCreateView builds the views and requests the map; the
 * first track is drawn from onActivityCreated if the map is ready, otherwise from onMapReady
 * through mapReadyPending. Two AsyncTasks poll shared ConfigReceiver collections once a second
 * until the expected entries appear or a timeout clears their waiting flag, then draw markers and
 * fit the camera. Static accessors let other classes read and drive the fragment's state.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.R;
import com.wellatec.jdlinkmobile.activity.TrackActivity;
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
import app.report.db.LocationDb;
import app.report.db.LocationRepository;
import app.report.db.TractorLocationDao;
import app.report.db.TractorRepository;
import app.sms.SmsSender;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements OnMapReadyCallback so initMap can hand this instance to getMapAsync. Several fields
 * are static: the progress dialog, resources and labels, so whichever instance last ran initViews
 * owns them.
 */
public class TrackFragment extends android.support.v4.app.Fragment implements
        OnMapReadyCallback {
    /**
     * Used for every AppLog call and returned by getLogTag; the two inner tasks declare their own
     * TAG, which hides this one inside them.
     */
    public static final String TAG = "cd";

    /**
     * Assigned in initViews; updateDateTitle reads it for the today label, so initViews must run
     * before any date title update.
     */
    public static Resources resources;

    public GoogleMap googleMap;
    public Context context;

    // Displays map type
    public TextView mapTypeButton;
    /**
     * Starts at 0; toggleMapType stores 1 after switching to normal and 4 after switching to
     * hybrid, the same numbers GoogleMap uses for those types. Any value other than 4 makes the
     * next toggle choose hybrid.
     */
    public int mapType;

    // Displays messages like error/info
    public TextView errorText;

    // default location center
    public LatLng defaultLocation = new LatLng(18.577844270649187, 73.92905216664076);

    /**
     * Day key in ddMMyyyy form, as parsed by updateDateTitle and compared with
     * DateUtils.todayDate; every repository lookup passes it as the day.
     */
    public String selectedDate;
    /**
     * The dd-MM-yyyy form of selectedDate built by updateDateTitle; if parsing fails it keeps
     * whatever value it held before.
     */
    public static String currentDate;
    public static String mapTypeLabel;
    public static String satelliteLabel;

    /**
     * Record number within selectedDate passed to getLocationByDayAndRecordNo, starting at 1.
     * navigatePrevious never takes it below 1, while navigateNext has no upper limit. It is reset
     * to 1 in initViews and onMachineSelectedFromDrawer.
     */
    public int dayIndex = 1;
    /**
     * Yellow marks records fetched by record number or stale saved readings; red marks fresh
     * latest readings and received query results.
     */
    public int yellowColor, redColor;
    public TextView timeText;

    public TextView headerText;

    public static ProgressDialog progressDialog;
    /**
     * Palette read in initViews; markerColorCount caches its length so showLatestLocations can
     * cycle with i % markerColorCount.
     */
    public int[] markerColors;
    public int markerColorCount;

    /**
     * Keeps MachineLocationTask's polling loop alive; onPreExecute sets it true and
     * cancelMachineQueryAfterTimeout sets it false to end the loop.
     */
    public boolean waitingMachineResponse = true;

    public BroadcastReceiver sentMachineReceiver;
    /**
     * The same string serves as the IntentFilter action in onResume and as the Intent action of
     * the sent PendingIntent, so the two must stay equal for the receiver to fire.
     */
    public final String sentMachineAction = "SMS_SENT_MACHINE_TRACK";
    public BroadcastReceiver deliverMachineReceiver;
    /**
     * Delivery action for the single-machine query SMS; the fleet actions below are distinct so
     * fleet and machine reports reach different receivers.
     */
    public final String deliverMachineAction = "SMS_DELIVER_MACHINE_TRACK";

    // for drawer
    public MachineInfoBase selectedMachine;

    public ArrayList<MachineInfoBase> machineList;

    /**
     * Set when onActivityCreated runs before the map exists, so onMapReady knows to draw the track
     * it skipped.
     */
    public boolean mapReadyPending = false;
    public TextView dateText;
    public Handler mainHandler;
    /**
     * Progress value reset to 0 whenever the dialog is shown or cancelled; other classes change it
     * through getProgressPercent and setProgressPercent.
     */
    public float progressPercent;
    public BroadcastReceiver sentFleetReceiver;
    public final String sentFleetAction = "SMS_SENT_FLEET_TRACK";
    public BroadcastReceiver deliverFleetReceiver;
    public final String deliverFleetAction = "SMS_DELIVER_FLEET_TRACK";
    /**
     * All three handlers are created on the thread running the fragment's view setup, so work
     * posted to them runs there even when posted from doInBackground. This one carries the delayed
     * FleetTrackRunnable from activityCreatedTrack.
     */
    public Handler handler;
    /**
     * cancelMachineQueryAfterTimeout calls cancel on this, so it must refer to the running
     * MachineLocationTask by the time that method runs.
     */
    public MachineLocationTask locationTask;
    /**
     * Keeps LatestLocationsTask's polling loop alive; LatestLocationsTask.onPreExecute sets it
     * true and cancelAfterTimeoutFleet sets it false.
     */
    public boolean waitingFleetResponse = true;

    /**
     * Set by isQ10SmsRequiredFleet; LatestLocationsTask.onPreExecute only shows the dialog and
     * arms the 120 second timeout when it is true.
     */
    public boolean q10Required = false;

    /**
     * Zoom used when centering on one location; the default view uses 17 in onMapReady and 12
     * after a drawer selection.
     */
    public float defaultZoom = 18.0f;
    /**
     * Switches updateClickedTrack, navigateTrack, activityCreatedTrack and header text to their
     * fleet branches; fleetSelectedTrackCombine sets it.
     */
    public boolean fleetSelected = false;

    public TractorRepository tractorDataSource;
    public LocationRepository locationSource;

    /**
     * fleetSmsSent and fleetSmsDeliverWait are reset to true before each fleet SMS and changed
     * through the static setters. fleetSmsDelivered picks the empty-result message in
     * LatestLocationsTask, and machineSmsDelivered picks the timeout message in
     * cancelMachineQueryAfterTimeout.
     */
    public boolean fleetSmsDelivered = false;
    public boolean fleetSmsSent = true;
    public boolean fleetSmsDeliverWait = true;
    public boolean machineSmsDelivered = false;
    public Handler errorHandler;

    /**
     * Receivers are built once per instance, so the same objects can be registered in onResume and
     * unregistered in onPause.
     */
    public TrackFragment() {
        sentMachineReceiver = new SmsSentReceiver2(this);
        deliverMachineReceiver = new SmsSentReceiver3(this);
        sentFleetReceiver = new SmsResultReceiver(this);
        deliverFleetReceiver = new FleetSmsDeliverReceiver(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logInfo(TAG, "in onActivityCreated");
        // Draws the first track only when both a machine and the map exist; with no map yet, the
        // work is deferred to onMapReady through mapReadyPending.
        if (selectedMachine != null) {
            if (googleMap != null) {
                activityCreatedTrack();
            } else {
                AppLog.logError(TAG, "in onActivityCreated. mGoogleMap null, so activityCreatedTrack not called. It should get called later from onMapReady()");
                mapReadyPending = true;
            }
        } else {
            AppLog.logError(TAG, "in onActivityCreated. mSelectedMachine null. And mGoogleMap: " + googleMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching because the fragment framework attaches the returned view
        // itself.
        View track_tab = inflater.inflate(R.layout.track_tab_layout, container, false);
        // This context is used for every string, database and SMS call; showProgressDialog and
        // cancelProgressDialog cast it to Activity.
        context = track_tab.getContext();
        // Read before initViews because initViews uses selectedMachine to set the header text.
        selectedMachine = ConfigReceiver.engineSettings;
        handler = new Handler();
        initViews(track_tab);
        return track_tab;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        AppLog.logInfo(TAG, "in onMapReady for Track. map: " + map);
        // The map is stored before moving to the default location, and the pending track is drawn
        // afterwards, so its own camera move is the last one.
        googleMap = map;
        moveCameraTo(defaultLocation, 17.0f);
        if (mapReadyPending) {
            mapReadyPending = false;
            AppLog.logInfo(TAG, "in onMapReady. activityCreatedTrack() method call not happened from onActivityCreated because mGoogleMap was not ready, so calling it now");
            activityCreatedTrack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregisters the four receivers registered in onResume, keeping registration paired
            // with the resumed state; any exception is printed.
            context.unregisterReceiver(sentMachineReceiver);
            context.unregisterReceiver(deliverMachineReceiver);
            context.unregisterReceiver(sentFleetReceiver);
            context.unregisterReceiver(deliverFleetReceiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Each receiver listens for the exact action its PendingIntents carry: machine sent,
            // machine delivered, fleet sent and fleet delivered.
            context.registerReceiver(sentMachineReceiver, new IntentFilter(sentMachineAction));
            context.registerReceiver(deliverMachineReceiver, new IntentFilter(deliverMachineAction));
            context.registerReceiver(sentFleetReceiver, new IntentFilter(sentFleetAction));
            context.registerReceiver(deliverFleetReceiver, new IntentFilter(deliverFleetAction));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the update button. For a fleet, it sends queries when any machine lacks a fresh
     * stored reading; otherwise it shows each machine's record at dayIndex. For one machine, a
     * fresh latest reading for selectedDate is drawn directly in red, and otherwise a query SMS is
     * sent and the progress dialog is shown.
     */
    public final void updateClickedTrack() {
        // reset error text and some UI components, then log the usage
        resetDisplay();
        logTrackEvent();
        if (fleetSelected) {
            setHeaderText(context.getString(R.string.fleet_label), context.getString(R.string.track_label));
            if (isQ10SmsRequiredFleet()) {
                AppLog.logInfo(TAG, "in updateClickedTrack. FLEET+TRACK. in if isQ10SMSSendRequired_Fleet_Track");
                sendQ10ForFleet();
            } else {
                AppLog.logInfo(TAG, "in updateClickedTrack. FLEET+TRACK. in else isQ10SMSSendRequired_Fleet_Track");
                showLatestLocations();
            }
        } else {
            if (selectedMachine != null) {
                setHeaderText(selectedMachine.getMachineName(), context.getString(R.string.track_label));
                if(selectedMachine instanceof MachineInfo){
                    locationSource = TractorLocationDao.getInstance(context);
                }else{
                    locationSource = LocationDb.getInstance(context);
                }
                MeterReadingBase location = locationSource.getLatestLocationByDay(selectedMachine, selectedDate);
                // Freshness is judged by DateUtils.isUnixTimeWithin with 120 on the reading's unix
                // time; a null reading always leads to the SMS branch.
                if (location != null && DateUtils.isUnixTimeWithin(location.getUnixTime(), 120)) {
                    AppLog.logInfo(TAG, "in updateClickedTrack. MACHINE+TRACK. in if");
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    addCustomMarker(latLng, DateUtils.formatDateTimeText(location), false, redColor,location);
                    setTimeText(location.getTime());
                    moveCameraTo(latLng, defaultZoom);
                } else {
                    AppLog.logInfo(TAG, "in updateClickedTrack. MACHINE+TRACK. in else");
                    // Created here because MachineLocationTask.onPostExecute reads this map by the
                    // machine's device number.
                    if (ConfigReceiver.modelsByName == null) {
                        ConfigReceiver.modelsByName = new HashMap<>();
                    }
                    // The delivery report reaches deliverMachineReceiver, which sets
                    // machineSmsDelivered for the timeout message.
                    PendingIntent SMSSentPI = PendingIntent.getBroadcast(context, 0, new Intent(sentMachineAction), 0);
                    PendingIntent SMSDeliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(deliverMachineAction), 0);
                    SmsSender.sendQueryMessageForTractorLocation(context, selectedMachine.getTeleDeviceNo(), null, SMSSentPI, SMSDeliveredPI);
                    this.showProgressDialog();
                }
            } else {
                AppLog.logError(TAG, "in updateClickedTrack, in else. mSelectedMachine is null");
            }
        }
    }

    /**
     * Removes every marker from the map; without a map it only logs.
     */
    public final void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        } else {
            AppLog.logError(TAG, "in clearMap. mGoogleMap null");
        }
    }

    /**
     * Clears message and time text and all markers, so each new display starts from an empty map.
     */
    public void resetDisplay() {
        errorText.setText("");
        errorText.setVisibility(View.INVISIBLE);
        timeText.setText("");
        clearMap();
    }

    /**
     * Switches to fleet mode and redraws at once; activityCreatedTrack then takes its fleet branch
     * and calls showLatestLocations.
     */
    public void fleetSelectedTrackCombine() {
        AppLog.logInfo(TAG, "in fleetSelectedTrackCombine");
        fleetSelected = true;
        setHeaderText(context.getString(R.string.fleet_label));
        activityCreatedTrack();
    }

    /**
     * Shows the dialog, a no-op if it is already showing, and starts a new thread running
     * FleetTrackTimeoutRunnable. Every call starts another thread.
     */
    public final void handleProgressDialog() {
        AppLog.logInfo(TAG, "in handlePd");
        this.showProgressDialog();
        new Thread(new FleetTrackTimeoutRunnable(this)).start();
    }

    public final void initMap() {
        try {
            // MapsInitializer is called before the map is requested. The MapFragment is looked up
            // in the activity's framework FragmentManager by id, and this fragment receives
            // onMapReady; any exception is caught.
            MapsInitializer.initialize(context);
            ((MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.map_fragment_track))
                    .getMapAsync(TrackFragment.this);

        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logInfo(TAG, "Exception e: " + e.getMessage());
            showErrorMessage(context.getString(R.string.google_map_will_not_work));
        }
    }

    /**
     * Returns true at the first machine with no reading for selectedDate, or with a reading
     * outside the 120 window, and the remaining machines are not checked. Example: with three
     * machines where the second has none, it checks two, sets q10Required and returns true. It
     * returns false when every machine is fresh.
     */
    public final boolean isQ10SmsRequiredFleet() {
        // if no data is available for one or more tractor, q10 has to be sent, else not.
        q10Required = false;
        AppLog.logInfo(TAG, "in isQ10SMSSendRequired_Fleet_Track. first value of FLAG_FLEET_TRACE_Q10_MSG_SEND_REQUIRED is false");
        for (MachineInfoBase machine : this.machineList) {
            if(machine instanceof MachineInfo){
                locationSource = TractorLocationDao.getInstance(context);
            }else{
                locationSource = LocationDb.getInstance(context);
            }
            final MeterReadingBase location = locationSource.getLatestLocationByDay(machine, selectedDate);
            if(location == null){
                q10Required = true;
                AppLog.logInfo(TAG, "in in isQ10SMSSendRequired_Fleet_Track. FLAG_FLEET_TRACE_Q10_MSG_SEND_REQUIRED made true");
                return true;
            }else if(!DateUtils.isUnixTimeWithin(location.getUnixTime(),120)){
                q10Required = true;
                AppLog.logInfo(TAG, " FLAG_FLEET_TRACE_Q10_MSG_SEND_REQUIRED made true"
                );
                return true;
            }
        }
        return false;
    }



    /**
     * Restarts at record 1 of today for the newly selected machine and resets the view to the
     * default location at zoom 12. It then clears the display and draws that record.
     */
    public void onMachineSelectedFromDrawer() {
        AppLog.logInfo(TAG, "in machineSelectedFromDrawerTrack");
        dayIndex = 1;
        selectedDate = DateUtils.todayDate();
        updateDateTitle();
        moveCameraTo(defaultLocation, 12.0f);
        if (fleetSelected) {
            setHeaderText(context.getString(R.string.fleet_label), selectedMachine.getMachineName());
        } else {
            setHeaderText(selectedMachine.getMachineName());
        }
        resetDisplay();
        activityCreatedTrack();
    }

    /**
     * Shows the record numbered dayIndex on selectedDate. In fleet mode it shows that record for
     * every machine; otherwise it shows one yellow marker centered at defaultZoom, or the no-data
     * message when the record does not exist.
     */
    public final void navigateTrack() {
        AppLog.logInfo(TAG, "in navigateLeftRightTrack");
        if (fleetSelected) {
            AppLog.logInfo(TAG, "in navigateLeftRightTrack. in if(FLEET_SELECTED)");
            showLatestLocations();
        } else {
            AppLog.logInfo(TAG, "in navigateLeftRightTrack. in else of if(FLEET_SELECTED)");
            if(selectedMachine instanceof  MachineInfo){
                locationSource = TractorLocationDao.getInstance(context);
            }else{
                locationSource = LocationDb.getInstance(context);
            }
            MeterReadingBase location = locationSource.getLocationByDayAndRecordNo(selectedMachine, selectedDate, dayIndex);
            if (location != null) {
                LatLng latLngNavigatedOrdered = new LatLng(location.getLatitude(), location.getLongitude());
                AppLog.logInfo(TAG, "in navigateLeftRightTrack in else. Latitude: " + location.getLatitude() + " longi: " + location.getLongitude() + "latLngNavigatedOrdered: " + latLngNavigatedOrdered);
                addCustomMarker(latLngNavigatedOrdered, DateUtils.formatDateTimeText(location), false, yellowColor,location);
                setTimeText(location.getTime());
                moveCameraTo(latLngNavigatedOrdered, defaultZoom);
            } else {
                AppLog.logInfo(TAG, "in onPostExecute of AsyncGetTodayLatestLocation_Navigated. locationByDay empty");
                showErrorMessage(context.getString(R.string.data_not_available));
            }
        }
    }

    /**
     * Clears the map before incrementing, so only the newly navigated record is shown.
     */
    public final void navigateNext() {
        AppLog.logInfo(TAG, "in navigateLeft");
        resetDisplay();
        dayIndex++;
        navigateTrack();
    }

    /**
     * Example: at dayIndex 1 the index stays 1 and record 1 is simply redrawn.
     */
    public final void navigatePrevious() {
        AppLog.logInfo(TAG, "in navigateLeft");
        resetDisplay();
        if (dayIndex > 1) {
            --dayIndex;
        }
        navigateTrack();
    }

    /**
     * Sends a query SMS for each machine whose stored reading is missing or stale. Example: with
     * three machines, one fresh, one stale and one without a reading, modelsById gets two entries,
     * two SMS are sent and retryCount ends at 2.
     */
    @SuppressLint("UseSparseArrays")
    public final void sendQ10ForFleet() {
        AppLog.logInfo(TAG, "in sendQ10Queries_Fleet_Track");

        this.showProgressDialog();

        // A new map replaces any earlier one, so saved readings from a previous fleet query cannot
        // leak into this one.
        ConfigReceiver.modelsById = new HashMap<>(machineList.size());
        ConfigReceiver.retryCount = 0;
        for (MachineInfoBase machine : machineList) {
            if(machine instanceof MachineInfo){
                locationSource = TractorLocationDao.getInstance(context);
            }else{
                locationSource = LocationDb.getInstance(context);
            }
            MeterReadingBase location = locationSource.getLatestLocationByDay(machine, selectedDate);
            // Stale readings are saved too, so LatestLocationsTask can still draw them in yellow
            // when no reply arrives.
            if(location != null){
                ConfigReceiver.modelsById.put(machine.getTeleDeviceNo(),location);
            }
            if (location == null || !DateUtils.isUnixTimeWithin(location.getUnixTime(),120)) {
                AppLog.logInfo(TAG, "in sendQ10Queries_Fleet_Track. in last else, sending Q10");
                PendingIntent SMSSentPI = PendingIntent.getBroadcast(context, 2, new Intent(sentFleetAction),
                        0);
                PendingIntent SMSDeliveredPI = PendingIntent.getBroadcast(context, 2, new Intent(
                        deliverFleetAction), 0);
                // Both flags are reset before each send, so the receivers and static setters start
                // every fleet query from the same state.
                fleetSmsSent = true;
                fleetSmsDeliverWait = true;
                SmsSender.sendQueryMessageForTractorLocation(context, machine.getTeleDeviceNo(), null, SMSSentPI, SMSDeliveredPI);
                // retryCount counts the SMS sent in this pass, starting from the 0 set above.
                ConfigReceiver.retryCount++;
            }
        }
    }

    /**
     * Appends a "T" usage entry under FleetTrack or the machine's device number; a null
     * selectedMachine raises NullPointerException, which is caught and printed.
     */
    public final void logTrackEvent() {

        try{
            if (fleetSelected) {
                AppPrefs.appendUsageData(context,"FleetTrack","T");
            } else {
                AppPrefs.appendUsageData(context, selectedMachine.getTeleDeviceNo(), "T");
            }
        }
        catch(NullPointerException npe)
        { npe.printStackTrace();}
    }


    /**
     * Parses selectedDate as ddMMyyyy and reformats it as dd-MM-yyyy into currentDate. The title
     * shows the today label when selectedDate equals DateUtils.todayDate, and otherwise shows
     * currentDate. It needs dateText and resources to be set first.
     */
    public final void updateDateTitle() {
        if (selectedDate == null) {
            // safety check in case selectedDate has not been set yet
            selectedDate = DateUtils.todayDate();
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            Date date;
            date = (Date) from.parse(selectedDate);
            from = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            currentDate = from.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (selectedDate.equalsIgnoreCase(DateUtils.todayDate())) {
            dateText.setText(resources.getString(R.string.today_label));
        } else {
            dateText.setText(currentDate);
        }
    }

    /**
     * Draws record dayIndex of selectedDate for every machine in machineList and fits the camera
     * around them. If no machine has that record, it shows the no-location message.
     */
    public final void showLatestLocations() {

        AppLog.logInfo(TAG, "in showLatestLocationOfMachines");
        ArrayList<Marker> shownMarkersList = new ArrayList<>();
        AppLog.logInfo(TAG, "in showLatestLocationOfMachines");
        if (machineList != null) {
            int i = 0;
            for (MachineInfoBase machine : machineList) {
                if(machine instanceof MachineInfo){
                    locationSource = TractorLocationDao.getInstance(context);
                }else{
                    locationSource = LocationDb.getInstance(context);
                }
                MeterReadingBase location = locationSource.getLocationByDayAndRecordNo(machine,selectedDate,dayIndex);
                    if (location != null) {
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // i counts only the markers actually added. Example: with four palette
                        // colors and six shown markers, the colors used are indices 0, 1, 2, 3, 0,
                        // 1.
                        final Marker customMarker = addCustomMarker(latLng, location.getMachineName() + "\n" + formatLocationInfo(location), false, markerColors[i % markerColorCount],location);
                        shownMarkersList.add(customMarker);
                        i++;
                    }
            }
            if (shownMarkersList.size() > 0) {
                moveCameraForMarkers(shownMarkersList);
            } else {
                showErrorMessage(context.getString(R.string.no_location_info_available));
            }
        } else {
            AppLog.logError(TAG, "in showLatestLocationOfMachines. mMachineList null");
        }
    }

    /**
     * Configures and shows the shared dialog only while the activity is not finishing and the
     * dialog is not already showing. It uses a horizontal bar starting at 0, with number and
     * percent labels hidden, and cannot be cancelled by back or outside touches. Exceptions are
     * printed.
     */
    public final void showProgressDialog() {
        AppLog.logInfo(TAG, "in showProgressDialog");
        try {
            if (!((Activity) context).isFinishing() && progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(context
                            .getString(R.string.progress_dialog_msg));
                    progressDialog.setCancelable(false);
                    progressPercent = 0.0f;
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgressNumberFormat(null);
                    progressDialog.setProgressPercentFormat(null);
                    progressDialog.setProgress(0);
                    progressDialog.setTitle(context
                            .getString(R.string.progress_dialog_title));
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips between hybrid and normal map types. The button then shows the label and background of
     * the other type, so after switching to normal it offers the satellite label.
     */
    public final void toggleMapType() {
        try {
            if (googleMap != null) {
                if (mapType == 4) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapType = 1;
                    mapTypeButton.setText(satelliteLabel);
                    mapTypeButton
                            .setBackgroundResource(R.drawable.sat_view);
                    mapTypeButton.setTextColor(android.support.v4.content.ContextCompat
                            .getColor(context, R.color.white));
                    mapTypeButton.setTextSize(13f);
                } else {
                    googleMap
                            .setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapType = 4;
                    mapTypeButton.setText(mapTypeLabel);
                    mapTypeButton
                            .setBackgroundResource(R.drawable.map_view);
                    mapTypeButton.setTextColor(android.support.v4.content.ContextCompat
                            .getColor(context, R.color.black));
                    mapTypeButton.setTextSize(14f);
                }
            } else {
                AppLog.logError(TAG, "in toggleMapTypeTrack. mGoogleMap null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the message and posts a FleetTrackHideRunnable 20 seconds later on errorHandler. Each
     * call posts another one, and earlier posts are not removed.
     */
    public final void showErrorMessage(String msg) {
        try {
            AppLog.logInfo(TAG, "in showErrTextMessage. msg: " + msg);
            errorText.setText(msg);
            errorText.setVisibility(View.VISIBLE);
            errorHandler.postDelayed(new FleetTrackHideRunnable(this), 20000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables ConfigReceiver.beaconEnabled and closes the dialog. Clearing waitingFleetResponse
     * ends the LatestLocationsTask loop at its next check, after which onPostExecute draws
     * whatever has arrived.
     */
    public final void cancelAfterTimeoutFleet() {
        try {
            AppLog.logInfo(TAG, "in cancelAfterTimeout_AsyncGetLatestLocationOfMachine_Fleet_Track");
            ConfigReceiver.beaconEnabled = true;
            AppLog.logInfo(TAG, "in cancelAfterTimeout_AsyncGetLatestLocationOfMachine_Fleet_Track. ETController.TRAKE_BTN_ENABLE made true");
            cancelProgressDialog();
            waitingFleetResponse = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the dialog only when it is showing and the activity is not finishing, resetting both
     * the bar and progressPercent to 0.
     */
    public final void cancelProgressDialog() {
        AppLog.logInfo(TAG, "in cancelProgressDialog");
        try {
            if (!((Activity) context).isFinishing() && progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.setProgress(0);
                    progressDialog.cancel();
                    progressPercent = 0.0f;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static helpers let code outside the instance read and change this fragment's fields
     * and call its methods by passing the fragment explicitly.
     */
    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getMainHandler(TrackFragment f) {
        return f.mainHandler;
    }

    public static Handler getErrorHandler(TrackFragment f) {
        return f.errorHandler;
    }

    public static TextView getErrorText(TrackFragment f) {
        return f.errorText;
    }

    public static Context getContext(TrackFragment f) {
        return f.context;
    }

    public static float getDefaultZoom(TrackFragment f) {
        return f.defaultZoom;
    }

    public static float getProgressPercent(TrackFragment f) {
        return f.progressPercent;
    }

    public static void setProgressPercent(TrackFragment f, float percent) {
        f.progressPercent = percent;
    }

    public static boolean isFleetSmsSent(TrackFragment f) {
        return f.fleetSmsSent;
    }

    public static void setFleetSmsSent(TrackFragment f, boolean sent) {
        f.fleetSmsSent = sent;
    }

    public static boolean isFleetSmsDeliverWait(TrackFragment f) {
        return f.fleetSmsDeliverWait;
    }

    public static void setFleetSmsDeliverWait(TrackFragment f, boolean wait) {
        f.fleetSmsDeliverWait = wait;
    }

    public static void setFleetSmsDelivered(TrackFragment f, boolean delivered) {
        f.fleetSmsDelivered = delivered;
    }

    public static void setMachineSmsDelivered(TrackFragment f, boolean delivered) {
        f.machineSmsDelivered = delivered;
    }

    public static void runUpdateClickedTrack(TrackFragment f) {
        f.updateClickedTrack();
    }

    public static void runToggleMapType(TrackFragment f) {
        f.toggleMapType();
    }

    public static void runNavigateNext(TrackFragment f) {
        f.navigateNext();
    }

    public static void runNavigatePrevious(TrackFragment f) {
        f.navigatePrevious();
    }

    public static void runMoveCameraTo(TrackFragment f, LatLng location, float zoom) {
        f.moveCameraTo(location, zoom);
    }

    public static void runShowErrorMessage(TrackFragment f, String msg) {
        f.showErrorMessage(msg);
    }

    public static void runCancelProgressDialog(TrackFragment f) {
        f.cancelProgressDialog();
    }

    public static void runCancelAfterTimeoutFleet(TrackFragment f) {
        f.cancelAfterTimeoutFleet();
    }

    public static void runCancelMachineQuery(TrackFragment f, boolean b, MachineInfoBase machine) {
        f.cancelMachineQueryAfterTimeout(b, machine);
    }

    /**
     * Shows the 12-hour form from DateUtils.to12HourFormat; when that result is null or empty, it
     * falls back to the raw time string.
     */
    public final void setTimeText(String timeString) {
        try {
            String timeText12 = DateUtils.to12HourFormat(timeString);
            if (TextUtils.isEmpty(timeText12)) {
                this.timeText.setText(timeString);
            } else {
                this.timeText.setText(timeText12);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for one machine's query result. It ends when the machine's device number appears in
     * ConfigReceiver.languageOptions or when waitingMachineResponse is cleared, then draws the
     * reading stored for that device in ConfigReceiver.modelsByName.
     */
    class MachineLocationTask extends
            AsyncTask<Void, Void, Boolean> {
        public final String TAG = MachineLocationTask.class
                .getSimpleName();
        public MachineInfoBase machine;
        public final TrackFragment activity = TrackFragment.this;

        public MachineLocationTask(MachineInfoBase machine) {
            this.machine = machine;
        }

        public static MachineInfoBase getMachine(MachineLocationTask task) {
            return task.machine;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLog.logInfo(TAG, "in onPreExecute in AsyncGetLocationByQuery_MACHINE_TRACK");
            waitingMachineResponse = true;
            if (ConfigReceiver.languageOptions == null) {
                ConfigReceiver.languageOptions = new ArrayList<>();
            } else {
                // Removing this device number first stops an entry left over from an earlier query
                // from ending the new wait at once.
                ConfigReceiver.languageOptions.remove(this.machine.getTeleDeviceNo());
            }
            AppLog.logInfo(TAG, "in onPreExecute. ETController.teleDevListForWhoQ10QueryResponseReceived.size: " + ConfigReceiver.languageOptions.size());
            TrackFragment.this.showProgressDialog();
            AppLog.logInfo(TAG,
                    "in AsyncGetLocationByQuery_MACHINE_TRACK constructor");
            // cancel AsyncTask if no reply arrives in 2 mins.
            mainHandler.postDelayed(new DelayedDismissRunnable(this), 120000);
            // Calls showProgressDialog again, a no-op since the dialog is already showing, and
            // starts the FleetTrackTimeoutRunnable thread.
            handleProgressDialog();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // returning value, has no significance
            try {
                AppLog.logInfo(TAG, "in doInBack in AsyncGetLocationByQuery_MACHINE_TRACK");
                // Checks once a second and posts a ProgressTickRunnable2 to mainHandler after each
                // sleep, so the progress work runs on the handler's thread, not in the background.
                while (!ConfigReceiver.languageOptions.contains(machine.getTeleDeviceNo()) && TrackFragment.this.waitingMachineResponse) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainHandler.post(new ProgressTickRunnable2(this));
                }
                AppLog.logInfo(TAG, "in doInBack in AsyncGetLocationByQuery_MACHINE_TRACK. after while.");
                AppLog.logInfo(TAG, "in doInBack. ETController.teleDevListForWhoQ10QueryResponseReceived.size: " + ConfigReceiver.languageOptions.size());
                AppLog.logInfo(TAG, "in doInBack. FLAG_WAIT_FOR_Q10_RESPONSE_MACHINE_TRACK: " + waitingMachineResponse);
                // The loop only stops normally, so true is returned; false is returned only if an
                // exception escapes it.
                return true;
            } catch (Exception e) {
                AppLog.logInfo(TAG, "in Exception in AsyncGetLocationByQuery_MACHINE_TRACK");
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // AsyncTask calls onCancelled instead of this method after cancel, so a timed-out
            // query draws nothing here.
            super.onPostExecute(result);
            try {
                ConfigReceiver.beaconEnabled = true;
                AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLocationByQuery_MACHINE_TRACK. result: " + result);
                // A missing entry leaves the dialog open and only logs; the 120 second timeout
                // then closes it.
                final MeterReadingBase receivedLocation = ConfigReceiver.modelsByName.get(this.machine.getTeleDeviceNo());
                if (receivedLocation != null) {
                    LatLng latLng = new LatLng(receivedLocation.getLatitude(), receivedLocation.getLongitude());
                    addCustomMarker(latLng, formatLocationInfo(receivedLocation), false, redColor,receivedLocation);
                    setTimeText(receivedLocation.getTime());
                    cancelProgressDialog();
                    moveCameraTo(latLng, defaultZoom);
                } else {
                    AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLocationByQuery_MACHINE_TRACK. location empty");
                }
            }
            catch(Exception exception){
                exception.printStackTrace();
            }
        }

    }

    /**
     * Centers instantly with moveCamera, then animates only the zoom, so the view lands on the
     * point before zooming to the requested level.
     */
    public final void moveCameraTo(LatLng location, float zoom) {
        try {
            CameraUpdate center = CameraUpdateFactory.newLatLng(location);
            AppLog.logInfo(TAG, "latLng: " + location + "\tcenter: "
                    + center);
            CameraUpdate zoomT = CameraUpdateFactory.zoomTo(zoom);
            if (googleMap != null) {
                googleMap.moveCamera(center);
                googleMap.animateCamera(zoomT);
            } else {
                AppLog.logError(TAG, "in moveCameraTo. mGoogleMap null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "in moveCameraTo. Hiding toggle btn" + e.getMessage());
        }
    }


    /**
     * Returns only the reading's time in 12-hour form, which may be null or empty if
     * DateUtils.to12HourFormat cannot convert it.
     */
    public static String formatLocationInfo(MeterReadingBase location) {
        String result;
        result = DateUtils.to12HourFormat(location.getTime());
        return result;
    }

    /**
     * Builds the marker icon by inflating custom_marker_layout, setting its text on a filled
     * GradientDrawable background, and rendering the view to a bitmap through
     * AppPrefs.captureViewToBitmap. It returns null when the map is missing or any step throws.
     */
    @SuppressLint("NewApi")
    public final Marker addCustomMarker(final LatLng location, final String time, final boolean isDraggable, final int colorFilter,MeterReadingBase reading) {
        Marker shownMarker = null;
        try {
            final View convertView = View.inflate(context,
                    R.layout.custom_marker_layout, null);
            TextView textBottom = (TextView) convertView.findViewById(R.id.tv_in_cutom_marker_layout);
            textBottom.setText(time);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(colorFilter);
            // The one-pixel stroke uses the fill color, so the label shows no separate border.
            shape.setStroke(1, colorFilter);
            // Below API 16 only setBackgroundDrawable exists, so the branch keeps older devices
            // working.
            if (Build.VERSION.SDK_INT < 16) {
                textBottom.setBackgroundDrawable(shape);
            } else {
                textBottom.setBackground(shape);
            }
            // Anchor (0.5, 1) puts the icon's bottom center on the point, at 0.75 opacity. In the
            // snippet, "%2f" gives six decimals, so 18.5 becomes 18.500000, and latitude and
            // longitude are joined by a comma.
            final MarkerOptions vanmarkerOptions = new MarkerOptions()
                    .position(location).draggable(isDraggable).alpha(0.75f)
                    .anchor(0.5f, 1f).title(time)
                    .snippet(String.format(Locale.getDefault(), "%2f", reading.getLatitude()) + "," + String.format(Locale.getDefault(),"%2f",reading.getLongitude() ))
                    .icon(BitmapDescriptorFactory.fromBitmap(AppPrefs.captureViewToBitmap(context, convertView)));
            if (googleMap != null) {
                shownMarker = googleMap.addMarker(vanmarkerOptions);
            } else {
                AppLog.logError(TAG, "in showCustomMarkerCreatedFromLayoutTrack. mGoogleMap null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return shownMarker;
    }

    /**
     * Handles the single-machine timeout. It re-enables beaconEnabled, closes the dialog, cancels
     * locationTask and clears waitingMachineResponse so the polling loop ends. If no result
     * arrived for this device, the message shown depends on machineSmsDelivered.
     */
    public final void cancelMachineQueryAfterTimeout(boolean b, MachineInfoBase machine) {
        try {
            AppLog.logInfo(TAG, "in cancelAsyncGetLocationByQueryAfterTimeout_MACHINE_TRACK");
            ConfigReceiver.beaconEnabled = true;
            AppLog.logInfo(TAG, "in cancelAsyncGetLocationByQueryAfterTimeout_MACHINE_TRACK. ETController.TRACK_BTN_ENABLE made true");
            cancelProgressDialog();
            locationTask.cancel(b);
            waitingMachineResponse = false;
            if (!ConfigReceiver.languageOptions.contains(machine.getTeleDeviceNo())) {
                if(machineSmsDelivered){
                    showErrorMessage(context.getString(R.string.sms_deliver_but_no_reply));
                }else {
                    showErrorMessage(context.getString(R.string.tractor_switched_of_or_combine_switched_of_or_out_of_coverage_msg_msg));
                }
            } else {
                AppLog.logInfo(TAG, "in cancelAsyncGetLocationByQueryAfterTimeout_MACHINE_TRACK in else");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This methods zooms the map to fit the passed markers
     */
    public final void moveCameraForMarkers(ArrayList<Marker> markerList) {
        try {
            if (markerList != null && markerList.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : markerList) {
                    builder.include(marker.getPosition());
                }
                LatLngBounds bounds = builder.build();
                // The bounds get 100 pixels of padding. If the map view has no size yet,
                // newLatLngBounds throws IllegalStateException, and the catch only prints it.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                if (googleMap != null) {
                    googleMap.animateCamera(cameraUpdate);
                    googleMap.moveCamera(cameraUpdate);
                } else {
                    AppLog.logError(TAG, "in moveCameraForMarkerListTrack. mGoogleMap null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces "name:text", for example the fleet label, a colon, then the track label.
     */
    public final void setHeaderText(String machineName, String text) {
        headerText.setText(machineName + ":" + text);
    }

    public final void setHeaderText(String machineName) {
        headerText.setText(machineName);
    }

    /**
     * Order matters here: the map is requested first, and the shared dialog, handlers and
     * resources are created before any view uses them. dateText and resources are both set before
     * updateDateTitle runs.
     */
    public final void initViews(View convertView) {
        AppLog.logInfo(TAG, "in initFragUITrack");
        initMap();
        // The dialog is themed through a ContextThemeWrapper with the AppCompat dialog style and
        // is stored in a static field, so a later instance replaces it.
        progressDialog = new ProgressDialog(new android.support.v7.view.ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));
        this.mainHandler = new Handler();
        errorHandler = new Handler();
        resources = getResources();

        errorText = (TextView) convertView.findViewById(R.id.tv_track_err_msg);
        dateText = (TextView) convertView.findViewById(R.id.mTVDateTitleBar);
        mapTypeButton = (TextView) convertView
                .findViewById(R.id.tv_map_view_track);
        headerText = (TextView) convertView.findViewById(R.id.tv_header_track);
        Button updateBtn = (Button) convertView.findViewById(R.id.mBtnUpdateTrack);

        yellowColor = android.support.v4.content.ContextCompat.getColor(context, R.color.yellow);
        redColor = android.support.v4.content.ContextCompat.getColor(context, R.color.red);
        markerColors = resources
                .getIntArray(R.array.color_array_map_marker);

        timeText = (TextView) convertView.findViewById(R.id.tv_track_nav_header_time_start);
        Button navRightBtn = (Button) convertView.findViewById(R.id.mBtnNavRightTitleBarTrack);
        Button navLeftBtn = (Button) convertView.findViewById(R.id.mBtnNavLeftTitleBarTrack);

        dayIndex = 1;
        // Must follow the palette read, since showLatestLocations divides by this count.
        markerColorCount = markerColors.length;
        defaultLocation = new LatLng(18.515252, 73.929052);
        mapTypeLabel = resources.getString(R.string.map_type);
        satelliteLabel = resources.getString(R.string.sat_type);
        selectedDate = DateUtils.todayDate();
        updateDateTitle();
        // The update button, map type label and both navigation buttons each get their own
        // listener object holding this fragment.
        updateBtn.setOnClickListener(new FleetTrackStartClickListener(this));
        mapTypeButton.setOnClickListener(new FleetTrackSendClickListener(this));
        navLeftBtn.setOnClickListener(new FleetTrackRetryClickListener(this));
        navRightBtn.setOnClickListener(new FleetTrackDialogClickListener(this));

        if(selectedMachine!= null){
            if(this.fleetSelected){
                setHeaderText(context.getString(R.string.fleet_label),selectedMachine.getMachineName());
            }else{
                setHeaderText(selectedMachine.getMachineName());
            }
        }
        // The list is rebuilt only when machineList is already non-null: tractor machines are
        // added first, then combine machines, from the hosting activity, which must be a
        // TrackActivity for the casts to succeed.
        if (machineList != null) {
            this.machineList = new ArrayList<>();
            machineList.clear();
            if(((TrackActivity)getActivity()).tractorMachines != null){
                machineList.addAll(((TrackActivity)getActivity()).tractorMachines);
            }
            if(((TrackActivity)getActivity()).combineMachines != null){
                machineList.addAll(((TrackActivity)getActivity()).combineMachines);
            }
            AppLog.logInfo(TAG, "mMachineList 2 size: " + machineList.size());
        } else {
            AppLog.logWarning(TAG, "in initFragUITrack. mSelectedMachine null, so mMachineList and mLocationDBUtilsMachine might be null");
        }
    }

    /**
     * Draws the first view: fleet mode shows every machine's record at dayIndex. Single mode shows
     * record dayIndex in yellow, sets the time and centers at defaultZoom, then posts a
     * FleetTrackRunnable with that location on handler 4 seconds later.
     */
    public final void activityCreatedTrack() {
        AppLog.logInfo(TAG, "in activityCreatedTrack");
        if (fleetSelected) {
            AppLog.logInfo(TAG, "in activityCreatedTrack Track. in if(FLEET_SELECTED)");
            showLatestLocations();
        } else {
            AppLog.logInfo(TAG, "in activityCreatedTrack Track. in else of if(FLEET_SELECTED)");
            if(selectedMachine instanceof MachineInfo){
                locationSource = TractorLocationDao.getInstance(context);
            }else{
                locationSource = LocationDb.getInstance(context);
            }
            MeterReadingBase location = locationSource.getLocationByDayAndRecordNo(selectedMachine, selectedDate, dayIndex);
            if (location != null) {
                LatLng orderedLocation = new LatLng(location.getLatitude(), location.getLongitude());
                AppLog.logInfo(TAG, "in activityCreatedTrack in ordered-location not null. Latitude: " + location.getLatitude() + " long: " + location.getLongitude() + "latLngNavigatedOrdered: " + orderedLocation);
                addCustomMarker(orderedLocation, DateUtils.formatDateTimeText(location), false, yellowColor,location);
                setTimeText(location.getTime());
                moveCameraTo(orderedLocation, defaultZoom);
                handler.postDelayed(new FleetTrackRunnable(this, orderedLocation), 4000);
            } else {
                AppLog.logInfo(TAG, "in activityCreatedTrack. in else, no ordered location");
                showErrorMessage(context.getString(R.string.data_not_available));
            }
        }

    }

    /**
     * Waits for fleet query results, then draws a marker per machine. It prefers a received result
     * and falls back to the reading saved in ConfigReceiver.modelsById by sendQ10ForFleet.
     */
    class LatestLocationsTask extends AsyncTask<Void, Void, Void> {
        public final String TAG = LatestLocationsTask.class.getSimpleName();
        public ArrayList<MachineInfoBase> machines;
        /**
         * Number of entries in ConfigReceiver.modelsByName that ends the wait; a machine count
         * above what can arrive means only the timeout ends it.
         */
        public int expectedCount;
        public final TrackFragment activity = TrackFragment.this;

        public LatestLocationsTask(ArrayList<MachineInfoBase> machines, int expectedCount) {
            this.machines = machines;
            this.expectedCount = expectedCount;
        }

        @Override
        public Void doInBackground(Void... params) {
            // Waits until replies for expectedCount machines have been stored in
            // ConfigReceiver.modelsByName, or until cancelAfterTimeoutFleet clears
            // waitingFleetResponse. It checks once a second.
            while (ConfigReceiver.modelsByName.size() < this.expectedCount&& waitingFleetResponse) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainHandler.post(new ProgressIncrementRunnable(this));
                }
            AppLog.logInfo(TAG, "in doInBackground in AsyncGetLatestLocationOfMachines_Fleet_Track. hashMap_MachineId_MachineLocation_Fleet_Track.size():"
                    + ConfigReceiver.modelsByName.size() + "\t   FLAG_WAIT_FEET_TRACK: " + waitingFleetResponse);
            return null;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppLog.logInfo(TAG, "in onPreExecute in AsyncGetLatestLocationOfMachines_Fleet_Track");
            TrackFragment.this.waitingFleetResponse = true;
            // The map is created or emptied so the size check in doInBackground counts only
            // results from this query.
            if(ConfigReceiver.modelsByName == null){
                ConfigReceiver.modelsByName = new HashMap<>(machines.size());
            } else{
                ConfigReceiver.modelsByName.clear();
            }

            // The dialog and the 120 second ProgressTimeoutRunnable are only set up when a query
            // was needed; handleProgressDialog below still runs in every case.
            if (q10Required) {
                TrackFragment.this.showProgressDialog();
                // cancel AsyncTask if no reply arrives in 2 mins.
                mainHandler.postDelayed(new ProgressTimeoutRunnable(this), 120000);
            } else {
                AppLog.logInfo(TAG, "in onPreExecute AsyncGetLatestLocationOfMachines_Fleet_Track. in else FLAG_FLEET_TRACE_Q10_MSG_SEND_REQUIRED");
            }
            handleProgressDialog();
        }

        /**
         * For each machine, a received result is drawn in red. Otherwise its saved reading is
         * drawn in red if within the 120 window, or yellow if not, and machines with neither are
         * skipped. Example: A received, B stale and saved, C with nothing gives a red A and a
         * yellow B, and the camera fits those two.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                ConfigReceiver.beaconEnabled = true;
                AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track");
                final ArrayList<Marker> shownMarkersList = new ArrayList<>(machines.size());
                for (MachineInfoBase machine : machines) {
                    Integer machineId = machine.getMachineId();

                    if (ConfigReceiver.modelsByName.containsKey(machine.getTeleDeviceNo())) {
                        AppLog.logInfo(TAG, "in onPostExecute. in hashMap_MachineId_MachineLocation_Fleet_Track for machineId: " + machineId);
                        MeterReadingBase location = ConfigReceiver.modelsByName.get(machine.getTeleDeviceNo());
                        shownMarkersList.add(addCustomMarker(new LatLng(location.getLatitude(), location.getLongitude()), machine.getMachineName() + "\n" + formatLocationInfo(location), false, redColor,location));
                    } else {
                        AppLog.logInfo(TAG, "in onPostExecute. in else of hashMap_MachineId_MachineLocation_Fleet_Track for machineId: " + machineId);
                        if (ConfigReceiver.modelsById != null) {
                            MeterReadingBase location = ConfigReceiver.modelsById.get(machine.getTeleDeviceNo());
                            if (location != null) {
                                AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track. in if saved location not null");


                                int markerColor;
                                if(DateUtils.isUnixTimeWithin(location.getUnixTime(),120)){
                                    AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track. in if DateTimeUtils.isTimeLes. made RED");
                                    markerColor = redColor;
                                }
                                else{
                                    markerColor = yellowColor;
                                }
                                AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track. in else saved location not null");
                                shownMarkersList.add(addCustomMarker(new LatLng(location.getLatitude(), location.getLongitude()), machine.getMachineName() + "\n" + formatLocationInfo(location), false, markerColor,location));

                            } else {
                                AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track. location empty");
                            }
                        } else {
                            AppLog.logError(TAG, "in onPostExecute. ETController.hashMap_Id_LatestLocation_FLEET_TRACK null. This should not happen. Logic needs to change");
                        }
                    }
                }
                // The dialog is closed before the camera moves or any message is shown, whatever
                // the outcome.
                cancelProgressDialog();
                if (shownMarkersList.size() > 0) {
                    moveCameraForMarkers(shownMarkersList);
                } else {
                    AppLog.logInfo(TAG, "in onPostExecute in AsyncGetLatestLocationOfMachines_Fleet_Track. shownMarkersList empty");
                    // With no markers, fleetSmsDelivered decides between the
                    // delivered-but-no-reply message and the no-location message.
                    if(fleetSmsDelivered){
                        showErrorMessage(context.getString(R.string.sms_deliver_but_no_reply));
                    }
                    else{
                        showErrorMessage(context.getString(R.string.no_location_info_available));
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
