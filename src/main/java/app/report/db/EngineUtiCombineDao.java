/*
 * Reads and writes per-day engine utilization rows for combines in the
 * engine_utilization_report_combine table, using a DatabaseManager fetched from the Context that
 * getInstance stores. toContentValues and fromCursor map between a report object and the table's
 * columns, and the other methods build queries on combine_id, date and unix_time around them.
 * getReportsGroupedByDate groups a combine's older rows by date and also updates the
 * oldestDataDate held by the XlsExporter singleton, so calling it changes export state.
 * getRpmSummaryByDates turns the latest row of each requested date into a small table of RPM
 * bands.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.alert.model.AlertBase;
import app.alert.model.EngineHoursAlert;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;

/**
 * Data access for the engine_utilization_report_combine table through the DatabaseManager singleton.
 * Errors are caught and printed: the methods that return ints give -1, and the finders give null.
 */
public class EngineUtiCombineDao extends EngineUtiReportDao {

	public static final String tag = EngineUtiReportCache.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	public static EngineUtiCombineDao instance;
	/**
	 * Set from the first non-null context passed to getInstance, and later contexts are ignored.
	 * The data methods depend on it being set before they run.
	 */
	public static Context appContext;

	/**
	 * The data methods reassign this at their start instead of once. It is shared instance state,
	 * so concurrent calls write the same field.
	 */
	public DatabaseManager dbManager;

	/**
	 * Null asks the query for every column, which fromCursor needs because it looks each column up
	 * by name.
	 */
	public final String[] projection = null;

	/**
	 * synchronized makes concurrent first calls share one created instance.
	 */
	public static synchronized EngineUtiCombineDao getInstance(final Context context){
		if(appContext == null){
			appContext = context;
		}

		if(instance == null){
			instance = new EngineUtiCombineDao();
		}
		return instance;
	}

	@Override
	public long insert(AlertBase report){
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			// Returns DatabaseManager.insert's result unchanged, and a caught exception yields -1.
			ContentValues values = toContentValues(report);
			return dbManager.insert("engine_utilization_report_combine", null, values);
		}
		catch(Exception e){
			e.printStackTrace();
		}

