/*
 * Shows the history of one alert type for one machine. onCreate resolves the machine and the alert
 * type from the launching intent and, when it falls back to ConfigReceiver, picks a formatter, an
 * alert store and a location source to match the machine's subtype. It then starts AsyncGetData to
 * load the list. Once loaded, the list is bound to AlertLogAdapter, and a second AsyncGetData run
 * yields a count that is subtracted from the stored notification total to refresh the ongoing
 * notification and launcher badge. Separately, permission, data and location checks chain into
 * AsyncGetLatestLocation and fetchLatestLocation, and checkUserLocation opens a maps route from
 * userLocation to the machine. The background tasks and the UI share state through the activity's
 * public fields, chiefly alerts, tractorLocation and userLocation.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v7.app.AppCompatActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.ui.AlertDismissListener;
import app.ui.AlertLogCancelListener;
import app.ui.AlertLogClickListener;
import app.ui.AlertLogDismissListener;
import app.ui.AlertLogPermissionNoListener;
import app.ui.AlertLogPermissionYesListener;
import app.ui.DataSettingsClickListener;
import app.ui.DismissClickListener2;
import app.ui.GpsSettingsClickListener;
import app.ui.LocationHandler;

import app.adapter.ConnectionUtils;
import app.alert.model.Alert;
import app.alert.model.AlertDetails;
import app.alert.model.AlertRecord;
import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReadingBase;
import app.core.state.ConfigReceiver;
import app.net.DataConnector;
import app.report.db.AlertStore;
import app.report.db.AlertStore2;
import app.report.db.LocationDb;
import app.report.db.LocationRepository;
import app.report.db.ReportRepository;
import app.report.db.TractorLocationDao;
import app.util.AppLog;
import app.util.BadgeHelper;
import app.util.DateUtils;
import app.util.NotificationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Alert log activity in this screen we show particular alert of machine and it's history
 */
public class AlertLogActivity extends AppCompatActivity {

    /**
     * Selects which work AsyncGetData does in the background and how its onPostExecute reacts; the
     * constant is stored per task instance, so each run handles exactly one kind.
     */
    public enum AlertRequestType {
        GET_ALERT_LIST_FOR_MACHINE,
        UPDATE_ALERT_AS_SEEN_IN_DB,
        CLEAR_ALERTS_FOR_MACHINE_OF_TYPE
    }

    /**
     * Obtained from the application context in initViews; isLocationEnabled reads provider states
     * from it, so it must be set before any location check.
     */
    public LocationManager locationManager = null;
    public Context context;
    public static int lastAlertCount;
    public TextView headerView;
    public TextView messageView;
    public Button seeMapButton;
    public ListView alertListView;
    /**
     * Alert type key from the launching intent; it drives the header, the map button, the store
     * queries and the status text of every row in AlertLogAdapter.
     */
    public String alertType;
    /**
     * Reused as the low GPS dialog: checkUserLocation tests isShowing on it so repeated location
     * checks do not stack dialogs, and showLowGpsDialog replaces it with a fresh instance each
     * time.
     */
    public Dialog locationDialog;

    /**
     * Status texts loaded once in initViews; getView picks among them per row by alert type and
     * alert status.
     */
    public String activeLabel;
    public String deactivatedLabel;
    public String activeSimCardLabel;
    public String activeSimCoverLabel;
    public String deActiveSimCardLabel;
    public String deActiveSimCoverLabel;
    public String activeBatteryLabel;
    public String deActiveBatteryLabel;
    public String serviceDueLabel;
    public String serviceDoneLabel;
    public String jobTimerClearedLabel;
    public String keyRemovedLabel;
    /**
     * Latest stored position of the machine, written by AsyncGetLatestLocation on a worker thread
     * and read by showDirection to build the route destination; null means no position was found.
     */
    public MeterReadingBase tractorLocation;
    /**
     * Machine whose alerts are listed; AsyncGetData captures it at construction, so it must be
     * resolved before the first task is created.
     */
    public MachineInfoBase machine;
    /**
     * Alert rows shared between AsyncGetData, which fills it in the background, and
     * AlertLogAdapter, which reads it for count and rows; null or empty leads to the no-alert
     * message.
     */
    public ArrayList<Alert> alerts;
    /**
     * User position set through setUserLocation; checkUserLocation dereferences it without a null
     * check, while showDirection falls back to a message when it is null.
     */
    public Location userLocation;
    /**
     * Count returned by the store for the alert type, later subtracted from the stored
     * notification count in handleAlertCountBadge.
     */
    public int updatedAlertCount;
    /**
     * Machine captured from ConfigReceiver.fallbackSettings in initViews; AsyncGetLatestLocation
     * looks up this machine's position, not that of machine.
     */
    public MachineInfoBase defaultMachine;
    public ProgressDialog progressDialog;
    public static final String TAG = "AlertLogActivity";
    public Activity activity;
    /**
     * These three collaborators are chosen together in onCreate to match the concrete machine
     * class, so formatting, alert storage and location lookup use matching sources.
     */
    public LocationRepository latestLocationFetcher;
    public Alert alertFormatter;
    public ReportRepository alertDataSource;

