/*
 * Sends the user from the menu screen's dialog to the device settings for the data connection. The
 * dialog is closed first. If opening the data connection settings throws, the error is logged and
 * the general settings screen is opened instead.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.wellatec.jdlinkmobile.activity.MenuActivity;

import app.util.AppLog;

public class MenuDataConnectionClickListener implements android.view.View.OnClickListener {
    public final MenuActivity activity;
    public final Dialog dialogToDismiss;

    public MenuDataConnectionClickListener(MenuActivity relative, Dialog dialog) {
        this.activity = relative;
        this.dialogToDismiss = dialog;
    }

    public void onClick(View view) {
        // The dialog is dismissed before navigating, so it is already gone even if the first
        // attempt fails.
        this.dialogToDismiss.dismiss();
        try {
            MenuActivity.invokeNavigateToSettingForDataConnection(activity);
        } catch (Exception e) {
            AppLog.logError(MenuActivity.getTag(), "Not able to start data connection");
            e.printStackTrace();
            // Fallback used when any exception comes out of
            // invokeNavigateToSettingForDataConnection.
            MenuActivity.invokeNavigateToSettings(activity);
        }
    }
}
