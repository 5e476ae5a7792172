/*
 * Stores and reads combine harvest reports in the harvest_report_combine table through one lazily
 * created shared instance. Each data method first fetches DatabaseManager with the Context saved
 * by getInstance, so that context stays null until getInstance has run. toContentValues and
 * cursorToReport are the two mappings between EngineHoursReport and a table row, and the inserts,
 * updates and reads go through them. Exceptions are caught and printed, so callers get -1, null or
 * a partly filled map instead of an exception.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.AlertRecord2;
import app.alert.model.EngineHoursReport;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Reads and writes combine harvest reports in the harvest_report_combine table.
 */

public class HarvestCombineDao
{
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	public static HarvestCombineDao instance;
	public final static String TAG="p";
	/**
	 * Set from the first non-null Context passed to getInstance; contexts passed afterwards are
	 * ignored.
	 */
	public static Context context;
	/**
	 * Reassigned at the start of every data method rather than once, so it holds the latest
	 * DatabaseManager.getInstance result.
	 */
	public DatabaseManager dbHelper;
	
	/**
	 * Always null; passed as the column list of every query in this class.
	 */
	public final String[] columns =null;
	
	/**
	 * Synchronized so that concurrent first calls still build a single instance; the context
	 * argument only matters until one has been stored.
	 */
	public static synchronized HarvestCombineDao getInstance(Context context)
	{
		if(HarvestCombineDao.context == null)
		{
			HarvestCombineDao.context = context;
		}
		if (instance == null)
		{
			instance = new HarvestCombineDao();
		}
		return instance;
	}
	/**
	 * Returns -1 when the insert throws; otherwise whatever insert reports.
	 */
	public long insertReport(EngineHoursReport harvestReport)
	{
		long insertFlag = -1;
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			final ContentValues values = toContentValues(harvestReport);
			insertFlag = dbHelper.insert("harvest_report_combine", null, values);

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return insertFlag;
	}
	public int updateReport(EngineHoursReport harvestReport)
	{
		int result = -1;
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			final ContentValues values = toContentValues(harvestReport);
			// The row is matched by getMachineId because cursorToReport stores harvest_report_id
			// in the machine id field, so a report built elsewhere must carry the row id there to
			// hit its row. Returns -1 on an exception, otherwise the update result.
			result = dbHelper.update("harvest_report_combine", values, "harvest_report_id = ? ", 
					new String[] { String.valueOf(harvestReport.getMachineId()) });
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Groups the machine's rows whose unix_time is strictly below oldUnixTime by their date
	 * string. Rows arrive oldest first and the LinkedHashMap keeps insertion order, so dates
	 * appear in the order of their earliest row; rows dated A, A, B give {A: [r1, r2], B: [r3]}.
	 * An exception part way through returns the groups built so far.
	 */
	public LinkedHashMap<String,ArrayList<EngineHoursReport>> getOldReportsForExport(MachineInfoBase sugarcaneObj,long oldUnixTime)
	{
		AppLog.logDebug(TAG,"in getOldHRDataToExportDeleteOfCombine");
		Cursor c = null;
		EngineHoursReport harvestReport = null;
		ArrayList<String> datesL = new ArrayList<String>();
		LinkedHashMap<String,ArrayList<EngineHoursReport>> localHRMap = new LinkedHashMap<String,ArrayList<EngineHoursReport>>();
		String whereClause = "sugarcane_id = ?  and unix_time < ? "; 
		String unixTime = String.valueOf(oldUnixTime);
		String orderBy = "unix_time ASC ";
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			c = dbHelper.query("harvest_report_combine", 
					columns, whereClause, new String[] {String.valueOf(sugarcaneObj.getMachineId()),unixTime}, null, null, orderBy);
			if (c.moveToFirst())
			{
				ArrayList<EngineHoursReport> harvestReportL = null;
				do
				{
					harvestReport = cursorToReport(c);
					String startTime = harvestReport.getDate();
					// datesL mirrors the map's keys, so this is the same test as containsKey on
					// localHRMap.
					if(datesL.contains(startTime))
					{
						harvestReportL = localHRMap.get(startTime);
						harvestReportL.add(harvestReport);
						localHRMap.put(startTime, harvestReportL);
						AppLog.logDebug(TAG, "in if "+startTime+" present. harvestReport - "+harvestReport.getMachineId());
					}
					else
					{
						datesL.add(startTime);
						harvestReportL = new ArrayList<EngineHoursReport>();
						harvestReportL.add(harvestReport);
						localHRMap.put(startTime, harvestReportL);
						AppLog.logDebug(TAG, "in else "+startTime+" added. harvestReport - "+harvestReport.getMachineId());
					}
					// With ascending order the first row is the oldest, so only its date is
					// offered to the exporter's shared oldestDataDate; it replaces the stored
					// value when none is set or when DateUtils.isDateAfter(stored, this date)
					// holds.
					if(c.isFirst())
					{
						String firstHRDataDate = harvestReport.getDate();
						String oldestDate = XlsExporter.getInstance(context).oldestDataDate;
						if(oldestDate == null || DateUtils.isDateAfter(oldestDate, firstHRDataDate))
							XlsExporter.getInstance(context).oldestDataDate = firstHRDataDate;
					}
				} while (c.moveToNext());
			}
	
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing in finally releases the cursor even when the loop above threw.
			if(c != null)
			{
				if(!c.isClosed())
				{
					c.close();
				}
			}
		}
		return localHRMap;
	}
	

