/*
 * Builds, once during class initialisation, a table that gives each TelemetryConstants.MessageCode
 * constant a small case number, looked up by the constant's ordinal(). The seventeen constants B1
 * through Q10 get 1 to 17 in declaration order. APP1 and APP2 are never assigned, so they keep the
 * int default 0, which matches no assigned case number. Each assignment sits in its own try block,
 * so a NoSuchFieldError on one constant leaves only that slot at 0 and lets the rest of the table
 * and the class still load.
 */
package app.sms;

public class FieldSwitchMap {
    /**
     * Sized from values().length, which is 19 for the enum as declared, so every ordinal from 0 to
     * 18 is a valid index and no lookup by ordinal() can go out of range.
     */
    public static final int[] $SwitchMap$app$sms$TelemetryConstants$MessageCode = new int[TelemetryConstants.MessageCode.values().length];
    static {
        try {
            // B1 has ordinal 0, so entry 0 becomes 1; every assignment below likewise stores the
            // constant's ordinal plus one.
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.B1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E1.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E2.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            // E10 is the fourth constant, with ordinal 3, and gets case 4; the digits in a
            // constant's name play no part in either number.
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E10.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E11.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E12.ordinal()] = 6;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E13.ordinal()] = 7;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E14.ordinal()] = 8;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E15.ordinal()] = 9;
        } catch (NoSuchFieldError e9) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E16.ordinal()] = 10;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E17.ordinal()] = 11;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.E25.ordinal()] = 12;
        } catch (NoSuchFieldError e12) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.I11.ordinal()] = 13;
        } catch (NoSuchFieldError e13) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q1.ordinal()] = 14;
        } catch (NoSuchFieldError e14) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q2.ordinal()] = 15;
        } catch (NoSuchFieldError e15) {
        }
        try {
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q3.ordinal()] = 16;
        } catch (NoSuchFieldError e16) {
        }
        try {
            // Q10 has ordinal 16 and gets 17, the last case assigned; entries 17 and 18, for APP1
            // and APP2, stay 0.
            $SwitchMap$app$sms$TelemetryConstants$MessageCode[TelemetryConstants.MessageCode.Q10.ordinal()] = 17;
        } catch (NoSuchFieldError e17) {
        }
    }
}
