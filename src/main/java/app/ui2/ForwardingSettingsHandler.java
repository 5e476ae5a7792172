/*
 * Parses a single settings message of the form CODE:field,field,... and stores the forwarding
 * state it carries in app preferences. The text before the first colon must name a MessageCode.
 * The text after it is split on commas, and each field is read at the ordinal of a field enum, so
 * the field order in the message must match the order of that enum. A message that is not an
 * accepted code returns false and writes nothing.
 */
package app.ui2;

import android.content.Context;

import app.sms.TelemetryConstants.MessageCode;
import app.sms.TelemetryConstants.SimForwardField;
import app.sms.TelemetryConstants.UsageField;
import app.util.AppLog;
import app.util.AppPrefs;

/**
 * Takes the forwarding settings messages: APP1 switches usage forwarding, APP2 message forwarding
 * (status "1" on, else off), each with its forwarding number and end date (ddMMyyyy).
 */
public class ForwardingSettingsHandler {

    public static final String TAG = ForwardingSettingsHandler.class.getSimpleName();

    /** Returns true when msgBody (decoded, checksum checked) was an APP1 or APP2 message. */
    public static boolean processAppMessage(Context context, String msgBody) {
        // split removes every colon, and only the first two pieces are used, so any text after a
        // second colon is dropped.
        String[] firstSplit = msgBody.split(":");
        if (firstSplit.length < 2) {
            return false;
        }

        MessageCode messageCode;
        try {
            // valueOf matches the exact, case-sensitive constant name; an unknown code throws, and
            // that is reported as not handled.
            messageCode = MessageCode.valueOf(firstSplit[0]);
        } catch (IllegalArgumentException e) {
            return false;
        }
        String[] fields = firstSplit[1].split(",");

        // The case numbers come from AppSwitchMap's table rather than from the enum ordinals, so a
        // change to that table changes which branch runs.
        switch (AppSwitchMap.$SwitchMap$app$sms$TelemetryConstants$MessageCode[messageCode.ordinal()]) {
            case 1:
                AppLog.logInfo(TAG, "in processAppMessage. usage forwarding: " + firstSplit[1]);
                // Forwarding is on only for exactly "1". Any other value, such as "0", "01" or an
                // empty field, turns it off.
                AppPrefs.setIsUsageForwardingEnabled(context, "1".equals(fields[UsageField.USAGE_STATUS.ordinal()]));
                AppPrefs.setUsageForwardingNoInPrefs(context, fields[UsageField.USAGE_FORWARD_SIM_NO.ordinal()]);
                AppPrefs.setUsageForwardingEndDateInPrefs(context, fields[UsageField.END_DATE.ordinal()]);
                return true;

            case 2:
                AppLog.logInfo(TAG, "in processAppMessage. message forwarding: " + firstSplit[1]);
                // This uses SimForwardField rather than UsageField, so message-forwarding fields
                // follow their own order, independent of the usage message.
                AppPrefs.setIsMsgForwardingEnabled(context, "1".equals(fields[SimForwardField.ENABLE_STATUS.ordinal()]));
                AppPrefs.setMsgForwardingNoInPrefs(context, fields[SimForwardField.FORWARD_SIM_NO.ordinal()]);
                AppPrefs.setMsgForwardingEndDateInPrefs(context, fields[SimForwardField.END_DATE.ordinal()]);
                return true;

            default:
                return false;
        }
    }
}
