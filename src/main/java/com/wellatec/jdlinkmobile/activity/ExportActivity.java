/*
 * Lets the user pick tractors and combines and exports each picked machine's stored reports to an
 * .xls workbook, then offers the files through a send-multiple intent. The export icon leads to
 * checkStoragePermission, which either starts ExportTask at once or goes through a rationale
 * dialog or a system request whose answer arrives in onRequestPermissionsResult. ExportTask clears
 * exportedUris on the UI thread, runs the tractor export and then the combine export in the
 * background, and shares the collected URIs when it finishes. Each machine's workbook gets one
 * sheet per report kind, written by the write* methods with lazily cached cell styles that are
 * dropped after every machine.
 */
package com.wellatec.jdlinkmobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatec.jdlinkmobile.R;

import app.ui.ExportSelectAllClickListener;
import app.ui.ExportDeselectAllClickListener;
import app.ui.ExportButtonClickListener;
import app.ui.ExportPermissionYesListener;
import app.ui.ExportPermissionNoListener;
import app.ui.ExportTimeoutRunnable;
import app.ui.ExportDoneRunnable;
import app.ui.ExportNoMailRunnable;
import app.ui.ExportCheckClickListener;
import app.ui.ExportItemClickListener;
import app.report.db.TractorWorkReportDao;
import app.report.db.AlertStore2;
import app.report.db.CombineDao;
import app.report.db.EngineUtiCombineDao;
import app.report.db.WorkReportStore;
import app.report.db.MachineDao;
import app.report.db.CombineAcreageDao;
import app.report.db.TractorAcreageDao;
import app.report.db.AlertStore;
import app.report.db.HarvestCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.AcreageDao;
import app.alert.model.AlertRecord;
import app.alert.model.AlertDetails;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;
import app.util.AppPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Holds both the screen state and the whole export pipeline, so the list adapters, the background
 * task and the sheet writers all read and write the same instance fields. No field is
 * synchronized: the background task and the UI thread share them, and the ordering in ExportTask
 * keeps the UI side from touching them while the export runs.
 */
public class ExportActivity extends AppCompatActivity {

    // UI items
    public ListView tractorListView;
    /**
     * Bound to combineAdapter by showMachineLists; a null combine list leaves it without an
     * adapter.
     */
    public ListView combineListView;
    /**
     * Starts an export when clicked; ExportTask disables it for the whole run, so a second task
     * cannot start while one is running.
     */
    public ImageView exportIcon;
    /**
     * Hidden by startExportTask and shown again by onPostExecute only when exportComplete is set.
     */
    public TextView bottomMessage;
    // end UI items

    public MachineDao tractorRepository;
    /**
     * Filled once in initViews; the adapter keeps a reference to this same list object, so changes
     * made to it are seen by the adapter.
     */
    public ArrayList<MachineInfoBase> tractorList;
    public ArrayList<MachineInfoBase> combineList;
    public TractorListAdapter tractorAdapter;
    public CombineListAdapter combineAdapter;
    /**
     * Created empty in initViews and read by exportSelectedTractors, which writes one workbook per
     * entry in list order. Nothing in this class adds to it; other classes reach it through
     * getSelectedTractors and the adapters.
     */
    public ArrayList<MachineInfoBase> selectedTractors;
    /**
     * Combine counterpart of selectedTractors, read by exportSelectedCombines.
     */
    public ArrayList<MachineInfoBase> selectedCombines;
    public CombineDao combineRepository;

    /**
     * Set to the activity itself in onCreate; several methods cast it back to Activity to test
     * isFinishing.
     */
    public Context context;

    /**
     * Built once in initViews and reused for every export, which is why showProgressDialog resets
     * its progress and text before each show.
     */
    public ProgressDialog progressDialog;
    /**
     * Set true by either export method once its machine loop finishes without an escaping
     * exception. Nothing in this class sets it back to false, so once set it stays set for the
     * life of the activity.
     */
    public boolean exportComplete;
    /**
     * Cleared in onPreExecute, added to from the background thread by both export methods, then
     * read on the UI thread by onPostExecute and by moveFilesToExported. The clear-before-run
     * order is what keeps one export's files out of the next share.
     */
    public ArrayList<Uri> exportedUris = new ArrayList<Uri>();

    /**
     * Static, so it is shared by every instance of the activity. Like the other cached styles it
     * belongs to the workbook that created it and is set to null after each machine's file is
     * written.
     */
    public static CellStyle sharedCellStyle;
    /**
     * Lazily built by their getters for the current workbook. A POI cell style can only be used in
     * the workbook that made it, which is why the export loops null these fields before the next
     * machine.
     */
    public CellStyle greenStyle, yellowStyle, greyStyle;
    /**
     * greenFont backs greenStyle only; boldFont is shared by the grey and yellow styles, and the
     * yellow getters decide whether to rebuild by testing boldFont, not yellowStyle.
     */
    public Font greenFont, boldFont;

    /**
     * Column and caption texts for the sheets, read from string resources in onCreate before any
     * export can start. stopTimeLabel is the only fixed text.
     */
    public String cumulativeAcreLabel, acreDayLabel,
            timeLabel, srNoLabel, engineOnOffLabel, meterValueLabel,
            threshingHoursLabel, startTimeLabel, stopTimeLabel, areaLabel,
            clockHoursLabel, engineHrLabel, rpmBandLabel,
            dailyLabel, cumulativeLabel, alertTypeLabel,
            statusLabel, dataNotPresentLabel;

    /**
     * Refers to the map AcreageDao holds when this class is loaded, keyed by the same date strings
     * as the export date list. If AcreageDao later assigns a new map to its field, this field
     * still holds the old one.
     */
    public static HashMap<String, String> acreValueStrings = AcreageDao.acreValueStrings;
    /**
     * Per-date acreage numbers from the same source; a date missing here makes get return null,
     * which the acreage writers handle in different ways.
     */
    public static HashMap<String, Double> acreNumbers = AcreageDao.acreNumbers;

    /**
     * Created in onCreate on the main thread, so anything posted to it runs on the main thread.
     */
    public Handler handler;
    public Activity activity;

    /**
     * The static accessors below take the activity as a parameter and hand out its fields or
     * forward to its methods, giving code outside this class reach into an instance without going
     * through the fields directly.
     */
    public static String getTag() {
        return TAG;
    }

    public static Context getExportContext(ExportActivity a) {
        return a.context;
    }

    public static Handler getHandler(ExportActivity a) {
        return a.handler;
    }

    public static TextView getBottomMessage(ExportActivity a) {
        return a.bottomMessage;
    }

    public static ArrayList<MachineInfoBase> getTractorList(ExportActivity a) {
        return a.tractorList;
    }

    public static ArrayList<MachineInfoBase> getCombineList(ExportActivity a) {
        return a.combineList;
    }

    public static ArrayList<MachineInfoBase> getSelectedTractors(ExportActivity a) {
        return a.selectedTractors;
    }

    public static ArrayList<MachineInfoBase> getSelectedCombines(ExportActivity a) {
        return a.selectedCombines;
    }

    public static TractorListAdapter getTractorAdapter(ExportActivity a) {
        return a.tractorAdapter;
    }

    public static CombineListAdapter getCombineAdapter(ExportActivity a) {
        return a.combineAdapter;
    }

    /**
     * Replacing an adapter here does not bind it to the list view; showMachineLists is where the
     * binding happens.
     */
    public static void setTractorAdapter(ExportActivity a, TractorListAdapter adapter) {
        a.tractorAdapter = adapter;
    }

    public static void setCombineAdapter(ExportActivity a, CombineListAdapter adapter) {
        a.combineAdapter = adapter;
    }

    public static ListView getTractorListView(ExportActivity a) {
        return a.tractorListView;
    }

    public static ListView getCombineListView(ExportActivity a) {
        return a.combineListView;
    }

    /**
     * Forwarders to the permission and file-moving steps. They add no checks of their own, so the
     * threading rules of the target methods still apply.
     */
    public static void invokeCheckStoragePermission(ExportActivity a) {
        a.checkStoragePermission();
    }

    public static void invokeRequestStoragePermission(ExportActivity a) {
        a.requestStoragePermission();
    }

    public static void invokeMoveFilesToExported(ExportActivity a) {
        a.moveFilesToExported();
    }

    /**
     * Read by getTag and used as the log tag everywhere, including the inner adapters and the
     * task.
     */
    public static final String TAG = ExportActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because initViews looks the list views and
        // buttons up with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.export_layout);
        // context and activity are both this activity; they must be set before initViews, which
        // builds the DAOs, the adapters and the progress dialog from context.
        context = this;
        activity = this;
        handler = new Handler();
        // initViews loads tractorList and combineList and binds the list views to them
        initViews();