		return -1;
	}
	
	@Override
	public int update(AlertBase report){
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			// The values omit engine_uti_id, so the update rewrites the other mapped columns but
			// never the key that selected the row.
			ContentValues values = toContentValues(report);
			// The row is chosen by engine_uti_id, which fromCursor keeps in the hour meter value.
			return dbManager.update("engine_utilization_report_combine", 
					values, 
					"engine_uti_id = ? ",
					new String[]{String.valueOf(report.getId())});
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public EngineHoursAlert findById(final String alertId){
		Cursor cursor = null;
		EngineHoursAlert engineUtiRp = null;
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			cursor = dbManager.query("engine_utilization_report_combine", 
					projection, "engine_uti_id = ? ", 
					new String[]{String.valueOf(alertId)}, 
					null, null, null, null);

			if (cursor != null) {
				// When nothing matches, moveToFirst leaves the cursor before the first row, so
				// fromCursor's reads throw and the catch returns null. A missing match therefore
				// also prints a stack trace.
				cursor.moveToFirst();
			}

			engineUtiRp = fromCursor(cursor);
		}

		catch(Exception e){
			e.printStackTrace();
		}

		finally{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		return engineUtiRp;
	}
	
	@Override
	public AlertBase findByMachineAndDate(MachineInfoBase machine, String date){
		EngineHoursAlert engineUtilReport = null;
		Cursor cursor = null;
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			cursor = dbManager.query("engine_utilization_report_combine", 
					projection, "combine_id = ? "  + " and " + "date = ? ", 
					new String[]{String.valueOf(machine.getMachineId()), date}, 
					null, null, null, null);

			// Unlike findById, the row is mapped only when moveToFirst succeeds, so no match
			// returns null without an exception. Only the first returned row is mapped.
			if(cursor.moveToFirst()){
				engineUtilReport = fromCursor(cursor);
			}

		}
		catch(Exception e){
			e.printStackTrace();
		}

		finally{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return engineUtilReport;
	}

	public LinkedHashMap<String, ArrayList<AlertBase>> getReportsGroupedByDate(MachineInfoBase machine, 
			long oldestUnixTime) {
		// Mirrors the map's keys so the loop can test whether a date was already seen. Each row's
		// date either starts a new list or joins the existing one.
		ArrayList<String> distinctDates = new ArrayList<String>();

		Cursor cursor = null;
		LinkedHashMap<String, ArrayList<AlertBase>> machineMap = new LinkedHashMap<String, ArrayList<AlertBase>>();
		try{

			dbManager = 
					DatabaseManager.getInstance(appContext);
			// Selects rows strictly earlier than oldestUnixTime in ascending time, so dates become
			// keys in chronological order and each list is in time order. For rows (d1, t=10),
			// (d1, t=20) and (d2, t=30) with bound 25, the result is {d1: [10, 20]}, and the d2
			// row is excluded.
			cursor = dbManager.query("engine_utilization_report_combine", 
					projection, "combine_id = ? "  + " and " + "unix_time < ? ", 
					new String[]{String.valueOf(machine.getMachineId()), String.valueOf(oldestUnixTime)}, 
					null, null, "unix_time ASC ");

			if(cursor.moveToFirst()){
				do{
					ArrayList<AlertBase> dateEngineUtilReports;
					EngineHoursAlert engineUtilReport = fromCursor(cursor);

					if(distinctDates.contains(engineUtilReport.getDate())){
						dateEngineUtilReports = machineMap.get(engineUtilReport.getDate());
						dateEngineUtilReports.add(engineUtilReport);
						machineMap.put(engineUtilReport.getDate(), 
								dateEngineUtilReports);
						AppLog.logInfoWithTrace(tag, "in if " +
								engineUtilReport.getDate() + " present. engineUtiReport - " + engineUtilReport.getMachineId());
					}

					else{
						distinctDates.add(engineUtilReport.getDate());
						dateEngineUtilReports = new ArrayList<AlertBase>();
						dateEngineUtilReports.add(engineUtilReport);
						machineMap.put(engineUtilReport.getDate(), 
								dateEngineUtilReports);
						AppLog.logInfoWithTrace(tag, "in else " +
								engineUtilReport.getDate() + " added. engineUtiReport - " + engineUtilReport.getMachineId());

						// Tracks the oldest date across calls in the XlsExporter singleton. It is
						// set when unset, or replaced when isDateAfter reports the stored date as
						// after this one. Only new dates reach this check, which is enough because
						// a repeated date cannot lower the minimum.
						final String oldestExistingDate = XlsExporter.getInstance(appContext).oldestDataDate;
						if(oldestExistingDate == null){
							XlsExporter.getInstance(appContext).oldestDataDate = engineUtilReport.getDate();
							AppLog.logInfoWithTrace(tag, "oldest date set: " + engineUtilReport.getDate());
						}
						else if(DateUtils.isDateAfter(oldestExistingDate, engineUtilReport.getDate())){
							XlsExporter.getInstance(appContext).oldestDataDate = engineUtilReport.getDate();
							AppLog.logInfoWithTrace(tag, "oldest date set: " + engineUtilReport.getDate());
						}
					}
					if(cursor.isFirst()){
						final String newOldestDate = engineUtilReport.getDate();
						final String oldestExistingDate = XlsExporter.getInstance(appContext).oldestDataDate;
						if(oldestExistingDate == null){
							XlsExporter.getInstance(appContext).oldestDataDate = newOldestDate;
						}
						else if(DateUtils.isDateAfter(oldestExistingDate, newOldestDate)){
							XlsExporter.getInstance(appContext).oldestDataDate = newOldestDate;
						}
					}
				} while(cursor.moveToNext());
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		finally{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// An exception stops the loop and the map built so far is returned, so callers may receive
		// only part of the groups.
		return machineMap;
	}

	public HashMap<String, String[][]> getRpmSummaryByDates(final MachineInfoBase machine, 
			final String[] dates){

		// One entry is stored per requested date: a matrix when the date has rows, or null when it
		// has none. The 90 is only the initial capacity.
		HashMap<String, String[][]> dateAnalisisMap = new HashMap<String, String[][]>(90);
		Cursor cursor = null;
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			// A null dates array throws here, and the method returns the empty map.
			final int size =  dates.length;			
			for(int i=0; i<size; i++){
				final String registerDate = dates[i];

					// The cursor is replaced on each pass through the loop. The previous one is
					// closed first, and the finally block closes the last one.
					if(cursor != null && !cursor.isClosed())
						cursor.close();
					// Newest first, so moveToFirst picks the latest row of that date.
					cursor = dbManager.query("engine_utilization_report_combine", 
							null, "combine_id = ? "  + " and " + "date = ? ", 
							new String[]{String.valueOf(machine.getMachineId()), registerDate}, 
							null, null, "unix_time DESC ");
					EngineHoursAlert engineUtilReport;
					String[][] utilizationMatrixRows = null;
					if(cursor.moveToFirst()){
						engineUtilReport = fromCursor(cursor);
						// Eight rows of four columns. Index 0 holds a 1-based row number, 1 a
						// label, 2 the getEngineUtiN value and 3 the matching getCumuEngineUtiN
						// value. Only rows 0 to 4 are filled, so rows 5 to 7 and cell [0][3] stay
						// null.
						utilizationMatrixRows = new String[8][4];

						final String epochString = cursor.getString(8);
						AppLog.logInfoWithTrace(tag, "time: " + epochString);
						utilizationMatrixRows[0][0] = "1";
						utilizationMatrixRows[0][1] = "Engine Off";
						// A failure in the engine-off computation leaves cell [0][2] null but
						// keeps the rest of the matrix.
						try {
							final Double engineOffHours = engineUtilReport.computeEngineOffHours(engineUtilReport);
							utilizationMatrixRows[0][2] = engineOffHours.toString();
						}
						catch (Exception e){
							e.printStackTrace();
						}

						utilizationMatrixRows[1][0] = "2";
						utilizationMatrixRows[1][1] = "0-900 RPM";
						utilizationMatrixRows[1][2] = engineUtilReport.getEngineUti1();
						utilizationMatrixRows[1][3] = engineUtilReport.getCumuEngineUti1();

						utilizationMatrixRows[2][0] = "3";
						utilizationMatrixRows[2][1] = "900-1500 RPM";
						utilizationMatrixRows[2][2] = engineUtilReport.getEngineUti2();
						utilizationMatrixRows[2][3] = engineUtilReport.getCumuEngineUti2();

						utilizationMatrixRows[3][0] = "4";
						utilizationMatrixRows[3][1] = "1500-2000 RPM";
						utilizationMatrixRows[3][2] = engineUtilReport.getEngineUti3();
						utilizationMatrixRows[3][3] = engineUtilReport.getCumuEngineUti3();

						utilizationMatrixRows[4][0] = "5";
						utilizationMatrixRows[4][1] = "2000-3000 RPM";
						utilizationMatrixRows[4][2] = engineUtilReport.getEngineUti4();
						utilizationMatrixRows[4][3] = engineUtilReport.getCumuEngineUti4();
					}

					// If a later date's query throws, the outer catch ends the loop. Dates after
					// it are then absent from the map rather than mapped to null.
					dateAnalisisMap.put(registerDate, /*date*/utilizationMatrixRows/*data*/);
			}
		}

		catch(Exception e){	
			e.printStackTrace();
		}

		finally{
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return dateAnalisisMap;
	}
	
	
	/**
	 * Reads the row the cursor is positioned on, looking each column up by name. The cursor must
	 * already be on a row and include every listed column, or the read throws. This is the read
	 * side of toContentValues: time goes to setAlertId and combine_id to setMachineId.
	 */
	public EngineHoursAlert fromCursor(final Cursor cursor){
		EngineHoursAlert engineUtilReport = new EngineHoursAlert();

		engineUtilReport.setId(cursor.getInt(cursor.getColumnIndex("engine_uti_id")));
		engineUtilReport.setDate(cursor.getString(cursor.getColumnIndex("date")));
		engineUtilReport.setAlertId(cursor.getString(cursor.getColumnIndex("time")));
		engineUtilReport.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
		engineUtilReport.setMachineId(cursor.getInt(cursor.getColumnIndex("combine_id")));
		engineUtilReport.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
		engineUtilReport.setEngineUti1(cursor.getString(cursor.getColumnIndex("engine_uti_1")));
		engineUtilReport.setEngineUti2(cursor.getString(cursor.getColumnIndex("engine_uti_2")));
		engineUtilReport.setEngineUti3(cursor.getString(cursor.getColumnIndex("engine_uti_3")));
		engineUtilReport.setEngineUti4(cursor.getString(cursor.getColumnIndex("engine_uti_4")));
		engineUtilReport.setCumuEngineUti1(cursor.getString(cursor.getColumnIndex("cumu_engine_uti_1")));
		engineUtilReport.setCumuEngineUti2(cursor.getString(cursor.getColumnIndex("cumu_engine_uti_2")));
		engineUtilReport.setCumuEngineUti3(cursor.getString(cursor.getColumnIndex("cumu_engine_uti_3")));
		engineUtilReport.setCumuEngineUti4(cursor.getString(cursor.getColumnIndex("cumu_engine_uti_4")));

		return engineUtilReport;
	}

	/**
	 * Deletes the combine's rows whose unix_time is below the limit and returns how many were removed, or -1 on
	 * failure.
	 */
	public int deleteOlderThan(final int machineId, final long oldestTimeToKeep){
		AppLog.logInfoWithTrace(tag, "in deleteDataOlderThanUnixDays. " +
				"nDaysOldUnixTime: " +  oldestTimeToKeep);

		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			// The comparison is strict: with a limit of 1000, a row at 1000 stays and one at 999
			// is deleted. Rows of other combines are untouched.
			final int result = dbManager.delete("engine_utilization_report_combine", 
					"combine_id = ?  and unix_time < ? ",  new String[]{String.valueOf(machineId), String.valueOf(oldestTimeToKeep)});

			return result;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	public int countByMachine(final MachineInfoBase machine){
		try{
			dbManager = 
					DatabaseManager.getInstance(appContext);
			final int result = dbManager.delete("engine_utilization_report_combine", 
					"combine_id = ? ",
					new String[]{String.valueOf(machine.getMachineId())});

			return result;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	
	 /**
	  * This is the write side of the column mapping. The time comes from getAlertDetail(),
	  * combine_id from getMachineId() and the device number from getAlertSource(). The
	  * cumulative columns use the same getters that fromCursor fills. engine_uti_id is left out,
	  * so SQLite assigns it on insert.
	  */
	 public ContentValues toContentValues(AlertBase report) {
	        ContentValues values = new ContentValues();
	        values.put("date", report.getDate());
	        values.put("time", report.getAlertDetail());
	        values.put("unix_time", report.getUnixTime());
	        values.put("combine_id", report.getMachineId());
	        values.put("tele_device_no", report.getAlertSource());
	        values.put("engine_uti_1", report.getEngineUti1());
	        values.put("engine_uti_2", report.getEngineUti2());
	        values.put("engine_uti_3", report.getEngineUti3());
	        values.put("engine_uti_4", report.getEngineUti4());
	        values.put("cumu_engine_uti_1", report.getCumuEngineUti1());
	        values.put("cumu_engine_uti_2", report.getCumuEngineUti2());
	        values.put("cumu_engine_uti_3", report.getCumuEngineUti3());
	        values.put("cumu_engine_uti_4", report.getCumuEngineUti4());

	        return values;
	    }

}
