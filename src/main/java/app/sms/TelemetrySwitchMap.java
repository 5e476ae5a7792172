/*
 * Builds the same MessageCode lookup as FieldSwitchMap in this package: B1 through Q10 get case
 * numbers 1 to 17 by declaration order, and APP1 and APP2 keep 0. Each class owns a separate
 * array, filled once in its own static initialiser, so editing one class's assignments leaves the
 * other table unchanged. A NoSuchFieldError on any one constant is caught for that statement alone
 * and leaves only that slot at 0.
 */
package app.sms;

public class TelemetrySwitchMap {
    /**
     * One slot per constant, indexed by ordinal(); a lookup for MessageCode.E2 reads slot 2 and
     * gets 3.
     */
    public static final int[] $SwitchMap$app$sms$TelemetryConstants$MessageCode = new int[TelemetryConstants.MessageCode.values().length];
    static {
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.B1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E1.ordinal()] = 2;
        } catch (NoSuchFieldError e3) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E2.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E10.ordinal()] = 4;
        } catch (NoSuchFieldError e10) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E11.ordinal()] = 5;
        } catch (NoSuchFieldError e11) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E12.ordinal()] = 6;
        } catch (NoSuchFieldError e12) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E13.ordinal()] = 7;
        } catch (NoSuchFieldError e13) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E14.ordinal()] = 8;
        } catch (NoSuchFieldError e14) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E15.ordinal()] = 9;
        } catch (NoSuchFieldError e15) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E16.ordinal()] = 10;
        } catch (NoSuchFieldError e16) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E17.ordinal()] = 11;
        } catch (NoSuchFieldError e17) {}
        try {
            // E25 has ordinal 11 and gets 12, one above its ordinal, the same offset that holds
            // for every assignment in this block.
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E25.ordinal()] = 12;
        } catch (NoSuchFieldError e18) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.I11.ordinal()] = 13;
        } catch (NoSuchFieldError e19) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q1.ordinal()] = 14;
        } catch (NoSuchFieldError e20) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q2.ordinal()] = 15;
        } catch (NoSuchFieldError e21) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q3.ordinal()] = 16;
        } catch (NoSuchFieldError e22) {}
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q10.ordinal()] = 17;
        } catch (NoSuchFieldError e23) {}
    }
}
