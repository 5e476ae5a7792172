/*
 * Moves machine report data older than 90 days out of the local database and into per-machine .xls
 * workbooks on external storage, using Apache POI's HSSF API. deleteExportOldData sets the output
 * folder and then runs the tractor pass and the combine pass. Each pass lists its machines, and
 * for every machine with export enabled, exportTractor or exportMachine does the work. That method
 * loads the machine's existing workbook or creates a new one, writes one dated block per date key
 * into each report sheet, saves and renames the file, and deletes database rows only for sections
 * that wrote without error. Per-run state lives in the instance fields outDirPath, currentFile and
 * oldestDataDate, while the labels loaded from resources and the lazily built cell styles sit in
 * static fields that the static writer methods share. Cell styles belong to one workbook, so
 * clearStyles has to run between machines.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import app.report.db.CombineAcreageDao;
import app.report.db.EngineUtiCombineDao;
import app.report.db.EngineUtiReportCache;
import app.report.db.HarvestCombineDao;
import app.report.db.LocationDb;
import app.report.db.CombineDao;
import app.report.db.MachineDao;
import app.report.db.TractorAcreageDao;
import app.report.db.TractorLocationDao;
import app.report.db.TractorWorkReportDao;
import app.report.db.WorkReportStore;
import app.alert.model.AcreageReport;
import app.alert.model.AlertBase;
import app.alert.model.AlertDetails;
import app.alert.model.AlertRecord2;
import app.alert.model.DeviceSummaryBase;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfoBase;

import com.wellatec.jdlinkmobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

public class XlsExporter {

	/**
	 * Log tag passed to every AppLog call in this class.
	 */
	public static final String TAG = "d";

	/**
	 * Created by getInstance the first time it is found null; later getInstance calls return this
	 * same object.
	 */
	public static XlsExporter instance;
	/**
	 * Export folder path ending in a slash, set by deleteExportOldData from getExportDirPath.
	 * getOutFilePath and renameXlsFile put it directly in front of file names, so it must be set
	 * before any export runs; otherwise the built paths begin with the text "null".
	 */
	public String outDirPath;
	/**
	 * Shared by the static writer helpers, which have no instance. It is used for resource strings
	 * in loadLabels and loadLabelMap and for every DAO lookup.
	 */
	public static Context context;
	/**
	 * Raw date suffix taken from an existing workbook's file name. Each export resets it to null
	 * before use, and renameXlsFile builds the final file name from it.
	 */
	public String oldestDataDate;
	/**
	 * Output file of the export currently or most recently running. deleteExportFile deletes
	 * exactly this file when a pass ends with an Error or other Throwable.
	 */
	public File currentFile;

	/**
	 * Text in column 1 of the first data row of each engine-utilization block.
	 */
	public static String engOffLabel;

	// labels
	public static String cumulativeLabel;
	public static String dailyLabel;
	public static String timeLabel;
	public static String srNoLabel;
	public static String engOnOffLabel;
	public static String homeMeterLabel;
	public static String fuelLevelLabel;
	public static String threshingHoursLabel;
	public static String startTimeLabel;
	public static String stopTimeLabel;
	public static String areaLabel;
	public static String clockHoursLabel;
	public static String engineHrLabel;
	public static String cumulativeAcreLabel;
	public static String dailyAcreLabel;
	public static String rpmBandLabel;
	/**
	 * Written into a single merged row when a date key maps to a null or empty list, so the date
	 * still appears in the sheet.
	 */
	public static String dataNotPresentLabel;

	// cell styles
	public static CellStyle greenStyle;
	public static CellStyle yellowStyle;
	public static CellStyle greyStyle;
	/**
	 * Centered, thin-bordered style with no fill, used for data cells and for the no-data row.
	 */
	public static CellStyle plainStyle;

	/**
	 * Bold 9-point font used by the green title style. boldFontAlt serves the yellow and grey
	 * styles. Both come from the first workbook that needs them and are cached and cleared
	 * together with the styles.
	 */
	public static Font boldFont;
	public static Font boldFontAlt;
	public static Font spareFont;

	/**
	 * The context is stored before loadLabels runs because every label is read through it.
	 */
	public XlsExporter(Context context) {
		XlsExporter.context = context;
		loadLabels();
	}

	/**
	 * Copies header texts from the app's string resources into the static label fields;
	 * stopTimeLabel is fixed English text instead. Because the fields are static, the context used
	 * last decides the language of every later export until labels are loaded again.
	 */
	public final void loadLabels() {
		cumulativeAcreLabel = context.getString(R.string.cumu_acre);
		dailyAcreLabel = context.getString(R.string.acre_for_d_day);
		timeLabel = context.getString(R.string.time_label);
		srNoLabel = context.getString(R.string.sr_no);
		engOnOffLabel = context.getString(R.string.eng_on_off);
		homeMeterLabel = context.getString(R.string.home_meter_value);
		fuelLevelLabel = context.getString(R.string.fuel_lvel_percent);
		threshingHoursLabel = context.getString(R.string.threshing_hours);
		startTimeLabel = context.getString(R.string.start_time);
		stopTimeLabel = "Stop Time";
		areaLabel = context.getString(R.string.area_label);
		clockHoursLabel = context.getString(R.string.clock_hours);
		engineHrLabel = context.getString(R.string.engine_hr_label);
		rpmBandLabel = context.getString(R.string.rpm_band);
		dailyLabel = context.getString(R.string.daily_label);
		cumulativeLabel = context.getString(R.string.cumulative_label);
		dataNotPresentLabel = context.getString(R.string.data_not_present);
		engOffLabel = context.getString(R.string.eng_off);
	}

	/**
	 * Drops the cached styles and fonts so the next workbook builds its own. HSSF refuses a cell
	 * style created by a different workbook, so without this reset the second machine's writers
	 * would hand out the first workbook's style objects and fail on setCellStyle.
	 */
	public final void clearStyles() {
		greenStyle = null;
		yellowStyle = null;
		greyStyle = null;
		plainStyle = null;
		boldFont = null;
		spareFont = null;
		boldFontAlt = null;
	}

	// return instance of export class
	public static XlsExporter getInstance(Context context) {

		// The static context is filled only when empty, so a context already stored is kept even
		// if a different one is passed.
		if (XlsExporter.context == null) {
			XlsExporter.context = context;
		}
		if (instance == null) {
			// The constructor overwrites the static context with this argument and loads the
			// labels, so on the first call the passed context wins.
			instance = new XlsExporter(context);
		}
		return instance;
	}

	// create directory and initiate delete old data
	public void deleteExportOldData() {
		AppLog.logInfo(TAG, "in deleteExportOldData");
		// Every output path built by getOutFilePath and renameXlsFile depends on this assignment,
		// so it has to happen before the two passes below.
		this.outDirPath = getExportDirPath();

		File rootDir = new File(outDirPath);
		if (!rootDir.exists()) {
			AppLog.logInfo(TAG, "directory not exist, so creating");
			// mkdir creates only the last folder level. Its result is only logged, and the passes
			// below run either way.
			boolean resultCreate = rootDir.mkdir();
			AppLog.logInfo(TAG, "resultCreate: " + resultCreate);
		}
		// Tractors are exported before combines. Both passes reuse this instance's per-machine
		// fields, so they must run one after the other, not in parallel.
		moveOldTractorDataToXls();
		moveOldCombineDataToXls();
	}

	// get directory path for export
	public static String getExportDirPath() {
		String outFilePath = null;
		try {
			// Appends a fixed folder name and a trailing slash to the external storage root. Any
			// exception gives null, which findExistingFileName and renameExportFiles check before
			// using the path.
			String extDir = Environment.getExternalStorageDirectory().toString();
			outFilePath = extDir + "/JDLink_Mobile/";
			AppLog.logInfo(TAG, "in getDeleteExportDirPath. outFilePath: " + outFilePath);
		} catch (Exception e) {
			e.printStackTrace();
			outFilePath = null;
		}
		return outFilePath;
	}

	// check the MachineType and initiate conversion of combine records to Excel file format
	public final void moveOldCombineDataToXls() {

		AppLog.logInfo(TAG, "in moveNDaysOlderCombineDataToXls");

		try {
			// Combine machines come from CombineDao. A null list skips both the location pruning
			// and all exports.
			ArrayList<MachineInfoBase> machines = CombineDao.getInstance(context).listTractors();

			if (machines != null) {
				// Location rows are pruned once per pass, before any machine is exported and
				// whether or not the exports later succeed.
				deleteOldWorkReportRows();
				for (MachineInfoBase machine : machines) {
					// Only machines with export enabled are exported.
					if (machine.getExportEnabled() == 1) {
						// exportMachine catches its own Exceptions, so one machine's failure does
						// not stop the loop; Errors still propagate out of it to the handlers
						// below.
						exportMachine(machine);
					}
				}
			}
		} catch (Exception e) {
			AppLog.logError(TAG, "in catch Exception");
			e.printStackTrace();
		} catch (Error er) {
			AppLog.logError(TAG, "in catch Error");
			deleteExportFile();
		} catch (Throwable thr) {
			AppLog.logError(TAG, "in catch Throwable");
			deleteExportFile();
		}
	}

	// check the MachineType and initiate conversion of tractor records to Excel file format
	public final void moveOldTractorDataToXls() {

		AppLog.logInfo(TAG, "in moveNDaysOlderTractorDataToXls");

		try {
			// Tractor machines come from MachineDao. The list handling, pruning and error handling
			// mirror the combine pass above.
			ArrayList<MachineInfoBase> machines = MachineDao.getInstance(context).listTractors();

			if (machines != null) {
				// Prunes through TractorLocationDao before the tractor exports start.
				deleteOldTractorRows();
				for (MachineInfoBase machine : machines) {
					// Only machines with export enabled are exported.
					if (machine.getExportEnabled() == 1) {
						exportTractor(machine);
					}
				}
			}
		} catch (Exception e) {
			AppLog.logError(TAG, "in catch Exception");
			e.printStackTrace();
		} catch (Error er) {
			AppLog.logError(TAG, "in catch Error");
			deleteExportFile();
		} catch (Throwable thr) {
			AppLog.logError(TAG, "in catch Throwable");
			deleteExportFile();
		}
	}

	// initiate conversion of individual tractor record to Excel file format
	public final void exportTractor(MachineInfoBase machine) {
		AppLog.logInfo(TAG, "in exportTractor");

		// Flow per tractor: find or create the workbook, write the Engine Utilization, Work Report
		// and Acreage Report sheets from rows older than the cutoff, save and rename the file,
		// then delete the rows of each section that reported success.
		try {
			// Reset so a date suffix from the previous machine's file cannot reach this machine's
			// rename.
			this.oldestDataDate = null;

			String machineName = machine.getMachineName();

			// Looks for "<name>_<8 chars>.xls" in the export folder. When none is found,
			// getOutFilePath falls back to "<name>.xls".
			String existingName = findExistingFileName(machineName);

			String outFilePath = getOutFilePath(existingName, machineName);

			File existingFile = new File(outFilePath);
			currentFile = existingFile;
			boolean needAppend = false;

			// An existing file switches every writer to append mode, which continues below the
			// sheet's last row. The file name's date suffix is kept for the rename.
			if (existingFile.exists()) {
				AppLog.logInfo(TAG, "in exportMachine. XLS file already exists, needed append");
				needAppend = true;
				oldestDataDate = getExistingDateSuffix(existingName, machineName);
			}

			HSSFWorkbook wb = null;
			HSSFSheet sheetEngineUtil = null;
			HSSFSheet sheetWorkReport = null;
			HSSFSheet sheetAcrageReport = null;

			if (needAppend) {

				// load existing document
				FileInputStream fis = new FileInputStream(existingFile);
				// The whole workbook is read into memory; saving later rewrites the file with the
				// old and new blocks together.
				wb = new HSSFWorkbook(fis);

				// get existing sheets
				wb.getSheet("Alerts");
				// getSheet returns null for a missing sheet. The tractor writers then fail inside
				// that section's try, which leaves the flag false and the rows in the database.
				sheetEngineUtil = wb.getSheet("Engine Utilization");
				sheetWorkReport = wb.getSheet("Work Report");
				sheetAcrageReport = wb.getSheet("Acreage Report");

			} else {

				// create new document and sheets
				wb = new HSSFWorkbook();
				wb.createSheet("Alerts");
				sheetEngineUtil = wb.createSheet("Engine Utilization");
				sheetWorkReport = wb.createSheet("Work Report");
				sheetAcrageReport = wb.createSheet("Acreage Report");
			}

			// get older records and export individual items to excel

			long beforeTimestamp = DateUtils.getUnixTimeDaysAgo(90);
			boolean isEUXlsCreated = false;
			boolean isWRXlsCreated = false;

			// Each section has its own try, so a failure in one section does not stop the others.
			// Its flag stays false, and its rows remain for a later run.
			try {
				EngineUtiReportCache dao = EngineUtiReportCache.getInstance(context);
				// Keys are date strings. The LinkedHashMap keeps the DAO's order, and that order
				// becomes the order of the blocks in the sheet.
				LinkedHashMap<String, ArrayList<AlertBase>> records = dao.getOldReportsForExport(machine, beforeTimestamp);

				if (records != null && records.size() > 0) {
					isEUXlsCreated = writeEngineUtilSection(wb, sheetEngineUtil, records, needAppend);
				}

				AppLog.logInfoWithTrace(TAG, "in moveDataOlderThanNDaysToXls. isEUXlsCreated: " + isEUXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				TractorWorkReportDao dao = TractorWorkReportDao.getInstance(context);
				LinkedHashMap<String, ArrayList<DeviceSummaryBase>> records = dao.getOldReportsByDate(machine, beforeTimestamp);

				if (records != null && records.size() > 0) {
					isWRXlsCreated = writeWorkReportSection(wb, sheetWorkReport, records, needAppend);
				}

				AppLog.logInfoWithTrace(TAG, "in moveDataOlderThanNDaysToXls. isWRXlsCreated: " + isWRXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isARXlsCreated = false;
			try {
				TractorAcreageDao dao = TractorAcreageDao.getInstance(context);
				// get all acreage reports
				LinkedHashMap<String, ArrayList<AcreageReport>> oldReports = dao.getOldReportsToExport(machine, beforeTimestamp);

				if (oldReports != null && oldReports.size() > 0) {
					isARXlsCreated = writeAcreageSection(wb, sheetAcrageReport, oldReports, needAppend);
				}

				AppLog.logInfoWithTrace(TAG, "in moveDataOlderThanNDaysToXls. isARXlsCreated: " + isARXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// write excel document if any report data is present

			if (isEUXlsCreated || isWRXlsCreated || isARXlsCreated) {

				// Saves only when at least one section wrote. renameXlsFile returns true once the
				// bytes are written, even if the rename that follows fails.
				if (renameXlsFile(wb, outFilePath, needAppend, machineName, existingFile)) {
					// Old rows are deleted only when their section reported success and the workbook
					// was written. Otherwise the database keeps them for a later run.
					if (isEUXlsCreated) {
						int deletedAlertCount = EngineUtiReportCache.getInstance(context).deleteDataOlderThanUnixDays(machine.getMachineId(), beforeTimestamp);
						AppLog.logInfoWithTrace(TAG, deletedAlertCount + " rows deleted from EU table");
					}
					if (isWRXlsCreated) {
						int deletedWorkReportCount = TractorWorkReportDao.getInstance(context).deleteOlderThan(machine.getMachineId(), beforeTimestamp);
						AppLog.logInfoWithTrace(TAG, deletedWorkReportCount + " rows deleted from WorkReportTractor table");
					}
					if (isARXlsCreated) {
						int deletedAlertCount = TractorAcreageDao.getInstance(context).deleteReportsBefore(machine.getMachineId(), beforeTimestamp);

						AppLog.logInfoWithTrace(TAG, deletedAlertCount + " rows deleted from Acreage Report table");
					}
				}
			} else {
				AppLog.logInfo(TAG, existingFile + " not generated as may be no old data present");
			}

			// Reached on the normal path for both outcomes, so the next machine's fresh workbook
			// builds its own styles.
			clearStyles();

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "in exportMachine. Exception : " + e.getMessage());
		}
	}

	// return the existing file name that starts with the machine name
	public static String findExistingFileName(String machineName) {
		AppLog.logDebug(TAG, "in getFileNameStartingWithMachineNameU");
		// Returns the first matching regular file. File.listFiles gives no fixed order, so when
		// several files match, which one is picked is not defined.
		String existingFileName = null;
		try {
			if (XlsExporter.getExportDirPath() != null) {
				File rootDir = new File(XlsExporter.getExportDirPath());

				if (rootDir.exists() && rootDir.isDirectory()) {
					File[] files = rootDir.listFiles();
					for (File file : files) {
						if (file.isFile()) {
							// The regex needs the escaped dot. Only the text before the first dot
							// is compared.
							String[] fileNameArr = file.getName().split("\\.");
							// Example: machine "T7" matches "T7_12345678.xls", since "T7_12345678"
							// has length 2 + 1 + 8 = 11. It does not match "T7.xls" or
							// "T7_12345678_87654321.xls"; renameExportFiles handles the second
							// form.
							String fileName = fileNameArr[0];
							AppLog.logDebug(TAG, "in getFileNameStartingWithMachineNameU. fileName: " + fileName);
							// expected name: <machine>_<8 digit date>
							if (fileName.startsWith(machineName + "_") && (machineName.length() + 8 + 1) == fileName.length()) {
								AppLog.logDebug(TAG,
										"in getFileNameStartingWithMachineNameU. For combine got file: " + machineName);
								return file.getName();
							}
						}
					}
				} else {
					AppLog.logError(TAG, "rootDirPath not exists or not a directory");
				}
			}
		} catch (Exception e) {
			// Any exception, including iterating a null listFiles result, is printed, and the
			// method falls through to return null.
			e.printStackTrace();
		}
		AppLog.logDebug(TAG, "in getFileNameStartingWithMachineNameU. returning null");
		return existingFileName;
	}

	// get out Excel file name with path
	public final String getOutFilePath(String existingFileName, String machineName) {
		// Without an existing file, the workbook is first written to "<dir><name>.xls" and renamed
		// afterwards. Otherwise the existing file is overwritten in place.
		String outFilePath = null;
		if (existingFileName == null) {
			outFilePath = this.outDirPath + machineName + ".xls";
		} else {
			outFilePath = this.outDirPath + existingFileName;
		}
		AppLog.logInfo(TAG, "in getOutFilepathForMachine. returning outFilePath:" + outFilePath);
		return outFilePath;
	}

	// get existing file date; returns null if it is not a valid date
	public final String getExistingDateSuffix(String existingName, String machineName) {
		// Example: existingName "T7_12345678.xls" and machine "T7" leave "12345678". That suffix
		// is returned only if DateUtils.toMonthNameDate turns it into a non-empty string;
		// otherwise the result is null. replace removes every occurrence of ".xls" and of
		// "<name>_", not only at the ends.
		String existingDate = null;
		try {

			AppLog.logInfo(TAG, "existingName: " + existingName);

			if (existingName != null) {

				String nameWithoutExtension = existingName.replace(".xls", "");

				AppLog.logInfo(TAG, "nameWithoutExtension: " + nameWithoutExtension);

				if (nameWithoutExtension != null) {

					String veryOldDate = nameWithoutExtension.replace(machineName + "_", "");

					AppLog.logInfo(TAG, "oldDate: " + veryOldDate);

					String xlsMonthDate = DateUtils.toMonthNameDate(veryOldDate);

					AppLog.logInfo(TAG, "formattedDate: " + xlsMonthDate);

					if (xlsMonthDate != null && !xlsMonthDate.equals("")) {

						existingDate = veryOldDate;
					}
				}

			} else {
				AppLog.logWarning(TAG, "existingName null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return existingDate;
	}

	// export machine data to excel workbook and workbook sheet for Combine
	public final void exportMachine(MachineInfoBase machine) {
		AppLog.logInfo(TAG, "in exportMachine");

		// Same flow as exportTractor but with the combine DAOs and writers, plus a fourth Harvest
		// Report sheet when the machine object is an AlertRecord2.
		try {

			this.oldestDataDate = null;

			String machineName = machine.getMachineName();

			String existingName = findExistingFileName(machineName);

			String outFilePath = getOutFilePath(existingName, machineName);

			File existingFile = new File(outFilePath);
			// Recorded before the workbook is opened, so an Error while loading or writing still
			// lets the pass delete this file.
			currentFile = existingFile;

			boolean needAppend = false;

			if (existingFile.exists()) {
				AppLog.logInfo(TAG, "in exportMachine. XLS file already exists, needed append");
				needAppend = true;
				oldestDataDate = getExistingDateSuffix(existingName, machineName);
			}

			HSSFWorkbook wb = null;
			HSSFSheet sheetEngineUtil = null;
			HSSFSheet sheetWorkReport = null;
			HSSFSheet sheetAcrageReport = null;
			HSSFSheet sheetHarvestReport = null;

			if (needAppend) {

				// load existing document
				FileInputStream fis = new FileInputStream(existingFile);
				wb = new HSSFWorkbook(fis);

				// get existing sheets
				wb.getSheet("Alerts");
				sheetEngineUtil = wb.getSheet("Engine Utilization");
				sheetWorkReport = wb.getSheet("Work Report");
				sheetAcrageReport = wb.getSheet("Acreage Report");
				// getSheet may return null here. When appending, each combine writer creates its
				// sheet if it is missing.
				if (machine instanceof AlertRecord2) {
					sheetHarvestReport = wb.getSheet("Harvest Report");
				}
			} else {

				// create new document and sheets
				wb = new HSSFWorkbook();
				wb.createSheet("Alerts");
				sheetEngineUtil = wb.createSheet("Engine Utilization");
				sheetWorkReport = wb.createSheet("Work Report");
				sheetAcrageReport = wb.createSheet("Acreage Report");
				if (machine instanceof AlertRecord2) {
					sheetHarvestReport = wb.createSheet("Harvest Report");
				}
			}

			// get older records and export individual items to excel

			long beforeTimestamp = DateUtils.getUnixTimeDaysAgo(90);

			// Each section's flag starts false and turns true only if its writer finished every
			// date without an exception.
			boolean isEUXlsCreated = false;
			try {
				EngineUtiCombineDao dao = EngineUtiCombineDao.getInstance(context);
				// Date-keyed combine engine-utilization rows older than the cutoff, kept in the
				// order the DAO returns them.
				LinkedHashMap<String, ArrayList<AlertBase>> oldReports = dao.getReportsGroupedByDate(machine, beforeTimestamp);

				if (oldReports != null && oldReports.size() > 0) {
					isEUXlsCreated = createEngineUtilCombine(wb, sheetEngineUtil, oldReports, needAppend);
				}

				AppLog.logInfo(TAG, "in exportMachine. isEUXlsCreated: " + isEUXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isWRXlsCreated = false;
			try {
				WorkReportStore dao = WorkReportStore.getInstance(context);
				LinkedHashMap<String, ArrayList<DeviceSummaryBase>> oldReports = dao.getGroupedReportsBefore(machine, beforeTimestamp);

				if (oldReports != null && oldReports.size() > 0) {
					isWRXlsCreated = createWorkReportCombine(wb, sheetWorkReport, oldReports, needAppend);
				}

				AppLog.logInfo(TAG, "in exportMachine. isWRXlsCreated: " + isWRXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isARXlsCreated = false;
			try {
				CombineAcreageDao dao = CombineAcreageDao.getInstance(context);
				LinkedHashMap<String, ArrayList<AcreageReport>> oldReports = dao.getOldReportsToExport(machine, beforeTimestamp);

				if (oldReports != null && oldReports.size() > 0) {
					isARXlsCreated = createAcreageCombine(wb, sheetAcrageReport, oldReports, needAppend);
				}

				AppLog.logInfo(TAG, "in exportMachine. isARXlsCreated: " + isARXlsCreated);

			} catch (Exception e) {
				e.printStackTrace();
			}

			boolean isHRXlsCreated = false;
			try {
				// For other machine types, the harvest flag stays false and no Harvest Report
				// sheet is created or read.
				if (machine instanceof AlertRecord2) {
					HarvestCombineDao dao = HarvestCombineDao.getInstance(context);
					LinkedHashMap<String, ArrayList<EngineHoursReport>> oldReports = dao.getOldReportsForExport(machine, beforeTimestamp);

					if (oldReports != null && oldReports.size() > 0) {
						isHRXlsCreated = createHarvestReportCombine(wb, sheetHarvestReport, oldReports, needAppend);
					}

					AppLog.logInfo(TAG, "in exportMachine. isHRXlsCreated: " + isHRXlsCreated);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// write excel document if any report data is present

			if (isEUXlsCreated || isWRXlsCreated || isARXlsCreated || isHRXlsCreated) {

				// Rows older than the cutoff are deleted per section, and only when the write
				// succeeded and that section's flag is set.
				if (renameXlsFile(wb, outFilePath, needAppend, machineName, existingFile)) {
					// Rows before the 90-day cutoff are removed only after the workbook holding their
					// section was written.
					if (isEUXlsCreated) {
						int deletedAlertCount = EngineUtiCombineDao.getInstance(context).deleteOlderThan(machine.getMachineId(), beforeTimestamp);
						AppLog.logInfo(TAG, deletedAlertCount + " rows deleted from EU table");
					}
					if (isWRXlsCreated) {
						// Despite the method name, this deletes the combine's old work-report rows.
						int deletedAlertCount = WorkReportStore.getInstance(context).countReportsBefore(machine.getMachineId(), beforeTimestamp);

						AppLog.logInfo(TAG, deletedAlertCount + " rows deleted from WorkReport table");
					}
					if (isARXlsCreated) {
						int deletedAlertCount = CombineAcreageDao.getInstance(context).deleteReportsBefore(machine.getMachineId(), beforeTimestamp);

						AppLog.logInfo(TAG, deletedAlertCount + " rows deleted from Acreage Report table");
					}
					if (isHRXlsCreated) {
						int deletedAlertCount = HarvestCombineDao.getInstance(context).deleteReportsOlderThan(machine.getMachineId(), beforeTimestamp);

						AppLog.logInfo(TAG, deletedAlertCount + " rows deleted from Harvest Report table");
					}
				}
			} else {
				AppLog.logInfo(TAG, existingFile + " not generated as may be no old data present");
			}

			clearStyles();

		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logError(TAG, "in exportMachine. Exception : " + e.getMessage());
		}
	}

	// check and return true for current date
	public static boolean isToday(String formattedDate) {
		// Compares with DateUtils.todayDate() ignoring case, so the date key must use the same
		// format that method produces. A null argument throws NullPointerException, which
		// getEngineOffHours catches.
		String today = DateUtils.todayDate();
		return (formattedDate.equalsIgnoreCase(today));
	}

	// write the Excel file and rename it with the oldest data date; true once the file is written
	public final boolean renameXlsFile(HSSFWorkbook wb, String outFilePath, boolean isAppended, String machineName, File existingFile) {
		AppLog.logInfo(TAG, "in renameXlsFile. oldestDataDate(from file name): " + oldestDataDate);
		boolean written = false;

		try {

			// FileOutputStream creates or truncates outFilePath. When appending, this replaces the
			// file read earlier with the full workbook held in memory.
			FileOutputStream fos = new FileOutputStream(outFilePath);
			wb.write(fos); // write file to sd card
			fos.close();

			AppLog.logInfo(TAG, outFilePath + " excel file has been generated");
			// Set before the rename, so a failed rename still reports success and the caller goes
			// on to delete the exported rows.
			written = true;

			String resultRename = null;

			// Both branches rename the file at outFilePath to "<dir><name>_<oldestDataDate>.xls".
			// renameTo returns false instead of throwing, and that result is only logged. Example:
			// appending to "T7_12345678.xls" with suffix "12345678" renames the file to its own
			// name.
			if (!isAppended) {
				AppLog.logInfo(TAG, "in if in renameXlsFile");
				resultRename = this.outDirPath + machineName + "_" + oldestDataDate + ".xls";
				boolean renameStr = existingFile.renameTo(new File(resultRename));

				AppLog.logInfo(TAG, "in renameXlsFile. in if. renameStr: " + renameStr);

			} else {
				AppLog.logInfo(TAG, "in else in renameXlsFile");
				resultRename = this.outDirPath + machineName + "_" + oldestDataDate + ".xls";
				boolean resultRenameStr = existingFile.renameTo(new File(resultRename));

				AppLog.logInfo(TAG, "in renameXlsFile. in else. resultRename: " + resultRenameStr);
			}

			AppLog.logInfo(TAG, "in renameXlsFile. outFilePath old name:" + outFilePath);
			AppLog.logInfo(TAG, "in renameXlsFile. " + resultRename + " excel file has been generated");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return written;
	}

	// write Engine Utilization excel document
	public static boolean writeEngineUtilSection(HSSFWorkbook wb, HSSFSheet sheet, HashMap<String, ArrayList<AlertBase>> allListData,
			boolean isAppended) {

		// Engine Utilization sheet for tractors. Each date gets a title row, a column-name row and
		// eight data rows: an engine-off row plus seven RPM bands. Example: on a new sheet, the
		// title is at row 2, names at 3, data at 4 to 11, and the next title at 13.
		int startRowNum = 0;

		loadLabelMap();

		// Block order follows the map's key order; both callers pass a LinkedHashMap.
		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();
			AppLog.logInfoWithTrace(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists then continue after the last populated row
		if (isAppended) {
			// Example: a last populated row of 40 gives 41 here, and the loop's step of two puts
			// the first new title at row 43, leaving rows 41 and 42 blank.
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isEUXlsCreated = false;
		boolean hasFailedDate = false;
		for (String dateTitleString : datesArr) {
			// The step of two leaves one blank row after the previous block; a new sheet gets its
			// first title at row 2.
			startRowNum = startRowNum + 2;

			ArrayList<AlertBase> listData = allListData.get(dateTitleString);

			try {

				// write today date as header
				HSSFRow row1 = sheet.createRow(startRowNum);

				// Cells 1 to 3 get the green style too, so the title merged over columns 0 to 3
				// shows as one filled, bordered band.
				HSSFCell samllCol1 = row1.createCell(0);
				for (int cNum = 1; cNum < 4; cNum++) {
					row1.createCell(cNum).setCellStyle(getGreenStyleAlt(wb));
				}
				samllCol1.setCellStyle(getGreenStyleAlt(wb));
				samllCol1.setCellValue(DateUtils.toMonthNameDate(dateTitleString));
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 3));

				// write column names
				startRowNum = startRowNum + 1;
				HSSFRow row12 = sheet.createRow(startRowNum);
				for (int i = 0; i < 4; i++) {
					HSSFCell cellRow12Col = row12.createCell(i);

					switch (i) {
						case 0:
							cellRow12Col.setCellValue(srNoLabel);
							break;
						case 1:
							cellRow12Col.setCellValue(rpmBandLabel);
							break;
						case 2:
							cellRow12Col.setCellValue(dailyLabel);
							break;
						case 3:
							cellRow12Col.setCellValue(cumulativeLabel);
							break;
						default:
							break;
					}

					cellRow12Col.setCellStyle(getYellowStyle(wb));
				}

				if (listData != null && listData.size() > 0) {

					CellStyle forSpareRow = getPlainStyle(wb);

					// Only the first entry of each date's list is shown, so the DAO's ordering
					// decides which record that is.
					AlertBase latestAlert = listData.get(0);

					Double total_Eng_on_HR_Double = null;

					// Sums the seven daily band values. If any value is null or not numeric, the
					// sum stays null and the engine-off cell is left empty.
					try {
						total_Eng_on_HR_Double = Double.parseDouble(latestAlert.getEngineUti1()) + Double.parseDouble(latestAlert.getEngineUti2())
												 + Double.parseDouble(latestAlert.getEngineUti3()) + Double.parseDouble(latestAlert.getEngineUti4())
												 + Double.parseDouble(latestAlert.getEngineUti5()) + Double.parseDouble(latestAlert.getEngineUti6())
												 + Double.parseDouble(latestAlert.getEngineUti7());
					} catch (Exception e) {
						e.printStackTrace();
					}

					startRowNum = startRowNum + 1;
					HSSFRow row13 = sheet.createRow(startRowNum);

					HSSFCell cellRow13Col0 = row13.createCell(0);
					cellRow13Col0.setCellStyle(forSpareRow);
					cellRow13Col0.setCellValue("1");

					HSSFCell cellRow13Col1 = row13.createCell(1);
					cellRow13Col1.setCellStyle(forSpareRow);
					cellRow13Col1.setCellValue(engOffLabel);

					HSSFCell cellRow13Col2 = row13.createCell(2);
					cellRow13Col2.setCellStyle(forSpareRow);
					if (total_Eng_on_HR_Double != null) {
						// Two decimals in the device locale, so the decimal mark may be a comma.
						// Example: a total of 10.0 on a past date gives 24 − 10, written as
						// "14.00".
						cellRow13Col2.setCellValue(String.format(Locale.getDefault(), "%.2f",
								getEngineOffHours(total_Eng_on_HR_Double, dateTitleString, latestAlert.getTime())));
					}

					HSSFCell cellRow13Col3 = row13.createCell(3);
					cellRow13Col3.setCellStyle(forSpareRow);

					startRowNum = startRowNum + 1;
					HSSFRow row14 = sheet.createRow(startRowNum);

					HSSFCell cellRow14Col0 = row14.createCell(0);
					cellRow14Col0.setCellStyle(forSpareRow);
					cellRow14Col0.setCellValue("2");

					HSSFCell cellRow14Col1 = row14.createCell(1);
					cellRow14Col1.setCellStyle(forSpareRow);
					cellRow14Col1.setCellValue("0-750 RPM");

					HSSFCell cellRow14Col2 = row14.createCell(2);
					cellRow14Col2.setCellStyle(forSpareRow);
					// The band getters return strings (they feed parseDouble above), so these
					// cells hold text rather than numbers.
					cellRow14Col2.setCellValue(latestAlert.getEngineUti1());

					HSSFCell cellRow14Col3 = row14.createCell(3);
					cellRow14Col3.setCellStyle(forSpareRow);
					cellRow14Col3.setCellValue(latestAlert.getCumuEngineUti1());

					startRowNum = startRowNum + 1;
					HSSFRow row15 = sheet.createRow(startRowNum);

					HSSFCell cellRow15Col0 = row15.createCell(0);
					cellRow15Col0.setCellStyle(forSpareRow);
					cellRow15Col0.setCellValue("3");

					HSSFCell cellRow15Col1 = row15.createCell(1);
					cellRow15Col1.setCellStyle(forSpareRow);
					cellRow15Col1.setCellValue("750-1000 RPM");

					HSSFCell cellRow15Col2 = row15.createCell(2);
					cellRow15Col2.setCellStyle(forSpareRow);
					cellRow15Col2.setCellValue(latestAlert.getEngineUti2());

					HSSFCell cellRow15Col3 = row15.createCell(3);
					cellRow15Col3.setCellStyle(forSpareRow);
					cellRow15Col3.setCellValue(latestAlert.getCumuEngineUti2());

					startRowNum = startRowNum + 1;
					HSSFRow row16 = sheet.createRow(startRowNum);

					HSSFCell cellRow16Col0 = row16.createCell(0);
					cellRow16Col0.setCellStyle(forSpareRow);
					cellRow16Col0.setCellValue("4");

					HSSFCell cellRow16Col1 = row16.createCell(1);
					cellRow16Col1.setCellStyle(forSpareRow);
					cellRow16Col1.setCellValue("1000-1250 RPM");

					HSSFCell cellRow16Col2 = row16.createCell(2);
					cellRow16Col2.setCellStyle(forSpareRow);
					cellRow16Col2.setCellValue(latestAlert.getEngineUti3());

					HSSFCell cellRow16Col3 = row16.createCell(3);
					cellRow16Col3.setCellStyle(forSpareRow);
					cellRow16Col3.setCellValue(latestAlert.getCumuEngineUti3());

					startRowNum = startRowNum + 1;
					HSSFRow row17 = sheet.createRow(startRowNum);

					HSSFCell cellRow17Col0 = row17.createCell(0);
					cellRow17Col0.setCellStyle(forSpareRow);
					cellRow17Col0.setCellValue("5");

					HSSFCell cellRow17Col1 = row17.createCell(1);
					cellRow17Col1.setCellStyle(forSpareRow);
					cellRow17Col1.setCellValue("1250-1500 RPM");

					HSSFCell cellRow17Col2 = row17.createCell(2);
					cellRow17Col2.setCellStyle(forSpareRow);
					cellRow17Col2.setCellValue(latestAlert.getEngineUti4());

					HSSFCell cellRow17Col3 = row17.createCell(3);
					cellRow17Col3.setCellStyle(forSpareRow);
					cellRow17Col3.setCellValue(latestAlert.getCumuEngineUti4());

					startRowNum = startRowNum + 1;
					HSSFRow row18 = sheet.createRow(startRowNum);

					HSSFCell cellRow18Col0 = row18.createCell(0);
					cellRow18Col0.setCellStyle(forSpareRow);
					cellRow18Col0.setCellValue("6");

					HSSFCell cellRow18Col1 = row18.createCell(1);
					cellRow18Col1.setCellStyle(forSpareRow);
					cellRow18Col1.setCellValue("1500-1750 RPM");

					HSSFCell cellRow18Col2 = row18.createCell(2);
					cellRow18Col2.setCellStyle(forSpareRow);
					cellRow18Col2.setCellValue(latestAlert.getEngineUti5());

					HSSFCell cellRow18Col3 = row18.createCell(3);
					cellRow18Col3.setCellStyle(forSpareRow);
					cellRow18Col3.setCellValue(latestAlert.getCumuEngineUti5());

					startRowNum = startRowNum + 1;
					HSSFRow row19 = sheet.createRow(startRowNum);

					HSSFCell cellRow19Col0 = row19.createCell(0);
					cellRow19Col0.setCellStyle(forSpareRow);
					cellRow19Col0.setCellValue("7");

					HSSFCell cellRow19Col1 = row19.createCell(1);
					cellRow19Col1.setCellStyle(forSpareRow);
					cellRow19Col1.setCellValue("1750-2000 RPM");

					HSSFCell cellRow19Col2 = row19.createCell(2);
					cellRow19Col2.setCellStyle(forSpareRow);
					cellRow19Col2.setCellValue(latestAlert.getEngineUti6());

					HSSFCell cellRow19Col3 = row19.createCell(3);
					cellRow19Col3.setCellStyle(forSpareRow);
					cellRow19Col3.setCellValue(latestAlert.getCumuEngineUti6());

					startRowNum = startRowNum + 1;
					HSSFRow row20 = sheet.createRow(startRowNum);

					HSSFCell cellRow20Col0 = row20.createCell(0);
					cellRow20Col0.setCellStyle(forSpareRow);
					cellRow20Col0.setCellValue("8");

					HSSFCell cellRow20Col1 = row20.createCell(1);
					cellRow20Col1.setCellStyle(forSpareRow);
					cellRow20Col1.setCellValue("2000-3000 RPM");

					HSSFCell cellRow20Col2 = row20.createCell(2);
					cellRow20Col2.setCellStyle(forSpareRow);
					cellRow20Col2.setCellValue(latestAlert.getEngineUti7());

					HSSFCell cellRow20Col3 = row20.createCell(3);
					cellRow20Col3.setCellStyle(forSpareRow);
					cellRow20Col3.setCellValue(latestAlert.getCumuEngineUti7());

				} else {

					// A date with a null or empty list still gets its title and column names,
					// followed by one row holding dataNotPresentLabel.
					AppLog.logWarning(TAG, "data not present for " + dateTitleString);

					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < 4; cNum++) {
						row1.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 4));
				}

				// The flag is reassigned on every date. A date that failed earlier keeps the result
				// false, so the caller deletes the exported rows only if every date succeeded.
				isEUXlsCreated = true;

			} catch (Exception e) {
				e.printStackTrace();
				// Rows created before the failure stay in the sheet, and the next date continues
				// from the current startRowNum.
				isEUXlsCreated = false;
				hasFailedDate = true;
			}
		}

		return isEUXlsCreated && !hasFailedDate;
	}

	// write Work Report excel document
	public static boolean writeWorkReportSection(HSSFWorkbook wb, HSSFSheet sheet, HashMap<String, ArrayList<DeviceSummaryBase>> allListData,
			boolean isAppended) {

		// Work Report sheet for tractors. Each date gets a title, a five-column name row, and one
		// row per list entry in list order.
		int startRowNum = 0;

		loadLabelMap();

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();

			AppLog.logInfoWithTrace(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists then continue after the last populated row
		if (isAppended) {
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isWRXlsCreated = false;
		boolean hasFailedDate = false;
		// Same two-row step between blocks as the engine sheet, so the first title on a new sheet
		// is at row 2.
		for (String dateTitleString : datesArr) {
			startRowNum = startRowNum + 2;

			ArrayList<DeviceSummaryBase> listData = allListData.get(dateTitleString);

			try {

				// write today date as header
				HSSFRow row1 = sheet.createRow(startRowNum);

				HSSFCell samllCol1 = row1.createCell(0);
				for (int cNum = 1; cNum < 4; cNum++) {
					row1.createCell(cNum).setCellStyle(getGreenStyleAlt(wb));
				}
				samllCol1.setCellStyle(getGreenStyleAlt(wb));
				samllCol1.setCellValue(DateUtils.toMonthNameDate(dateTitleString));
				// The title is merged across the five columns 0 to 4.
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 4));

				// write column names
				startRowNum = startRowNum + 1;
				HSSFRow row12 = sheet.createRow(startRowNum);
				for (int i = 0; i < 5; i++) {
					HSSFCell cellRow12Col = row12.createCell(i);

					switch (i) {
						case 0:
							cellRow12Col.setCellValue(srNoLabel);
							break;
						case 1:
							cellRow12Col.setCellValue(engOnOffLabel);
							break;
						case 2:
							cellRow12Col.setCellValue(timeLabel);
							break;
						case 3:
							cellRow12Col.setCellValue(homeMeterLabel);
							break;
						case 4:
							cellRow12Col.setCellValue(fuelLevelLabel);
							break;
						default:
							break;
					}

					cellRow12Col.setCellStyle(getYellowStyle(wb));
				}

				if (listData != null && listData.size() > 0) {

					// Example: a date with three entries gives rows numbered 1, 2 and 3 directly
					// under the column names, so its block spans 2 + 3 rows.
					for (int i = 0; i < listData.size(); i++) {

						DeviceSummaryBase tractorWorkReport = listData.get(i);

						startRowNum = startRowNum + 1;
						HSSFRow roww = sheet.createRow(startRowNum);

						for (int col = 0; col < 5; col++) {
							HSSFCell cellRowCol = roww.createCell(col);

							switch (col) {

								case 0: {
									// The serial number is numeric here, unlike the text "1" to
									// "8" written in the engine sheet.
									cellRowCol.setCellValue((i+1));
									break;
								}
								case 1: {
									// Status 1 prints as engine on. Every other value, including 0
									// or an unknown code, prints as off.
									if (1 == tractorWorkReport.getEngineStatus()) {
										cellRowCol.setCellValue("Engine On");
									} else {
										cellRowCol.setCellValue("Engine Off");
									}
									break;
								}
								case 2: {
									cellRowCol.setCellValue(DateUtils.to12HourFormat(tractorWorkReport.getTime()));
									break;
								}
								case 3: {
									cellRowCol.setCellValue(tractorWorkReport.getHourMeterValue());
									break;
								}
								case 4: {
									cellRowCol.setCellValue(tractorWorkReport.getFuelLevel());
									break;
								}
								default:
									break;
							}

							// The cached plain style is shared by every data cell, so the workbook
							// gains one style record, not one per cell.
							cellRowCol.setCellStyle(getPlainStyle(wb));
						}
					}

				} else {

					AppLog.logWarning(TAG, "data not present for " + dateTitleString);

					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < 4; cNum++) {
						row1.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 4));
				}

				// A date that failed earlier keeps the result false, so the caller deletes the
				// database rows only if every date succeeded.
				isWRXlsCreated = true;

			} catch (Exception e) {
				e.printStackTrace();
				isWRXlsCreated = false;
				hasFailedDate = true;
			}
		}

		return isWRXlsCreated && !hasFailedDate;
	}

	// write Acreage report excel document
	public static boolean writeAcreageSection(HSSFWorkbook wb, HSSFSheet sheet, HashMap<String, ArrayList<AcreageReport>> allListData,
			boolean isAppended) {

		// Acreage Report sheet for tractors. Each date gets a title, a summary row with the
		// cumulative and daily acreage, a six-column name row, and one row per report.
		int startRowNum = 0;

		loadLabelMap();

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();

			AppLog.logInfoWithTrace(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists then continue after the last populated row
		if (isAppended) {
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isWRXlsCreated = false;
		boolean hasFailedDate = false;
		for (String dateTitleString : datesArr) {

			ArrayList<AcreageReport> listData = allListData.get(dateTitleString);

			// Blocks are three rows apart here, so a new sheet starts its first title at row 3.
			startRowNum = startRowNum + 3;

			try {

				// write today date as header
				HSSFRow row1 = sheet.createRow(startRowNum);

				HSSFCell samllCol1 = row1.createCell(0);
				for (int cNum = 1; cNum < 6; cNum++) {
					row1.createCell(cNum).setCellStyle(getGreenStyleAlt(wb));
				}
				samllCol1.setCellStyle(getGreenStyleAlt(wb));
				samllCol1.setCellValue(DateUtils.toMonthNameDate(dateTitleString));
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 5));

				// write cumulative and daily
				startRowNum = startRowNum + 1;
				// Summary row: the cumulative label is merged over columns 0 and 1 with its value
				// in column 2, and the daily label sits in column 4 with its total in column 5.
				// The value cells are kept and filled once the reports below have been read.
				HSSFRow row13 = sheet.createRow(startRowNum);
				HSSFCell cellRow13Col0 = row13.createCell(0);
				row13.createCell(1);
				cellRow13Col0.setCellStyle(getGreenStyleAlt(wb));
				cellRow13Col0.setCellValue(cumulativeAcreLabel);
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 1));
				HSSFCell cellRow13Col2 = row13.createCell(2);
				cellRow13Col2.setCellStyle(getYellowStyle(wb));
				HSSFCell cellRow13Col3 = row13.createCell(3);
				cellRow13Col3.setCellStyle(getGreenStyleAlt(wb));
				HSSFCell cellRow13Col4 = row13.createCell(4);
				cellRow13Col4.setCellStyle(getGreenStyleAlt(wb));
				cellRow13Col4.setCellValue(dailyAcreLabel);
				HSSFCell cellRow13Col5 = row13.createCell(5);
				cellRow13Col5.setCellStyle(getYellowStyle(wb));

				// write column names
				startRowNum = startRowNum + 1;
				HSSFRow row12 = sheet.createRow(startRowNum);
				for (int i = 0; i < 6; i++) {
					HSSFCell cellRow12Col = row12.createCell(i);

					switch (i) {
						case 0:
							cellRow12Col.setCellValue(srNoLabel);
							break;
						case 1:
							cellRow12Col.setCellValue(startTimeLabel);
							break;
						case 2:
							cellRow12Col.setCellValue(stopTimeLabel);
							break;
						case 3:
							cellRow12Col.setCellValue(clockHoursLabel);
							break;
						case 4:
							cellRow12Col.setCellValue(engineHrLabel);
							break;
						case 5:
							cellRow12Col.setCellValue(areaLabel);
							break;
						default:
							break;
					}
					cellRow12Col.setCellStyle(getYellowStyle(wb));
				}

				if (listData != null && listData.size() > 0) {

					// Running daily total of the report areas, written into the summary row after
					// the loop.
					Double totalArea = 0.0;
					for (int i = 0; i < listData.size(); i++) {

						AcreageReport acreageReport = listData.get(i);

						startRowNum = startRowNum + 1;
						HSSFRow rowReport = sheet.createRow(startRowNum);

						for (int col = 0; col < 6; col++) {
							HSSFCell cellRowCol = rowReport.createCell(col);

							switch (col) {

								case 0: {
									cellRowCol.setCellValue(i + 1);
									// The cumulative area shown is the first report's value, so it
									// depends on the DAO's ordering.
									if (i == 0) {
										// put value for cumulative in the cell created above
										cellRow13Col2.setCellValue(acreageReport.getCumulativeArea());
									}
									break;
								}

								case 1: {
									cellRowCol.setCellValue(DateUtils.to12HourFormat(acreageReport.getStartTime()));
									break;
								}
								case 2: {
									cellRowCol.setCellValue(DateUtils.to12HourFormat(acreageReport.getStopTime()));
									break;
								}
								case 3: {

									// Clock hours come from DateUtils.getTimeDifference over the
									// start and stop date and time, written as the string it
									// returns.
									String timeDiff = DateUtils.getTimeDifference(acreageReport.getStartDate(), acreageReport.getStartTime(),
											acreageReport.getStopDate(), acreageReport.getStopTime());

									cellRowCol.setCellValue(timeDiff);
									break;
								}
								case 4: {
									cellRowCol.setCellValue(acreageReport.getEngineHours());
									break;
								}
								case 5: {
									cellRowCol.setCellValue(acreageReport.getArea());

									// accumulation for total row 2 (daily)
									try {
										// Example: areas "1.5", "2.0" and "x" give 3.5; "x" is
										// skipped after its stack trace is printed, while the cell
										// still shows "x".
										totalArea += Double.parseDouble(acreageReport.getArea());
									} catch (NumberFormatException nfe) {
										nfe.printStackTrace();
									}

									break;
								}
								default:
									break;
							}

							cellRowCol.setCellStyle(getPlainStyle(wb));

						}
					}
					// Written as a number; when no area parses, the total is 0.0.
					cellRow13Col5.setCellValue(totalArea);
				} else {

					AppLog.logWarning(TAG, "data not present for " + dateTitleString);

					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < 6; cNum++) {
						row1.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 6));
				}

				// A date that failed earlier keeps the result false, so the caller deletes the
				// database rows only if every date succeeded.
				isWRXlsCreated = true;

			} catch (Exception e) {
				e.printStackTrace();
				isWRXlsCreated = false;
				hasFailedDate = true;
			}
		}

		return isWRXlsCreated && !hasFailedDate;
	}

	// get format string for First sheet header
	public static CellStyle getGreenStyle(HSSFWorkbook wb) {
		// Builds the green title style once per cache cycle: bordered, centered, solid green fill,
		// bold 9-point font. Later calls return the same object whatever workbook is passed, until
		// clearStyles resets it.
		if (greenStyle == null) {
			if (boldFont == null) {
				boldFont = wb.createFont();
				boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				boldFont.setFontHeightInPoints((short) 9);
			}

			greenStyle = createBorderedStyle(wb);
			greenStyle.setAlignment(CellStyle.ALIGN_CENTER);
			greenStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			greenStyle.setFont(boldFont);
		}

		return greenStyle;
	}

	public static CellStyle getGreenStyleAlt(HSSFWorkbook wb) {
		// Reads and fills the same greenStyle and boldFont fields as getGreenStyle, so both return
		// one shared object within a workbook.
		if (greenStyle == null) {
			if (boldFont == null) {
				boldFont = wb.createFont();
				boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
				boldFont.setFontHeightInPoints((short) 9);
			}

			greenStyle = createBorderedStyle(wb);
			greenStyle.setAlignment(CellStyle.ALIGN_CENTER);
			greenStyle.setFillForegroundColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			greenStyle.setFont(boldFont);
		}

		return greenStyle;
	}

	// get format string for column names row
	public static CellStyle getYellowStyle(HSSFWorkbook wb) {
		// Column-name cells and the summary value cells use this style. It is built once per cache
		// cycle with boldFontAlt.
		if (yellowStyle == null) {
			if (boldFontAlt == null) {
				boldFontAlt = wb.createFont();
				boldFontAlt.setBoldweight(Font.BOLDWEIGHT_BOLD);
				boldFontAlt.setFontHeightInPoints((short) 9);
			}
			yellowStyle = createBorderedStyle(wb);
			yellowStyle.setAlignment(CellStyle.ALIGN_CENTER);
			yellowStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
			yellowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			yellowStyle.setFont(boldFontAlt);
		}

		return yellowStyle;
	}

	public static CellStyle getGreyStyle(HSSFWorkbook wb) {
		// Shares boldFontAlt with the yellow style. It marks the engine-off cells of the harvest
		// sheet.
		if (greyStyle == null) {
			if (boldFontAlt == null) {
				boldFontAlt = wb.createFont();
				boldFontAlt.setBoldweight(Font.BOLDWEIGHT_BOLD);
				boldFontAlt.setFontHeightInPoints((short) 9);
			}
			greyStyle = createBorderedStyle(wb);
			greyStyle.setAlignment(CellStyle.ALIGN_CENTER);
			greyStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			greyStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			greyStyle.setFont(boldFontAlt);

		}

		return greyStyle;
	}

	public static CellStyle getPlainStyle(HSSFWorkbook wb) {

		// Created on first use and reused for every data cell until clearStyles.
		if (plainStyle == null) {

			plainStyle = createBorderedStyle(wb);
			plainStyle.setAlignment(CellStyle.ALIGN_CENTER);
		}

		return plainStyle;
	}

	// create a cell style with thin black borders on all sides
	public static CellStyle createBorderedStyle(HSSFWorkbook wb) {
		// Each call adds a new style record to the workbook, which is why the getters cache their
		// results. An .xls workbook holds roughly 4000 styles at most, so one style per cell would
		// run out on large exports.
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

	// Delete old but not exported manually
	public final void deleteExportFile() {
		// Deletes the file named by currentFile, which is the output path of the latest
		// exportTractor or exportMachine call. With no export yet, nothing happens. File.delete
		// returns false instead of throwing when the file is absent.
		AppLog.logInfo(TAG, "in deleteFile");
		try {

			if (currentFile != null) {
				boolean isDeleted = currentFile.delete();
				AppLog.logInfo(TAG, "in deleteFile. isDeleted: " + isDeleted);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// delete 90 days older rows from DB
	public final void deleteOldTractorRows() {
		try {

			// Failures are only printed, so pruning never stops the tractor exports that follow.
			int deletedRows = TractorLocationDao.getInstance(context).deleteOlderThan(90);

			AppLog.logInfo(TAG, deletedRows + " rows deleted from MachineLocation table");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// delete 90 days older rows from DB
	public final void deleteOldWorkReportRows() {
		try {

			LocationDb locationDb = LocationDb.getInstance(context);
			// Runs at the start of the combine pass; its count is logged with the same message
			// text as the tractor pruning.
			int deletedRows = locationDb.deleteLocationsBefore(90);

			AppLog.logInfo(TAG, deletedRows + " rows deleted from MachineLocation table");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// rename export files after a machine was renamed
	public static void renameExportFiles(String oldMachineName, String newMachineName) {
		// When a machine name changes, renames that machine's finished export files in the export
		// folder and in its "Exported/" subfolder. Only names of the form "<old>_<8 chars>_<8
		// chars>" match, so a workbook still being appended to, named "<old>_<8 chars>.xls", keeps
		// its old name.
		try {
			AppLog.logInfo(TAG, "in renameExportFiles. oldMachineName" + oldMachineName + "...newMachineName:" + newMachineName);

			// rename files in root
			String rootDirPath = XlsExporter.getExportDirPath();

			AppLog.logInfo(TAG, "in renameExportFiles. notExportedDirPath" + rootDirPath);

			if (rootDirPath == null) {
				AppLog.logInfo(TAG, "in renameExportFiles. notExportedDirPath null. so returning");
				return;
			}

			File rootDir = new File(rootDirPath);
			if (rootDir.exists() && rootDir.isDirectory()) {
				File[] files = rootDir.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						String[] fileNameArr = file.getName().split("\\.");
						String fileName = fileNameArr[0];
						AppLog.logInfo(TAG, "in notExportedDirPath. fileName: " + fileName);
						// expected name: <machine>_<8 digit date>_<8 digit date>
						if (fileName.startsWith(oldMachineName + "_") && (oldMachineName.length() + 1 + 8 + 1 + 8) == fileName.length()) {
							AppLog.logInfo(TAG, "in renameExportFiles. got file for " + oldMachineName);

							String oldFileName = file.getName();

							AppLog.logInfo(TAG, "in renameExportFiles. oldFileName " + oldFileName);

							// String.replace substitutes every occurrence, not only the prefix.
							// Example: renaming "A1" to "B2" turns "A1_12345678_87654321.xls" into
							// "B2_12345678_87654321.xls".
							String newFileName = oldFileName.replace(oldMachineName, newMachineName);

							boolean isRenamed = file.renameTo(new File(rootDirPath, newFileName));

							AppLog.logInfo(TAG, "in renameExportFiles. renaming to " + newFileName + " - " + isRenamed);
						}
					}
				}
			} else {
				AppLog.logWarning(TAG, "rootDirPath not exists or not a directory");
			}

			// rename files in Exported Sub folder

			String rootSubDirPath = rootDirPath + "Exported/";

			// rootDirPath ends with a slash, so this points at "Exported" inside the export
			// folder. This step runs even when the root folder check above failed.
			File rootSubDir = new File(rootSubDirPath);

			if (rootSubDir.exists() && rootSubDir.isDirectory()) {
				File[] files = rootSubDir.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						String[] fileNameArr = file.getName().split("\\.");
						String fileName = fileNameArr[0];
						AppLog.logInfo(TAG, "in notExportedDirPath. fileName: " + fileName);
						if (fileName.startsWith(oldMachineName + "_") && (oldMachineName.length() + 1 + 8 + 1 + 8) == fileName.length()) {
							AppLog.logInfo(TAG, "in renameExportFiles. got file for " + oldMachineName);

							String oldFileName = file.getName();

							AppLog.logInfo(TAG, "in renameExportFiles. oldFileName " + oldFileName);

							String newFileName = oldFileName.replace(oldMachineName, newMachineName);

							boolean isRenamed = file.renameTo(new File(rootSubDirPath, newFileName));

							AppLog.logInfo(TAG, "in renameExportFiles. renaming to " + newFileName + " - " + isRenamed);
						}
					}
				}
			} else {
				AppLog.logWarning(TAG, "rootDirPath not exists or not a directory");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/////////////////////////////////////////////////////////////////
	// Combine

	// write engine utilization excel sheet for Combine
	public static boolean createEngineUtilCombine(HSSFWorkbook wb, HSSFSheet sheet, LinkedHashMap<String, ArrayList<AlertBase>> allListData, boolean isAppended) {
		// Engine Utilization sheet for combines. colLength is the last column index, so blocks
		// span columns 0 to 3: title, names, an engine-off row and four RPM bands. Example: on a
		// new sheet, the title is at row 2, names at 3, data at 4 to 8, and the next title at 10.
		AppLog.logInfo(TAG, "in createEUXlsForCombine");
		int startRowNum = 0;
		final int colLength = 3;

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();
			AppLog.logInfo(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists, append after the last row (create the sheet if it is missing)
		if (isAppended) {
			// A workbook read from disk may lack this sheet, so it is created here instead of
			// failing on the null.
			if (sheet == null) {
				AppLog.logError(TAG, "in createEUXlsForCombine. Engine Utilization sheet absent, so creating");
				sheet = wb.createSheet("Engine Utilization");
			}
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isEUXlsCreated = false;
		boolean hasFailedDate = false;

		for (String date : datesArr) {
			// Two increments leave one blank row between blocks, as in the tractor writers.
			startRowNum++;
			startRowNum++;
			ArrayList<AlertBase> listData = allListData.get(date);
			try {

				// write today date as header
				HSSFRow row = sheet.createRow(startRowNum);
				HSSFCell samllCol1 = row.createCell(0);
				// create remaining cell and apply green style for merged cell effect.
				for (int cNum = 1; cNum < colLength + 1; cNum++) {
					row.createCell(cNum).setCellStyle(getGreenStyle(wb));
				}
				samllCol1.setCellStyle(getGreenStyle(wb));
				samllCol1.setCellValue(DateUtils.toMonthNameDate(date));
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, colLength));

				// write column names
				HSSFRow row12 = sheet.createRow(++startRowNum);
				for (int i = 0; i < colLength + 1; i++) {
					HSSFCell cellRowCol = row12.createCell(i);

					switch (i) {
						case 0:
							cellRowCol.setCellValue(srNoLabel);
							break;
						case 1:
							cellRowCol.setCellValue(rpmBandLabel);
							break;
						case 2:
							cellRowCol.setCellValue(dailyLabel);
							break;
						case 3:
							cellRowCol.setCellValue(cumulativeLabel);
							break;
						default:
							break;
					}

					cellRowCol.setCellStyle(getYellowStyle(wb));
				}

				if (listData != null && listData.size() > 0) {
					CellStyle forSpareRow = getPlainStyle(wb);
					// Only the first entry of the date's list is written, so the DAO's ordering
					// decides which alert is shown.
					AlertBase latestAlert = listData.get(0);
					HSSFRow row13 = sheet.createRow(++startRowNum);

					HSSFCell cellRow13Col0 = row13.createCell(0);
					cellRow13Col0.setCellStyle(forSpareRow);
					cellRow13Col0.setCellValue("1");

					HSSFCell cellRow13Col1 = row13.createCell(1);
					cellRow13Col1.setCellStyle(forSpareRow);
					cellRow13Col1.setCellValue(engOffLabel);

					HSSFCell cellRow13Col2 = row13.createCell(2);
					cellRow13Col2.setCellStyle(forSpareRow);
					// Engine-off hours come from the alert's own computeEngineOffHours and show
					// one decimal, where the tractor sheet shows two.
					cellRow13Col2.setCellValue(String.format(Locale.getDefault(), "%.1f", latestAlert.computeEngineOffHours(latestAlert)));

					row13.createCell(3).setCellStyle(forSpareRow);

					HSSFRow row14 = sheet.createRow(++startRowNum);

					HSSFCell cellRow14Col0 = row14.createCell(0);
					cellRow14Col0.setCellStyle(forSpareRow);
					cellRow14Col0.setCellValue("2");

					HSSFCell cellRow14Col1 = row14.createCell(1);
					cellRow14Col1.setCellStyle(forSpareRow);
					cellRow14Col1.setCellValue("0-900 RPM");

					HSSFCell cellRow14Col2 = row14.createCell(2);
					cellRow14Col2.setCellStyle(forSpareRow);
					cellRow14Col2.setCellValue(latestAlert.getEngineUti1());

					HSSFCell cellRow14Col3 = row14.createCell(3);
					cellRow14Col3.setCellStyle(forSpareRow);
					cellRow14Col3.setCellValue(latestAlert.getCumuEngineUti1());

					HSSFRow row15 = sheet.createRow(++startRowNum);

					HSSFCell cellRow15Col0 = row15.createCell(0);
					cellRow15Col0.setCellStyle(forSpareRow);
					cellRow15Col0.setCellValue("3");

					HSSFCell cellRow15Col1 = row15.createCell(1);
					cellRow15Col1.setCellStyle(forSpareRow);
					cellRow15Col1.setCellValue("900-1500 RPM");

					HSSFCell cellRow15Col2 = row15.createCell(2);
					cellRow15Col2.setCellStyle(forSpareRow);
					cellRow15Col2.setCellValue(latestAlert.getEngineUti2());

					HSSFCell cellRow15Col3 = row15.createCell(3);
					cellRow15Col3.setCellStyle(forSpareRow);
					cellRow15Col3.setCellValue(latestAlert.getCumuEngineUti2());

					HSSFRow row16 = sheet.createRow(++startRowNum);
					HSSFCell cellRow16Col0 = row16.createCell(0);
					cellRow16Col0.setCellStyle(forSpareRow);
					cellRow16Col0.setCellValue("4");

					HSSFCell cellRow16Col1 = row16.createCell(1);
					cellRow16Col1.setCellStyle(forSpareRow);
					cellRow16Col1.setCellValue("1500-2000 RPM");

					HSSFCell cellRow16Col2 = row16.createCell(2);
					cellRow16Col2.setCellStyle(forSpareRow);
					cellRow16Col2.setCellValue(latestAlert.getEngineUti3());

					HSSFCell cellRow16Col3 = row16.createCell(3);
					cellRow16Col3.setCellStyle(forSpareRow);
					cellRow16Col3.setCellValue(latestAlert.getCumuEngineUti3());

					HSSFRow row17 = sheet.createRow(++startRowNum);
					HSSFCell cellRow17Col0 = row17.createCell(0);
					cellRow17Col0.setCellStyle(forSpareRow);
					cellRow17Col0.setCellValue("5");

					HSSFCell cellRow17Col1 = row17.createCell(1);
					cellRow17Col1.setCellStyle(forSpareRow);
					cellRow17Col1.setCellValue("2000-3000 RPM");

					HSSFCell cellRow17Col2 = row17.createCell(2);
					cellRow17Col2.setCellStyle(forSpareRow);
					cellRow17Col2.setCellValue(latestAlert.getEngineUti4());

					HSSFCell cellRow17Col3 = row17.createCell(3);
					cellRow17Col3.setCellStyle(forSpareRow);
					cellRow17Col3.setCellValue(latestAlert.getCumuEngineUti4());
				} else {
					AppLog.logWarning(TAG, "data not present for " + date);
					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < colLength + 1; cNum++) {
						row.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, colLength + 1));
				}
				// A date that failed earlier keeps the result false, so the caller deletes the
				// database rows only if every date succeeded.
				isEUXlsCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
				isEUXlsCreated = false;
				hasFailedDate = true;
			}
		}

		return isEUXlsCreated && !hasFailedDate;
	}

	// write the date title row merged over the first six columns
	public static HSSFRow writeCombineHeader(HSSFWorkbook wb, HSSFSheet sheet, int startRowNum, int colLength, String date, HSSFRow row) {
		// The row argument is ignored and replaced by the new row. The green style goes on cells 0
		// to colLength − 1, while the merge is fixed at columns 0 to 5, which fits the 6 that
		// createAcreageCombine passes.
		row = sheet.createRow(startRowNum);
		HSSFCell samllCol1 = row.createCell(0);
		for (int cNum = 1; cNum < colLength; cNum++) {
			row.createCell(cNum).setCellStyle(getGreenStyle(wb));
		}
		samllCol1.setCellStyle(getGreenStyle(wb));
		samllCol1.setCellValue(DateUtils.toMonthNameDate(date));
		sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 5));
		return row;
	}

	// write work report excel sheet for Combine
	public static boolean createWorkReportCombine(HSSFWorkbook wb, HSSFSheet sheet, LinkedHashMap<String, ArrayList<DeviceSummaryBase>> allListData, boolean isAppended) {
		AppLog.logInfo(TAG, "in createWRXlsForCombine");
		// Five columns, 0 to 4, with colLength used as the last column index.
		final int colLength = 4;
		int startRowNum = 0;

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();
			AppLog.logInfo(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists, append after the last row (create the sheet if it is missing)
		if (isAppended) {
			if (sheet == null) {
				AppLog.logError(TAG, "in createWRXlsForCombine. Work Report sheet absent, so creating");
				sheet = wb.createSheet("Work Report");
			}
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isWRXlsCreated = false;
		boolean hasFailedDate = false;
		// Each block is a title two rows below the previous block, the column names, then one row
		// per entry. The helpers take the row number and create the rows themselves.
		for (String date : datesArr) {
			startRowNum++;
			startRowNum++;
			ArrayList<DeviceSummaryBase> listData = allListData.get(date);
			try {
				// write today date as header
				HSSFRow row = writeMergedTitle(wb, sheet, startRowNum, colLength, date);

				// write column names
				startRowNum++;
				writeWorkReportHeaderRow(wb, sheet, startRowNum, colLength);

				if (listData != null && listData.size() > 0) {

					for (int i = 0; i < listData.size(); i++) {
						DeviceSummaryBase tractorWorkReport = listData.get(i);

						startRowNum++;
						HSSFRow rowReport = sheet.createRow(startRowNum);

						for (int col = 0; col < colLength + 1; col++) {
							HSSFCell cellRowCol = rowReport.createCell(col);
							switch (col) {
								case 0: {
									cellRowCol.setCellValue((i + 1));
									break;
								}
								case 1: {
									if (1 == tractorWorkReport.getEngineStatus()) {
										cellRowCol.setCellValue("Engine On");
									} else {
										cellRowCol.setCellValue("Engine Off");
									}
									break;
								}
								case 2: {
									cellRowCol.setCellValue(DateUtils.to12HourFormat(tractorWorkReport.getTime()));
									break;
								}
								case 3: {
									cellRowCol.setCellValue(tractorWorkReport.getHourMeterValue());
									break;
								}
								case 4: {
									// Column 4 holds threshing hours, where the tractor sheet has
									// fuel level.
									cellRowCol.setCellValue(tractorWorkReport.getThreshingHours());
									break;
								}
								default:
									break;
							}

							cellRowCol.setCellStyle(getPlainStyle(wb));
						}
					}
				} else {
					AppLog.logWarning(TAG, "data not present for " + date);
					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < colLength; cNum++) {
						row.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, colLength));
				}

				isWRXlsCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
				isWRXlsCreated = false;
				hasFailedDate = true;
			}
		}
		return isWRXlsCreated && !hasFailedDate;
	}

	// write the date title row merged over colLength + 1 columns
	public static HSSFRow writeMergedTitle(HSSFWorkbook wb, HSSFSheet sheet, int rowNumber, int colLength, String date) {
		// The merge spans 0 to colLength inclusive; with 4, that is the five work-report columns.
		HSSFRow row = sheet.createRow(rowNumber);
		HSSFCell samllCol1 = row.createCell(0);
		for (int cNum = 1; cNum < colLength; cNum++) {
			row.createCell(cNum).setCellStyle(getGreenStyle(wb));
		}
		samllCol1.setCellStyle(getGreenStyle(wb));
		samllCol1.setCellValue(DateUtils.toMonthNameDate(date));
		sheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 0, colLength));
		return row;
	}

	/**
	 * Writes colLength + 1 header cells; the fifth is threshing hours.
	 */
	public static void writeWorkReportHeaderRow(HSSFWorkbook wb, HSSFSheet sheet, int rowNumber, int colLength) {
		AppLog.logInfo(TAG, "in createWRHeaderColumns");
		HSSFRow row = sheet.createRow(rowNumber);
		// write column names
		for (int i = 0; i < colLength + 1; i++) {
			HSSFCell cellRowCol = row.createCell(i);

			switch (i) {
				case 0:
					cellRowCol.setCellValue(srNoLabel);
					break;
				case 1:
					cellRowCol.setCellValue(engOnOffLabel);
					break;
				case 2:
					cellRowCol.setCellValue(timeLabel);
					break;
				case 3:
					cellRowCol.setCellValue(homeMeterLabel);
					break;
				case 4:
					cellRowCol.setCellValue(threshingHoursLabel);
					break;
				default:
					break;
			}

			cellRowCol.setCellStyle(getYellowStyle(wb));
		}
	}

	// write acreage report column names
	public static void writeAcreageHeaderRow(HSSFWorkbook wb, HSSFSheet sheet, int rowNumber, int colLength) {
		// Unlike writeWorkReportHeaderRow, colLength here is a count: the loop stops before it, so
		// the caller passes 6 for columns 0 to 5.
		HSSFRow row = sheet.createRow(rowNumber);
		for (int i = 0; i < colLength; i++) {
			HSSFCell cellRowCol = row.createCell(i);

			switch (i) {
				case 0:
					cellRowCol.setCellValue(srNoLabel);
					break;
				case 1:
					cellRowCol.setCellValue(startTimeLabel);
					break;
				case 2:
					cellRowCol.setCellValue(stopTimeLabel);
					break;
				case 3:
					cellRowCol.setCellValue(clockHoursLabel);
					break;
				case 4:
					cellRowCol.setCellValue(engineHrLabel);
					break;
				case 5:
					cellRowCol.setCellValue(areaLabel);
					break;
				default:
					break;
			}

			cellRowCol.setCellStyle(getYellowStyle(wb));
		}
	}

	// write acreage report excel sheet for Combine
	public static boolean createAcreageCombine(HSSFWorkbook wb, HSSFSheet sheet, LinkedHashMap<String, ArrayList<AcreageReport>> allListData, boolean isAppended) {
		AppLog.logInfo(TAG, "in createARXlsForCombine");
		// Columns 0 to 5; the helpers receive colLength + 1 as a column count.
		final int colLength = 5;
		int startRowNum = 0;

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();
			AppLog.logInfo(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists, append after the last row (create the sheet if it is missing)
		if (isAppended) {
			if (sheet == null) {
				AppLog.logError(TAG, "in createARXlsForCombine. Acreage Report sheet absent, so creating");
				sheet = wb.createSheet("Acreage Report");
			}
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isARXlsCreated = false;
		boolean hasFailedDate = false;

		for (String date : datesArr) {
			ArrayList<AcreageReport> listData = allListData.get(date);
			// Three-row step, as in the tractor acreage sheet, so the first title on a new sheet
			// is at row 3.
			startRowNum = startRowNum + 3;
			try {
				// write today date as header
				HSSFRow row = writeCombineHeader(wb, sheet, startRowNum, colLength + 1, date, null);

				// write cumulative and daily
				HSSFRow row13 = sheet.createRow(++startRowNum);
				HSSFCell cellRow13Col0 = row13.createCell(0);
				row13.createCell(1);
				cellRow13Col0.setCellStyle(getGreenStyle(wb));
				cellRow13Col0.setCellValue(cumulativeAcreLabel);
				sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, 1));
				HSSFCell cellRow13Col2 = row13.createCell(2);
				cellRow13Col2.setCellStyle(getYellowStyle(wb));
				HSSFCell cellRow13Col3 = row13.createCell(3);
				cellRow13Col3.setCellStyle(getGreenStyle(wb));
				HSSFCell cellRow13Col4 = row13.createCell(4);
				cellRow13Col4.setCellStyle(getGreenStyle(wb));
				cellRow13Col4.setCellValue(dailyAcreLabel);
				HSSFCell cellRow13Col5 = row13.createCell(5);
				cellRow13Col5.setCellStyle(getYellowStyle(wb));

				startRowNum++;
				writeAcreageHeaderRow(wb, sheet, startRowNum, colLength + 1);

				if (listData != null && listData.size() > 0) {
					Double totalArea = 0.0;

					for (int i = 0; i < listData.size(); i++) {
						AcreageReport acreageReport = listData.get(i);

						HSSFRow rowReport = sheet.createRow(++startRowNum);

						for (int col = 0; col < colLength + 1; col++) {
							HSSFCell cellRowCol = rowReport.createCell(col);
							switch (col) {
								case 0: {
									cellRowCol.setCellValue(i + 1);
									if (i == 0) {
										// The first report's cumulative area fills the yellow cell
										// in column 2 of the summary row.
										cellRow13Col2.setCellValue(acreageReport.getCumulativeArea());
									}
									break;
								}

								case 1: { // start time
									cellRowCol.setCellValue(DateUtils.to12HourFormat(acreageReport.getStartTime()));
									break;
								}
								case 2: { // stop time
									cellRowCol.setCellValue(DateUtils.to12HourFormat(acreageReport.getStopTime()));
									break;
								}
								case 3: {
									String timeDiff = DateUtils.getTimeDifference(acreageReport.getStartDate(), acreageReport.getStartTime(), acreageReport.getStopDate(), acreageReport.getStopTime());
									cellRowCol.setCellValue(timeDiff);
									break;
								}
								case 4: {
									cellRowCol.setCellValue(acreageReport.getEngineHours());
									break;
								}
								case 5: { // acre
									cellRowCol.setCellValue(acreageReport.getArea());
									try {
										totalArea += Double.parseDouble(acreageReport.getArea());
									} catch (NumberFormatException nfe) {
										nfe.printStackTrace();
									}
									break;
								}
								default:
									break;
							}
							cellRowCol.setCellStyle(getPlainStyle(wb));
						}
					}
					// Sum of the parsable areas in the date's list, written as a number into
					// column 5 of the summary row.
					cellRow13Col5.setCellValue(totalArea);
				} else {
					AppLog.logWarning(TAG, "data not present for " + date);
					startRowNum = startRowNum + 1;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cellDataNotPresentCol0 = rowDataNotPresent.createCell(0);

					for (int cNum = 1; cNum < colLength + 1; cNum++) {
						row.createCell(cNum).setCellStyle(getPlainStyle(wb));
					}
					cellDataNotPresentCol0.setCellValue(dataNotPresentLabel);
					cellDataNotPresentCol0.setCellStyle(getPlainStyle(wb));

					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, colLength + 1));
				}
				isARXlsCreated = true;
			} catch (Exception e) {
				e.printStackTrace();
				isARXlsCreated = false;
				hasFailedDate = true;
			}
		}
		return isARXlsCreated && !hasFailedDate;
	}

	// write harvest report excel sheet for Combine
	public static boolean createHarvestReportCombine(HSSFWorkbook workbook, HSSFSheet sheet,
													  LinkedHashMap<String, ArrayList<EngineHoursReport>> allListData, boolean isAppended) {
		// Harvest Report sheet for combines. Each date gets a title, an engine-off group header, a
		// column header, and five rows for wait, harvesting, maneuvering, transport and total.
		// Example: on a new sheet, the title is at row 2, headers at 3 and 4, rows at 5 to 9, and
		// the next title at 11.
		AppLog.logInfo(TAG, "in createHRXlsForCombine");
		final int colLength = 5;
		int startRowNum = 0;

		Set<String> dateSet = allListData.keySet();
		Object[] datesObj = dateSet.toArray();

		String[] datesArr = new String[datesObj.length];
		for (int i = 0; i < datesObj.length; i++) {
			datesArr[i] = datesObj[i].toString();
			AppLog.logInfo(TAG, "dateArr[" + i + "]: " + datesArr[i]);
		}

		// if file exists, append after the last row (create the sheet if it is missing)
		if (isAppended) {
			if (sheet == null) {
				AppLog.logError(TAG, "in createHRXlsForCombine. Harvest Report sheet absent, so creating");
				sheet = workbook.createSheet("Harvest Report");
			}
			int latestPopulatedRow = sheet.getLastRowNum();
			startRowNum = latestPopulatedRow + 1;
		}

		boolean isHRXlsCreated = false;
		boolean hasFailedDate = false;
		for (String date : datesArr) {
			startRowNum++;
			startRowNum++;
			try {
				// The list is read inside the try, and only its first report is written.
				ArrayList<EngineHoursReport> listData = allListData.get(date);

				// title
				writeTitleRow(workbook, sheet, startRowNum, colLength, date);

				// headers
				startRowNum++;
				writeEngOffHeader(workbook, sheet, startRowNum);

				if (listData != null && listData.size() > 0) {
					EngineHoursReport report = listData.get(0);
					startRowNum++;
					writeHarvestHeader(workbook, sheet, startRowNum, report);
					startRowNum++;
					// writeHarvestRows returns the index of its total row, so the next block's
					// two-row step counts from there.
					startRowNum = writeHarvestRows(workbook, sheet, startRowNum, report);
				} else {
					AppLog.logWarning(TAG, "in else. data not present for " + date);
					// The no-data row styles its own cells 1 to 4 and is merged over 0 to 4,
					// matching the five-column layout.
					startRowNum++;
					HSSFRow rowDataNotPresent = sheet.createRow(startRowNum);
					HSSFCell cell = rowDataNotPresent.createCell(0);
					for (int col = 1; col < colLength; col++) {
						rowDataNotPresent.createCell(col).setCellStyle(getPlainStyle(workbook));
					}
					cell.setCellValue(dataNotPresentLabel);
					cell.setCellStyle(getPlainStyle(workbook));
					sheet.addMergedRegion(new CellRangeAddress(startRowNum, startRowNum, 0, colLength - 1));
				}

				isHRXlsCreated = true;

			} catch (Exception ex) {
				ex.printStackTrace();
				isHRXlsCreated = false;
				hasFailedDate = true;
			}

		}

		return isHRXlsCreated && !hasFailedDate;
	}

	// write the wait, harvesting, maneuvering, transport and total rows; returns the last row number
	public static int writeHarvestRows(HSSFWorkbook workbook, HSSFSheet sheet, int rowNumber, EngineHoursReport report) {
		// Writes four activity rows and then a total row, covering rowNumber to rowNumber + 4.
		// Values are copied as the report returns them, but the total row parses them; any null or
		// non-numeric value throws out of this method to the caller's per-date catch, which marks
		// the section failed.
		HSSFRow row;
		HSSFCell col;
		CellStyle cellStyle = getPlainStyle(workbook);
		row = sheet.createRow(rowNumber);
		col = row.createCell(0);
		col.setCellStyle(cellStyle);
		col.setCellValue("Wait");
		col = row.createCell(1);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getDailyWaitTime());

		col = row.createCell(2);
		col.setCellStyle(cellStyle);
		// Waiting has no distance, so the distance columns show dashes.
		col.setCellValue("---");

		col = row.createCell(3);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalWaitTime());

		col = row.createCell(4);
		col.setCellStyle(cellStyle);
		col.setCellValue("---");

		rowNumber++;
		row = sheet.createRow(rowNumber);

		col = row.createCell(0);
		col.setCellStyle(cellStyle);
		col.setCellValue("Harvesting");

		col = row.createCell(1);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getDailyHarvestTime());

		col = row.createCell(2);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getDailyHarvestDist());

		col = row.createCell(3);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalHarvestTime());

		col = row.createCell(4);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalHarvestDist());

		rowNumber++;
		row = sheet.createRow(rowNumber);

		col = row.createCell(0);
		col.setCellStyle(cellStyle);
		col.setCellValue("Maneuvering");

		col = row.createCell(1);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getDailyManeuverTime());

		col = row.createCell(2);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getDailyManeuverDist());

		col = row.createCell(3);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalManeuverTime());

		col = row.createCell(4);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalManeuverDist());

		rowNumber++;
		row = sheet.createRow(rowNumber);

		col = row.createCell(0);
		col.setCellStyle(cellStyle);
		col.setCellValue("Transport");

		col = row.createCell(1);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTransportTodayTime());

		col = row.createCell(2);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTransportTodayDistance());

		col = row.createCell(3);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalTransportTime());

		col = row.createCell(4);
		col.setCellStyle(cellStyle);
		col.setCellValue(report.getTotalTransportDist());

		rowNumber++;
		row = sheet.createRow(rowNumber);

		col = row.createCell(0);
		col.setCellStyle(cellStyle);
		col.setCellValue("Total Vehicle/Hour Distance");

		col = row.createCell(1);
		col.setCellStyle(cellStyle);
		// Example: daily harvest 3, maneuver 0.5, transport 1 and wait 0.5 give a daily total time
		// of 5.0. Wait is left out of both distance sums because it has no distance.
		col.setCellValue(Double.parseDouble(report.getDailyHarvestTime()) + Double.parseDouble(report.getDailyManeuverTime()) + Double.parseDouble(report.getTransportTodayTime()) + Double.parseDouble(report.getDailyWaitTime()));

		col = row.createCell(2);
		col.setCellStyle(cellStyle);
		col.setCellValue(Double.parseDouble(report.getDailyHarvestDist()) + Double.parseDouble(report.getDailyManeuverDist()) + Double.parseDouble(report.getTransportTodayDistance()));

		col = row.createCell(3);
		col.setCellStyle(cellStyle);
		col.setCellValue(Double.parseDouble(report.getTotalHarvestTime()) + Double.parseDouble(report.getTotalManeuverTime()) + Double.parseDouble(report.getTotalTransportTime()) + Double.parseDouble(report.getTotalWaitTime()));

		col = row.createCell(4);
		col.setCellStyle(cellStyle);
		col.setCellValue(Double.parseDouble(report.getTotalHarvestDist()) + Double.parseDouble(report.getTotalManeuverDist()) + Double.parseDouble(report.getTotalTransportDist()));
		// Returns the total row's index, not the next free row.
		return rowNumber;
	}

	/**
	 * Cell 0 shows the engine-off hours from EngineHoursReport.calculateEngineOffHours in the grey
	 * style, under the "Eng off Time" label of the row above. Cells 1 to 4 label the value
	 * columns. Returns rowNumber unchanged.
	 */
	public static int writeHarvestHeader(HSSFWorkbook workbook, HSSFSheet sheet, int rowNumber, EngineHoursReport report) {
		HSSFRow row;
		row = sheet.createRow(rowNumber);

		HSSFCell col = row.createCell(0);

		col.setCellStyle(getGreyStyle(workbook));
		col.setCellValue(EngineHoursReport.calculateEngineOffHours(report));

		col = row.createCell(1);
		col.setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Today Time");

		col = row.createCell(2);
		col.setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Today Distance");

		col = row.createCell(3);
		col.setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Total Hour");

		col = row.createCell(4);
		col.setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Total Distance");
		return rowNumber;
	}

	/**
	 * Group header above writeHarvestHeader, with "Today" merged over columns 1 and 2 and
	 * "Cumulative" over 3 and 4. Both cells of each pair get the yellow style so the merged area
	 * shows filled.
	 */
	public static int writeEngOffHeader(HSSFWorkbook workbook, HSSFSheet sheet, int rowNumber) {
		HSSFCell col;
		HSSFRow row;
		row = sheet.createRow(rowNumber);

		col = row.createCell(0);
		col.setCellValue("Eng off Time");
		col.setCellStyle(getGreyStyle(workbook));

		col = row.createCell(1);
		col.setCellStyle(getYellowStyle(workbook));
		row.createCell(2).setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Today");
		sheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 1, 2));

		col = row.createCell(3);
		col.setCellStyle(getYellowStyle(workbook));
		row.createCell(4).setCellStyle(getYellowStyle(workbook));
		col.setCellValue("Cumulative");
		sheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 3, 4));
		return rowNumber;
	}

	/**
	 * colLength is a count here: with 5, the title is merged over columns 0 to 4 and green cells 1
	 * to 4 fill the band.
	 */
	public static int writeTitleRow(HSSFWorkbook wb, HSSFSheet sheet, int rowNumber, int colLength, String date) {

		HSSFRow row;
		row = sheet.createRow(rowNumber);
		HSSFCell cell = row.createCell(0);
		for (int col = 1; col < colLength; col++) {
			row.createCell(col).setCellStyle(getGreenStyle(wb));
		}
		cell.setCellStyle(getGreenStyle(wb));
		cell.setCellValue(DateUtils.toMonthNameDate(date));
		sheet.addMergedRegion(new CellRangeAddress(rowNumber, rowNumber, 0, colLength - 1));
		return rowNumber;
	}

	// compute engine off hour based on current date
	public static Double getEngineOffHours(double totalUtiHours, String dateString, String timeString) {

		// On a past date, engine-off time is the rest of a 24-hour day. On today's date, it is the
		// hours elapsed up to the record's time minus the engine-on hours. Example: a time that
		// parses to 14:30 with 10 hours on gives 14.5 − 10 = 4.5. A parse failure or a null date
		// leaves 0.0.
		Double returnValue = 0.0;
		try {
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. totalUtiHours" + totalUtiHours);
			if (!isToday(dateString)) {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in else of if(isItToday())");
				returnValue = 24.0 - totalUtiHours;
			} else {
				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours.in if(isItToday())");

				final SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.timeFormatPattern, Locale.getDefault());

				final Date dateObj = sdf.parse(timeString);

				final Calendar calendar = Calendar.getInstance();

				calendar.setTime(dateObj);

				// HOUR_OF_DAY runs 0 to 23, so afternoon times count as full hours since midnight.
				double hour = calendar.get(Calendar.HOUR_OF_DAY);
				double min = calendar.get(Calendar.MINUTE);

				// min is a double, so this is real division; 30 minutes adds 0.5.
				double msgHours = hour + min / 60;

				AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. hour:" + hour + "    min:" + min + "    msgHours" + msgHours);
				returnValue = msgHours - totalUtiHours;

			}
			AppLog.logInfoWithTrace(TAG, "in getEngineOffHours. remainReturnValue: " + returnValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	// map each alert type to its header text
	public static HashMap<String, String> loadLabelMap() {
		// Builds a new map from each name in AlertDetails.alertTypeNames to the header text
		// AlertDetails gives for it, using the static context. A name that appears twice keeps the
		// later header.
		HashMap<String, String> labelMap = new HashMap<String, String>();
		for (final String alertType : AlertDetails.alertTypeNames) {

			final AlertDetails alertDetails = new AlertDetails();

			final String c1Header = alertDetails.getAlertHeader(context, alertType);

			labelMap.put(alertType, c1Header);
		}
		return labelMap;
	}

}
