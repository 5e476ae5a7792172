/*
 * Stores, reads and deletes combine work-report rows in the work_report_combine table through a
 * DatabaseManager built from a shared static context. getInstance must run first with a non-null
 * context, because every other method passes that static context to DatabaseManager.getInstance.
 * Each method first stores that manager in the database field. Every read maps rows through
 * cursorToReport into DeviceSummary objects. Exceptions are caught and printed, so callers see -1,
 * null, false or partly filled results instead.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AlertRecord2;
import app.alert.model.DeviceSummary;
import app.alert.model.DeviceSummaryBase;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class WorkReportStore extends ReportQuery
{
	/**
	 * Reassigned at the start of every method rather than set once, so it always holds the manager
	 * for the static context.
	 */
	public DatabaseManager database;
	public static WorkReportStore instance;
	/**
	 * Static and kept from the first non-null context passed to getInstance; later calls with
	 * other contexts do not replace it.
	 */
	public static Context context;

	public static final String TAG = "y";

	// Null selects all columns
	public final String[] columns = null;
	
	/**
	 * Synchronized so that threads calling this at the same time all receive the single instance
	 * created here.
	 */
	public static synchronized WorkReportStore getInstance(Context context)
	{
		if(WorkReportStore.context == null)
		{
			WorkReportStore.context = context;
		}

		if (instance == null)
		{
			instance = new WorkReportStore();
		}
		return instance;
	}

	
	/**
	 * Inserts one row built from the summary's fields and returns the new row id, or -1 when the
	 * insert throws. The cast to DeviceSummary runs before the try, so any other DeviceSummaryBase
	 * subclass throws ClassCastException to the caller.
	 */
	public long addWorkReport(DeviceSummaryBase thisDeviceSummaryBase)
	{
		long rowIDOfNewlyInsertedRow = -1;
		
		DeviceSummary thisDeviceSummary = (DeviceSummary)thisDeviceSummaryBase;
		
		try
		{
			database = DatabaseManager.getInstance(context);
	
			ContentValues values = new ContentValues();
			
			values.put("date", thisDeviceSummary.getDate());
			values.put("time", thisDeviceSummary.getTime());
			values.put("hour_meter_value", thisDeviceSummary.getHourMeterValue());
			values.put("fuel_level", thisDeviceSummary.getFuelLevel());
			values.put("grain_tank_count", thisDeviceSummary.getGrainTankCount());
			
			values.put("engine_status", thisDeviceSummary.getEngineStatus());
			values.put("unix_time", thisDeviceSummary.getUnixTime());
			
			// For combine 
			values.put("combine_id", thisDeviceSummary.getCombineId());
			
			values.put("tele_device_no", thisDeviceSummary.getTeleDeviceNo());			
			values.put("threshing_hours", thisDeviceSummary.getThreshingHours());			
	
			rowIDOfNewlyInsertedRow = database.insert("work_report_combine", null, values);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		AppLog.logInfoWithTrace(TAG,"in addWorkReport. rowIDOfNewlyInsertedRow: " + rowIDOfNewlyInsertedRow);
		
		return rowIDOfNewlyInsertedRow;
	}

	 
	@Override
	public ArrayList<DeviceSummaryBase> getReportsForDate(final MachineInfoBase thisMachineInfoBase, final String date)
	{
		ArrayList<DeviceSummaryBase> arrayOfDeviceSummary = null;
		
		Cursor cursor = null;
		try
		{
			database = DatabaseManager.getInstance(context);
		
			cursor = database.query("work_report_combine", columns, 
					"combine_id = ? "
					+ " and " 
					+ "date = ? "
					, new String[] { String.valueOf(thisMachineInfoBase.getMachineId()), date }
					, null /*groupBy*/
					, null /*having*/
					, "unix_time DESC " + " , " + "work_report_id DESC ");
			
			// The list is created only once a first row exists, which is why an empty result comes
			// back as null.
			if (cursor.moveToFirst()) 
			{
				arrayOfDeviceSummary = new ArrayList<DeviceSummaryBase>();
	
				do
				{
					final DeviceSummaryBase thisReportRadius = cursorToReport(cursor);
					arrayOfDeviceSummary.add(thisReportRadius);
				} 
				while (cursor.moveToNext());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return arrayOfDeviceSummary;
	}
	
	/**
	 * Groups the combine's rows with unix_time strictly below the given value by their date
	 * string. Because rows arrive in ascending unix_time order and LinkedHashMap keeps insertion
	 * order, the oldest date is the first key. For example, rows dated A, A, B in time order give
	 * {A:[r1,r2], B:[r3]}. As a side effect, it may lower XlsExporter's oldestDataDate.
	 */
	public LinkedHashMap<String, ArrayList<DeviceSummaryBase>> getGroupedReportsBefore(final MachineInfoBase thisMachineInfoBase, final long unixTime)
	{
		ArrayList<String> assetIdList = new ArrayList<String>();
		
		LinkedHashMap<String, ArrayList<DeviceSummaryBase>> groupedReports = new LinkedHashMap<String, ArrayList<DeviceSummaryBase>>();
		
		Cursor cursor = null;
		try
		{
			database = DatabaseManager.getInstance(context);

			// Check if the criteria matches
			final String selection = "combine_id = ? "
					+ " and " 
					+ "unix_time < ? " ;
					
			final String[] allWhereParams = {String.valueOf(thisMachineInfoBase.getMachineId()), String.valueOf(unixTime)};

			cursor = database.query("work_report_combine"
						, columns
						, selection
						, allWhereParams
						, null /*groupBy*/
						, null /*having*/
						, "unix_time ASC " );
			
			if (cursor.moveToFirst()) 
			{
				do
				{
					final DeviceSummaryBase thisReportRadius = cursorToReport(cursor);
					
					String assetId = thisReportRadius.getDate();
					// assetIdList holds the same dates as the map's keys and only serves this
					// membership test.
					if(assetIdList.contains(assetId))
					{
						ArrayList<DeviceSummaryBase> reportList = groupedReports.get(assetId);
						reportList.add(thisReportRadius);
						// Putting the same list back under an existing key does not move that key
						// in the LinkedHashMap's order.
						groupedReports.put(assetId, reportList);
						AppLog.logInfoWithTrace(TAG,"in if " + assetId + " present. alert - " + thisReportRadius.getName());
						
					}
					else
					{
						assetIdList.add(assetId);
						ArrayList<DeviceSummaryBase> reportList = new ArrayList<DeviceSummaryBase>();
						reportList.add(thisReportRadius);
						groupedReports.put(assetId, reportList);
						AppLog.logInfoWithTrace(TAG,"in else " + assetId + " added. alert - " + thisReportRadius.getName());
					}
					
					// In ascending order, the first row is the oldest one before unixTime, so only
					// that row's date is compared with the stored value. The stored value is
					// replaced when it is null or when DateUtils.isDateAfter(stored, date) holds.
					if(cursor.isFirst())
					{
						final String date = thisReportRadius.getDate();
						
						String dateInStore = XlsExporter.getInstance(context).oldestDataDate;
						if(dateInStore == null ||  DateUtils.isDateAfter(dateInStore, date))
						{
							// This is the oldest data date so far.
							XlsExporter.getInstance(context).oldestDataDate = date;
						}
					}
					
				} 
				while (cursor.moveToNext());
			}
		}
		catch(Exception e)
		{
			// After an error, the map still holds the groups built from the rows read before the
			// failure.
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return groupedReports;
	}
	

	/**
	 * This deletes rather than counts: it removes the combine's rows older than unixTime and
	 * returns the deleted count, or -1 on error.
	 */
	public int countReportsBefore(final int machineId, final long unixTime)
	{
		int deletedCount = -1;
		try
		{
			database = DatabaseManager.getInstance(context);
		
			// The comparison is strict, so rows whose unix_time equals the given value are kept.
			deletedCount = database.delete("work_report_combine","combine_id = ?  and unix_time < ? " ,new String[] { String.valueOf(machineId), String.valueOf(unixTime)});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
				
		return deletedCount;
	}

	
	/**
	 * For each date filter, builds a table with one row per record, newest first, and five
	 * columns: a 1-based row number, engine text, the time in 12-hour form, the hour meter value
	 * and the threshing hours. For example, a date with three rows gives a 3x5 array with "1", "2"
	 * and "3" in column 0. A date with no rows maps to null, and a repeated date overwrites its
	 * earlier entry. An exception ends the loop, so later dates are missing from the map.
	 */
	public HashMap<String, String[][]> getReportTableByDates(final MachineInfoBase thisMachineInfoBase, final String[] dateFilters)
	{
		String[][] newThisReportTempForEdttext = null;
		
		// The cast happens before the try, so a MachineInfoBase that is not an AlertRecord2 throws
		// to the caller.
		AlertRecord2 tempCombineAlertRecord = (AlertRecord2)thisMachineInfoBase;
		
		// Used only as the HashMap's initial capacity; it does not cap the number of dates
		// queried.
		final int QUERY_LIMIT = 90;
				
		final HashMap<String, String[][]> reportTables = new HashMap<String, String[][]>(QUERY_LIMIT);
			
		Cursor cursor = null;
		try
		{
			database = DatabaseManager.getInstance(context);
			
			cursor = null;
			for(String aDateFilter:dateFilters)
			{
				// Each cursor is closed at the end of its pass; the finally block closes one left
				// open by an error.
				cursor = database.query("work_report_combine"
						, null /*columns*/
						, "combine_id = ? "
						+ " and " 
						+ "date = ? "
						, new String[] {String.valueOf(tempCombineAlertRecord.getMachineId()), aDateFilter}
						, null /*groupBy*/
						, null /*having*/
						, "unix_time DESC ");
				
				if (cursor.moveToFirst()) 
				{
					final int numberOfRows = cursor.getCount(); 
					newThisReportTempForEdttext= new String[numberOfRows][5];
					
					for(int kk=0;kk<numberOfRows;kk++)
					{
						// Positions follow the DESC order, so row number 1 is the latest record of
						// that date.
						if (cursor.moveToPosition(kk)) 
						{
							final DeviceSummary temp = (DeviceSummary) cursorToReport(cursor);
		
							// TODO: replace the hard coded column numbers
							newThisReportTempForEdttext[kk][0] = Integer.valueOf(kk+1).toString();
							// Only status 1 reads "Engine On"; every other value reads "Engine
							// Off".
							if(1 == temp.getEngineStatus())
							{
								newThisReportTempForEdttext[kk][1] = "Engine On";
							}
							else
							{
								newThisReportTempForEdttext[kk][1] = "Engine Off";
							}
	
							newThisReportTempForEdttext[kk][1+1] = DateUtils.to12HourFormat(temp.getTime());
							newThisReportTempForEdttext[kk][2+1] = temp.getHourMeterValue();
							newThisReportTempForEdttext[kk][3+1] = temp.getThreshingHours();
						}
					}
				}
				else
				{
					// Set it to null so that nothing will be shown
					newThisReportTempForEdttext = null;
				}
				
				reportTables.put(aDateFilter, newThisReportTempForEdttext);
				// Reset so that the next date never reuses the table built for this one.
				newThisReportTempForEdttext = null;
				// Closed on every pass; the finally block only catches a cursor left open by an
				// exception.
				cursor.close();
				
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return reportTables;
	}	
	
	
	/**
	 * Deletes every row for the combine's id, with no date or time limit. Returns the number of
	 * rows removed, or -1 if the delete throws.
	 */
	public int countReportsForCombine(final MachineInfoBase thisMachineInfoBase)
	{
		int deletedCount = -1;
		try
		{
			database = DatabaseManager.getInstance(context);
		
			deletedCount = database.delete("work_report_combine","combine_id = ? " ,new String[] { String.valueOf(thisMachineInfoBase.getMachineId())});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
				
		return deletedCount;
	}	
	
	
	/**
	 * Reads the row the cursor is currently on, looking up each column by name, so the cursor must
	 * already be positioned on a row. The query must also select every column named here, which
	 * the callers ensure by passing a null projection.
	 */
	public DeviceSummaryBase cursorToReport(final Cursor cursor) 
	{
		DeviceSummary i = new DeviceSummary();

		i.setWorkReportId(cursor.getString(cursor.getColumnIndex("work_report_id")));
		i.setDate(cursor.getString(cursor.getColumnIndex("date")));
		i.setTime(cursor.getString(cursor.getColumnIndex("time")));
		i.setHourMeterValue(cursor.getString(cursor.getColumnIndex("hour_meter_value")));
		i.setFuelLevel(cursor.getString(cursor.getColumnIndex("fuel_level")));
		i.setGrainTankCount(cursor.getString(cursor.getColumnIndex("grain_tank_count")));
		
		i.setEngineStatus(cursor.getInt(cursor.getColumnIndex("engine_status")));
		i.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
		i.setCombineId(cursor.getInt(cursor.getColumnIndex("combine_id")));
		
		i.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
		i.setThreshingHours(cursor.getString(cursor.getColumnIndex("threshing_hours")));
		return i;
	}
	

	/**
	 * Returns true when a row exists for the combine whose date, time, hour meter, fuel level,
	 * grain tank count, threshing hours and engine status all equal the given values. Each
	 * comparison is an exact match on the string form, so the engine status is matched as its
	 * decimal text. Returns false when nothing matches or the query fails.
	 */
	public boolean hasMatchingReport(final AlertRecord2 thisCombineAlertRecord
			, final String reportDate
			, final String reportTime
			, final String hourMeterValue
			, final String fuelLevel
			, final String grainTankCountPercentage
			, final String threshingHours
			, final int engineStatus
			, final long unixTime)
	{
		boolean isWorkReportPresentForCombine = false;
		
		Cursor cursor = null;

		try
		{
			database = DatabaseManager.getInstance(context);

			// Check if the criteria matches
			final String selection = "combine_id = ? "
					+ " and " 
					+ "date = ? "
					+ " and " 
					+ "time = ? "
					+ " and " 
					+ "hour_meter_value = ? "
					+ " and " 
					+ "fuel_level = ? "
					+ " and " 
					+ "grain_tank_count = ? "
					+ " and " 
					+ "threshing_hours = ? "
					+ " and " 
					+ "engine_status = ? ";
					
			final String[] allWhereParams = {String.valueOf(thisCombineAlertRecord.getMachineId())
											, reportDate
											, reportTime
											, hourMeterValue
											, fuelLevel
											, grainTankCountPercentage
											, threshingHours
											, String.valueOf(engineStatus)
											};

			cursor = database.query("work_report_combine"
						, columns
						, selection
						, allWhereParams
						, null /*groupBy*/
						, null /*having*/
						, "unix_time DESC " + " , " + "work_report_id DESC ");
				
			AppLog.logInfoWithTrace(TAG,"in checkIfWorkReportPresentForCombine. cursor.getCount()" + cursor.getCount());
			
			// Any single matching row is enough; how many rows match does not affect the result.
			if (cursor.moveToFirst()) 
			{
				AppLog.logInfoWithTrace(TAG,"in checkIfWorkReportPresentForCombine. returning true");
				isWorkReportPresentForCombine = true;
			}
			else
			{
				AppLog.logInfoWithTrace(TAG,"in checkIfWorkReportPresentForCombine. returning false");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AppLog.logInfoWithTrace(TAG,"in checkIfWorkReportPresentForCombine. returning false");
		}
		finally
		{
			if(cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}
		
		return isWorkReportPresentForCombine;
	}
}
