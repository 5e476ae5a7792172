/*
 * Serves as the main menu screen, which opens the alert, monitor, track and report screens only
 * when at least one machine is stored, taking machines from two DAOs into one combined list. On
 * creation it builds the views and warns when automatic date, time or time zone settings are off.
 * It then chooses between a header image and a flipper, based on which machine lists are
 * non-empty. It also requests missing runtime permissions, shows extra permission prompts when the
 * ro.miui.ui.version.name property is non-empty, and starts a background update check. Tracking
 * needs Play services and a data connection; when the connection is missing, a dialog leads to a
 * settings screen started with request code 999, and onRestart or onActivityResult rechecks after
 * five seconds, with connectionCheckPending keeping onActivityResult from scheduling a second
 * check. Outside listener classes reach back into the activity through the static methods at the
 * end.
 */
package com.wellatec.jdlinkmobile.activity;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.adapter.ConnectionUtils;
import app.alert.model.MachineInfoBase;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.ui.DateSettingsClickListener;
import app.ui.DismissClickListener;
import app.ui.MenuAutoStartDialogListener;
import app.ui.MenuAutoStartPermissionListener;
import app.ui.MenuDataConnectionClickListener;
import app.ui.MenuDialogDismissListener;
import app.ui.MenuDismissClickListener;
import app.ui.MenuSettingsDialogOkListener;
import app.ui.MenuSmsPermissionClickListener;
import app.util.AppConstants;
import app.util.AppLog;
import app.util.AppPrefs;
import com.google.android.gms.common.GoogleApiAvailability;

