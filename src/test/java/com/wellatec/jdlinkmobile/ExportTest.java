/*
 * Drives ExportActivity under Robolectric and reads back the .xls workbooks that XlsExporter
 * writes, covering both the mailed export and the archive of rows older than 90 days. An export
 * test seeds machines through DataLayerTest helpers and feeds their reports in as incoming SMS
 * with TestSms. It then grants the storage permission, selects rows, clicks the export icon and
 * idles the main looper before inspecting the started share Intent. Workbooks are reopened from
 * the export directory by the last path segment of the shared URI and flattened to text, so
 * assertions compare plain strings. The archive tests call deleteExportOldData() directly and then
 * count the rows left in each table.
 */
package com.wellatec.jdlinkmobile;

import static com.wellatec.jdlinkmobile.DataLayerTest.COMBINE;
import static com.wellatec.jdlinkmobile.DataLayerTest.TRACTOR;
import static com.wellatec.jdlinkmobile.DataLayerTest.app;
import static com.wellatec.jdlinkmobile.DataLayerTest.count;
import static com.wellatec.jdlinkmobile.DataLayerTest.last;
import static com.wellatec.jdlinkmobile.DataLayerTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.jdlinkmobile.activity.ExportActivity;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alert.model.AlertRecord2;
import app.report.db.CombineDao;
import app.report.db.DatabaseManager;
import app.util.DateUtils;
import app.util.XlsExporter;