        // Labels are read after the lists are shown, but they are only used by the sheet writers,
        // which cannot run until the user starts an export.
        cumulativeAcreLabel = context.getString(R.string.cumu_acre);
        acreDayLabel = context.getString(R.string.acre_for_d_day);
        timeLabel = context.getString(R.string.time_label);
        srNoLabel = context.getString(R.string.sr_no);
        engineOnOffLabel = context.getString(R.string.eng_on_off);
        meterValueLabel = context.getString(R.string.home_meter_value);
        threshingHoursLabel = context.getString(R.string.threshing_hours);
        startTimeLabel = context.getString(R.string.start_time);
        stopTimeLabel = "Stop Time";
        areaLabel = context.getString(R.string.area_label);
        clockHoursLabel = context.getString(R.string.clock_hours);
        engineHrLabel = context.getString(R.string.engine_hr_label);
        rpmBandLabel = context.getString(R.string.rpm_band);
        dailyLabel = context.getString(R.string.daily_label);
        cumulativeLabel = context.getString(R.string.cumulative_label);
        alertTypeLabel = context.getString(R.string.alert_type);
        statusLabel = context.getString(R.string.status_label);
        dataNotPresentLabel = context.getString(R.string.data_not_present);
    }

    /**
     * Cancels a visible progress dialog so it is not left attached to a destroyed window. A
     * running ExportTask is not cancelled and still reaches onPostExecute.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handling response of dangerous permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 95 is handled; it must match the code passed in
        // requestStoragePermission, and other codes fall through with no action.
        switch (requestCode) {
            case 95: // WRITE_EXTERNAL_STORAGE request
                // The arrays can be empty when the request is interrupted, so an empty result
                // counts as a denial and the activity is finished.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLog.logInfo(TAG, "WRITE_EXTERNAL_STORAGE permission was granted");
                    startExportTask();
                } else {
                    AppLog.logWarning(TAG, "WRITE_EXTERNAL_STORAGE permission denied. in else in onRequestPermissionsResult. Finishing activity");
                    // Denial closes the export screen at once; no export starts without the
                    // permission.
                    finish();
                }
        }
    }

    // shows machines in the list view
    public void showMachineLists() {
        // Each list gets its own adapter only when it is non-null. An empty but non-null list
        // still gets an adapter and shows no rows without any message.
        if (tractorList != null) {
            tractorAdapter = new TractorListAdapter(context, tractorList);
            tractorListView.setAdapter(tractorAdapter);
        } else {
            AppLog.logWarning(TAG, "in showMachineLists. mListCombines null");
        }
        if (combineList != null) {
            combineAdapter = new CombineListAdapter(context, combineList);
            combineListView.setAdapter(combineAdapter);
        } else {
            AppLog.logWarning(TAG, "in showMachineLists. mListCombines null");
        }
        // The toast appears only when both lists are null, not when one is null or both are empty.
        if (tractorList == null && combineList == null) {
            AppLog.logWarning(TAG, "in showMachineLists. both empty so toasting error message");
            Toast.makeText(context, context.getString(R.string.no_machine_message), Toast.LENGTH_SHORT).show();
        }
    }

    // shows a progress dialog
    public final void showProgressDialog() {
        // Called from onPreExecute on the main thread.
        AppLog.logInfo(TAG, "in showProgressDialog");
        try {
            // Showing a dialog on a finishing activity can throw, so nothing is shown in that
            // case; the catch covers other window failures.
            if (!((Activity) context).isFinishing()) {
                // Only a dialog that is not already on screen is reset and shown, so repeated
                // calls do not reshow it or reset its text mid-run.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setProgress(0);
                    progressDialog.setMessage(context.getString(R.string.progress_dialog_title));
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle(context.getString(R.string.progress_dialog_title));
                    progressDialog.show();
                    AppLog.logInfo(TAG, "in showProgressDialog. mProgressDialog shown");
                    // Progress is reset again after show, so the bar starts at zero whatever it
                    // held before.
                    progressDialog.setProgress(0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // shows a rationale of permission as decided by Android
    public final void showPermissionRationaleDialog() {
        // Reached from checkStoragePermission when Android reports that a rationale should be
        // shown before asking again.
        AppLog.logInfo(TAG, "in showRequirePermissionPopUp");
        try {
            if (!((Activity) context).isFinishing()) {
                AppLog.logInfo(TAG, "in showRequirePermissionPopUp. showing dialog");
                // A custom dialog with its own layout replaces the stock alert dialog; the message
                // and both buttons come from that layout.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.require_permission_dialog);
                TextView message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
                message.setText(context.getString(R.string.require_external_storage_permission_text));
                // The dialog is shown before the listeners are attached; this all runs on the main
                // thread, so no click can be handled in between.
                dialog.show();
                final Button btnNo = (Button) dialog.findViewById(R.id.btn_no_require_permission);
                final Button btnYes = (Button) dialog.findViewById(R.id.btn_yes_require_permission);
                // Each listener gets the activity and the dialog, which lets it close the dialog
                // and move on with the permission flow.
                btnNo.setOnClickListener(new ExportPermissionNoListener(this, dialog));
                btnYes.setOnClickListener(new ExportPermissionYesListener(this, dialog));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one block per date to the tractor acreage sheet: a blank spacer row, a green date
     * title merged over columns 0 to 5, a summary row with cumulative and per-day acreage, a
     * yellow header row with six captions, then one row per data line or a single "data not
     * present" row. For example, if the last row is 10, the title lands on 12, the summary on 13,
     * the header on 14 and data from 15. A failure inside one date is caught so the remaining
     * dates still get written.
     */
    public final void writeAcreReportForMachine(HSSFWorkbook workbook, HSSFSheet sheet, HashMap<String, String[][]> acreReports, String[] dates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        // Blocks are appended below whatever the sheet already holds, so an existing workbook
        // keeps its earlier rows.
        int row_num = sheet.getLastRowNum();

        for (String date : dates) {
            // A missing date gives null here, which selects the "data not present" branch below.
            String[][] lines = acreReports.get(date);
            AppLog.logInfo(TAG, " in createAcreRXlsForMachine. date: " + date);

            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = sheet.createRow(row_num);
                cell = row_content.createCell(0);
                // Cells 1 to 5 are created and styled before the merge, so the merged title shows
                // its fill and borders across the whole width.
                for (int i = 1; i < 6; i++) {
                    row_content.createCell(i)
                            .setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                // The merge covers columns 0 to 5, matching the six cells created for the title
                // row.
                sheet.addMergedRegion(new CellRangeAddress(row_num, row_num,
                        0, 5));

                row_num += 1;
                row_content = sheet.createRow(row_num);
                cell = row_content.createCell(0);
                row_content.createCell(1);
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(cumulativeAcreLabel);
                sheet.addMergedRegion(new CellRangeAddress(row_num,
                        row_num, 0, 1));
                cell = row_content.createCell(2);
                // A date missing from acreValueStrings passes a null string, which POI stores as a
                // blank cell; the inner catch keeps any failure here from dropping the rest of the
                // block.
                try {
                    cell.setCellValue(acreValueStrings.get(date));
                } catch (Exception ex) {
                    AppLog.logError(TAG, "in Exception " + ex.getMessage());
                    ex.printStackTrace();
                }
                // The yellow style comes from getYellowCellStyle; it shares its cache field with
                // getYellowStyle, so both return the same style for a workbook.
                cell.setCellStyle(getYellowCellStyle(workbook));
                row_content.createCell(3).setCellStyle(
                        getGreenStyle(workbook));
                cell = row_content.createCell(4);
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(acreDayLabel);
                cell = row_content.createCell(5);
                cell.setCellStyle(getYellowCellStyle(workbook));

                // acreNumbers holds Double values, so a missing date unboxes null and throws here.
                // The inner catch leaves the cell empty but styled and carries on with the header
                // row.
                try {
                    cell.setCellValue(acreNumbers.get(date));
                } catch (Exception ex) {
                    AppLog.logError(TAG, "in Exception " + ex.getMessage());
                    ex.printStackTrace();
                }

                row_num += 1;
                row_content = sheet.createRow(row_num);
                // Header captions go in fixed positions 0 to 5; the data rows below must use the
                // same column order for the sheet to read correctly.
                for (int i = 0; i < 6; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(startTimeLabel);
                            break;
                        case 2:
                            cell.setCellValue(stopTimeLabel);
                            break;
                        case 3:
                            cell.setCellValue(clockHoursLabel);
                            break;
                        case 4:
                            cell.setCellValue(engineHrLabel);
                            break;
                        case 5:
                            cell.setCellValue(areaLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowCellStyle(workbook));
                }
                // Each data line is written cell by cell as text with the shared bordered style.
                // Line length is not checked, so a longer line simply adds cells to the right.
                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = sheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    // A date with no data still gets its title, summary and header, followed by
                    // one merged row holding dataNotPresentLabel.
                    AppLog.logWarning(TAG, "data not present for " + date);
                    row_num += 1;
                    row_content = sheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 6; i++) {
                        row_content.createCell(i)
                                .setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    sheet.addMergedRegion(new CellRangeAddress(row_num,
                            row_num, 0, 6));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the grey style for the current workbook on first use and then returns the cached one.
     * It creates boldFont when missing, and the yellow getters only build their style while
     * boldFont is null, so for a new workbook a yellow getter has to run before this one.
     */
    public final CellStyle getGreyStyle(HSSFWorkbook workbook) {
        if (greyStyle == null) {
            if (boldFont == null) {
                boldFont = workbook.createFont();
                // Bold weight 700 is the bold value in POI's font model; 9 points is the size used
                // by every cached style font.
                boldFont.setBoldweight((short) 700);
                boldFont.setFontHeightInPoints((short) 9);
            }
            greyStyle = createBorderedStyle(workbook);
            greyStyle.setAlignment(CellStyle.ALIGN_CENTER);
            // The grey fill only shows because the fill pattern below is set to solid foreground.
            greyStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT
                    .getIndex());
            greyStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            greyStyle.setFont(boldFont);
        }
        return greyStyle;
    }


    /**
     * Writes the tractor alert sheet with the same block layout as the acreage sheet, but its
     * width comes from AlertStore2.alertColumns. With n columns, the title creates cells 0 to n-1,
     * the merge spans 0 to n and the header row creates n+1 cells, of which only positions 0 to 4
     * get captions.
     */
    public final void writeAlertReportForMachine(HSSFWorkbook workbook, HSSFSheet sheet, HashMap<String, String[][]> alertReports, String[] dates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        int row_num = sheet.getLastRowNum();

        for (String date : dates) {
            String[][] lines = alertReports.get(date);
            AppLog.logInfo(TAG, " in createAlertXlsForMachine. date: " + date);
            // The column list is read once per date; its length drives the title, header and
            // empty-row widths.
            String[] headers = AlertStore2.alertColumns;
            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = sheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < headers.length; i++) {
                    row_content.createCell(i).setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                sheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, headers.length));

                row_num += 1;
                row_content = sheet.createRow(row_num);
                // Cells beyond position 4 get no caption but still get the yellow style, so the
                // header band stays even across the header width.
                for (int i = 0; i < (headers.length + 1); i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(alertTypeLabel);
                            break;
                        case 2:
                            cell.setCellValue(timeLabel);
                            break;
                        case 3:
                            cell.setCellValue(meterValueLabel);
                            break;
                        case 4:
                            cell.setCellValue(statusLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowCellStyle(workbook));
                }

                // Alert lines are written as text in the order the store returns them; a line
                // shorter than the header simply leaves the remaining cells absent.
                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = sheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    AppLog.logWarning(TAG, "data not present for " + date);
                    row_num += 1;
                    row_content = sheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < headers.length; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    sheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, headers.length));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one export: onPreExecute and onPostExecute on the main thread, doInBackground on a
     * worker thread. Tractors are exported before combines, and both methods catch their own
     * failures and return false, so the combine export still runs after a failed tractor export;
     * the returned booleans are not read.
     */
    private class ExportTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            try {
                exportSelectedTractors();
                exportSelectedCombines();
            } catch (Exception e) {
                AppLog.logDebug(ExportActivity.getTag(), "in doInBackground in AsyncExportData");
                e.printStackTrace();
            } catch (Error e) {
                AppLog.logError(ExportActivity.getTag(),
                        "in Error in doInBackground in AsyncExportData. Exception:" +
                                e.getLocalizedMessage());
                e.printStackTrace();
            } catch (Throwable throwable) {
                AppLog.logError(ExportActivity.getTag(),
                        "in Throwable in doInBackground in AsyncExportData. Exception:" +
                                throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The icon stays disabled until onPostExecute, which is the only place it is enabled
            // again.
            exportIcon.setEnabled(false);
            // Clearing must happen here, on the main thread and before doInBackground, because
            // both export methods only add to this list.
            exportedUris.clear();
            // The dialog is shown before the work starts and cancelled after the share intent is
            // launched.
            showProgressDialog();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Whatever URIs were collected are shared, even after a partial failure. The list is
            // cleared when an export starts, so each export shares only its own files.
            shareExcelFiles(exportedUris);
            // The dialog is cancelled after the share attempt, so it stays up while the intent is
            // being built and started.
            cancelProgressDialog();
            exportIcon.setEnabled(true);

            // The bottom message is only made visible here; startExportTask hides it before each
            // run.
            if (exportComplete) {
                bottomMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one workbook per selected combine with five sheets. For each combine it picks the
     * target path, opens the existing workbook or starts a new one, writes each sheet inside its
     * own try so one failing report does not stop the others, saves, renames the file to carry the
     * date range, and records its URI. An exception outside the per-sheet tries, such as a write
     * failure, ends the loop: later combines are skipped, URIs already added are kept, and false
     * is returned.
     */
    public final boolean exportSelectedCombines() {
        AppLog.logInfo(TAG, "in exportSelectedCombines");

        // Used only to turn each alert type name into its header text.
        AlertRecord alertRecord = new AlertRecord();
        // One date sequence is used for every combine and every sheet. Its first and last elements
        // go into the file name, so an empty sequence throws when the name is built and ends the
        // export with false.
        String[] listDates = AppPrefs.buildDateSequence();

        try {
            // going though list of machines selected by the user to export data
            for (MachineInfoBase combine : selectedCombines) {
                // A non-null result is a name inside the export directory; null means no earlier
                // export file was found for this machine name.
                String currentFileName = XlsExporter.findExistingFileName(combine.getMachineName());
                String fileDeleteExportNamePath;
                if (currentFileName == null) {
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in if existingName == null");
                    fileDeleteExportNamePath = XlsExporter.getExportDirPath() + combine.getMachineName() + ".xls";
                } else {
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in else of existingName == null");
                    fileDeleteExportNamePath = XlsExporter.getExportDirPath() + currentFileName;
                }
                AppLog.logDebug(TAG, "in exportSelectedCombines. fileDeleteExportNamePath: " +
                        fileDeleteExportNamePath);
                boolean fileExists;
                File fileDeleteExport = new File(fileDeleteExportNamePath);
                // Three cases: a found name whose file exists is reopened and appended to; a file
                // at the plain machine-name path with no found name is deleted and recreated
                // empty; anything else is created new. For example, with machine C1, no found name
                // and C1.xls present, C1.xls is deleted and recreated and a new workbook is
                // written.
                if (fileDeleteExport.exists() && currentFileName != null) {
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in if. fileExists made true");
                    fileExists = true;
                } else if (fileDeleteExport.exists() && currentFileName == null) {
                    AppLog.logWarning(TAG, "in exportSelectedCombines. in second if. fileExists but not proper. So " +
                            "deleting first");
                    boolean deleteFile = fileDeleteExport.delete();
                    AppLog.logDebug(TAG, "in exportSelectedCombines. deleteFile: " + deleteFile);
                    // mkdirs returns false when the directory already exists, so its result is
                    // only logged, as is the result of createNewFile.
                    boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in else. " +
                            "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                    boolean createNewFile = fileDeleteExport.createNewFile();
                    AppLog.logDebug(TAG, "in exportSelectedCombines. fileDeleteExport.createNewFile(): " +
                            createNewFile);
                    fileExists = false;
                } else {
                    boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in else. " +
                            "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                    boolean createNewFile = fileDeleteExport.createNewFile();
                    AppLog.logDebug(TAG, "in exportSelectedCombines. fileDeleteExport.createNewFile(): " +
                            createNewFile);
                    fileExists = false;
                }
                AppLog.logDebug(TAG, "in exportSelectedCombines. fileDeleteExport.getPath(): " + fileDeleteExport.getPath());
                HSSFWorkbook workbook;
                HSSFSheet alertSheet, engineUtiSheet, workSheet, acreSheet, harvestSheet;
                // An existing workbook is reopened so new date blocks are added under the old
                // ones. getSheet returns null for a missing sheet; the combine writers create
                // missing sheets themselves.
                if (fileExists) {
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in if(fileExists)");
                    try {
                        FileInputStream inputStream = new FileInputStream(fileDeleteExport);
                        workbook = new HSSFWorkbook(inputStream);
                        alertSheet = workbook.getSheet("Alerts");
                        engineUtiSheet = workbook.getSheet("Engine Utilization");
                        workSheet = workbook.getSheet("Work Report");
                        acreSheet = workbook.getSheet("Acreage Report");
                        harvestSheet = workbook.getSheet("Harvest Report");
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(TAG, "Exception in exportSelectedCombines " + e.getMessage());
                        boolean deleteFile = fileDeleteExport.delete();
                        AppLog.logDebug(TAG, "in exportSelectedCombines. deleteFile: " + deleteFile);
                        boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                        AppLog.logDebug(TAG, "in exportSelectedCombines. in else. " +
                                "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                        boolean createNewFile = fileDeleteExport.createNewFile();
                        AppLog.logDebug(TAG, "in exportSelectedCombines. fileDeleteExport.createNewFile(): " +
                                createNewFile);
                        workbook = new HSSFWorkbook();
                        alertSheet = workbook.createSheet("Alerts");
                        engineUtiSheet = workbook.createSheet("Engine Utilization");
                        workSheet = workbook.createSheet("Work Report");
                        acreSheet = workbook.createSheet("Acreage Report");
                        harvestSheet = workbook.createSheet("Harvest Report");
                    }
                } else {
                    AppLog.logDebug(TAG, "in exportSelectedCombines. in else of if(fileExists)");
                    workbook = new HSSFWorkbook();
                    alertSheet = workbook.createSheet("Alerts");
                    engineUtiSheet = workbook.createSheet("Engine Utilization");
                    workSheet = workbook.createSheet("Work Report");
                    acreSheet = workbook.createSheet("Acreage Report");
                    harvestSheet = workbook.createSheet("Harvest Report");
                }

                // Alerts
                try {
                    // Maps each alert type name to its header text for the store to build the
                    // table with.
                    HashMap<String, String> acreHeadersMap = new HashMap<>();
                    for (String alertType : AlertRecord.alertTypeNames) {
                        String alertHeader = alertRecord.getAlertHeader(context, alertType);
                        acreHeadersMap.put(alertType, alertHeader);
                    }
                    HashMap<String, String[][]> acreSummaries =
                            AlertStore.getInstance(context).buildAlertTable(combine, acreHeadersMap, listDates);
                    writeAlertReportForCombine(workbook, alertSheet, acreSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedCombines: " + ex.getLocalizedMessage());
                }
                // Engine Utilization
                try {
                    HashMap<String, String[][]> engineUtiSummaries =
                            EngineUtiCombineDao.getInstance(context).getRpmSummaryByDates(combine, listDates);
                    writeEngineUtilizationForCombine(workbook, engineUtiSheet, engineUtiSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedCombines: " + ex.getLocalizedMessage());
                }
                // Work Report
                try {
                    HashMap<String, String[][]> workSummaries =
                            WorkReportStore.getInstance(context).getReportTableByDates(combine, listDates);
                    writeWorkReportForCombine(workbook, workSheet, workSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedCombines: " + ex.getLocalizedMessage());
                }
                // Acreage Report
                try {
                    HashMap<String, String[][]> acreageReports =
                            CombineAcreageDao.getInstance(context).getExportReports(combine, listDates);
                    writeAcreReportForCombine(workbook, acreSheet, acreageReports, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedCombines: " + ex.getLocalizedMessage());
                }
                // Harvest Report
                try {
                    HashMap<String, EngineHoursReport> harvestReports =
                            HarvestCombineDao.getInstance(context).getAllReportsByDates(combine, listDates);
                    writeHarvestReportForCombine(workbook, harvestSheet, harvestReports, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedCombines: " + ex.getLocalizedMessage());
                }

                // to export partial data to save the excel file
                String new_location;
                // The workbook is saved even when some sheets failed, so whatever was written
                // still reaches the file.
                FileOutputStream fout = new FileOutputStream(fileDeleteExport);
                workbook.write(fout);
                fout.close();
                // A new file gets both ends of the date range; a reopened one gets only the first
                // date. For example, C1.xls with dates d0 to d6 becomes C1_d0_d6.xls, and a
                // reopened C1_a_b.xls becomes C1_a_b_d0.xls. A failed rename is only logged, and
                // the URI below still points at the new name.
                if (!fileExists) {
                    new_location = fileDeleteExportNamePath.replace(".xls", "") + "_" + listDates[0] + "_" + listDates[listDates.length - 1] + ".xls";
                    boolean renamed = fileDeleteExport.renameTo(new File(new_location));
                    AppLog.logInfo(TAG, "in exportSelectedCombines in else(fileExists). " + new_location + " rename " + renamed);
                } else {
                    new_location = fileDeleteExportNamePath.replace(".xls", "") + "_" + listDates[0] + ".xls";
                    boolean renamed = fileDeleteExport.renameTo(new File(new_location));
                    AppLog.logInfo(TAG, "in exportSelectedTractors in if(fileExists). " + new_location + " rename " + renamed);
                }
                AppLog.logInfo(TAG, new_location + " excel file has been generated");
                Uri fileUri;
                // From Android N on, a file URI handed to another app throws, so a FileProvider
                // content URI is used. The authority, package name plus ".provider", has to match
                // a provider declared with that authority.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", new File(new_location));
                } else {
                    fileUri = Uri.fromFile(new File(new_location));
                }
                // Only non-null URIs are added, so shareExcelFiles and moveFilesToExported see one
                // URI per saved file.
                if (fileUri != null) {
                    exportedUris.add(fileUri);
                }

                // to set the styles to null so that they are built fresh as per current work items
                greenStyle = null;
                yellowStyle = null;
                greyStyle = null;
                sharedCellStyle = null;
                greenFont = null;
                boldFont = null;
            }
            // Reached only when every selected combine got through the loop; an empty selection
            // also lands here and returns true.
            exportComplete = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception in exportSelectedCombines: " + e.getLocalizedMessage());
        } catch (ExceptionInInitializerError e) {
            AppLog.logError(TAG, "in catch ExceptionInInitializerError");
            e.printStackTrace();
        } catch (Error e) {
            AppLog.logError(TAG, "in catch Error");
            e.printStackTrace();
        } catch (Throwable throwable) {
            AppLog.logError(TAG, "in catch Throwable");
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * The tractor counterpart of exportSelectedCombines, with the same path choice, reopen or
     * recreate logic, rename and URI steps. It writes four sheets instead of five, takes its data
     * from the tractor DAOs, and uses the Machine writers, which do not create a missing sheet, so
     * a reopened workbook lacking a sheet fails only that sheet's block.
     */
    public final boolean exportSelectedTractors() {
        AppLog.logInfo(TAG, "in exportSelectedTractors");

        // Used only for header texts, like alertRecord in the combine export.
        AlertDetails alertDetails = new AlertDetails();
        String[] listDates = AppPrefs.buildDateSequence();

        try {
            // going though list of machines selected by the user to export data
            for (MachineInfoBase tractor : selectedTractors) {
                String currentFileName = XlsExporter.findExistingFileName(tractor.getMachineName());
                String fileDeleteExportNamePath;
                if (currentFileName == null) {
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in if existingName == null");
                    fileDeleteExportNamePath = XlsExporter.getExportDirPath() + tractor.getMachineName() + ".xls";
                } else {
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in else of existingName == null");
                    fileDeleteExportNamePath = XlsExporter.getExportDirPath() + currentFileName;
                }
                AppLog.logDebug(TAG, "in exportSelectedTractors. fileDeleteExportNamePath: " +
                        fileDeleteExportNamePath);
                boolean fileExists;
                File fileDeleteExport = new File(fileDeleteExportNamePath);
                if (fileDeleteExport.exists() && currentFileName != null) {
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in if. fileExists made true");
                    fileExists = true;
                } else if (fileDeleteExport.exists() && currentFileName == null) {
                    AppLog.logWarning(TAG, "in exportSelectedTractors. in second if. fileExists but not proper. So " +
                            "deleting first");
                    boolean deleteFile = fileDeleteExport.delete();
                    AppLog.logDebug(TAG, "in exportSelectedTractors. deleteFile: " + deleteFile);
                    boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in else. " +
                            "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                    boolean createNewFile = fileDeleteExport.createNewFile();
                    AppLog.logDebug(TAG, "in exportSelectedTractors. fileDeleteExport.createNewFile(): " +
                            createNewFile);
                    fileExists = false;
                } else {
                    boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in else. " +
                            "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                    boolean createNewFile = fileDeleteExport.createNewFile();
                    AppLog.logDebug(TAG, "in exportSelectedTractors. fileDeleteExport.createNewFile(): " +
                            createNewFile);
                    fileExists = false;
                }
                AppLog.logDebug(TAG, "in exportSelectedTractors. fileDeleteExport.getPath(): " + fileDeleteExport.getPath());
                HSSFWorkbook workbook;
                HSSFSheet alertSheet, engineUtiSheet, workSheet, acreSheet;
                if (fileExists) {
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in if(fileExists)");
                    try {
                        FileInputStream inputStream = new FileInputStream(fileDeleteExport);
                        // Sheets are looked up by the fixed names used when the workbook was first
                        // created; a name that is not found gives null.
                        workbook = new HSSFWorkbook(inputStream);
                        alertSheet = workbook.getSheet("Alerts");
                        engineUtiSheet = workbook.getSheet("Engine Utilization");
                        workSheet = workbook.getSheet("Work Report");
                        acreSheet = workbook.getSheet("Acreage Report");
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLog.logError(TAG, "Exception in exportSelectedTractors " + e.getMessage());
                        boolean deleteFile = fileDeleteExport.delete();
                        AppLog.logDebug(TAG, "in exportSelectedTractors. deleteFile: " + deleteFile);
                        boolean parentDirCreation = fileDeleteExport.getParentFile().mkdirs();
                        AppLog.logDebug(TAG, "in exportSelectedTractors. in else. " +
                                "fileDeleteExport.getParentFile().mkdirs(): " + parentDirCreation);
                        boolean createNewFile = fileDeleteExport.createNewFile();
                        AppLog.logDebug(TAG, "in exportSelectedTractors. fileDeleteExport.createNewFile(): " +
                                createNewFile);
                        workbook = new HSSFWorkbook();
                        alertSheet = workbook.createSheet("Alerts");
                        engineUtiSheet = workbook.createSheet("Engine Utilization");
                        workSheet = workbook.createSheet("Work Report");
                        acreSheet = workbook.createSheet("Acreage Report");
                    }
                } else {
                    AppLog.logDebug(TAG, "in exportSelectedTractors. in else of if(fileExists)");
                    workbook = new HSSFWorkbook();
                    alertSheet = workbook.createSheet("Alerts");
                    engineUtiSheet = workbook.createSheet("Engine Utilization");
                    workSheet = workbook.createSheet("Work Report");
                    acreSheet = workbook.createSheet("Acreage Report");
                }

                // Alerts
                try {
                    HashMap<String, String> acreHeadersMap = new HashMap<>();
                    // Alert header texts are built from AlertDetails, not AlertRecord, and passed
                    // to AlertStore2.
                    for (String alertType : AlertDetails.alertTypeNames) {
                        String alertHeader = alertDetails.getAlertHeader(context, alertType);
                        acreHeadersMap.put(alertType, alertHeader);
                    }
                    HashMap<String, String[][]> acreSummaries =
                            AlertStore2.getInstance(context).getAlertSummaries(tractor,
                                    acreHeadersMap, listDates);
                    writeAlertReportForMachine(workbook, alertSheet, acreSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedTractors: " + ex.getLocalizedMessage());
                }
                // Engine Utilization
                try {
                    HashMap<String, String[][]> euSummaries =
                            EngineUtiReportCache.getInstance(context).getEngineUtiReportsByDates(tractor, listDates);
                    writeEngineUtilizationForMachine(workbook, engineUtiSheet, euSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedTractors: " + ex.getLocalizedMessage());
                }
                // Work Report
                try {
                    HashMap<String, String[][]> workSummaries =
                            TractorWorkReportDao.getInstance(context).getEngineStatusByDate(tractor, listDates);
                    writeWorkReportForMachine(workbook, workSheet, workSummaries, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedTractors: " + ex.getMessage());
                }
                // Acreage Report
                try {
                    HashMap<String, String[][]> acreageReports =
                            TractorAcreageDao.getInstance(context).getExportReports(tractor, listDates);
                    writeAcreReportForMachine(workbook, acreSheet, acreageReports, listDates);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Exception for Alerts: " + ex.getMessage());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    AppLog.logError(TAG, "Throwable in exportSelectedTractors: " + ex.getLocalizedMessage());
                }

                // to export partial data to save the excel file
                String new_location;
                // As with combines, the file is saved even if some sheets failed, and it is
                // written at the original path before the rename.
                FileOutputStream fout = new FileOutputStream(fileDeleteExport);
                workbook.write(fout);
                fout.close();
                if (!fileExists) {
                    new_location = fileDeleteExportNamePath.replace(".xls", "") + "_" + listDates[0] + "_" + listDates[listDates.length - 1] + ".xls";
                    boolean renamed = fileDeleteExport.renameTo(new File(new_location));
                    AppLog.logInfo(TAG, "in exportSelectedTractors in else(fileExists). " + new_location + " rename " + renamed);
                } else {
                    new_location = fileDeleteExportNamePath.replace(".xls", "") + "_" + listDates[0] + ".xls";
                    boolean renamed = fileDeleteExport.renameTo(new File(new_location));
                    AppLog.logInfo(TAG, "in exportSelectedTractors in if(fileExists). " + new_location + " rename " + renamed);
                }
                AppLog.logInfo(TAG, new_location + " excel file has been generated");
                Uri fileUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(context,
                            context.getApplicationContext()
                                    .getPackageName() + ".provider", new File(new_location));
                } else {
                    fileUri = Uri.fromFile(new File(new_location));
                }
                if (fileUri != null) {
                    exportedUris.add(fileUri);
                }

                // to set the styles to null so that they are built fresh as per current work items
                greenStyle = null;
                yellowStyle = null;
                greyStyle = null;
                sharedCellStyle = null;
                greenFont = null;
                boldFont = null;
            }
            exportComplete = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception in exportSelectedTractors: " + e.getMessage());
        } catch (ExceptionInInitializerError e) {
            AppLog.logError(TAG, "in catch ExceptionInInitializerError");
            e.printStackTrace();
        } catch (Error e) {
            AppLog.logError(TAG, "in catch Error");
            e.printStackTrace();
        } catch (Throwable throwable) {
            AppLog.logError(TAG, "in catch Throwable");
            throwable.printStackTrace();
        }
        return false;
    }

    // inits all views
    public final void initViews() {
        selectedCombines = new ArrayList<MachineInfoBase>();
        selectedTractors = new ArrayList<MachineInfoBase>();
        // The dialog is themed through a wrapper so it uses the AppCompat dialog theme whatever
        // the activity theme is.
        progressDialog = new ProgressDialog(
                new ContextThemeWrapper(context, com.wellatec.jdlinkmobile.R.style.Theme_AppCompat_Dialog));
        tractorRepository = MachineDao.getInstance(context);
        combineRepository = CombineDao.getInstance(context);
        // Both lists are loaded on the main thread while the screen is being created.
        tractorList = tractorRepository.listTractors();
        // Combines come from CombineDao through its listTractors method.
        combineList = combineRepository.listTractors();

        bottomMessage = findViewById(R.id.mTvMsgExportBottom);
        tractorListView = findViewById(R.id.mListViewExportTractor);
        combineListView = findViewById(R.id.mListViewExportCombine);
        exportIcon = findViewById(R.id.mIvExport);
        TextView selectAllTractor = findViewById(R.id.mTvSelectAllTractor);
        TextView deselectAllTractor = findViewById(R.id.mTvDeselectAllTractor);

        setTitle((getResources().getString(R.string.export_label)));

        showMachineLists();

        // Only select-all and deselect-all controls for tractors are bound here.
        selectAllTractor.setOnClickListener(new ExportSelectAllClickListener(this));
        deselectAllTractor.setOnClickListener(new ExportDeselectAllClickListener(this));
        exportIcon.setOnClickListener(new ExportButtonClickListener(this));
    }

    // moves the exported files into the "Exported" folder
    public final void moveFilesToExported() {
        AppLog.logInfo(TAG, "in moveFliesToExported");

        try {
            // The export directory path is joined without a separator, as it is for file names
            // elsewhere, so it is expected to end with one.
            String exportedDirPath = XlsExporter.getExportDirPath() + "Exported";
            File exportedDir = new File(exportedDirPath);
            // The folder is created on first use; a failed mkdirs is only logged, and the renames
            // below then fail and are logged too.
            if (!exportedDir.exists()) {
                boolean isDirCreated = exportedDir.mkdirs();
                AppLog.logInfo(TAG, exportedDirPath + " not present, creation result: " + isDirCreated);
            }

            // Each file is moved by taking its name from its URI (a content URI's path is no file
            // path) and renaming it from the export folder to "Exported" under the same name. A
            // rename that fails leaves the file in place, and that is only logged.
            for (Uri fileUri : exportedUris) {
                File exportedFile = new File(XlsExporter.getExportDirPath(), fileUri.getLastPathSegment());
                File renameFile = new File(exportedDirPath, exportedFile.getName());
                AppLog.logInfo(TAG, "in moveFliesToExported. renameFile:" + renameFile);
                boolean moved = exportedFile.renameTo(renameFile);
                AppLog.logInfo(TAG, "in moveFliesToExported. moving " + exportedFile.getPath() + " " + moved);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a finishing activity or a dialog that is not showing, so calling it twice
     * is harmless.
     */
    public final void cancelProgressDialog() {
        AppLog.logInfo(TAG, "in cancelProgressDialog");
        try {
            if (!((Activity) context).isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // checks for the permission for WRITE_EXTERNAL_STORAGE
    public final void checkStoragePermission() {
        AppLog.logInfo(TAG, "in checkStoragePermission");
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            startExportTask();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppLog.logInfo(TAG, "in checkWRITE_EXTERNAL_STORAGEPermission. in shouldShowRequestPermissionRationale");
                showPermissionRationaleDialog();
            } else {
                AppLog.logInfo(TAG, "in checkWRITE_EXTERNAL_STORAGEPermission. else shouldShowRequestPermissionRationale");
                requestStoragePermission();
            }
        }
    }

    // runs the task which exports selected machines
    public final void startExportTask() {
        AppLog.logInfo(TAG, "in continueStorage");
        try {
            bottomMessage.setVisibility(View.INVISIBLE);
            new ExportTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError(TAG, "Exception in exportSelectedTractors: " + e.getLocalizedMessage());
        }
    }

    // asks for permission when the permission isn't present in the first place
    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                95);
    }

    // the list viewing class of tractor
    public class TractorListAdapter extends BaseAdapter {
        public ArrayList<MachineInfoBase> machines;
        public Context context;
        public LayoutInflater inflater;

        /**
         * Lets the row click listeners get back to the activity through the adapter they are
         * given.
         */
        public final ExportActivity exportActivity = ExportActivity.this;

        public TractorListAdapter(Context con, ArrayList<MachineInfoBase> machines) {
            this.context = con;
            this.machines = machines;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ArrayList<MachineInfoBase> getMachines() {
            return machines;
        }

        @Override
        public int getCount() {
            // The list is never null here, because showMachineLists only builds an adapter for a
            // non-null list.
            return machines.size();
        }

        @Override
        public MachineInfoBase getItem(int i) {
            return machines.get(i);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLog.logInfo(getTag(), "in getView");
            // Each call inflates a fresh row and ignores convertView, so the checkbox state always
            // comes from the machine's isActive value.
            View vi = inflater.inflate(com.wellatec.jdlinkmobile.R.layout.list_row_export, parent,
                    false);
            TextView machineName = vi.findViewById(R.id.tvMachineName);
            machineName.setText(machines.get(position).getMachineName());
            CheckBox cbExport = vi.findViewById(R.id.mCBExport);
            // The checkbox shows isActive from the machine object, so a click handler that changes
            // selection has to update that value for the row to keep its state.
            if (machines.get(position).isActive()) {
                cbExport.setChecked(true);
            } else {
                cbExport.setChecked(false);
            }
            RelativeLayout rlExport = vi.findViewById(R.id.mRlExportListItem);
            // The click is taken on the whole row, and the listener gets this adapter, the row's
            // checkbox and its position.
            rlExport.setOnClickListener(new ExportItemClickListener(this, cbExport, position));
            return vi;
        }
    }

    // a list view class of combines
    public class CombineListAdapter extends BaseAdapter {
        public ArrayList<MachineInfoBase> machines;
        public Context context;
        public LayoutInflater inflater;

        public final ExportActivity exportActivity = ExportActivity.this;

        public CombineListAdapter(Context con, ArrayList<MachineInfoBase> machines) {
            this.context = con;
            this.machines = machines;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public ArrayList<MachineInfoBase> getMachines() {
            return machines;
        }

        @Override
        public int getCount() {
            return machines.size();
        }

        @Override
        public MachineInfoBase getItem(int i) {
            return machines.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLog.logInfo(getTag(), "in getView");
            View vi = inflater.inflate(com.wellatec.jdlinkmobile.R.layout.list_row_export, parent, false);
            TextView machineName = (TextView) vi
                    .findViewById(R.id.tvMachineName);
            machineName.setText(machines.get(position).getMachineName());
            CheckBox cbExport = (CheckBox) vi.findViewById(R.id.mCBExport);
            if (machines.get(position).isActive()) {
                cbExport.setChecked(true);
            } else {
                cbExport.setChecked(false);
            }
            RelativeLayout rlExport = (RelativeLayout) vi.findViewById(R.id.mRlExportListItem);
            rlExport.setOnClickListener(new ExportCheckClickListener(this, cbExport, position));
            return vi;
        }
    }

    // writes acreage report for a single combine
    public final void writeAcreReportForCombine(
            HSSFWorkbook workbook,
            HSSFSheet acreSheet,
            HashMap<String, String[][]> acreSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        // A reopened workbook may lack this sheet, so it is created here instead of failing on the
        // null.
        if (acreSheet == null) {
            AppLog.logError(TAG, "in createAcreRXlsForCombine. Acreage Report sheet absent, so creating");
            acreSheet = workbook.createSheet("Acreage Report");
        }

        int row_num = acreSheet.getLastRowNum();

        // to iterate the dates one by one
        for (String date : listDates) {
            String[][] lines = acreSummaries.get(date);

            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = acreSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 6; i++) {
                    row_content.createCell(i)
                            .setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                acreSheet.addMergedRegion(new CellRangeAddress(row_num, row_num,
                        0, 5));

                row_num += 1;
                row_content = acreSheet.createRow(row_num);
                cell = row_content.createCell(0);
                row_content.createCell(1);
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(cumulativeAcreLabel);
                acreSheet.addMergedRegion(new CellRangeAddress(row_num,
                        row_num, 0, 1));
                cell = row_content.createCell(2);
                // A missing date passes a null string, which POI stores as a blank cell.
                cell.setCellValue(acreValueStrings.get(date));
                cell.setCellStyle(getYellowStyle(workbook));
                row_content.createCell(3).setCellStyle(
                        getGreenStyle(workbook));
                cell = row_content.createCell(4);
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(acreDayLabel);
                cell = row_content.createCell(5);
                cell.setCellStyle(getYellowStyle(workbook));

                // The null check avoids unboxing a missing Double; the cell stays empty but keeps
                // its yellow style.
                if (acreNumbers.get(date) != null)
                    cell.setCellValue(acreNumbers.get(date));

                row_num += 1;
                row_content = acreSheet.createRow(row_num);
                for (int i = 0; i < 6; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(startTimeLabel);
                            break;
                        case 2:
                            cell.setCellValue(stopTimeLabel);
                            break;
                        case 3:
                            cell.setCellValue(clockHoursLabel);
                            break;
                        case 4:
                            cell.setCellValue(engineHrLabel);
                            break;
                        case 5:
                            cell.setCellValue(areaLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowStyle(workbook));
                }

                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = acreSheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    row_num += 1;
                    row_content = acreSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 6; i++) {
                        row_content.createCell(i)
                                .setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    acreSheet.addMergedRegion(new CellRangeAddress(row_num,
                            row_num, 0, 6));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    // writes engine utilization report for a single combine
    public final void writeEngineUtilizationForCombine(
            HSSFWorkbook workbook,
            HSSFSheet engineUtiSheet,
            HashMap<String, String[][]> engineUtiSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        // Creating a missing sheet here keeps a reopened workbook without this sheet from failing.
        if (engineUtiSheet == null) {
            AppLog.logError(TAG, "in createEuReportXlsForCombine. Engine Utilization sheet absent, so creating");
            engineUtiSheet = workbook.createSheet("Engine Utilization");
        }

        int row_num = engineUtiSheet.getLastRowNum();

        // to iterate one by one through dates
        for (String date : listDates) {
            String[][] lines = engineUtiSummaries.get(date);
            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = engineUtiSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 4; i++) {
                    row_content.createCell(i).setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                engineUtiSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 3));

                row_num += 1;
                row_content = engineUtiSheet.createRow(row_num);
                for (int i = 0; i < 4; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(rpmBandLabel);
                            break;
                        case 2:
                            cell.setCellValue(dailyLabel);
                            break;
                        case 3:
                            cell.setCellValue(cumulativeLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowStyle(workbook));
                }
                if (lines != null) {
                    // The count is fixed at five rows, not lines.length.
                    for (int i = 0; i < 5; i++) {
                        String[] line = lines[i];
                        row_num += 1;
                        row_content = engineUtiSheet.createRow(row_num);
                        for (int k = 0; k < line.length; k++) {
                            cell = row_content.createCell(k);
                            cell.setCellValue(line[k]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    row_num += 1;
                    row_content = engineUtiSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 4; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    engineUtiSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // writes engine utilization report for a single tractor
    public final void writeEngineUtilizationForMachine(
            HSSFWorkbook workbook,
            HSSFSheet engineUtiSheet,
            HashMap<String, String[][]> engineUtiSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        int row_num = engineUtiSheet.getLastRowNum();

        for (String date : listDates) {
            String[][] lines = engineUtiSummaries.get(date);
            AppLog.logInfo(TAG, " in createEuReportXlsForMachine. date: " + date);
            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = engineUtiSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 4; i++) {
                    row_content.createCell(i).setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                engineUtiSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 3));

                row_num += 1;
                row_content = engineUtiSheet.createRow(row_num);
                for (int i = 0; i < 4; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(rpmBandLabel);
                            break;
                        case 2:
                            cell.setCellValue(dailyLabel);
                            break;
                        case 3:
                            cell.setCellValue(cumulativeLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowCellStyle(workbook));
                }
                if (lines != null) {
                    // The count is fixed at eight; a shorter table throws inside the per-date try,
                    // leaving that date's block cut short.
                    for (int i = 0; i < 8; i++) {
                        String[] line = lines[i];
                        row_num += 1;
                        row_content = engineUtiSheet.createRow(row_num);
                        for (int k = 0; k < line.length; k++) {
                            cell = row_content.createCell(k);
                            cell.setCellValue(line[k]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    AppLog.logWarning(TAG, "data not present for " + date);
                    row_num += 1;
                    row_content = engineUtiSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 4; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    engineUtiSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // writes alert report for a single combine
    public final void writeAlertReportForCombine(
            HSSFWorkbook workbook,
            HSSFSheet alertSheet,
            HashMap<String, String[][]> alertSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        if (alertSheet == null) {
            AppLog.logError(TAG, "in createAlertXlsForCombine. Alerts sheet absent, so creating");
            alertSheet = workbook.createSheet("Alerts");
        }

        int row_num = alertSheet.getLastRowNum();

        // to iterate one by one through dates
        for (String date : listDates) {
            String[][] lines = alertSummaries.get(date);
            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = alertSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 4; i++) {
                    row_content.createCell(i).setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                // The title cells created are 0 to 3 while the merge spans 0 to 4, the same width
                // as the five-column header below.
                alertSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));

                row_num += 1;
                row_content = alertSheet.createRow(row_num);
                for (int i = 0; i < 5; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(alertTypeLabel);
                            break;
                        case 2:
                            cell.setCellValue(timeLabel);
                            break;
                        case 3:
                            cell.setCellValue(meterValueLabel);
                            break;
                        case 4:
                            cell.setCellValue(statusLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowStyle(workbook));
                }

                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = alertSheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    row_num += 1;
                    row_content = alertSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 4; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    alertSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the green title style for the current workbook on first use: bold 9-point font,
     * centred, solid green fill, thin black borders. Later calls return the cached style until the
     * export loop clears it.
     */
    public final CellStyle getGreenStyle(HSSFWorkbook workbook) {
        if (greenStyle == null) {
            if (greenFont == null) {
                greenFont = workbook.createFont();
                greenFont.setBoldweight((short) 700);
                greenFont.setFontHeightInPoints((short) 9);
            }
            greenStyle = createBorderedStyle(workbook);
            greenStyle.setAlignment(CellStyle.ALIGN_CENTER);
            greenStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
            greenStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            greenStyle.setFont(greenFont);
        }
        return greenStyle;
    }


    /**
     * Builds the yellow header style when boldFont is null and returns the cached yellowStyle
     * otherwise. If boldFont was already made by getGreyStyle for this workbook, the cached
     * yellowStyle is returned as it is.
     */
    public final CellStyle getYellowStyle(HSSFWorkbook workbook) {
        if (boldFont == null) {
            boldFont = workbook.createFont();
            boldFont.setBoldweight((short) 700);
            boldFont.setFontHeightInPoints((short) 9);

            yellowStyle = createBorderedStyle(workbook);
            yellowStyle.setAlignment(CellStyle.ALIGN_CENTER);
            yellowStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            yellowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            yellowStyle.setFont(boldFont);
        }
        return yellowStyle;
    }


    /**
     * Same body as getYellowStyle on the same fields, so either getter builds the style the other
     * one returns.
     */
    public final CellStyle getYellowCellStyle(HSSFWorkbook workbook) {
        if (boldFont == null) {
            boldFont = workbook.createFont();
            boldFont.setBoldweight((short) 700);
            boldFont.setFontHeightInPoints((short) 9);

            yellowStyle = createBorderedStyle(workbook);
            yellowStyle.setAlignment(CellStyle.ALIGN_CENTER);
            yellowStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            yellowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
            yellowStyle.setFont(boldFont);
        }
        return yellowStyle;
    }


    /**
     * Writes a green date title across cols columns and returns the same row index, leaving the
     * caller to step on. For example, row 12 with cols 5 fills cells 0 to 4 and merges columns 0
     * to 4.
     */
    public final int writeMergedTitleRow(HSSFWorkbook workbook, HSSFSheet sheet,
                                         int row_num, int cols, String date) {
        HSSFRow row_content = null;
        HSSFCell cell = null;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        for (int i = 1; i < cols; i++) {
            row_content.createCell(i)
                    .setCellStyle(getGreenStyle(workbook));
        }
        cell.setCellStyle(getGreenStyle(workbook));
        cell.setCellValue(DateUtils.toMonthNameDate(date));
        sheet.addMergedRegion(new CellRangeAddress(row_num, row_num,
                0, cols - 1));
        return row_num;
    }


    /**
     * Writes the second harvest header row: the engine-off hours worked out from the report in a
     * grey cell at column 0, then four fixed English captions in yellow. Returns the same row
     * index.
     */
    public final int writeTodayHeaderRow(HSSFWorkbook workbook, HSSFSheet sheet,
                                         int row_num, EngineHoursReport machineDaily) {
        HSSFRow row_content = null;
        HSSFCell cell = null;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(getGreyStyle(workbook));
        cell.setCellValue(EngineHoursReport
                .calculateEngineOffHours(machineDaily));
        cell = row_content.createCell(1);
        cell.setCellStyle(getYellowStyle(workbook));
        cell.setCellValue("Today Time");
        cell = row_content.createCell(2);
        cell.setCellStyle(getYellowStyle(workbook));
        cell.setCellValue("Today Distance");
        cell = row_content.createCell(3);
        cell.setCellStyle(getYellowStyle(workbook));
        cell.setCellValue("Total Hour");
        cell = row_content.createCell(4);
        cell.setCellStyle(getYellowStyle(workbook));
        cell.setCellValue("Total Distance");
        return row_num;
    }


    /**
     * Writes the first harvest header row: "Eng off Time" in grey, then "Today" merged over
     * columns 1 and 2 and "Cumulative" over 3 and 4. Cells are created and styled before getCell
     * reads them back, so getCell returns a cell and not null.
     */
    public final int writeEngOffHeaderRow(HSSFWorkbook workbook, HSSFSheet sheet,
                                          int row_num) {
        HSSFRow row_content = null;
        HSSFCell cell = null;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellValue("Eng off Time");
        cell.setCellStyle(getGreyStyle(workbook));
        cell = row_content.createCell(1);
        cell.setCellStyle(getYellowStyle(workbook));
        cell = row_content.createCell(2);
        cell.setCellStyle(getYellowStyle(workbook));
        cell = row_content.getCell(1);
        cell.setCellValue("Today");
        sheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 1, 2));
        cell = row_content.createCell(3);
        cell.setCellStyle(getYellowStyle(workbook));
        cell = row_content.createCell(4);
        cell.setCellStyle(getYellowStyle(workbook));
        cell = row_content.getCell(3);
        cell.setCellValue("Cumulative");
        sheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 3, 4));
        return row_num;
    }

    /**
     * Plain bordered, centred style for data cells. It lives in a static field, so instances share
     * it, and it is cleared with the other styles after each machine.
     */
    public final CellStyle getSharedStyle(HSSFWorkbook workbook) {
        if (sharedCellStyle == null) {
            sharedCellStyle = createBorderedStyle(workbook);
            sharedCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        }

        return sharedCellStyle;
    }


    /**
     * Writes five rows starting at row_num: wait, harvesting, maneuvering, transport, and a total
     * row, with columns for today's time and distance and the cumulative time and distance.
     * Returns the index of the last row written, so a call with 20 writes rows 20 to 24 and
     * returns 24. Wait has no distance, so its distance cells hold "---".
     */
    public int writeHarvestDataRows(HSSFWorkbook workbook, HSSFSheet sheet,
                                    int row_num, EngineHoursReport machineDaily) {
        // One style is fetched up front and used for every cell, since all data cells look the
        // same.
        CellStyle style = getSharedStyle(workbook);
        HSSFRow row_content = null;
        HSSFCell cell = null;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Wait");
        cell = row_content.createCell(1);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getDailyWaitTime());
        cell = row_content.createCell(2);
        cell.setCellStyle(style);
        cell.setCellValue("---");
        cell = row_content.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getTotalWaitTime());
        cell = row_content.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue("---");
        row_num += 1;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Harvesting");
        cell = row_content.createCell(1);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getDailyHarvestTime());
        cell = row_content.createCell(2);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getDailyHarvestDist());
        cell = row_content.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getTotalHarvestTime());
        cell = row_content.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getTotalHarvestDist());

        row_num += 1;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Maneuvering");
        cell = row_content.createCell(1);
        cell.setCellStyle(style);
        cell.setCellValue(machineDaily.getDailyManeuverTime());
        cell = row_content.createCell(2);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getDailyManeuverDist()));
        cell = row_content.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTotalManeuverTime()));
        cell = row_content.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTotalManeuverDist()));

        row_num += 1;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Transport");
        cell = row_content.createCell(1);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTransportTodayTime()));
        cell = row_content.createCell(2);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTransportTodayDistance()));
        cell = row_content.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTotalTransportTime()));
        cell = row_content.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue((machineDaily.getTotalTransportDist()));
        row_num += 1;
        row_content = sheet.createRow(row_num);
        cell = row_content.createCell(0);
        cell.setCellStyle(style);
        cell.setCellValue("Total Vehicle/Hour Distance");
        cell = row_content.createCell(1);
        cell.setCellStyle(style);
        // Each total adds the same column from the rows above. For example, harvesting "1.5",
        // maneuvering "2", transport "0.5" and wait "1" give 5.0. A null or non-numeric value
        // throws, and the caller's per-date catch leaves this row partly filled.
        cell.setCellValue(
                Double.parseDouble(machineDaily.getDailyHarvestTime())
                        + Double
                        .parseDouble(machineDaily.getDailyManeuverTime())
                        + Double.parseDouble(machineDaily
                        .getTransportTodayTime())
                        + Double.parseDouble((machineDaily
                        .getDailyWaitTime())));
        cell = row_content.createCell(2);
        cell.setCellStyle(style);
        // The distance totals leave out wait, which has no distance; for example, harvesting "3",
        // maneuvering "0.4" and transport "1.1" give 4.5.
        cell.setCellValue(
                Double.parseDouble(machineDaily.getDailyHarvestDist())
                        + Double.parseDouble(machineDaily
                        .getDailyManeuverDist())
                        + Double.parseDouble(machineDaily
                        .getTransportTodayDistance()));
        cell = row_content.createCell(3);
        cell.setCellStyle(style);
        cell.setCellValue(
                Double.parseDouble(machineDaily.getTotalHarvestTime())
                        + Double.parseDouble(machineDaily
                        .getTotalManeuverTime())
                        + Double.parseDouble(machineDaily
                        .getTotalTransportTime())
                        + Double.parseDouble(machineDaily
                        .getTotalWaitTime()));
        cell = row_content.createCell(4);
        cell.setCellStyle(style);
        cell.setCellValue(
                Double.parseDouble(machineDaily
                        .getTotalHarvestDist())
                        + Double.parseDouble(machineDaily
                        .getTotalManeuverDist())
                        + Double.parseDouble(machineDaily
                        .getTotalTransportDist()));
        return row_num;
    }


    // writes harvest report for a single combine
    public final void writeHarvestReportForCombine(
            HSSFWorkbook workbook,
            HSSFSheet harvestSheet,
            HashMap<String, EngineHoursReport> harvestReports,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        // Like the other combine writers, a reopened workbook lacking this sheet gets it created
        // here.
        if (harvestSheet == null) {
            AppLog.logError(TAG, "in createHarvestReportXlsForCombine. Harvest Report sheet absent, so creating");
            harvestSheet = workbook.createSheet("Harvest Report");
        }

        int row_num = harvestSheet.getLastRowNum();

        // to iterate the dates one by one
        for (String date : listDates) {
            // Adding 2 at once gives the same spacer row the other writers make with two single
            // steps.
            row_num += 2; // skip a row, so that empty row comes in-between
            EngineHoursReport machineDaily = harvestReports.get(date);

            try {
                writeMergedTitleRow(workbook, harvestSheet, row_num, 5, date);
                row_num += 1;
                writeEngOffHeaderRow(workbook, harvestSheet, row_num);
                if (machineDaily != null) {
                    row_num += 1;
                    writeTodayHeaderRow(workbook, harvestSheet, row_num, machineDaily);
                    row_num += 1;
                    // row_num takes the index of the last data row, which keeps the next date's
                    // spacing right.
                    row_num = writeHarvestDataRows(workbook, harvestSheet, row_num, machineDaily);
                } else {
                    row_num += 1;
                    row_content = harvestSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    // The empty-data row styles cells 1 to 3 and merges 0 to 4, under the
                    // five-column title above it.
                    for (int i = 1; i < 4; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    harvestSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    // writes work report for a single combine
    public final void writeWorkReportForCombine(
            HSSFWorkbook workbook,
            HSSFSheet workSheet,
            HashMap<String, String[][]> workSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        if (workSheet == null) {
            AppLog.logError(TAG, "in createWRXlsForCombine. Work Report sheet absent, so creating");
            workSheet = workbook.createSheet("Work Report");
        }

        int row_num = workSheet.getLastRowNum();

        // to iterate the dates one by one
        for (String date : listDates) {
            String[][] lines = workSummaries.get(date);

            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = workSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 5; i++) {
                    row_content.createCell(i)
                            .setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                workSheet.addMergedRegion(new CellRangeAddress(row_num, row_num,
                        0, 4));

                row_num += 1;
                row_content = workSheet.createRow(row_num);
                for (int i = 0; i < 5; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(engineOnOffLabel);
                            break;
                        case 2:
                            cell.setCellValue(timeLabel);
                            break;
                        case 3:
                            cell.setCellValue(meterValueLabel);
                            break;
                        case 4:
                            cell.setCellValue(threshingHoursLabel);
                            break;
                    }
                    cell.setCellStyle(getYellowStyle(workbook));
                }

                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = workSheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    row_num += 1;
                    row_content = workSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 5; i++) {
                        row_content.createCell(i)
                                .setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    workSheet.addMergedRegion(new CellRangeAddress(row_num,
                            row_num, 0, 5));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    // writes work report for a single tractor
    public final void writeWorkReportForMachine(
            HSSFWorkbook workbook,
            HSSFSheet workSheet,
            HashMap<String, String[][]> workSummaries,
            String[] listDates) {
        HSSFRow row_content = null;
        HSSFCell cell = null;

        int row_num = workSheet.getLastRowNum();

        for (String date : listDates) {
            String[][] lines = workSummaries.get(date);
            AppLog.logInfo(TAG, " in createWRXlsForMachine. date: " + date);

            row_num += 1; // start from last row
            row_num += 1; // skip the next row, so that empty row comes in-between

            try {
                row_content = workSheet.createRow(row_num);
                cell = row_content.createCell(0);
                for (int i = 1; i < 5; i++) {
                    row_content.createCell(i).setCellStyle(getGreenStyle(workbook));
                }
                cell.setCellStyle(getGreenStyle(workbook));
                cell.setCellValue(DateUtils.toMonthNameDate(date));
                workSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 4));

                row_num += 1;
                row_content = workSheet.createRow(row_num);
                for (int i = 0; i < 5; i++) {
                    cell = row_content.createCell(i);
                    switch (i) {
                        case 0:
                            cell.setCellValue(srNoLabel);
                            break;
                        case 1:
                            cell.setCellValue(engineOnOffLabel);
                            break;
                        case 2:
                            cell.setCellValue(timeLabel);
                            break;
                        case 3:
                            cell.setCellValue(meterValueLabel);
                            break;
                        case 4:
                            // getString is the activity's resource lookup, called here on the
                            // background thread during the export.
                            cell.setCellValue(getString(R.string.fuel_lvel_percent));
                            break;
                    }
                    cell.setCellStyle(getYellowCellStyle(workbook));
                }

                if (lines != null) {
                    for (String[] line : lines) {
                        row_num += 1;
                        row_content = workSheet.createRow(row_num);
                        for (int i = 0; i < line.length; i++) {
                            cell = row_content.createCell(i);
                            cell.setCellValue(line[i]);
                            cell.setCellStyle(getSharedStyle(workbook));
                        }
                    }
                } else {
                    AppLog.logWarning(TAG, "data not present for " + date);
                    row_num += 1;
                    row_content = workSheet.createRow(row_num);
                    cell = row_content.createCell(0);
                    for (int i = 1; i < 5; i++) {
                        row_content.createCell(i).setCellStyle(getSharedStyle(workbook));
                    }
                    cell.setCellValue(dataNotPresentLabel);
                    cell.setCellStyle(getSharedStyle(workbook));
                    workSheet.addMergedRegion(new CellRangeAddress(row_num, row_num, 0, 5));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // constructs the on-the-fly share
    public final void shareExcelFiles(ArrayList<Uri> fileUris) {
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND_MULTIPLE);
        // setFlags replaces any flags on the intent; the read grant lets the receiving app open
        // the FileProvider content URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            emailIntent.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                "Exporting Entry telematics data as xls");
        emailIntent
                .putExtra(Intent.EXTRA_TEXT,
                        "PFA below is the Entry telematics' data in xls form");
        // The type is set to plain text, while the files themselves go in the stream extra.
        emailIntent.setType("text/plain");
        // The list is passed even when it is empty, so an export that saved nothing still opens
        // the share target.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        try {
            startActivity(emailIntent);
            new Thread(new ExportTimeoutRunnable(this)).start();
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            AppLog.logError(TAG, "" + ex.getLocalizedMessage());
            try {
                runOnUiThread(new ExportNoMailRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            runOnUiThread(new ExportDoneRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new style in the given workbook with thin black borders on all four sides. Each call
     * adds another style to the workbook, which is why the getters cache their results instead of
     * calling this per cell.
     */
    public static CellStyle createBorderedStyle(HSSFWorkbook wb) {
        CellStyle style = wb.createCellStyle();
        style.setBorderRight(CellStyle.BORDER_THIN);
        style.setRightBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderBottom(CellStyle.BORDER_THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderLeft(CellStyle.BORDER_THIN);
        style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        style.setBorderTop(CellStyle.BORDER_THIN);
        style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        return style;
    }
}
