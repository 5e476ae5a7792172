/*
 * Reports whether the device has a connected active network. isDataConnectionEnabled returns
 * exactly what isConnected does, so callers of either name get the same answer.
 */
package app.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager whether the phone has a data connection.
 */
public class ConnectionUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network are both treated as not
        // connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isDataConnectionEnabled(Context context) {
        return isConnected(context);
    }
}
