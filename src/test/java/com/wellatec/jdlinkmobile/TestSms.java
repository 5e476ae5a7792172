/*
 * Stands in for the phone network in the app's tests. Plain device messages are encoded with the
 * app's own SmsSender, packed into GSM SMS-DELIVER PDUs and delivered through the receivers the
 * manifest declares, and the SMSIntentService those receivers start is run. Outgoing SMS are
 * recorded by the RecordingSmsManager shadow into the shared SENT list, from which tests read,
 * clear and fire them. The FreshApplication shadow empties that list and resets the app's static
 * state when each test's application starts. Both shadows take effect only when
 * robolectric.properties names them.
 */
package com.wellatec.jdlinkmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.android.internal.telephony.GsmAlphabet;
import com.wellatec.jdlinkmobile.sms.SMSIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.sms.SmsSender;
import app.util.AppConstants;

/**
 * The phone network for tests: device messages in, the app's SMS out.
 * <pre>
 * TestSms.deliver("+919876543210", TestSms.reply("B1", "+18520430", "+73856744", "15062020", "103000"));
 * TestSms.Sent s = TestSms.lastSent();   // s.to, s.text (decoded), s.raw
 * TestSms.fireSent(Activity.RESULT_OK); TestSms.fireDelivered();
 * </pre>
 * Machines are matched on their tele_device_no, so register the sender first.
 */
public final class TestSms {

    /** One SMS the app handed to SmsManager. */
    public static final class Sent {
        /** Destination as passed to SmsManager (the app adds "+91"). */
        public final String to;
        /** Text as sent, and decoded (each char c back to 127-c). */
        public final String raw, text;
        /**
         * The app's own PendingIntents, kept so fireSent and fireDelivered can report sending and
         * delivery back to it.
         */
        public final PendingIntent sentIntent, deliveryIntent;

        Sent(String to, String raw, PendingIntent sentIntent, PendingIntent deliveryIntent) {
            this.to = to;
            this.raw = raw;
            // A null text stays null rather than being passed to wire.
            this.text = raw == null ? null : wire(raw);
            this.sentIntent = sentIntent;
            this.deliveryIntent = deliveryIntent;
        }

        @Override
        public String toString() {
            return to + " " + text;
        }
    }

    /** Records every sendTextMessage (the stock shadow keeps only the last); set in robolectric.properties. */
    @Implements(SmsManager.class)
    public static class RecordingSmsManager extends ShadowSmsManager {
        @Implementation
        @Override
        protected void sendTextMessage(String to, String sc, String text, PendingIntent sent, PendingIntent delivered) {
            // The stock shadow is still updated, so its last-message accessor keeps working
            // alongside the full record.
            super.sendTextMessage(to, sc, text, sent, delivered);
            SENT.add(new Sent(to, text, sent, delivered));
        }
    }