    /**
     * Handles returns from settings screens by request code: 999 re-checks the data connection
     * first and then location services, 555 re-checks only location services. In both, enabled
     * location services lead straight to startLocationLookup, otherwise the matching dialog is
     * shown again; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                if (ConnectionUtils.isConnected(context)) {
                    if (isLocationEnabled()) {
                        startLocationLookup();
                    } else {
                        showLocationDialog(context);
                    }
                } else {
                    showDataConnectionDialog(context);
                }
                break;
            case 555:

                if (!isLocationEnabled()) {
                    showLocationDialog(context);
                } else {
                    startLocationLookup();
                }
                break;
        }
    }

    /**
     * Method to cancel the progress dialog if already opened.
     */
    public final void cancelProgressDialog() {
        AppLog.logInfoWithTrace(TAG, "in cancelProgressDialog");
        try {
            // Skips the dialog once the activity is finishing; the cast assumes context is this
            // activity, as onCreate sets it, and any exception is only printed.
            if (!((Activity) context).isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_log_layout);
        // context and activity both point at this instance; many methods cast context back to
        // Activity, and initViews loads strings through context, so these assignments must precede
        // initViews.
        context = this;
        activity = this;
        initViews();
        setTitle(context
                .getString(R.string.active_log_label));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            machine = (MachineInfoBase) bundle.getParcelable(
                    "KEY_SELECTED_MACHINE_ALERT");
            // A machine from the parcel is used as is; only when it is missing is the static
            // fallback read and the collaborators chosen by its class: MachineInfo gives
            // AlertDetails with AlertStore2 and TractorLocationDao, AlertRecord2 gives AlertRecord
            // with AlertStore and LocationDb. A fallback of neither class leaves all three null.
            if (machine==null)
            { AppLog.logError(TAG, "Tractor null from Parcel so getting statically");
                machine = ConfigReceiver.fallbackSettings;
                if(machine instanceof  MachineInfo)
                {
                    alertFormatter = new AlertDetails();
                    alertDataSource = AlertStore2.getInstance(context);
                    latestLocationFetcher = TractorLocationDao.getInstance(context);
                }
                else if (machine instanceof AlertRecord2)
                {
                    alertFormatter = new AlertRecord();
                    alertDataSource = AlertStore.getInstance(context);
                    latestLocationFetcher = LocationDb.getInstance(context);
                }


            }
            alertType = bundle
                    .getString("KEY_SELECTED_ALERT_ON_ALERT_SCREEN");
            if (TextUtils.isEmpty(alertType)) {
                // Finishing if alert type is null.
                AppLog.logError(TAG, "finishing as alert type null");
                // finish() only asks the framework to close the screen, so the rest of onCreate
                // still runs with the empty type.
                finish();
            }
            setHeaderText(alertType);
        }
        // Calling equalsIgnoreCase on the constant tolerates a null alertType when no extras were
        // passed; this is the only place the map button is made visible.
        if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType)) {
            seeMapButton.setVisibility(View.VISIBLE);
            seeMapButton.setOnClickListener(
                    new AlertLogClickListener(
                            this));
        }

        // send request.
        new AsyncGetData(AlertRequestType.GET_ALERT_LIST_FOR_MACHINE, alertType)
                .execute();

    }

    /**
     * Registers a listener that receives the user's location once the
     * machine's location is known.
     */
    public final void fetchLatestLocation() {
        // The handler is given this activity and added to the DataConnector singleton; this runs
        // only after AsyncGetLatestLocation found a machine position, so the route destination is
        // known before any user location is used.
        LocationHandler locationHandler = new LocationHandler(this);
        DataConnector.getInstance(context).addListener(locationHandler);
    }

    /**
     * Method used to start the location look up and used to get the latest
     * location of the tractor/machine.
     */
    public final void startLocationLookup() {
        // The task is started before the dialog is shown; its onPostExecute runs on the main
        // thread, so it cannot run before this method returns and the dialog is visible. Passing
        // true lets the user cancel the dialog.
        new AsyncGetLatestLocation().execute();
        showProgressDialog(true);
    }

    /*
     * Method used to initialise the views.
     */
    public final void initViews() {
        // Strings are read through context, so onCreate must assign it first; the views looked up
        // below require setContentView to have run.
        activeLabel = context
                .getString(R.string.active_label);
        deactivatedLabel = context
                .getString(R.string.deactivated_label);

        activeSimCardLabel = context
                .getString(R.string.active_sim_card_label);
        deActiveSimCardLabel = context
                .getString(R.string.de_active_sim_card_label);

        activeSimCoverLabel = context
                .getString(R.string.active_sim_cover_label);
        deActiveSimCoverLabel = context
                .getString(R.string.de_active_sim_cover_label);

        activeBatteryLabel = context
                .getString(R.string.active_battery);
        deActiveBatteryLabel = context
                .getString(R.string.de_active_battery);

        serviceDueLabel = context
                .getString(R.string.service_due);
        serviceDoneLabel = context
                .getString(R.string.service_done);

        jobTimerClearedLabel = context
                .getString(R.string.job_timer_cleared);
        keyRemovedLabel = context
                .getString(R.string.key_removed);
        headerView = (TextView) findViewById(R.id.tv_header_alert_detail);
        alertListView = (ListView) findViewById(R.id.list_view_alert_detail);
        messageView = (TextView) findViewById(R.id.tv_show_msg_alert_log);
        seeMapButton = (Button) findViewById(R.id.btn_btm_alert_log_see_map);
        // Read once here, so later changes to ConfigReceiver.fallbackSettings do not affect the
        // location lookup of this screen.
        defaultMachine = ConfigReceiver.fallbackSettings;
        // One ProgressDialog shared by showProgressDialog and cancelProgressDialog.
        progressDialog = new ProgressDialog(context);
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        locationDialog = new Dialog(context);
    }

    /**
     * Check if location is enable or not, in order to track the location of
     * particular machine or user.
     *
     * @return true or false
     */
    public final boolean isLocationEnabled() {
        // Getting status of GPS.
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Getting network status.
        boolean isNetworkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True if either provider is on; with both off, callers show the location dialog. Example:
        // GPS off and network on gives true.
        if (isGPSEnabled || isNetworkEnabled) {
            return true;
        }
        return false;
    }

    /**
     * Called back with location permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 94 matches requestLocationPermission; an empty grantResults, which the platform
        // delivers when the request is interrupted, falls to the denied branch, which only logs.
        switch (requestCode) {
            case 94:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // ACCESS_FINE_LOCATION permission granted.
                    AppLog.logInfoWithTrace(TAG,
                            "ACCESS_FINE_LOCATION permission was granted");
                    verifyConnectivity();
                } else {
                    AppLog.logWarning(TAG,
                            "ACCESS_FINE_LOCATION permission denied. in else " +
                                    "in onRequestPermissionsResult. Finishing activity");
                }
                break;
        }
    }

    /**
     * Method called to check if user has given location permission or not.
     * If permission available then continue fetching the location of user.
     */
    public final void checkLocationPermission() {
        // Three outcomes: an existing grant continues to verifyConnectivity; a previous denial for
        // which the platform suggests a rationale shows the custom explanation dialog; otherwise
        // the system request is issued directly and its answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            verifyConnectivity();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            AppLog.logInfoWithTrace(TAG, "in check ACCESS_FINE_LOCATION Permission. " +
                    "in shouldShowRequestPermissionRationale");
            showPermissionPopUp();
        } else {
            AppLog.logInfoWithTrace(TAG, "in check ACCESS_FINE_LOCATION Permission. else" +
                    " shouldShowRequestPermissionRationale");
            // Directly Request For Permission.
            requestLocationPermission();
        }

    }

    /**
     * Checks data connection and location services, then starts the location
     * look up or asks the user to enable what is missing.
     */
    public final void verifyConnectivity() {
        AppLog.logInfoWithTrace(TAG, "in checkREAD_CONTACTSPermission");
        try {
            // The data connection is checked before location services, so a user with neither
            // enabled sees the data dialog first and the location dialog only on a later pass.
            // Exceptions are printed and the flow stops.
            if (ConnectionUtils.isConnected(context)) {
                if (!isLocationEnabled()) {
                    showLocationDialog(context);
                } else {
                    startLocationLookup();
                }
            } else {
                showDataConnectionDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to request location permission.
     */
    public final void requestLocationPermission() {
        // 94 is the request code that onRequestPermissionsResult switches on; both must change
        // together.
        ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION},
                94
        );
    }

    /**
     * Method to show alerts.
     */
    public final void showAlertLogList() {
        // Null and empty lists are treated alike: the message view shows the no-alert text and the
        // column header layout is hidden but keeps its space, since INVISIBLE is used rather than
        // GONE.
        if (alerts == null || alerts.size() <= 0) {
            // No alerts.
            AppLog.logInfoWithTrace(TAG,
                    "No alerts! in showAlertLogList. in else");
            showMessage(context
                    .getString(R.string.no_alert_msg));
            findViewById(R.id.heder_layout_included).setVisibility(View.INVISIBLE);
        } else {
            // Alert received, show the adapter.
            AppLog.logInfoWithTrace(TAG, "in showAlertLogList. in if");
            // The adapter reads the alerts field directly rather than a copy. Binding happens
            // before the seen update is started, so rows keep the seen status they had when
            // loaded.
            AlertLogAdapter logAdapter = new AlertLogAdapter();
            alertListView.setAdapter(logAdapter);
            // Alert received, updating alert log screen and saving flag in
            // database.
            new AsyncGetData(AlertRequestType.UPDATE_ALERT_AS_SEEN_IN_DB,
                    alertType)
                    .execute();
        }

    }

    /**
     * Method called to check the location of user.
     */
    public final void checkUserLocation() {
        // getAccuracy is the platform's accuracy radius in metres, and userLocation must be
        // non-null here. Example: 30 m passes the 50 m threshold and opens the route; 80 m leads
        // to the low GPS dialog unless that dialog is already showing.
        float accuracy = userLocation.getAccuracy();
        AppLog.logInfoWithTrace(TAG,
                "in checkUserLocation. accuracy: " + accuracy);
        if (accuracy < 50.0f) {
            // Show the path between user and selected tractor.
            showDirection();
        } else {
            AppLog.logInfoWithTrace(TAG, "in checkUserLocation in else");

            if (!locationDialog.isShowing()) {

                AppLog.logInfoWithTrace(TAG,
                        "in checkUserLocation in else. showing diaog");
                showLowGpsDialog(context);
            }

        }
    }

    /**
     * Method to navigate to Google Map.
     */
    public final void showDirection() {
        AppLog.logInfoWithTrace(TAG, "in showDirection");
        // The URL carries saddr as the user's latitude,longitude and daddr as the machine's; for a
        // user at 12.5,77.1 and a machine at 12.6,77.2 the query reads
        // saddr=12.5,77.1&daddr=12.6,77.2.
        String googleURL = "http://maps.google.com/maps?saddr=";
        Intent intent = null;
        if (userLocation != null) {
            // tractorLocation is dereferenced in the log, so this path relies on
            // AsyncGetLatestLocation having found a position first, which is the order
            // startLocationLookup sets up.
            AppLog.logInfoWithTrace(TAG,
                    "in showDirection. navigating to map apptractor Latitude "
                            + tractorLocation.getLatitude()
                            + "  tractor Longitude"
                            + tractorLocation.getLongitude());
            try {
                intent = new Intent(
                        Intent.ACTION_VIEW, Uri
                        .parse(googleURL
                                + userLocation.getLatitude()
                                + ","
                                + userLocation.getLongitude()
                                + "&daddr="
                                + tractorLocation
                                .getLatitude()
                                + ","
                                + tractorLocation
                                .getLongitude()));
                startActivity(intent);

            } catch (ActivityNotFoundException ex) {
                try {
                    intent = new Intent(
                            Intent.ACTION_VIEW, Uri
                            .parse(googleURL
                                    + userLocation
                                    .getLatitude()
                                    + ","
                                    + userLocation
                                    .getLongitude()
                                    + "&daddr="
                                    + tractorLocation
                                    .getLatitude()
                                    + ","
                                    + tractorLocation
                                    .getLongitude()));
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context
                                    .getString(R.string.no_app_msg),
                            Toast.LENGTH_LONG).show();
                }
                ex.printStackTrace();
            }
        } else {
            AppLog.logInfoWithTrace(TAG, "in showDirection. null");
            showMessage(context
                    .getString(R.string.no_location_info_available));
        }
    }

    /**
     * Method to show alert about permission.
     */
    public final void showPermissionPopUp() {

        try {
            // Nothing is shown while the activity is finishing, which avoids opening a dialog on a
            // closing window; both listeners receive the dialog along with the activity.
            if (((Activity) context).isFinishing()) {

            } else {
                AppLog.logInfoWithTrace(TAG, "in showRequirePermissionPopUp."
                        + " showing dialog");
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.require_permission_dialog);
                TextView textViewDialogMessage = (TextView) dialog
                        .findViewById(R.id.tv_dialog_message);
                textViewDialogMessage.setText(context.getString(R.string
                        .require_location_permission_text));
                dialog.show();
                Button no = (Button) dialog
                        .findViewById(R.id.btn_no_require_permission);
                Button yes = (Button) dialog
                        .findViewById(R.id.btn_yes_require_permission);
                no.setOnClickListener(new AlertLogPermissionNoListener(this, dialog));
                yes.setOnClickListener(new AlertLogPermissionYesListener(this, dialog));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show Alert dialog to notify user, that no data connection is
     * available.
     *
     * @param context - context.
     */
    public final void showDataConnectionDialog(Context context) {

        try {
            // The finishing check uses the field context while the dialog is built on the
            // parameter; callers in this class pass the field, so both refer to this activity.
            if (((Activity) this.context).isFinishing()) {

            } else {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.data_conn_on_dialog);
                dialog.show();
                Button no = (Button) dialog.findViewById(R.id.btn_no);
                Button yes = (Button) dialog.findViewById(R.id.btn_yes);
                no.setOnClickListener(new AlertLogDismissListener(this, dialog));
                yes.setOnClickListener(new DataSettingsClickListener(this, dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Method to show Alert dialog to ask the user to turn on location
     * services.
     *
     * @param context - context.
     */
    public final void showLocationDialog(Context context) {

        try {
            // Same finishing guard as showDataConnectionDialog; both buttons get listeners holding
            // this activity and the dialog.
            if (((Activity) this.context).isFinishing()) {

            } else {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.location_on_dialog);
                dialog.show();
                Button no = (Button) dialog.findViewById(R.id.btn_no);
                Button yes = (Button) dialog.findViewById(R.id.btn_yes);
                no.setOnClickListener(new DismissClickListener2(this, dialog));
                yes.setOnClickListener(new GpsSettingsClickListener(this, dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the alerts of the selected machine, marks them as seen or clears
     * them, depending on the request type.
     */
    private class AsyncGetData extends AsyncTask<Void, Void, Object> {

        /**
         * Fixed at construction: type picks the branch in both phases, and tractor is the machine
         * at the moment the task was created.
         */
        public AlertRequestType type;
        public String alertTypeName;
        public MachineInfoBase tractor;

        public AsyncGetData(AlertRequestType type,
                            String alertTypeNameFromChangeLog) {
            this.type = type;
            this.alertTypeName = alertTypeNameFromChangeLog;
            // Captures machine now, so a task created before machine is set would query with null.
            this.tractor = machine;
        }

        @Override
        public Object doInBackground(Void... params) {
            Object object = null;
            try {
                switch (type) {
                    case GET_ALERT_LIST_FOR_MACHINE:
                        // Assigns the shared alerts field from the worker thread; onPostExecute
                        // then reads it on the main thread, which AsyncTask orders after this
                        // method.
                        alerts = alertDataSource
                                .findByDate(tractor, alertTypeName);
                        object = alerts;
                        break;
                    case UPDATE_ALERT_AS_SEEN_IN_DB:
                        // Counts with the activity's alertType rather than alertTypeName; both
                        // carry the same value for tasks created in this class. The int is boxed
                        // into the result.
                        updatedAlertCount = alertDataSource
                                .countByDate(tractor,
                                        alertType);
                        AppLog.logInfoWithTrace(TAG,
                                "in doInback UPDATE_ALERT_AS_SEEN_IN_DB. mUpdatedAlertCount: "
                                        + updatedAlertCount);
                        object = updatedAlertCount;
                        break;
                    case CLEAR_ALERTS_FOR_MACHINE_OF_TYPE:
                        AppLog.logInfoWithTrace(TAG,
                                "in doInback CLEAR_ALERTS_FOR_MACHINE_OF_TYPE");
                        // Passes the current alert list to the store and returns whatever
                        // mergeEntries yields; alerts itself is not reassigned here.
                        object = alertDataSource
                                .mergeEntries(alerts);
                        break;

                }

            } catch (Exception e) {
                // Any failure leaves object null, so onPostExecute receives null for every type.
                AppLog.logDebug(TAG, "in Exception in AsyncGetData");
                e.printStackTrace();
            }

            return object;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // GET reuses showAlertLogList for both outcomes; a failed query leaves alerts as it
            // was, null on the first load, which shows the no-alert message.
            switch (type) {
                case GET_ALERT_LIST_FOR_MACHINE:
                    showAlertLogList();
                    break;
                case UPDATE_ALERT_AS_SEEN_IN_DB:
                    // If doInBackground caught an exception and returned null, nothing is updated.
                    if (result == null) {
                        AppLog.logError(TAG, "in onPostExecute UPDATE_ALERT_AS_SEEN_IN_DB. result null");
                        break;
                    }
                    // Unboxing is safe only because null was handled above; the value also
                    // overwrites the field before the badge is recalculated.
                    updatedAlertCount = (int) result;
                    AppLog.logInfoWithTrace(TAG,
                            "in onPostExecute UPDATE_ALERT_AS_SEEN_IN_DB");
                    handleAlertCountBadge(updatedAlertCount);
                    break;
                case CLEAR_ALERTS_FOR_MACHINE_OF_TYPE:
                    AppLog.logInfoWithTrace(TAG,
                            "in onPostExecute CLEAR_ALERTS_FOR_MACHINE_OF_TYPE");
                    // After clearing, a non-empty alerts list is shown again; otherwise the
                    // cleared message is shown.
                    if (alerts != null && alerts.size() > 0) {
                        AppLog.logError(TAG,
                                "in onPostExecute CLEAR_ALERTS_FOR_MACHINE_OF_TYPE. in mAlertMachineListForTractorByType.size() > 0");
                        showAlertLogList();
                    } else {
                        showMessage(context.getString(R.string.alerts_cleared));
                    }
                    break;
            }
        }
    }

    /**
     * Binds each alert to a row. convertView is not reused, so each row is inflated anew and the
     * seen and unseen layouts cannot be mixed up through recycling.
     */
    private class AlertLogAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        /**
         * Alert dates are stored as ddMMyyyy and shown as dd-MM-yyyy; both formatters are built
         * once per adapter.
         */
        public SimpleDateFormat ddMMyyyyFormat, dashedDateFormat;
        /**
         * Reassigned for every row in getView, so they only hold the views of the most recently
         * bound row.
         */
        public TextView serialNoView, dateView, timeView, hourMeterView, statusView;

        public AlertLogAdapter() {
            inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            ddMMyyyyFormat = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            dashedDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        }

        @Override
        public int getCount() {
            // Requires alerts to be non-null; showAlertLogList creates the adapter only for a
            // non-empty list.
            return alerts.size();
        }

        @Override
        public Alert getItem(int position) {
            return alerts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Chooses between the active and deactivated labels for types without their own wording.
         * The moving-with-engine-off type is always active, battery presence and GPS antenna
         * tampering are active at status 0, the listed warning types are active at status 1, key
         * removal is active, and unknown types give false. getView handles battery presence, job
         * timer and key removal itself, so calls from there only reach this method for the other
         * types.
         */
        public final boolean shouldShowStatus(Alert alert) {
            if ("vehicle_moving_engine_off".equalsIgnoreCase(alertType)) {
                return true;
            } else if (("vehicle_battery_presence")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    return true;
                }
                return false;
            } else if (("gps_antena_tampered")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    return true;
                }
                return false;
            } else if (("battery_charge_error")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }

                return false;
            } else if (("engine_oil_pressure_low")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("air_filter_restrict")
                    .equalsIgnoreCase(alertType)) {

                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("engine_coolant_temperature_high")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("low_fuel_level")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("job_timer_cleared")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("service_due")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
                return false;
            } else if (("fuel_level_change")
                    .equalsIgnoreCase(alertType)) {
                // With no return inside, a status other than 1 here falls through to the final
                // false.
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
            } else if (("vehicle_not_moving_engine_on")
                    .equalsIgnoreCase(alertType)) {
                if (1 == alert.getAlertStatus()) {
                    return true;
                }
            } else if ("job_timer_cleared".equalsIgnoreCase(alertType)) {
                return true;
            } else if ("key_removed".equalsIgnoreCase(alertType)) {
                return true;
            }

            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Alert alert = alerts.get(position);
            View row = null;

            // Seen status "0" selects the silver layout; any other value, including null, gets the
            // plain one.
            if (String.valueOf(0)
                    .equalsIgnoreCase(alert.getSeenStatus())) {
                AppLog.logInfoWithTrace(TAG, "in if unseen event");
                // Inflating with the list as parent but attachToRoot false gives the row the
                // list's layout params without adding it; the ListView attaches it.
                row = inflater
                        .inflate(R.layout.alert_log_list_row_silver,
                                alertListView, false);
            } else {
                AppLog.logInfoWithTrace(TAG, "in else unseen event");
                row = inflater.inflate(R.layout.alert_log_list_row,
                        alertListView, false);
            }
            serialNoView = (TextView) row.findViewById(R.id.tv_sr_no);
            dateView = (TextView) row.findViewById(R.id.tv_date);
            timeView = (TextView) row.findViewById(R.id.tv_time);
            hourMeterView = (TextView) row.findViewById(R.id.tv_hour_meter);
            statusView = (TextView) row.findViewById(R.id.tv_alert_status);

            String alertDate = null;
            String alertTime = null;
            try {

                // If parsing fails, alertDate stays null and the raw stored text is shown;
                // otherwise the eight digits of day, month and year are shown again with dashes
                // between the parts.
                Date date = ddMMyyyyFormat
                        .parse(alert.getAlertDate());
                alertDate = dashedDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(alertDate)) {
                dateView.setText(alert.getAlertDate());
            } else {
                dateView.setText(alertDate);
            }

            try {
                // A failed conversion leaves alertTime null, which setText shows as an empty
                // field.
                alertTime = DateUtils.to12HourFormat(alert
                        .getAlertTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Serial numbers are 1-based positions, not stored ids: the first row shows 1.
            serialNoView.setText(String.valueOf(position + 1));
            timeView.setText(alertTime);
            AppLog.logInfoWithTrace(TAG,
                    "in getView(). HourMeterValue: "
                            + alert.getHourMeterValue());
            // Float.parseFloat is not guarded, so the hour meter must be numeric text. The value
            // is rounded to one decimal in the default locale; for example "12.34" shows as 12.3,
            // with a comma separator in locales that use one.
            hourMeterView.setText(String.format(Locale.getDefault(), "%.1f", Float.parseFloat(alert.getHourMeterValue())));

            // Types with their own wording are resolved first. SIM card, SIM cover and battery
            // presence map status 0 to the active text; service due maps 0 to done and other
            // values to due; job timer and key removal show one label for any status.
            if (("sim_card_tamper")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(activeSimCardLabel);
                } else {
                    statusView.setText(deActiveSimCardLabel);
                }
            } else if (("sim_cover_tamper")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(activeSimCoverLabel);
                } else {
                    statusView.setText(deActiveSimCoverLabel);
                }
            } else if (("vehicle_battery_presence")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(activeBatteryLabel);
                } else {
                    statusView.setText(deActiveBatteryLabel);
                }
            } else if (("service_due")
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(serviceDoneLabel);
                } else {
                    statusView.setText(serviceDueLabel);
                }
            } else if ("job_timer_cleared"
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(jobTimerClearedLabel);
                } else {
                    statusView.setText(jobTimerClearedLabel);
                }
            } else if ("key_removed"
                    .equalsIgnoreCase(alertType)) {
                if (alert.getAlertStatus() == 0) {
                    statusView.setText(keyRemovedLabel);
                } else {
                    statusView.setText(keyRemovedLabel);
                }
            } else {
                if (shouldShowStatus(alert)) {
                    statusView.setText(activeLabel);
                } else {
                    statusView.setText(deactivatedLabel);
                }
            }
            return row;
        }

    }

    /**
     * Method to handle the Notification and Badge
     *
     * @param updatedAlertCount - updated Alert Count.
     */
    public final void handleAlertCountBadge(int updatedAlertCount) {
        // Subtracts the count from the stored notification total and keeps the store, notification
        // and badge in step. Example: stored 5 and count 3 give 2, so the notification reads 2
        // plus the message and the badge shows 2; stored 3 and count 3 give 0 and everything is
        // cleared; stored 2 and count 3 give -1, which is also stored as 0.
        int remainingNotiCount;
        // Getting stored Notification count.
        int notificationCount = NotificationHelper
                .getNotificationCount(context);
        AppLog.logInfoWithTrace(TAG,
                "in handleAlertCount_NOTI_BADGE. updatedAlertCount:"
                        + updatedAlertCount + "\t\tglobalNotiCount:"
                        + notificationCount);
        remainingNotiCount = notificationCount - updatedAlertCount;
        AppLog.logInfoWithTrace(TAG,
                "in handleAlertCount_NOTI_BADGE. remainingNotiCount"
                        + remainingNotiCount);
        if (remainingNotiCount > 0) {
            // Updating stored Notification count.
            NotificationHelper.setNotificationCount(context,
                    remainingNotiCount);
            final String title = context
                    .getString(R.string.alert_received_title);
            StringBuilder message = new StringBuilder();
            message.append(remainingNotiCount).append(" ")
                    .append(context.getString(R.string.notification_msg));

            // Tapping the notification opens AlertActivity in a new task, with an extra marking a
            // start from a notification; the current machine is also stored in
            // ConfigReceiver.defaultSettings.
            Intent homeIntent = new Intent(context, AlertActivity.class);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.setAction("com_jd_activity.ACTION_ALERT_RECEIVED");
            homeIntent.putExtra(
                    "KEY_IS_STARTED_FROM_NOTIFICATION",
                    true);
            ConfigReceiver.defaultSettings=machine;
            // Notification id 999 must match the id cancelled in the zero and negative branches
            // below.
            NotificationHelper.postOngoingNotification(context, 999, null, title,
                    message.toString(), false, true, homeIntent,
                    remainingNotiCount, false, false, false);

            BadgeHelper.setBadgeCount(context,
                    remainingNotiCount);
            BadgeHelper
                    .showBadge(context,
                            remainingNotiCount);

        } else if (remainingNotiCount == 0) {
            // Resetting the notification count to 0.
            NotificationHelper.setNotificationCount(context, 0);
            // Cancel notification.
            NotificationHelper.cancelNotification(context, 999);
            BadgeHelper.setBadgeCount(context, 0);
            BadgeHelper.clearBadge(context);
        } else {
            AppLog.logError(TAG,
                    "in else. remainingNotiCount in minus. less than 0");
            NotificationHelper.setNotificationCount(context, 0);
            // Cancel notification.
            NotificationHelper.cancelNotification(context, 999);
            AppLog.logError(TAG,
                    "in handleAlertCount_NOTI_BADGE. Remaining notification count is < 0 - "
                            + remainingNotiCount + "  Setting 0 in prefs");
            BadgeHelper.setBadgeCount(context, 0);
            BadgeHelper.clearBadge(context);
        }

    }

    /**
     * Method to set the header text for the screen alert list.
     *
     * @param alertType- type of alert.
     */
    public final void setHeaderText(String alertType) {

        // alertFormatter is assigned in onCreate only on the fallback path; it maps the type key
        // to the header text shown.
        String alertTypeHeader = alertFormatter.getAlertHeader(context, alertType);
        headerView.setText(alertTypeHeader);
    }

    /**
     * Method to show the dialog asking whether to continue when the GPS
     * accuracy is low.
     *
     * @param context.
     */
    public final void showLowGpsDialog(Context context) {

        try {
            // Unlike the other dialog methods, this checks the passed context; a non-Activity
            // context would throw ClassCastException, which is caught and printed.
            if (((Activity) context).isFinishing()) {

            } else {
                // The new dialog replaces the field, so checkUserLocation's isShowing test sees
                // it; touches outside do not cancel it, so the user must choose a button.
                locationDialog = new Dialog(this.context);
                locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                locationDialog.setCanceledOnTouchOutside(false);
                locationDialog
                        .setContentView(R.layout.low_gps_still_want_track_dialog);
                Button no = (Button) locationDialog.findViewById(R.id.btn_no);
                Button yes = (Button) locationDialog.findViewById(R.id.btn_yes);
                locationDialog.show();
                no.setOnClickListener(new AlertDismissListener(this));
                yes.setOnClickListener(new AlertLogCancelListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show the given message to the user and hide the map button.
     */
    public final void showMessage(String text) {
        // Used for empty lists, cleared alerts and missing locations; hiding the map button here
        // means each of these states ends the route flow.
        messageView.setText(text);
        messageView.setVisibility(View.VISIBLE);
        seeMapButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the progress dialog to the user if it is not already showing.
     * "boolean isCallShow" tells whether the dialog can be cancelled.
     */
    public final void showProgressDialog(boolean isCallShow) {
        try {
            AppLog.logInfoWithTrace(TAG, "in showProgressDialog");
            // Shows only when not already showing, so repeated calls do not stack; message, title
            // and cancelability are set again on each show.
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(context
                            .getString(R.string.progress_dialog_msg));
                    progressDialog.setCancelable(isCallShow);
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
     * This AysncTask used in order to get latest location or position of
     * particular machine.
     */
    private class AsyncGetLatestLocation extends AsyncTask<Void, Void, Void> {

        /**
         * Simple class name used as a separate log tag for this task.
         */
        public final String logTag = AsyncGetLatestLocation.class
                .getSimpleName();

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Runs on a worker thread and looks up defaultMachine, not machine; an exception
                // leaves tractorLocation unchanged, so a value from an earlier run can remain.
                AppLog.logInfoWithTrace(logTag,
                        "in doInBackground in AsyncGetLatestLocation"
                                + defaultMachine.getMachineName());
                tractorLocation = latestLocationFetcher
                        .getLatestLocation(defaultMachine);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppLog.logInfoWithTrace(logTag, "in onPostExecute");
            // A found position chains on to fetchLatestLocation; otherwise the screen shows the
            // not-available message with the machine's name, and showMessage hides the map button.
            if (tractorLocation != null) {
                AppLog.logInfoWithTrace(
                        logTag,
                        "in onPostExecute got mLatestLocationOfMachine Tractor"
                                + " Location. calling getUserLocation(): "
                                + tractorLocation.getLatitude()
                                + " ---- "
                                + tractorLocation.getLongitude());
                fetchLatestLocation();
            } else {

                AppLog.logInfoWithTrace(logTag,
                        "in onPostExecute null mLatestLocationOfMachine. "
                                + "Tractor Location not found");

                showMessage(context
                        .getString(R.string.location_info_not_available_for)
                        + " "
                        + defaultMachine.getMachineName());
            }
        }

    }

    /**
     * Static accessors that take the activity explicitly; they let code outside this class read
     * the tag, the context, the low GPS dialog and the user location, and set that location.
     */
    public static String getTag() { return TAG; }
    public static Context getContext(AlertLogActivity a) { return a.context; }
    public static Dialog getLocationDialog(AlertLogActivity a) { return a.locationDialog; }
    public static Location getUserLocation(AlertLogActivity a) { return a.userLocation; }
    public static void setUserLocation(AlertLogActivity a, Location location) { a.userLocation = location; }
}
