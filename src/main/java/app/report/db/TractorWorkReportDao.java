/*
 * Reads and writes rows of the work_report table through the DatabaseManager singleton, always
 * filtered by machine id. The query methods turn each row into a DeviceSummaryAlt through
 * readWorkReport. The results come back as one date's list, as older rows grouped by date, or as
 * per-date engine tables of strings. Every method fetches the database with the static appContext,
 * which getInstance sets on the first call that finds it null, so getInstance must run first. Each
 * method catches every exception, prints it, and returns its starting value: null, an empty or
 * partly filled map, or -1.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.DeviceSummaryAlt;
import app.alert.model.DeviceSummaryBase;
import app.alert.model.MachineInfoBase;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.XlsExporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TractorWorkReportDao extends ReportQuery
{
	public static final String logTag = "A";

	public static TractorWorkReportDao instance;
	public static Context appContext;

	public DatabaseManager database;

	/**
	 * readWorkReport looks columns up by name, so every name it reads must appear in this
	 * projection. A missing name makes getColumnIndex return -1, and the read then fails.
	 */
	public final String[] reportColumns =
	{
			"work_report_id",
			// 0
			"time",
			// 1
			"date",
			// 2
			"hour_meter_value",
			// 3
			"fuel_level",
			// 4
			"engine_status",
			// 5
			"unix_time",
			// 6
			"latitude",
			// 7
			"longitude",
			// 8
			"machine_id",
			// 9
			"machine_name",
			// 10
			"tele_device_no"
			// 11
	};

	/**
	 * getEngineStatusByDate reads these columns by position: 0 is engine_status, 1 time, 2
	 * hour_meter_value and 3 fuel_level. Reordering them changes that method's output columns.
	 */
	public final String[] engineColumns =
	{
			"engine_status",
			// 0
			"time",
			// 1
			"hour_meter_value",
			// 2
			"fuel_level"
			// 3
	};

	/**
	 * Returns null, not an empty list, when no row matches or the query fails. Rows come back
	 * newest first, and work_report_id DESC orders rows that share the same unix_time.
	 */
	@Override
	public ArrayList<DeviceSummaryBase> getReportsForDate(
			MachineInfoBase currentDevice, String filterDate)
	{
		ArrayList<DeviceSummaryBase> reportList = null;
		DeviceSummaryBase workReport = null;

		Cursor cursor = null;

		try
		{

			database = DatabaseManager.getInstance(appContext);

			cursor = database
					.query("work_report", reportColumns,
							"machine_id = ?  and date = ? " ,
							new String[]
							{String.valueOf(currentDevice.getMachineId()), filterDate},
							null, null, "unix_time DESC  , work_report_id DESC ");

			if (cursor.moveToFirst())
			{
				reportList = new ArrayList<>();

				do
				{
					workReport = readWorkReport(cursor);

					reportList.add(workReport);
				}
				while (cursor.moveToNext());

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return reportList;
	}

	/**
	 * Groups the machine's rows older than oldestDate by their date string. Rows are read in
	 * ascending time order, so dates enter the map oldest first and each date's list starts with
	 * its earliest row. A failure partway through returns the dates gathered so far.
	 */
	public LinkedHashMap<String, ArrayList<DeviceSummaryBase>> getOldReportsByDate(MachineInfoBase currentDevice, long oldestDate)
	{
		LinkedHashMap<String, ArrayList<DeviceSummaryBase>> reportsInDate = null;

		Cursor cursor = null;

		AppLog.logInfoWithTrace(logTag, "in getOldWRDataToExportDeleteOfTractor");

		DeviceSummaryBase workReport = null;

		String date;

		final ArrayList<String> datesList = new ArrayList<>();

		reportsInDate = new LinkedHashMap<>();

		try
		{
			database = DatabaseManager.getInstance(appContext);

			cursor = database.query("work_report",
					reportColumns,
					"machine_id = ?  and unix_time < ? ",
					new String[]
							{
									String.valueOf(currentDevice.getMachineId()),
									String.valueOf(oldestDate)
							},
					null, null, "unix_time ASC ");

			if (cursor.moveToFirst())
			{
				do
				{
					workReport = readWorkReport(cursor);

					date = workReport.getDate();

					// datesList holds the same dates as the map's keys, so this branch appends the
					// row to that date's existing list.
					if (datesList.contains(date))
					{
						ArrayList<DeviceSummaryBase> workReportArrayList = reportsInDate.get(date);

						workReportArrayList.add(workReport);

						reportsInDate.put(date, workReportArrayList);

						AppLog.logInfoWithTrace(logTag, "in if " + date + " present. WorkReportTractor - " + workReport.getName());
					}
					else
					{
						datesList.add(date);

						ArrayList<DeviceSummaryBase> workReportTractorArrayList = new ArrayList<>();

						workReportTractorArrayList.add(workReport);

						reportsInDate.put(date, workReportTractorArrayList);

						AppLog.logInfoWithTrace(logTag, "in else " + date + " added. WorkReportTractor - " + workReport.getName());

						// XlsExporter's oldestDataDate is shared across calls. It is replaced only
						// when it is unset or when DateUtils.isDateAfter(cachedDate, date) returns
						// true; otherwise the cached value stays.
						String cachedDate = XlsExporter.getInstance(appContext).oldestDataDate;

						if(null == cachedDate || DateUtils.isDateAfter(cachedDate, date))
						{
							XlsExporter.getInstance(appContext).oldestDataDate = date;

							AppLog.logInfoWithTrace(logTag, "oldest date set: "+date);
						}
					}
				}
				while (cursor.moveToNext());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return reportsInDate;
	}

	/**
	 * Builds one table per requested date, keyed by that date. A date with no rows maps to null
	 * rather than an empty array. For example, three rows for one date give rows numbered "1",
	 * "2", "3" in newest-first order. If a query throws, the dates after it are left out of the
	 * map.
	 */
	public HashMap<String, String[][]> getEngineStatusByDate(MachineInfoBase currentDevice,
															 String[] dateTimeOfData)
	{
		// Each loop pass closes its cursor before the next query. A cursor left open by a failure
		// is closed in finally.
		HashMap<String, String[][]> result = new HashMap<>(90);

		Cursor cursor = null;
		try
		{
			database = DatabaseManager.getInstance(appContext);

			cursor = null;

			for (String date : dateTimeOfData)
			{
				cursor= database
						.query("work_report", engineColumns,
								"machine_id = ?  and date = ? ",
								new String[]
								{String.valueOf(currentDevice.getMachineId()), date},
								null, null, "unix_time DESC ");

				String[][] engineCache = null;

				if (cursor.moveToFirst())
				{
					int count = cursor.getCount();

					//row: number, engine state, time, hour meter, fuel level
					engineCache = new String[count][5];

					for (int i = 0; i < count; i++)
					{

						if (cursor.moveToPosition(i))
						{
							engineCache[i][0] = Integer.valueOf(i + 1).toString();

							// engine_status is compared as text, so only the value "1" counts as
							// on. Any other value, including null, is written as Engine Off.
							if ("1".equals(cursor.getString(0)))
							{
								engineCache[i][1] = "Engine On";
							}
							else
							{
								engineCache[i][1] = "Engine Off";
							}

							// Only the time is reformatted, through DateUtils.to12HourFormat. The
							// hour meter and fuel level stay as the raw column strings.
							engineCache[i][2] = DateUtils
									.to12HourFormat(cursor.getString(1));

							engineCache[i][3] = cursor.getString(2);
							engineCache[i][4] = cursor.getString(3);
						}

					}
				}

				result.put(date, engineCache);

				cursor.close();

			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Copies columns by name onto a DeviceSummaryAlt: work_report_id goes into name, latitude into
	 * score, longitude into weight, and machine_name into extra. addWorkReport writes the same
	 * pairs back, so the two methods must change together.
	 */
	public DeviceSummaryBase readWorkReport(Cursor cursor)
	{
		DeviceSummaryAlt workReport = new DeviceSummaryAlt();
		workReport.setName(cursor.getString(cursor
				.getColumnIndex("work_report_id")));

		workReport.setDate(cursor.getString(cursor.getColumnIndex("date")));

		workReport.setTime(cursor.getString(cursor.getColumnIndex("time")));
		workReport.setHourMeterValue(cursor.getString(cursor
				.getColumnIndex("hour_meter_value")));
		workReport.setFuelLevel(cursor.getString(cursor.getColumnIndex("fuel_level")));
		workReport.setEngineStatus(cursor.getInt(cursor.getColumnIndex("engine_status")));

		workReport.setUnixTime(cursor.getLong(cursor.getColumnIndex("unix_time")));

		workReport.setScore(cursor.getDouble(cursor.getColumnIndex("latitude")));
		workReport.setWeight(cursor.getDouble(cursor.getColumnIndex("longitude")));

		workReport.setMachineId(cursor.getInt(cursor.getColumnIndex("machine_id")));

		workReport.setExtra(cursor.getString(cursor.getColumnIndex("machine_name")));

		workReport.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex("tele_device_no")));

		return workReport;
	}

	/**
	 * Keeps the first non-null Context it receives, and later contexts are ignored. The method is
	 * synchronized, so concurrent first calls still create just one instance.
	 */
	public static synchronized TractorWorkReportDao getInstance(Context context)
	{
		if (TractorWorkReportDao.appContext == null)
		{
			TractorWorkReportDao.appContext = context;
		}

		if (instance == null)
		{
			instance = new TractorWorkReportDao();
		}

		return instance;
	}

	public int deleteWorkReportsForMachine(MachineInfoBase currentDev)
	{
		// Returns the value from database.delete for this machine's rows, or -1 if the call
		// throws.
		int status = -1;
		try
		{
			database = DatabaseManager.getInstance(appContext);
			status = database.delete("work_report",
					"machine_id = ? ",
					new String[]
							{ String.valueOf(currentDev.getMachineId()) });

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return status;
	}

	/**
	 * Deletes the machine's rows whose unix_time is strictly below the cutoff.
	 */
	public int deleteOlderThan(int machineId, long unix)
	{
		// Stays -1 only when the delete throws. Otherwise it holds whatever database.delete
		// reports, which may be zero when no row is older than the cutoff.
		int status = -1;
		try
		{
			database = DatabaseManager.getInstance(appContext);

			status = database.delete("work_report", "machine_id = ?  and unix_time < ? ", new String[] { String.valueOf(machineId), String.valueOf(unix) });
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return status;
	}

	/**
	 * Does not set work_report_id, so the database assigns it. Returns the row id from insert, or
	 * -1 if the insert throws, and logs that value either way.
	 */
	public long addWorkReport(DeviceSummaryBase workReport)
	{
		long rowIdNewRow = -1;
		try
		{

			database = DatabaseManager.getInstance(appContext);

			ContentValues contentValues = new ContentValues();

			contentValues.put("date", workReport.getDate());
			contentValues.put("time", workReport.getTime());
			contentValues.put("hour_meter_value", workReport.getHourMeterValue());
			contentValues.put("fuel_level", workReport.getFuelLevel());
			contentValues.put("engine_status", workReport.getEngineStatus());
			contentValues.put("unix_time", workReport.getUnixTime());
			contentValues.put("latitude", workReport.getScore());
			contentValues.put("longitude", workReport.getWeight());
			contentValues.put("machine_id", workReport.getMachineId());
			contentValues.put("machine_name", workReport.getExtra());
			contentValues.put("tele_device_no", workReport.getTeleDeviceNo());

			rowIdNewRow = database.insert("work_report", null, contentValues);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		AppLog.logInfoWithTrace(logTag, "in addWorkReport. rowIDOfNewlyInsertedRow: "+rowIdNewRow);

		return rowIdNewRow;
	}

}