    /**
     * Set in robolectric.properties: when a test's application starts (Application.onCreate), clears
     * the sent list, the app's static singletons (stores, DatabaseManager, ConfigReceiver,
     * XlsExporter), LocalBroadcastManager and AppConstants' cached preferences, which would
     * otherwise keep the previous test's context, database, settings and receivers.
     */
    @Implements(Application.class)
    public static class FreshApplication extends ShadowApplication {
        @Implementation
        protected void onCreate() {
            SENT.clear();
            // Sets every static, non-final, non-primitive field of each listed class to null.
            // Primitive and final statics keep their values. A missing class or inaccessible field
            // stops the test start with IllegalStateException, so every name in SINGLETONS must
            // exist.
            for (String name : SINGLETONS) {
                try {
                    for (Field f : Class.forName(name).getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            // the local broadcast receivers of the previous tests' screens, and FileProvider's roots
            try {
                // The private field names are read by reflection, so the call fails here if the
                // library names them differently.
                Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
                instance.setAccessible(true);
                instance.set(null, null);
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // preference values cached in AppConstants
            AppConstants.smsSender = null;
            AppConstants.messageBody = null;
            AppConstants.messageAddress = null;
            AppConstants.messageDate = null;
        }
    }

    /**
     * Each class here has its statics cleared by FreshApplication. A class that holds state in a
     * static field but is left off this list keeps it from one test to the next.
     */
    private static final String[] SINGLETONS = {"app.report.db.DatabaseManager", "app.report.db.MachineDao",
            "app.report.db.CombineDao", "app.report.db.AlertStore", "app.report.db.AlertStore2",
            "app.report.db.TractorLocationDao", "app.report.db.LocationDb", "app.report.db.TractorWorkReportDao",
            "app.report.db.WorkReportStore", "app.report.db.TractorAcreageDao", "app.report.db.CombineAcreageDao",
            "app.report.db.EngineUtiReportCache", "app.report.db.EngineUtiCombineDao", "app.report.db.HarvestCombineDao",
            "app.report.db.JobTimerClearStore", "app.report.db.CombineJobTimerClearStore",
            "app.core.state.ConfigReceiver", "app.util.XlsExporter"};

    /**
     * Filled by RecordingSmsManager and emptied by FreshApplication and clearSent. All tests use
     * this one list.
     */
    private static final List<Sent> SENT = new ArrayList<>();

    private TestSms() {
    }

    /** The on-wire text of a plain message (the app's SmsSender.encryptText; the same call decodes). */
    public static String wire(String plain) {
        return SmsSender.encryptText(plain);
    }

    /** A valid device message {@code <code>:<f0>,...,<fn>,<checksum>;} (checksum by SmsSender.appendChecksum). */
    public static String reply(String code, String... fields) {
        // The trailing comma after the last field is part of the text the checksum is computed
        // over.
        return SmsSender.appendChecksum(code + ":" + String.join(",", fields) + ",");
    }

    /**
     * Delivers a plain device message from {@code from} as the phone does: encodes it, wraps each
     * part in a GSM SMS-DELIVER PDU, hands the SMS_RECEIVED intent to the receivers the manifest declares
     * for it, runs the SMSIntentService they started and idles the main looper.
     */
    public static void deliver(String from, String... plainParts) {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Every part is encoded and packed separately, one PDU each, all in a single intent. A
        // multi-part message is therefore seen as the parts of one SMS.
        Object[] pdus = new Object[plainParts.length];
        for (int i = 0; i < pdus.length; i++) {
            pdus[i] = pdu(from, wire(plainParts[i]));
        }
        sms.putExtra("pdus", pdus);
        // The format extra tells the platform's PDU parser to read the PDUs as GSM (3GPP)
        // messages.
        sms.putExtra("format", "3gpp");
        // Robolectric does not register manifest receivers here: resolve them as the system does.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(sms, 0);
        if (receivers.isEmpty()) {
            throw new IllegalStateException("no receiver for SMS_RECEIVED in the manifest");
        }
        // Each declared receiver is created by reflection and called directly, so any receiver the
        // manifest adds for SMS_RECEIVED also runs here.
        for (ResolveInfo receiver : receivers) {
            try {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, sms);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Lets the receivers' posted work run before started services are collected.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains every service started so far. Only SMSIntentService runs its handler; other
        // started services are discarded without running.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (SMSIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildIntentService(SMSIntentService.class, started).create().handleIntent().destroy();
            }
        }
        // Runs main-thread work posted by the service, such as notifications and replies, before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything the app sent since the last {@link #clearSent()}, oldest first. */
    public static List<Sent> sent() {
        // A copy, so clearing or appending afterwards does not change a list already returned.
        return new ArrayList<>(SENT);
    }

    /** Decoded texts of {@link #sent()}. */
    public static List<String> sentTexts() {
        List<String> texts = new ArrayList<>();
        for (Sent s : SENT) {
            texts.add(s.text);
        }
        return texts;
    }

    /** The last SMS the app sent, or null. */
    public static Sent lastSent() {
        // fireSent and fireDelivered need at least one recorded message; they use this result
        // directly.
        return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
    }

    public static void clearSent() {
        SENT.clear();
    }

    /** Fires the last sent SMS's sent PendingIntent with this result (e.g. Activity.RESULT_OK), then idles. */
    public static void fireSent(int resultCode) throws PendingIntent.CanceledException {
        lastSent().sentIntent.send(RuntimeEnvironment.getApplication(), resultCode, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the last sent SMS's delivery PendingIntent (RESULT_OK), then idles. */
    public static void fireDelivered() throws PendingIntent.CanceledException {
        lastSent().deliveryIntent.send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A single GSM SMS-DELIVER PDU (7-bit default alphabet, at most 160 characters). */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PDU is written field by field: SMSC length 0, first octet, sender address, PID, DCS,
        // timestamp, then length-prefixed user data.
        out.write(0x00); // no SMSC
        out.write(0x04); // SMS-DELIVER
        boolean international = from.startsWith("+");
        String digits = international ? from.substring(1) : from;
        // The address length counts digits, not octets. For "+919000000009" that is 12, with type
        // 0x91 for international numbers and 0x81 otherwise.
        out.write(digits.length());
        out.write(international ? 0x91 : 0x81);
        // Digits are packed two per octet, the first digit in the low nibble. An odd final digit
        // is padded with 0xF in the high nibble. For "12345" the octets are 0x21, 0x43 and 0xF5.
        // Non-digit characters are not rejected and yield wrong nibbles.
        for (int i = 0; i < digits.length(); i += 2) {
            int lo = digits.charAt(i) - '0';
            int hi = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            out.write((hi << 4) | lo);
        }
        out.write(0x00); // PID
        out.write(0x00); // DCS: GSM 7-bit
        // A fixed service-centre timestamp. Its value does not depend on the message or sender.
        byte[] scts = {0x02, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00};
        out.write(scts, 0, scts.length);
        try {
            // Text that is too long for one SMS, or has characters outside the default alphabet,
            // makes the packing throw. That is rethrown with the text that failed.
            byte[] ud = GsmAlphabet.stringToGsm7BitPacked(text); // [0] = septet count
            out.write(ud, 0, ud.length);
        } catch (Exception e) {
            throw new IllegalArgumentException("not one GSM 7-bit SMS: " + text, e);
        }
        return out.toByteArray();
    }
}