	/**
	 * Runs one query per requested date and keeps only the first matching row, keyed by that date;
	 * dates with no rows are left out. The map follows the order of the dates array, a repeated
	 * date just overwrites its entry, and a failing query still returns the dates handled before
	 * it.
	 */
	public HashMap<String,EngineHoursReport> getAllReportsByDates(MachineInfoBase sugarcaneObj,String[] dates)
	{
		AppLog.logDebug(TAG,"in getAllHRDataOfCombineOfAllType");
		Cursor c = null;
		LinkedHashMap<String,EngineHoursReport> reportM = new LinkedHashMap<String,EngineHoursReport>();
		String whereClause = "sugarcane_id = ?  and date = ? "; 
		String date = null;
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			for(int i=0;i<dates.length;i++)
			{
				date = dates[i];
				// close the cursor of the previous date before querying the next one
				if(c != null && !c.isClosed())
				{
					c.close();
				}
				c = dbHelper.query("harvest_report_combine", 
						columns, whereClause, new String[] {String.valueOf(sugarcaneObj.getMachineId()),date}, null, null, null);
				if (c.moveToFirst())
				{
					reportM.put(date, cursorToReport(c));
				}
			}
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null)
			{
				if(!c.isClosed())
				{
					c.close();
				}
			}
		}
		return reportM;
	}

	
	/**
	 * Returns the first row for the machine on dateStr, or null when none matches or the query
	 * throws.
	 */
	public EngineHoursReport getReportByDate(AlertRecord2 alertRecord,String dateStr)
	{
		Cursor c = null;
		EngineHoursReport harvestReport = null;
		String whereClause = "sugarcane_id = ?  and date = ? "; 
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			c = dbHelper.query("harvest_report_combine", 
					columns, whereClause, new String[] {String.valueOf(alertRecord.getMachineId()),dateStr},null, null, null, null);
			if (c.moveToFirst())
			{
				harvestReport = cursorToReport(c);
			}
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null)
			{
				if(!c.isClosed())
				{
					c.close();
				}
			}
		}
		return harvestReport;
	}
	
	/**
	 * Removes the machine's rows older than the cutoff; -1 signals an exception.
	 */
	public int deleteReportsOlderThan(int machineId, long oldUnixTime)
	{
		AppLog.logDebug(TAG,"in deleteDataOlderThanUnixDays. nDaysOldUnixTime: "+oldUnixTime);
		int result = -1;
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			// Strict less-than keeps a row whose unix_time equals the cutoff, the same range
			// getOldReportsForExport selects, so exported and deleted rows are one set for a given
			// cutoff.
			String whereClause = "sugarcane_id = ?  and unix_time < ? "; 
			// Delete the records
			result = dbHelper.delete("harvest_report_combine", whereClause, new String[] { String.valueOf(machineId), String.valueOf(oldUnixTime) });
			
		}catch (Exception e){
			e.printStackTrace();
		}
		return result;
	}
	

	
	/**
	 * Removes every row of the machine regardless of date; returns -1 on an exception, otherwise
	 * the delete result.
	 */
	public int deleteReportsOfSugarcane(MachineInfoBase sugarcaneObj)
	{
		int deleteResult = -1;
		try
		{
			dbHelper = DatabaseManager.getInstance(context);
			String whereClause = "sugarcane_id = ? ";
			deleteResult = dbHelper.delete("harvest_report_combine", whereClause,new String[] { String.valueOf(sugarcaneObj.getMachineId()) });
		}catch (Exception e){
			e.printStackTrace();
		}
		return deleteResult;
	}
	
	
	public EngineHoursReport getReportById(String repordId)
	{
		EngineHoursReport harvestReport = null;
		Cursor c = null;
		String whereClause = "harvest_report_id = ? "; 
		try
		{
			// Database conn and query executions
			dbHelper = DatabaseManager.getInstance(context);
			c = dbHelper.query("harvest_report_combine", 
					columns, whereClause, new String[] {String.valueOf(repordId)}, null, null, null, null);
			// Any exception from the query or from reading the row below is caught, leaving null
			// as the result.
			if (c != null) {c.moveToFirst();}
			
			harvestReport = cursorToReport(c);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c != null)
			{
				if(!c.isClosed())
				{
					c.close();
				}
			}
		}
		return harvestReport;
	}
	
	public final ContentValues toContentValues(EngineHoursReport harvestReport) 
	{
		// harvest_report_id is never put, so an update leaves a row's id as it was.
		ContentValues values = new ContentValues();
		values.put("date",harvestReport.getDate());
		values.put("time",harvestReport.getTime());
		values.put("unix_time",harvestReport.getUnixTime());
		// sugarcane_id is written from getStatus and read back with setStatus, so the status field
		// carries this id through a write and read.
		values.put("sugarcane_id",harvestReport.getStatus());
		values.put("tele_device_no",harvestReport.getTeleDeviceNo());
		values.put("today_harvest_time",harvestReport.getDailyHarvestTime());
		values.put("today_transport_time",harvestReport.getCustomer());
		values.put("today_maneuver_time",harvestReport.getDailyManeuverTime());
		values.put("today_Wait_time",harvestReport.getDailyWaitTime());
		values.put("today_harvest_dist",harvestReport.getDailyHarvestDist());
		values.put("today_transport_Dist",harvestReport.getModel());
		values.put("today_maneuver_dist",harvestReport.getDailyManeuverDist());
		values.put("total_harvest_time",harvestReport.getTotalHarvestTime());
		values.put("total_transport_time",harvestReport.getTotalTransportTime());
		values.put("total_maneuver_time",harvestReport.getTotalManeuverTime());
		values.put("total_wait_time",harvestReport.getTotalWaitTime());
		values.put("total_harvest_Dist",harvestReport.getTotalHarvestDist());
		values.put("total_transport_dist",harvestReport.getTotalTransportDist());
		values.put("total_maneuver_Dist",harvestReport.getTotalManeuverDist());
        
        return values;
    }
	
	/**
	 * Reads only the cursor's current row and never moves it, so callers must position the cursor
	 * first. harvest_report_id lands in the machine id field, which updateReport later uses as its
	 * key.
	 */
	public final EngineHoursReport cursorToReport(Cursor cursor) 
	{
		EngineHoursReport comment = new EngineHoursReport();
		comment.setMachineId(cursor.getInt(cursor.getColumnIndex("harvest_report_id")));
		comment.setDate(cursor.getString(cursor.getColumnIndex("date")));
		comment.setTime(cursor.getString(cursor.getColumnIndex("time")));
		comment.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));
		comment.setStatus(cursor.getInt(cursor.getColumnIndex("sugarcane_id")));
		comment.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));
		comment.setDailyHarvestTime(cursor.getString(cursor.getColumnIndex("today_harvest_time")));
		comment.setModel(cursor.getString(cursor.getColumnIndex("today_transport_time")));
		comment.setDailyManeuverTime(cursor.getString(cursor.getColumnIndex("today_maneuver_time")));
		comment.setDailyWaitTime(cursor.getString(cursor.getColumnIndex("today_Wait_time")));
		comment.setDailyHarvestDist(cursor.getString(cursor.getColumnIndex("today_harvest_dist")));
		comment.setCustomer(cursor.getString(cursor.getColumnIndex("today_transport_Dist")));
		comment.setDailyManeuverDist(cursor.getString(cursor.getColumnIndex("today_maneuver_dist")));
		comment.setTotalHarvestTime(cursor.getString(cursor.getColumnIndex("total_harvest_time")));
		comment.setTotalTransportTime(cursor.getString(cursor.getColumnIndex("total_transport_time")));
		comment.setTotalManeuverTime(cursor.getString(cursor.getColumnIndex("total_maneuver_time")));
		comment.setTotalWaitTime(cursor.getString(cursor.getColumnIndex("total_wait_time")));
		comment.setTotalHarvestDist(cursor.getString(cursor.getColumnIndex("total_harvest_Dist")));
		comment.setTotalTransportDist(cursor.getString(cursor.getColumnIndex("total_transport_dist")));
		comment.setTotalManeuverDist(cursor.getString(cursor.getColumnIndex("total_maneuver_Dist")));
		return comment;
    }
}
