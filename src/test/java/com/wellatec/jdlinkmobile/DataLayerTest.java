/*
 * Robolectric tests that the DAOs keep every settings field of a tractor and a combine, and that
 * each device message family delivered through TestSms lands in its table with its values scaled.
 * tractor() and combine() insert a machine and return the stored copy, so tests can compare
 * machine ids. A reply is then delivered from +91 plus that machine's number, and count and last
 * read the raw tables to check the result.
 */
package com.wellatec.jdlinkmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.alert.model.AlertRecord2;
import app.alert.model.MachineInfo;
import app.alert.model.MachineInfoBase;
import app.report.db.CombineDao;
import app.report.db.DatabaseManager;
import app.report.db.MachineDao;

/** Machines as the settings screens store them, and each message family as the parser stores it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Two different numbers, so tractor and combine replies are looked up and stored separately.
     */
    static final String TRACTOR = "9876543210", COMBINE = "9876500000";
    /**
     * Latitude, longitude, day (ddMMyyyy) and time (HHmmss), appended to most replies by with().
     */
    static final String POS[] = {"+18520430", "+73856744", "15062020", "103000"};

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static MachineInfo tractor() {
        MachineInfo m = new MachineInfo();
        m.setMachineName("Tractor 1");
        m.setTeleDeviceNo(TRACTOR);
        m.setBeaconInterval("B3");
        m.setAutoAlertFlag(1);
        m.setFenceStatus(1);
        m.setWorkReportEnabled(1);
        m.setAcreReportEnabled(1);
        m.setExportEnabled(1);
        m.setDealerNo("9000000001");
        MachineDao.getInstance(app()).insertMachine(m);
        // Reads the machine back by its number, so the returned object carries the stored machine
        // id.
        return MachineDao.getInstance(app()).findTractor(TRACTOR);
    }

    static AlertRecord2 combine() {
        AlertRecord2 c = new AlertRecord2();
        c.setMachineName("Combine 1");
        c.setTeleDeviceNo(COMBINE);
        c.setBeaconInterval("B2");
        c.setAutoAlertFlag(1);
        c.setFenceStatus(0);
        c.setWorkReportEnabled(1);
        c.setAcreReportEnabled(0);
        c.setExportEnabled(1);
        c.setCombineType("C1");
        c.setHeaderWidth("14");
        CombineDao.getInstance(app()).insertCombine(c);
        // The combine DAO's findTractor looks the combine up by device number and returns an
        // AlertRecord2.
        return CombineDao.getInstance(app()).findTractor(COMBINE);
    }

    /**
     * Joins two field lists in order. For example, with({"1","12345"}, POS) gives the two fields
     * followed by the four POS values.
     */
    static String[] with(String[] head, String... tail) {
        String[] all = new String[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    static long count(String table) {
        return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(app()).getDatabase(), table);
    }

    /** The newest row of a table. */
    static ContentValues last(String table) {
        Cursor c = DatabaseManager.getInstance(app()).getDatabase().rawQuery(
                "SELECT * FROM " + table + " ORDER BY rowid DESC LIMIT 1", null);
        ContentValues row = new ContentValues();
        // An empty table leaves row empty, so getAsString returns null. The checksum test relies
        // on this.
        if (c.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(c, row);
        }
        c.close();
        return row;
    }

    @Test
    public void tractorAndCombineKeepEverySettingsField() {
        MachineInfoBase t = tractor();
        // The fields are joined into one string, so a single assertion shows every field that went
        // wrong.
        assertEquals("Tractor 1|B3|1|1|1|1|1|9000000001", t.getMachineName() + "|" + t.getBeaconInterval() + "|"
                + t.getAutoAlertFlag() + "|" + t.getFenceStatus() + "|" + t.getWorkReportEnabled() + "|"
                + t.getAcreReportEnabled() + "|" + t.getExportEnabled() + "|" + t.getDealerNo());
        AlertRecord2 c = combine();
        assertEquals("Combine 1|B2|1|0|1|0|1|C1|14", c.getMachineName() + "|" + c.getBeaconInterval() + "|"
                + c.getAutoAlertFlag() + "|" + c.getFenceStatus() + "|" + c.getWorkReportEnabled() + "|"
                + c.getAcreReportEnabled() + "|" + c.getExportEnabled() + "|" + c.getCombineType() + "|"
                + c.getHeaderWidth());
    }

    @Test
    public void locationB1() {
        MachineInfoBase t = tractor();
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("B1", POS));
        ContentValues row = last("machine_location");
        // +18520430 is stored as 18.52043, a 1e-6 scale, and is compared within 1e-9.
        assertEquals(18.52043, row.getAsDouble("latitude"), 1e-9);
        assertEquals(73.856744, row.getAsDouble("longitude"), 1e-9);
        assertEquals("15062020 103000 " + t.getMachineId(), row.getAsString("date") + " " + row.getAsString("time")
                + " " + row.getAsInteger("machine_id"));
    }

    @Test
    public void alertE10() {
        MachineInfoBase t = tractor();
        // Only the second flag is 1, so the single alert row is engine_oil_pressure_low. The hour
        // meter 12345 is stored as 1234.5 and seen_status starts at 0.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E10", with(new String[] {"0", "1", "0", "0", "0", "0", "12345"}, POS)));
        assertEquals(1, count("alert"));
        ContentValues row = last("alert");
        assertEquals("engine_oil_pressure_low 1 1 1234.5 15062020 103000 0 " + t.getMachineId(),
                row.getAsString("alert_type") + " " + row.getAsString("engine_oil_pressure_low") + " "
                        + row.getAsInteger("alert_status") + " " + row.getAsString("hour_meter_value") + " "
                        + row.getAsString("date") + " " + row.getAsString("time") + " " + row.getAsString("seen_status")
                        + " " + row.getAsInteger("machine_id"));
    }

    @Test
    public void workReportE11() {
        MachineInfoBase t = tractor();
        // Engine status 1, hour meter 12345 and fuel 60 come first, then seven utilisation values
        // (11 to 17) and seven cumulative ones (21 to 27).
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E11", with(new String[] {"1", "12345", "60",
                "11", "12", "13", "14", "15", "16", "17", "21", "22", "23", "24", "25", "26", "27"}, POS)));
        ContentValues row = last("work_report");
        assertEquals("15062020 103000 1234.5 60 1 " + t.getMachineId() + " " + TRACTOR,
                row.getAsString("date") + " " + row.getAsString("time") + " " + row.getAsString("hour_meter_value")
                        + " " + row.getAsString("fuel_level") + " " + row.getAsInteger("engine_status") + " "
                        + row.getAsInteger("machine_id") + " " + row.getAsString("tele_device_no"));
        ContentValues eu = last("engine_utilization_report");
        // Utilisation is stored in tenths: 11 becomes 1.1 and 27 becomes 2.7.
        assertEquals("1.1 1.7 2.1 2.7", eu.getAsString("engine_uti_1") + " " + eu.getAsString("engine_uti_7") + " "
                + eu.getAsString("cumu_engine_uti_1") + " " + eu.getAsString("cumu_engine_uti_7"));
    }

    @Test
    public void acreageE12() {
        MachineInfoBase t = tractor();
        // Start time and date, stop time and date, then three numbers. 250 becomes an acre_trip of
        // 2.5 and 12550 a cumulative of 125.5, both hundredths. The 15 is not among the checked
        // columns.
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E12", "090000", "15062020", "103000", "15062020", "15", "250",
                "12550", "+18520430", "+73856744"));
        ContentValues row = last("acerage_report");
        assertEquals("090000 15062020 103000 15062020 2.5 125.5 " + t.getMachineId(),
                row.getAsString("start_time") + " " + row.getAsString("start_date") + " " + row.getAsString("stop_time")
                        + " " + row.getAsString("stop_date") + " " + row.getAsString("acre_trip") + " "
                        + row.getAsString("acre_cummulative") + " " + row.getAsInteger("machine_id"));
    }

    @Test
    public void monitorQ10Tractor() {
        tractor();
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("Q10", with(new String[] {"1500", "90", "70", "5000", "120",
                "2500", "12550", "11", "12", "13", "14", "15", "16", "17", "21", "22", "23", "24", "25", "26", "27"}, POS)));
        MachineInfoBase t = MachineDao.getInstance(app()).findTractor(TRACTOR);
        // The seventh Q10 field, 12550, becomes 125.5 cumulative acres. RPM, coolant and fuel are
        // stored as sent.
        assertEquals("1500 90 70 125.5 15062020 103000", t.getEngineRpmValue() + " " + t.getEngineCoolantTemp() + " "
                + t.getFuelLevel() + " " + t.getCumulativeAcres() + " " + t.getDate() + " " + t.getTime());
        assertEquals("1.1 2.7", last("engine_utilization_report").getAsString("engine_uti_1") + " "
                + last("engine_utilization_report").getAsString("cumu_engine_uti_7"));
        // Q10 also stores the appended position as one machine_location row.
        assertEquals(1, count("machine_location"));
    }

    @Test
    public void monitorQ10CombineUpdatesOneHarvestRowPerDay() {
        AlertRecord2 c = combine();
        // Engine RPM 1500, threshing RPM 800 and threshing hours 3456 (345.6) lead. The value at
        // index 10 feeds today_harvest_time.
        String[] q10 = {"1500", "800", "3456", "90", "70", "5000", "120", "2500", "12550",
                "10", "20", "30", "40", "50", "60", "70", "110", "120", "130", "140", "150", "160", "170"};
        TestSms.deliver("+91" + COMBINE, TestSms.reply("Q10", with(q10, POS)));
        q10[10] = "25";
        // Same day at 11:30, with index 10 changed from 20 to 25. The day's harvest row is updated
        // in place rather than a second row added.
        TestSms.deliver("+91" + COMBINE, TestSms.reply("Q10", with(q10, "+18520430", "+73856744", "15062020", "113000")));
        AlertRecord2 stored = CombineDao.getInstance(app()).findTractor(COMBINE);
        assertEquals("1500 800 345.6 113000", stored.getEngineRpmValue() + " " + stored.getThreshingRpm() + " "
                + stored.getThreshingHours() + " " + stored.getTime());
        assertEquals(1, count("harvest_report_combine"));
        ContentValues hr = last("harvest_report_combine");
        // The harvest row keys the combine's machine id under sugarcane_id.
        assertEquals(c.getMachineId() + " 113000 25", hr.getAsInteger("sugarcane_id") + " " + hr.getAsString("time")
                + " " + hr.getAsString("today_harvest_time"));
        // Each Q10 adds a combine_location row, even though the harvest row is shared.
        assertEquals(2, count("combine_location"));
    }

    @Test
    public void workReportE11OfCombineKeepsOneEngineUseRowPerDay() {
        AlertRecord2 c = combine();
        String[] e11 = {"1", "12345", "3456", "60", "11", "12", "13", "14", "21", "22", "23", "24",
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(e11, POS)));
        // An identical repeat. The expected count of 2 below shows it adds no work report row.
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(e11, POS)));
        // Index 4, the first utilisation value, goes from 11 to 15, which is stored as 1.5.
        e11[4] = "15";
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(e11, "+18520430", "+73856744", "15062020", "113000")));
        assertEquals(2, count("work_report_combine"));
        // Two distinct messages give two work rows but only one engine-use row for the day,
        // holding the 11:30 values.
        assertEquals(1, count("engine_utilization_report_combine"));
        ContentValues eu = last("engine_utilization_report_combine");
        assertEquals(c.getMachineId() + " " + COMBINE + " 113000 1.5", eu.getAsInteger("combine_id") + " "
                + eu.getAsString("tele_device_no") + " " + eu.getAsString("time") + " " + eu.getAsString("engine_uti_1"));
        ContentValues wr = last("work_report_combine");
        // The hour meter 12345 and threshing hours 3456 are both stored in tenths: 1234.5 and
        // 345.6.
        assertEquals("1234.5 60 345.6 " + c.getMachineId(), wr.getAsString("hour_meter_value") + " "
                + wr.getAsString("fuel_level") + " " + wr.getAsString("threshing_hours") + " " + wr.getAsInteger("combine_id"));
    }

    @Test
    public void wrongChecksumOrUnknownSenderStoresNothing() {
        tractor();
        String good = TestSms.reply("B1", POS);
        // Changes digits in the body after the first comma, so the text no longer matches its
        // checksum.
        TestSms.deliver("+91" + TRACTOR, good.replace(",1", ",2"));
        // A valid text from a number that belongs to no stored machine.
        TestSms.deliver("+919999999999", good);
        // Drops the final character of a valid text.
        TestSms.deliver("+91" + TRACTOR, good.substring(0, good.length() - 1));
        assertEquals(0, count("machine_location"));
        // No row was stored, so last returns an empty ContentValues and the date is null.
        assertNull(last("machine_location").getAsString("date"));
    }
}