import com.wellatec.jdlinkmobile.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so the six menu tiles registered in initViews all go
 * through the single onClick switch.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener
{
	public static final String TAG = MenuActivity.class.getSimpleName();
	/**
	 * Set to this in onCreate before initViews runs; several helpers cast it back to Activity to
	 * test isFinishing.
	 */
	public Context context = null;
	/**
	 * progressDialog covers the five-second connection recheck, while waitDialog covers the update
	 * check in CheckUpdateTask.
	 */
	public ProgressDialog progressDialog, waitDialog;
	public Button autoStartDoneButton, smsDoneButton;
	/**
	 * machineDialog is overwritten by whichever of showAutoTimeAlertDialog or showAddMachineDialog
	 * ran last, and getMachineDialog hands that one to listeners.
	 */
	public Dialog machineDialog, autoStartPermissionDialog;
	public Dialog smsPermissionDialog ;
	public ViewFlipper flipper;
	public ImageView headerImage;
	public LinearLayout settingsLayout;
	public Resources resources;
	/**
	 * Static, so it is shared by every instance and replaced by each initViews call; the delayed
	 * connection checks are posted on it.
	 */
	public static Handler handler;
	/**
	 * machines is the combined list that setMachineList rebuilds, and the menu gates use it; the
	 * other two keep the raw DAO results, which may be null, for setPicture.
	 */
	public ArrayList<MachineInfoBase> machines, primaryMachines, secondaryMachines;
	/**
	 * Set after a settings screen is launched for connectivity, and consumed and reset by
	 * onRestart.
	 */
	public boolean settingCalledForDataConnection = false;
	/**
	 * True from the moment a delayed checkConnection is posted until it runs, so onActivityResult
	 * does not post a second one.
	 */
	private boolean connectionCheckPending = false;
	public Activity activity;
	/**
	 * permissionRequestCode pairs with onRequestPermissionsResult; autoStartRequestCode and
	 * smsPermissionRequestCode pick the cases in onActivityResult that reveal each dialog's Done
	 * button.
	 */
	public final int permissionRequestCode = 91, autoStartRequestCode = 2, smsPermissionRequestCode = 4479;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the tiles, header image and flipper.
		setContentView(R.layout.menu_layout);
		// context and activity have to be assigned first, because initViews, the dialogs and
		// getMissingPermissions all read them.
		context = this;
		activity = this;
		// initViews creates resources and the machines list, so it must run before
		// checkAutoTimeDateZone reads strings and before setMachineList clears the list.
		initViews();
		checkAutoTimeDateZone();
		setMachineList();
		// setPicture reads the lists that setMachineList just loaded, so the two calls must stay
		// in this order.
		setPicture();
		ArrayList<String> permissionsToRequest = getMissingPermissions();

		if(permissionsToRequest.size() > 0) {
			requestPermissions(permissionsToRequest);
		}else {
			AppLog.logInfoWithTrace(TAG,"no missing permission");
		}

		// Both Exception and Throwable are caught, so a failure while probing the device still
		// lets the update check below start.
		try {
			checkIfMIDevice();
		} catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "in onCreate. Exception: " + e.getMessage());
		} catch(Throwable t) {
			t.printStackTrace();
			AppLog.logError(TAG, "in onCreate. Throwable: " + t.getMessage());

		}
		new CheckUpdateTask().execute();
	}

	/**
	 * Turns the list into an array of exactly its size; an empty list sends no request. This
	 * overload takes an ArrayList, unlike the platform's String[] version.
	 */
	public final void requestPermissions(ArrayList<String> permissionsToRequest){
		if(permissionsToRequest.size() > 0) {
			String[] permissions = new String[permissionsToRequest.size()];
			ActivityCompat.requestPermissions(activity, permissionsToRequest.toArray(permissions), permissionRequestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The outcome is only logged; no other code here reacts to a grant or a denial.
		if(requestCode == permissionRequestCode){
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				AppLog.logInfoWithTrace(TAG,"all permission was granted. " + grantResults);
			}else{
				//at-least one permission denied
				AppLog.logInfoWithTrace(TAG,"some permission denied. " + grantResults);
			}
		}
	}

	public final void checkAutoTimeDateZone() {
		try {
			// getInt without a default throws SettingNotFoundException when a key is absent; that
			// case is caught below and no dialog is shown.
			if(Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME) != 1
					|| Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE) !=1 ){
				// Picks one of three messages. For example, AUTO_TIME 0 with AUTO_TIME_ZONE 1
				// shows the date/time label, and both 0 shows the combined label. Because
				// onRestart calls this again, coming back from settings re-checks the values.
				if(Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME) != 1) {
					if(Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE) !=1 ){
						//both autoTime and autoTimeZone are disabled
						showAutoTimeAlertDialog(resources.getString(R.string.auto_date_time_zone_alert_dialog_label));
					}else {
						//auto time disabled and autoTimezone enabled
						showAutoTimeAlertDialog(resources.getString(R.string.auto_date_time_alert_dialog_label));
					}
				}else {
					//autoTime enable and AutoTimeZone disabled
					if(Settings.System.getInt(getContentResolver(), Settings.Global.AUTO_TIME_ZONE) !=1 ){
						showAutoTimeAlertDialog(resources.getString(R.string.auto_time_zone_alert_dialog_label));
					}else {
						//code doesn't touch this point
						AppLog.logWarning(TAG,"checkAutoTimeDateZone: Fatal Error");
					}
				}
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void showAutoTimeAlertDialog( String msg) {
		try{
			// Reuses the add-machine layout with a different message and stores the dialog in
			// machineDialog, where DateSettingsClickListener can reach it through
			// getMachineDialog.
			machineDialog = new Dialog(context);
			machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			machineDialog.setContentView(R.layout.add_machine_dialog);
			TextView tv = (TextView) machineDialog.findViewById(R.id.tv_dialog);
			tv.setText(msg);
			machineDialog.show();
			Button btnOk = (Button) machineDialog.findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new DateSettingsClickListener(this));
			// Not cancelable, so the back key cannot close it and the OK button's listener decides
			// what happens next.
			machineDialog.setCancelable(false);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void initViews() {
		// Everything sits in one try, so a missing view leaves the fields after it null, and later
		// code such as setPicture or showProgressDialog depends on them.
		try{
			waitDialog	=	new ProgressDialog(context);
			resources = context.getResources();
			machines    		=   new ArrayList<MachineInfoBase>();
			// Replaces the static handler that every instance shares, so posted checks use the
			// most recently created activity's handler.
			handler = new Handler();
			progressDialog = new ProgressDialog(context);
			LinearLayout btn_alert_layout = (LinearLayout) findViewById(R.id.alert_layout);
			btn_alert_layout.setOnClickListener(this);
			LinearLayout btn_monitor_layout = (LinearLayout) findViewById(R.id.monitor_layout);
			btn_monitor_layout.setOnClickListener(this);
			LinearLayout btn_track_layout = (LinearLayout) findViewById(R.id.track_layout);
			btn_track_layout.setOnClickListener(this);
			LinearLayout btn_report_layout = (LinearLayout) findViewById(R.id.report_layout);
			btn_report_layout.setOnClickListener(this);
			settingsLayout =(LinearLayout) findViewById(R.id.settings_layout_r);
			settingsLayout.setOnClickListener(this);
			LinearLayout btn_help_layout =(LinearLayout) findViewById(R.id.help_layout);
			btn_help_layout.setOnClickListener(this);
			this.setTitle(this.getResources().getString(R.string.app_name));
			headerImage = (ImageView) findViewById(R.id.menu_header_img);
			flipper = (ViewFlipper) findViewById(R.id.flipper);
			// Flipping starts at once, even though setPicture may make the flipper invisible
			// straight afterwards.
			flipper.startFlipping();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The add-machine message is built on every click, though only the four gated tiles use
		// it.
		String errorMsg  =  resources.getString(R.string.menu_dialog_add_machine_msg);
		Intent intent;
		switch (v.getId()) {
			case R.id.alert_layout:
				// Alert, monitor, track and report need at least one machine from either DAO; a
				// null or empty list shows the add-machine dialog. Settings and help always open.
				if(machines != null && machines.size() > 0){
					intent = new Intent(this, AlertActivity.class);
					startActivity(intent);
				}else{
					// show alert to add machine
					showAddMachineDialog(errorMsg);
				}
				break;
			case R.id.monitor_layout:
				if(machines != null && machines.size() > 0){
					intent = new Intent(this, MonitorActivity.class);
					startActivity(intent);
				}else{
					showAddMachineDialog(errorMsg);
				}
				break;
			case R.id.track_layout:
				if(machines != null && machines.size() > 0)
					trackClicked();
				else{
					//show to add machine error
					showAddMachineDialog(errorMsg);
				}
				break;
			case R.id.report_layout:
				if(machines != null && machines.size() > 0) {
					intent = new Intent(this, ReportsActivity.class);
					startActivity(intent);
				}else {
					showAddMachineDialog(errorMsg);
				}
				break;

			case R.id.settings_layout_r:
				intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				break;

			case R.id.help_layout:
				intent    =    new Intent(context, HelpActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	public final void trackClicked() {
		AppLog.logInfoWithTrace(TAG,"in trackClicked");
		// Play services are checked before connectivity, so a device without them never gets the
		// data connection prompt.
		if(checkPlayServicesAvailable()){
			// This uses isDataConnectionEnabled, while the later recheck in checkConnection uses
			// isConnected.
			if(!ConnectionUtils.isDataConnectionEnabled(context))
				showDataConnectionDialog(context);
			else
				goToTrackActivity();
		} else
			showPlayServicesNotInstalledDialog(context);
	}

	public final void goToTrackActivity() {
		AppLog.logInfoWithTrace(TAG,"in goToTrackActivity");
		Intent i = new Intent(context, TrackActivity.class);
		startActivity(i);
	}

	public final void showDataConnectionDialog(Context context) {
		try{
			// Showing a dialog on a finishing activity fails on the platform, so in that case
			// nothing is shown.
			if(!((Activity)context).isFinishing()) {
				AppLog.logInfoWithTrace(TAG, "in showCustNetworkDialog");
				Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.data_conn_on_dialog);
				dialog.show();

				Button btnNo  = (Button) dialog.findViewById(R.id.btn_no);
				Button btnYes = (Button) dialog.findViewById(R.id.btn_yes);
				// No dismisses through DismissClickListener, while Yes passes this activity and
				// the dialog to MenuDataConnectionClickListener.
				btnNo.setOnClickListener(new DismissClickListener(this, dialog));
				btnYes.setOnClickListener(new MenuDataConnectionClickListener(this, dialog));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showPlayServicesNotInstalledDialog(final Context context) {
		try {
			AppLog.logInfoWithTrace(TAG, "in showAppExpireDialog");
			// This local variable hides the machineDialog field, so getMachineDialog never returns
			// this dialog; the listener gets it directly instead.
			final Dialog machineDialog	=	new Dialog(context);
			machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			machineDialog.setContentView(R.layout.play_services_not_installed_dialog);
			machineDialog.show();
			// With cancel and outside-touch dismissal both turned off, the OK row is the only way
			// to close the dialog.
			machineDialog.setCancelable(false);
			machineDialog.setCanceledOnTouchOutside(false);
			LinearLayout btnOk	=	(LinearLayout) machineDialog.findViewById(R.id.ll_bottom_ok);
			btnOk.setOnClickListener(new MenuDialogDismissListener(this,machineDialog));
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}


	public boolean checkPlayServicesAvailable() {
		try {
			GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
			// Zero is the success result. A user-resolvable error shows the library's own error
			// dialog, and every other non-zero result or any exception just returns false.
			int result = googleApi.isGooglePlayServicesAvailable(context);
			// 0 means the services are available
			if(result != 0) {
				if(googleApi.isUserResolvableError(result)) {
					googleApi.getErrorDialog(activity, result, 9191).show();
				}
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public final void setPicture(){
		try {
			AppLog.logInfo(TAG,"in setPicture");
			// Both lists present and both non-empty shows the flipper. If only one is non-empty,
			// the header image shows the matching drawable; for example, primary size 3 with
			// secondary size 0 shows agriculture. If both are empty, the header becomes visible
			// and keeps its current image.
			if(primaryMachines != null && secondaryMachines != null) {
				AppLog.logInfo(TAG,"in setPicture. in if 1");
				if(primaryMachines.size() > 0 && secondaryMachines.size() > 0) {
					AppLog.logInfo(TAG,"in setPicture. in if 2");
					headerImage.setVisibility(View.INVISIBLE);
					flipper.setVisibility(View.VISIBLE);
				} else {
					AppLog.logInfo(TAG,"in setPicture. in if 1 else 1");
					headerImage.setVisibility(View.VISIBLE);
					flipper.setVisibility(View.INVISIBLE);
					if(primaryMachines.size() > 0) {
						AppLog.logInfo(TAG,"in setPicture. in if 1 else 1, if");
						headerImage.setImageResource(R.drawable.agriculture);
					} else if(secondaryMachines.size() > 0) {
						AppLog.logInfo(TAG,"in setPicture. in if 1 else 1, else");
						headerImage.setImageResource(R.drawable.agriculture_c);
					}
				}
			} else {
				// When both lists are null, the flipper is shown. When exactly one is null, the
				// header shows only if the other list has items; otherwise the visibilities stay
				// as they were.
				if(primaryMachines == null && secondaryMachines == null) {
					AppLog.logInfo(TAG,"in setPicture. in else 1");
					headerImage.setVisibility(View.INVISIBLE);
					flipper.setVisibility(View.VISIBLE);
				} else if(primaryMachines != null && primaryMachines.size() > 0) {
					AppLog.logInfo(TAG,"in setPicture. in else 2");
					headerImage.setVisibility(View.VISIBLE);
					flipper.setVisibility(View.INVISIBLE);
					headerImage.setImageResource(R.drawable.agriculture);
				} else if(secondaryMachines != null && secondaryMachines.size() > 0) {
					AppLog.logInfo(TAG,"in setPicture. in else 3");
					headerImage.setVisibility(View.VISIBLE);
					flipper.setVisibility(View.INVISIBLE);
					headerImage.setImageResource(R.drawable.agriculture_c);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG,"in catch in setPicture. " +e.getLocalizedMessage());
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		AppLog.logInfo(TAG,"in onRestart");
		// Runs again on every return to this screen, so turning automatic time on in settings
		// stops the prompt.
		checkAutoTimeDateZone();
		if(settingCalledForDataConnection){
			AppLog.logInfoWithTrace(TAG, "in onRestart. inside FLAG_SETTING_CALLED_FOR_ENABLE_DATA_CONNECTION");
			settingCalledForDataConnection  =    false;
			// The flag is cleared first so the next restart does not repeat this. The progress
			// dialog stays up for the 5000 ms before checkConnection runs. Setting
			// connectionCheckPending makes the 999 case in onActivityResult skip its own check.
			showProgressDialog();
			connectionCheckPending = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkConnection();
				}
			}, 5000);

		}else {
			AppLog.logInfoWithTrace(TAG, "in onRestart. in else");
			setMachineList();
		}

		// The list is reloaded in both branches, and setPicture follows, so machines added on
		// other screens show up when the user comes back.
		setMachineList();
		setPicture();
	}

	public final void showProgressDialog() {
		try {
			AppLog.logInfoWithTrace(TAG,"in showProgressDialog");
			// The isShowing guard stops a second show when both onRestart and onActivityResult ask
			// for the dialog.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.setMessage(context.getString(R.string.wait_pd_msg));
				progressDialog.setTitle(context.getString(R.string.wait_pd_title));
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public final void cancelProgressDialog() {
		AppLog.logInfoWithTrace(TAG,"in cancelProgressDialog");
		try {
			// If the activity is finishing, the dialog is left alone; onDestroy dismisses it
			// later.
			if (!((Activity) context).isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
					AppLog.logInfoWithTrace(TAG,"in cancelProgressDialog. progressDialog cancelled");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void checkConnection() {
		AppLog.logInfoWithTrace(TAG,"in checkConnection");
		// The flag is cleared before navigating, so a later return from settings can schedule a
		// fresh check.
		connectionCheckPending = false;
		// If connected, the track screen opens; if not, the connection dialog is offered again. In
		// both cases the progress dialog is closed afterwards.
		if(ConnectionUtils.isConnected(context))
			goToTrackActivity();
		else
			showDataConnectionDialog(context);
		cancelProgressDialog();
	}

	public final void setMachineList(){
		AppLog.logInfo(TAG,"in setMachineList");
		// Needs machines to exist already, which initViews ensures. Primary entries come first and
		// secondary entries are appended. For example, 2 plus 1 gives a size of 3. A null result
		// adds nothing, but the null is kept in its field for setPicture.
		machines.clear();
		primaryMachines = MachineDao.getInstance(context).listTractors();
		if(primaryMachines != null) {
			AppLog.logInfo(TAG,"in setMachineList. added " + primaryMachines.size() + " items");
			machines.addAll(primaryMachines);
		}

		secondaryMachines = CombineDao.getInstance(context).listTractors();
		if(secondaryMachines != null) {
			AppLog.logInfo(TAG,"in setMachineList. added " + secondaryMachines.size() + " items");
			machines.addAll(secondaryMachines);
		}
	}

	public final void showAddMachineDialog(String msg){
		try{
			// Uses the same layout as the auto-time dialog but a different OK listener, and
			// replaces whatever machineDialog held before.
			machineDialog = new Dialog(context);
			machineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			machineDialog.setContentView(R.layout.add_machine_dialog);

			TextView tv = (TextView) machineDialog.findViewById(R.id.tv_dialog);
			tv.setText(msg);
			machineDialog.show();

			Button btnOk = (Button) machineDialog.findViewById(R.id.btn_ok);
			btnOk.setOnClickListener(new MenuDismissClickListener(this));
			machineDialog.setCancelable(false);

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Dismisses a dialog that is still showing so it does not outlive its window; any
			// Error raised here is silently swallowed.
			if(null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "in onDestroy. Exception: " + e.getMessage());
		} catch (Error e) {

		}
	}

	public String getMiUiVersionProperty() {
		AppLog.logInfo(TAG,"in getMiUiVersionProperty");
		BufferedReader br = null;
		try {
			// Runs the getprop shell command and reads only the first line of its output. On an
			// IOException it returns null; checkIfMIDevice treats null and an empty line the same
			// way.
			Process p = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
			br = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			String versionName = br.readLine();
			// The reader is closed here and again in finally; closing a BufferedReader that is
			// already closed does nothing.
			br.close();
			AppLog.logInfo(TAG,"in getMiUiVersionProperty. returning versionName:"+versionName);
			return versionName;
		} catch(IOException e) {
			e.printStackTrace();
			AppLog.logError(TAG,"in getMiUiVersionProper. Got Exception: "+ e.getMessage());
			return null;
		} finally {
			try {
				if(br != null) {
					br.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLog.logError(TAG,"in getMiUiVersionProper. Got Exception in finally: "+ e.getMessage());
			}
		}
	}

	public boolean isIntentAvailable(Context context, Intent intent){
		AppLog.logInfo(TAG,"in isIntentAvailable");
		if(intent == null)
			return false;
		final PackageManager packageManager = context.getPackageManager();
		// Returns true when at least one activity can handle the intent; a null intent counts as
		// unavailable.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		return list.size() > 0;
	}

	public Intent getPermissionManagerIntent(Context context) {
		AppLog.logInfo(TAG,"in getPermissionManagerIntent");
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		String version = getMiUiVersionProperty();
		// Version V5 targets a settings component and passes the app uid. Every other value, null
		// included, targets the security center component and passes the package name.
		if(TextUtils.equals(version, "V5")) {
			AppLog.logInfo(TAG,"in getPermissionManagerIntent. in if V5");
			PackageInfo pkgInfo = null;
			try {
				pkgInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
				intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
				intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.logInfo(TAG,"in getPermissionManagerIntent. in else V5");
			try {
				getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		}
		// Returns null rather than an intent that cannot be resolved, so a caller must check for
		// null before starting it.
		if(!isIntentAvailable(context, intent)) {
			AppLog.logError(TAG, "Intent "+intent+" version "+version);
			return null;
		}
		return intent;
	}

	public void openMiuiAutoStartPermissionActivity(Context context) {
		AppLog.logInfo(TAG,"in openMiuiAutoStartPermissionActivity");
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		String version = getMiUiVersionProperty();
		// Only V5 differs. V6, V7, V8 and any other value all build the same component and
		// package-name extra.
		if(TextUtils.equals(version, "V5")) {
			AppLog.logInfo(TAG,"in openMiuiAutoStartPermissionActivity. in if V5");
			PackageInfo pkgInfo = null;
			try {
				pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
			intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
		} else if(TextUtils.equals(version, "V6") || TextUtils.equals(version, "V7") || TextUtils.equals(version, "V8")) {
			AppLog.logInfo(TAG,"in openMiuiAutoStartPermissionActivity. in if V6 || V7 || V8");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		} else {
			AppLog.logInfo(TAG,"in openMiuiAutoStartPermissionActivity. in else");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
			intent.putExtra("extra_pkgname", context.getPackageName());
		}
		// The result comes back as autoStartRequestCode, which reveals the Done button. If nothing
		// resolves or the context is not an Activity, the method returns without doing anything.
		if(isIntentAvailable(context, intent)) {
			if(context instanceof Activity) {
				AppLog.logInfo(TAG,"in openMiuiAutoStartPermissionActivity. in last if");
				((Activity)context).startActivityForResult(intent, autoStartRequestCode);
			}
		}
	}


	public final void checkIfMIDevice() {
		try {
			// The device name is only logged; the decision rests entirely on whether the version
			// property is empty.
			final String deviceName = AppPrefs.getDeviceName();
			AppLog.logInfo(TAG,"in checkIfMIDevice. deviceName: "+deviceName);
			String miuiVersionProperty = getMiUiVersionProperty();
			if(TextUtils.isEmpty(miuiVersionProperty)) {
				AppLog.logInfo(TAG,"in checkForMI. not a MI device");
			} else {
				AppLog.logInfo(TAG,"in checkIfMIDevice. in if");
				// Below Android M the SMS prompt comes first, and the auto-start prompt appears
				// only after the SMS flag is recorded as asked. From M onwards the auto-start
				// prompt is shown directly. This method only reads the flags.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if(AppPrefs.getIsMiSmsPermissionAsked(context)) {
						AppLog.logInfo(TAG,"in checkIfMIDevice. SMS permission already asked. checking for AutoStart");
						if(AppPrefs.getIsMiAutoStartPermissionAsked(context)) {
							AppLog.logInfo(TAG,"in checkIfMIDevice. AutoStart also already asked");
						} else {
							if(AppPrefs.getIsMiAutoStartPermissionAsked(context)) {
								AppLog.logInfo(TAG,"in checkIfMIDevice. MI-Android < 6 Device. AutoStart also already asked");
							} else {
								AppLog.logInfo(TAG,"in checkIfMIDevice. MI-Android < 6 Device. AutoStart permission not asked, so asking");
								showAutoStartPermissionCheckDialog();
							}
						}
					} else {
						AppLog.logInfo(TAG,"in checkIfMIDevice. SMS permission not asked, so asking");
						showSMSPermissionCheckDialog();
					}
				} else {
					if(AppPrefs.getIsMiAutoStartPermissionAsked(context)) {
						AppLog.logInfo(TAG,"in checkIfMIDevice. MI-Android 6 Device. AutoStart also already asked");
					} else {
						AppLog.logInfo(TAG,"in checkIfMIDevice. MI-Android 6 Device. Asking AutoStart directly");
						showAutoStartPermissionCheckDialog();
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG,"in checkForMI. Exception: "+ e.getMessage());
		} catch (Throwable t) {
			t.printStackTrace();
			AppLog.logError(TAG,"in checkForMI. Throwable: "+ t.getMessage());
		}
	}

	public final void showAutoStartPermissionCheckDialog(){

		AppLog.logInfo(TAG,"in showAutoStartPermissionCheckDialog");
		try{
			if(!((Activity)context).isFinishing()) {
				// The dialog and its Done button are kept in fields so onActivityResult can reveal
				// the button once the user comes back from the auto-start screen.
				autoStartPermissionDialog = new Dialog(context);
				autoStartPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				autoStartPermissionDialog.setContentView(R.layout.mi_auto_start_permission_check_dialog_new);
				autoStartPermissionDialog.setCanceledOnTouchOutside(false);
				autoStartPermissionDialog.setCancelable(false);
				autoStartPermissionDialog.show();
				AppLog.logInfo(TAG,"in showAutoStartPermissionCheckDialog. mCustDialogMiAutoStartPermission shown");
				autoStartDoneButton = (Button)autoStartPermissionDialog.findViewById(R.id.btnDone);
				Button btnEnable =  (Button)autoStartPermissionDialog.findViewById(R.id.btnEnable);
				autoStartDoneButton.setOnClickListener(new MenuAutoStartDialogListener(this));
				// Done stays hidden until the autoStartRequestCode result arrives, so the user has
				// to go through Enable first.
				autoStartDoneButton.setVisibility(View.GONE);
				btnEnable.setOnClickListener(new MenuAutoStartPermissionListener(this));
			}
		}catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG,"in showAutoStartPermissionCheckDialog. Exception: "+e.getMessage());
		}

	}

    public final void showSMSPermissionCheckDialog(){

	    AppLog.logInfo(TAG,"in showSMSPermissionCheckDialog");
	    try{
		    if(!((Activity)context).isFinishing()) {
			    // Works the same way as the auto-start dialog: Done is hidden until the
			    // smsPermissionRequestCode result comes in while this dialog is still showing.
			    smsPermissionDialog = new Dialog(context);
			    smsPermissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			    smsPermissionDialog.setContentView(R.layout.mi_sms_permission_check_dialog_new);
			    smsPermissionDialog.setCanceledOnTouchOutside(false);
			    smsPermissionDialog.setCancelable(false);
			    smsPermissionDialog.show();
			    smsDoneButton = (Button)smsPermissionDialog.findViewById(R.id.btnDone);
			    Button btnEnable =  (Button)smsPermissionDialog.findViewById(R.id.btnEnable);
			    smsDoneButton.setOnClickListener(new MenuSettingsDialogOkListener(this));
			    smsDoneButton.setVisibility(View.GONE);
			    btnEnable.setOnClickListener(new MenuSmsPermissionClickListener(this));
		    }
	    }catch(Exception e) {
		    e.printStackTrace();
		    AppLog.logError(TAG,"in showSMSPermissionCheckDialog. Exception: "	+e.getMessage());
	    }

    }

	public ArrayList<String> getMissingPermissions() {
		ArrayList<String> missingPermissions = new ArrayList<>();
		String[] TAG_PermissionS = AppConstants.requiredPermissions;
		//check for all permissions, but request only those which have not been granted.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			for (String permissionName : TAG_PermissionS) {
				boolean hasPermission = (ContextCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) {
					missingPermissions.add(permissionName);
					AppLog.logInfoWithTrace(TAG,"missing permission: "+permissionName);
				}
			}
		}
		return missingPermissions;
	}


	@Override
	public void onStart() {
		super.onStart();
		AppLog.logInfo(TAG,"in onStart. FLAG_START_SETTING_LANG_LOCALE_CHANGE");
		try {
			// When the language-change flag is set, it is cleared first, and SettingsActivity
			// opens only if that write reports success, which keeps later starts from redirecting
			// again.
			boolean isLangChangeRestart = AppPrefs.getLangChangeRestartFlag(context);
			AppLog.logInfo(TAG,"in onStart. FLAG_START_SETTING_LANG_LOCALE_CHANGE. isLangChangeRestart: " +isLangChangeRestart);
			if(isLangChangeRestart) {
				AppLog.logInfo(TAG,"in onStart. FLAG_START_SETTING_LANG_LOCALE_CHANGE. in if");

				boolean result = AppPrefs.setLangChangeRestartFlag(context,false);
				if(result) {
					AppLog.logWarning(TAG,"in onStart. isCommitted false. Set false in prefs, redirecting to settings activity");
					//commit was successful
					Intent restartLanIntent = new Intent(context, SettingsActivity.class);
					startActivity(restartLanIntent);
				} else {
					//commit failed
					AppLog.logWarning(TAG,"in onStart. isCommitted false. Setting false in prefs failed, doing nothing");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG,"in Exception in onStart. FLAG_START_SETTING_LANG_LOCALE_CHANGE" +e.getMessage());
		} catch(Error error) {
			error.printStackTrace();
			AppLog.logError(TAG,"in Error in onStart. FLAG_START_SETTING_LANG_LOCALE_CHANGE");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.logInfo(TAG,"in onActivityResult");
		switch (requestCode) {

			case autoStartRequestCode:
				AppLog.logInfo(TAG,"in AUTO_START_ENABLE_REQUEST case");
				// The Done button is revealed whenever the dialog exists, whether or not it is
				// still showing; autoStartDoneButton is assigned together with the dialog, so it
				// is non-null here.
				if(autoStartPermissionDialog != null) {
					AppLog.logInfo(TAG,"### in AUTO_START_ENABLE_REQUEST case. in first if");
					autoStartDoneButton.setVisibility(View.VISIBLE);

					if(autoStartPermissionDialog.isShowing()) {
						AppLog.logInfo(TAG,"### in AUTO_START_ENABLE_REQUEST case. in inner if");
						autoStartDoneButton.setVisibility(View.VISIBLE);
					} else {
						AppLog.logInfo(TAG,"### in AUTO_START_ENABLE_REQUEST case. in if-else");
					}
				} else {
					AppLog.logInfo(TAG,"### in AUTO_START_ENABLE_REQUEST case. in else");
				}
				break;

			// 999 is the request code shared by both settings launches below. Unless a delayed check
			// is already pending, it goes straight to tracking if connected; otherwise it waits five
			// seconds and checks again, as onRestart does.
			case 999:
				if(connectionCheckPending){
					AppLog.logInfoWithTrace(TAG,"in onActivityResult, check already pending");
				}else if(ConnectionUtils.isConnected(context)){
					AppLog.logInfoWithTrace(TAG,"in onActivityResult, in if");
					startActivity(new Intent(context, TrackActivity.class));
					settingCalledForDataConnection   =   false;
				}else{
					AppLog.logInfoWithTrace(TAG,"in onActivityResult, in else");
					showProgressDialog();
					connectionCheckPending = true;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkConnection();
						}
					}, 5000);
				}
				break;
			case smsPermissionRequestCode:
				AppLog.logInfo(TAG,"in SMS_PERMISSION_ENABLE_REQUEST case");
				// Unlike the auto-start case, the SMS dialog must still be showing before Done is
				// revealed.
				if(smsPermissionDialog != null && smsPermissionDialog.isShowing()) {
					AppLog.logInfo(TAG,"in SMS_PERMISSION_ENABLE_REQUEST case. in if");
					smsDoneButton.setVisibility(View.VISIBLE);
				}else{
					AppLog.logInfo(TAG,"in SMS_PERMISSION_ENABLE_REQUEST case. in else");
				}

				break;
		}
	}

	public final void navigateToSettingForDataConnection(){
		// redirecting the user.
		AppLog.logInfoWithTrace(TAG,"in navigateToSettingForDataConnection");
		final Intent intent = new Intent(Settings.ACTION_SETTINGS);
		// setFlags replaces rather than adds, so only FLAG_ACTIVITY_SINGLE_TOP ends up set.
		intent.setFlags(0);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, 999);

		// The flag is set after launching and read by onRestart when the user comes back.
		settingCalledForDataConnection    =    true;
	}

	public final void navigateToSettings(){

		try{
			AppLog.logInfoWithTrace(TAG,"in navigateToSettings");
			final Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
			// Targets an explicit component. If it cannot be resolved, the exception is caught
			// before the flag below is set, so onRestart takes its normal branch.
			intent.setComponent(new ComponentName("com.android.phone",
					"com.android.phone.Settings"));
			startActivityForResult(intent, 999);
			settingCalledForDataConnection = true;
		}catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A non-static inner class, so it uses this activity's context and waitDialog. onPreExecute,
	 * onProgressUpdate and onPostExecute run on the main thread, and doInBackground runs off it.
	 */
	class CheckUpdateTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		public void onPreExecute() {
			AppLog.logInfoWithTrace(TAG, "in onPreExecute in CheckUpdateAsyncTask");
			AppPrefs.showProgressDialog(context, waitDialog, context.getString(R.string.checking_for_update));
		}

		@Override
		public Void doInBackground(Void... arg0) {
			try {
				String url = "https://www.vendor.example/en/tractors/MobileVersionInfo.txt";
				String result = AppPrefs.readUrlContent(url);
				// The response must have exactly two lines, and the second must split on a colon
				// into two parts. For example, a second line of x:42 against an installed
				// versionCode of 40 passes 42 > 40 and calls publishProgress.
				String[] parts = result.split("\n");
				if(parts.length == 2){
					String latestVersion = parts[1];
					String[] newData = latestVersion.split(":");
					Context appContext = getApplicationContext();
					PackageManager manager = appContext.getPackageManager();
					PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
					int versionCode = info.versionCode;
					if(newData.length == 2){
						int temp = Integer.parseInt(newData[1]);
						if(temp > versionCode){
							AppLog.logDebug(TAG, "versionCode:" + newData[1] + " current version code:" + versionCode);
							AppPrefs.cancelProgressDialog(context, waitDialog);
							publishProgress();
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Network, parsing or number-format failures are swallowed, so no update dialog
				// appears and onPostExecute still closes the wait dialog.
				e.printStackTrace();
			}
			return null;
		}


		@Override
		public void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			AppLog.logInfoWithTrace(TAG,"in AsyncDataDisplay,onProgressUpdate");
			// Runs on the main thread after publishProgress, which is where the update dialog can
			// be shown.
			AppPrefs.showUpdateAppInfoDialog(context);
		}

		@Override
		public void onPostExecute(Void result) {
			// Closes the wait dialog in every case, including after doInBackground has already
			// closed it when an update was found.
			AppPrefs.cancelProgressDialog(context, waitDialog);
		}
	}

	// Static entry points used by the listeners and runnables
	public static Context getContext(MenuActivity menuActivity){return menuActivity.context;}
	public static String getTag(){return TAG;}
	/**
	 * Returns the static handler, which belongs to whichever instance ran initViews most recently.
	 */
	public static Handler getHandler(){return handler;}
	/**
	 * Returns whatever showAutoTimeAlertDialog or showAddMachineDialog stored last; it may be null
	 * if neither has run.
	 */
	public static Dialog getMachineDialog(MenuActivity menuActivity){return menuActivity.machineDialog;}
	/**
	 * These three forward to the instance methods, so listener classes can trigger the connection
	 * recheck or either settings launch.
	 */
	public static void invokeCheckConnection(MenuActivity menuActivity){menuActivity.checkConnection();}
	public static void invokeNavigateToSettingForDataConnection(MenuActivity menuActivity){menuActivity.navigateToSettingForDataConnection();}
	public static void invokeNavigateToSettings(MenuActivity menuActivity){menuActivity.navigateToSettings();}
}
