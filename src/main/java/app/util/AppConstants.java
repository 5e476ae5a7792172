/*
 * Holds app-wide static values: the last received SMS details, a notification switch, the machine
 * kinds and the permission list. All fields except the permission array can be reassigned from
 * anywhere.
 */
package app.util;

import android.Manifest;

public class AppConstants {

    /**
     * Equals the platform's SMS_RECEIVED broadcast action string; it is not final, so any code can
     * change it.
     */
    public static String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

    public static String smsSender;
    public static String messageBody;

    public static String messageAddress;
    public static String messageDate;

    public static boolean notificationsEnabled = true;

    public enum MachineType {
        Tractor,
        Combine
    }

    /**
     * The array reference is final, but its elements can still be replaced at run time.
     */
    public static final String[] requiredPermissions =
            {Manifest.permission.SEND_SMS,
             Manifest.permission.READ_SMS,
             Manifest.permission.RECEIVE_SMS,
             Manifest.permission.READ_CONTACTS,
             Manifest.permission.WRITE_EXTERNAL_STORAGE,
             Manifest.permission.ACCESS_FINE_LOCATION,
             Manifest.permission.READ_PHONE_STATE
                    };


}
