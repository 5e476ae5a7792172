/*
 * Gives APP1 and APP2 case numbers 1 and 2, while every other message code keeps 0.
 */
package app.ui2;

import app.sms.TelemetryConstants;

public class AppSwitchMap {
    /** Switch-map lookup table for {@link TelemetryConstants.MessageCode} APP1/APP2. */
    public static final int[] $SwitchMap$app$sms$TelemetryConstants$MessageCode = new int[TelemetryConstants.MessageCode.values().length];

    static {
        try {
            // APP1 has ordinal 17, so entry 17 becomes 1; APP2, at ordinal 18, gets 2.
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.APP1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.APP2.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
    }
}