/** Export of the last 90 days to a mailed workbook (reports.md J8) and the archive of older rows (J9). */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    /**
     * Computed once when the class loads, so every test in the class uses the same date string.
     */
    static final String TODAY = DateUtils.todayDate();
    /**
     * Trailing fields appended to each reply through with(); the time "000500" is what the sheets
     * show as 12:05 AM.
     */
    static final String[] NOW = {"+18520430", "+73856744", TODAY, "000500"};

    @Before
    public void runTasksInPlace() throws Exception {
        // Makes AsyncTask work run inline on the calling thread, so the export has finished by the
        // time the click and the looper idle return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // static state an earlier test left: a style of its workbook
        ExportActivity.sharedCellStyle = null;
    }

    /**
     * Seeds one tractor with E10, E11 and E12 replies and checks one row of each sheet. Raw fields
     * show scaled in the workbook: "12345" appears as 1234.5, "11" and "21" as 1.1 and 2.1, and
     * "12550" as 125.5.
     */
    @Test
    public void exportWritesTheTractorsWorkbookMailsItAndMovesItToExported() throws Exception {
        DataLayerTest.tractor();
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E10", with(new String[] {"0", "1", "0", "0", "0", "0", "12345"}, NOW)));
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E11", with(new String[] {"1", "12345", "60",
                "11", "12", "13", "14", "15", "16", "17", "21", "22", "23", "24", "25", "26", "27"}, NOW)));
        TestSms.deliver("+91" + TRACTOR, TestSms.reply("E12", "000100", TODAY, "000500", TODAY, "15", "250",
                "12550", "+18520430", "+73856744"));
        // Granted before setup so the click goes straight to the export instead of the rationale
        // dialog that the third test drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportActivity a = Robolectric.setupActivity(ExportActivity.class);

        // Export needs at least one machine selected; tapping the first tractor row selects it.
        tapRow(a, R.id.mListViewExportTractor, 0);
        a.findViewById(R.id.mIvExport).performClick();
        // Runs the work the click posted, so the share Intent has been started before it is read.
        ShadowLooper.idleMainLooper();

        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> uris = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The attachment is offered through a content provider with this authority, not as a raw
        // file path.
        assertEquals("com.wellatec.jdlinkmobile.provider", uris.get(0).getAuthority());
        // Works only while the file name in the URI matches the workbook's name in the export
        // directory.
        HSSFWorkbook wb = workbook(uris.get(0));
        // A tractor gets four sheets in this order; the combine test shows a fifth, Harvest
        // Report.
        assertEquals("Alerts|Engine Utilization|Work Report|Acreage Report", sheetNames(wb));
        // the first block of each sheet is today's
        assertTrue(text(wb.getSheet("Alerts")).contains("\n1|" + a.getString(R.string.engine_oil) + "|12:05 AM|1234.5|"));
        assertTrue(text(wb.getSheet("Engine Utilization")).contains("\n2|0-750 RPM|1.1|2.1\n"));
        assertTrue(text(wb.getSheet("Work Report")).contains("\n1|Engine On|12:05 AM|1234.5|60\n"));
        String acreage = text(wb.getSheet("Acreage Report"));
        // The sheet text is passed as the failure message, so a failing run prints the whole
        // sheet.
        assertTrue(acreage, acreage.contains("|125.5|") && acreage.contains("\n1|12:01 AM|12:05 AM|"));
        assertEquals(a.getString(R.string.data_exported), ((TextView) a.findViewById(R.id.mTvMsgExportBottom)).getText().toString());

        // two minutes after mailing, the workbook moves to Exported
        File exported = new File(XlsExporter.getExportDirPath() + "Exported", uris.get(0).getLastPathSegment());
        // Each pass advances the looper by 120 simulated seconds and sleeps 20 ms of real time,
        // stopping as soon as the file appears or after 250 passes.
        for (int i = 0; i < 250 && !exported.exists(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        }
        assertTrue(exported.exists());

        // a second export shares only its own workbook
        a.findViewById(R.id.mIvExport).performClick();
        ShadowLooper.idleMainLooper();
        // One URI means the first workbook, now in Exported, is not attached again.
        assertEquals(1, shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /**
     * Deselect All clears the selection that the tap made, so the click must show a toast and
     * start nothing.
     */
    @Test
    public void exportWithNothingSelectedAsksToSelectMachines() {
        DataLayerTest.tractor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportActivity a = Robolectric.setupActivity(ExportActivity.class);
        tapRow(a, R.id.mListViewExportTractor, 0);
        a.findViewById(R.id.mTvDeselectAllTractor).performClick();

        a.findViewById(R.id.mIvExport).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.select_machines_to_export)));
        // Null confirms that no share Intent was started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the row shows the deselected machine, so a tap selects it again
        tapRow(a, R.id.mListViewExportTractor, 0);
        a.findViewById(R.id.mIvExport).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * No permission is granted and the rationale flag is set, so each export click shows the
     * rationale dialog.
     */
    @Test
    public void storageRationaleYesAsksForThePermissionAndNoLeaves() {
        DataLayerTest.tractor();
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ExportActivity a = Robolectric.setupActivity(ExportActivity.class);
        a.findViewById(R.id.mTvSelectAllTractor).performClick();

        a.findViewById(R.id.mIvExport).performClick();
        Dialog rationale = ShadowDialog.getLatestDialog();
        rationale.findViewById(R.id.btn_yes_require_permission).performClick();
        // 95 is the request code the activity passes when asking for the storage permission.
        assertEquals(95, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(a.isFinishing());

        // The request was never answered, so the permission is still missing and the dialog
        // appears again.
        a.findViewById(R.id.mIvExport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_require_permission).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * A combine export adds a Harvest Report sheet. The expected cells are read from the stored
     * harvest_report_combine values, so the assertion checks row layout and order; the Wait row
     * shows "---" where the other rows have distances.
     */
    @Test
    public void combineWorkbookHasTheHarvestSheet() throws Exception {
        DataLayerTest.combine();
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(new String[] {"1", "12345", "3456", "60",
                "11", "12", "13", "14", "21", "22", "23", "24",
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"}, NOW)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExportActivity a = Robolectric.setupActivity(ExportActivity.class);

        a.findViewById(R.id.mTvSelectAllTractor).performClick();
        a.findViewById(R.id.mIvExport).performClick();
        ShadowLooper.idleMainLooper();

        ArrayList<Uri> uris = shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("com.wellatec.jdlinkmobile.provider", uris.get(0).getAuthority());
        HSSFWorkbook wb = workbook(uris.get(0));
        assertEquals("Alerts|Engine Utilization|Work Report|Acreage Report|Harvest Report", sheetNames(wb));
        ContentValues h = last("harvest_report_combine");
        String harvest = text(wb.getSheet("Harvest Report"));
        assertTrue(harvest, harvest.contains("\nWait|" + h.getAsString("today_Wait_time") + "|---|" + h.getAsString("total_wait_time") + "|---\n"
                + "Harvesting|" + h.getAsString("today_harvest_time") + "|" + h.getAsString("today_harvest_dist") + "|"
                + h.getAsString("total_harvest_time") + "|" + h.getAsString("total_harvest_Dist") + "\n"
                + "Maneuvering|" + h.getAsString("today_maneuver_time") + "|" + h.getAsString("today_maneuver_dist") + "|"
                + h.getAsString("total_maneuver_time") + "|" + h.getAsString("total_maneuver_Dist") + "\n"
                + "Transport|" + h.getAsString("today_transport_time") + "|" + h.getAsString("today_transport_Dist") + "|"
                + h.getAsString("total_transport_time") + "|" + h.getAsString("total_transport_dist") + "\n"));
    }

    @Test
    public void archiveWritesCombineRowsOlderThan90DaysAndDeletesThem() throws Exception {
        // The second combine reuses the first record with a new name and number, so two machines
        // exist with separate rows.
        AlertRecord2 second = DataLayerTest.combine();
        second.setMachineName("Combine 2");
        second.setTeleDeviceNo("9876511111");
        CombineDao.getInstance(app()).insertCombine(second);
        // getUnixTimeDaysAgo returns seconds; multiplying by 1000 gives the milliseconds
        // SimpleDateFormat expects.
        String old = new SimpleDateFormat("ddMMyyyy", Locale.US).format(DateUtils.getUnixTimeDaysAgo(100) * 1000);
        // Each entry holds a date, a time, a raw value and the sending number. Every combine gets
        // one report 100 days old and one from today.
        for (String[] when : new String[][] {{old, "103000", "11111", COMBINE}, {TODAY, "000500", "22222", COMBINE},
                {old, "103000", "33333", "9876511111"}, {TODAY, "000500", "44444", "9876511111"}}) {
            TestSms.deliver("+91" + when[3], TestSms.reply("E11", with(new String[] {"1", when[2], "3456", "60",
                    "11", "12", "13", "14", "21", "22", "23", "24",
                    "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"},
                    "+18520430", "+73856744", when[0], when[1])));
        }
        // All four replies are stored before the archive runs.
        assertEquals(4, count("work_report_combine"));

        XlsExporter.getInstance(app()).deleteExportOldData();

        // The archive workbook is named after the machine and the old date, one file per machine.
        File archive = new File(XlsExporter.getExportDirPath(), "Combine 1_" + old + ".xls");
        HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(archive));
        String work = text(wb.getSheet("Work Report")), harvest = text(wb.getSheet("Harvest Report"));
        // Rows are grouped under the old date in month-name form, and "103000" with "11111" show
        // as 10:30 AM and 1111.1.
        assertTrue(work, work.startsWith("\n" + DateUtils.toMonthNameDate(old)) && work.contains("|10:30 AM|1111.1|"));
        // Neither today's row nor the other combine's old row appears in Combine 1's workbook.
        assertFalse(work.contains("2222.2") || work.contains("3333.3"));
        assertTrue(harvest, harvest.startsWith("\n" + DateUtils.toMonthNameDate(old)) && harvest.contains("\nHarvesting|2|0.1|0.9|0.08\n"));
        String work2 = text(new HSSFWorkbook(new FileInputStream(new File(XlsExporter.getExportDirPath(),
                "Combine 2_" + old + ".xls"))).getSheet("Work Report"));
        // The second combine's archive holds only its own old value, 3333.3.
        assertTrue(work2, work2.contains("|10:30 AM|3333.3|") && !work2.contains("1111.1"));
        for (String table : new String[] {"engine_utilization_report_combine", "work_report_combine", "harvest_report_combine"}) {
            // Each table keeps just today's two rows, one per combine.
            assertEquals(table, 2, count(table));
            // Counts the rows still older than 90 days directly in SQLite; there must be none.
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(app()).getDatabase(), table,
                    "unix_time < ?", new String[] {String.valueOf(DateUtils.getUnixTimeDaysAgo(90))}));
        }
    }

    /**
     * The rows are deleted only after their workbook is written; here the write fails, so each
     * table keeps its single old row.
     */
    @Test
    public void archiveKeepsTheRowsWhenItsWorkbookCannotBeWritten() throws Exception {
        DataLayerTest.combine();
        String old = new SimpleDateFormat("ddMMyyyy", Locale.US).format(DateUtils.getUnixTimeDaysAgo(100) * 1000);
        TestSms.deliver("+91" + COMBINE, TestSms.reply("E11", with(new String[] {"1", "11111", "3456", "60",
                "11", "12", "13", "14", "21", "22", "23", "24",
                "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"},
                "+18520430", "+73856744", old, "103000")));
        // a file in place of the export folder makes the write fail
        assertTrue(new File(XlsExporter.getExportDirPath()).createNewFile());

        XlsExporter.getInstance(app()).deleteExportOldData();

        for (String table : new String[] {"engine_utilization_report_combine", "work_report_combine", "harvest_report_combine"}) {
            assertEquals(table, 1, count(table));
        }
    }

    /**
     * Builds a fresh row view from the adapter and clicks its item layout, so the selection
     * handler must be wired inside getView rather than on the ListView.
     */
    static void tapRow(ExportActivity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        list.getAdapter().getView(position, null, list).findViewById(R.id.mRlExportListItem).performClick();
    }

    /** The exported file the mail's URI names. */
    static HSSFWorkbook workbook(Uri uri) throws Exception {
        return new HSSFWorkbook(new FileInputStream(new File(XlsExporter.getExportDirPath(), uri.getLastPathSegment())));
    }

    static String sheetNames(HSSFWorkbook wb) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            // The separator goes before every name except the first, so there is no leading or
            // trailing "|".
            names.append(i == 0 ? "" : "|").append(wb.getSheetName(i));
        }
        return names.toString();
    }

    /** The sheet as text: one line per row, cells joined by "|". */
    static String text(HSSFSheet sheet) {
        // Starting with a newline lets an assertion anchor on the first row too, as in "\nWait|".
        StringBuilder text = new StringBuilder("\n");
        for (Row row : sheet) {
            // The row iterator yields only defined cells. When column 0 is empty, the line
            // therefore starts with "|".
            for (Cell cell : row) {
                // Each cell is appended through its toString, so numbers appear as POI renders
                // them, for example 1234.5.
                text.append(cell.getColumnIndex() == 0 ? "" : "|").append(cell);
            }
            text.append("\n");
        }
        return text.toString();
    }
}
