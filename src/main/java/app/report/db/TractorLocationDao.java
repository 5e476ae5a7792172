package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.alert.model.MachineInfoBase;
import app.alert.model.MeterReadingAlt;
import app.alert.model.MeterReadingBase;
import app.util.AppLog;
import app.util.DateUtils;

import java.util.ArrayList;

/**
 * All reads and writes go to the machine_location table. Location fields are stored under the
 * columns named here. For example, getAmount maps to latitude and getMaxValue to longitude, and
 * cursorToLocation reverses the same mapping.
 */
public class TractorLocationDao extends LocationRepository{

    public static TractorLocationDao instance; //Singleton instance
    public DatabaseManager database;
    public static Context context; 
    public static final String TAG = "v";
	
    /**
     * Singleton factory method. Use this for getting this DAO object.
     * @param newContext
     * @return Singleton instance of this object
     */	
	public static synchronized TractorLocationDao getInstance(Context newContext) {
		// Only the first non-null Context passed in is kept. Later contexts are ignored for the
		// life of the process, and a null first call leaves it unset until a later call supplies
		// one.
		if (context == null) {
			context = newContext;
		}
		if (instance == null) {
			instance = new TractorLocationDao();
		}
		return instance;
	}
	
	/**
	 * The order here is the projection order only. cursorToLocation looks each column up by name,
	 * so reordering does not break reading. A column left out here would make getColumnIndex
	 * return -1.
	 */
	public final String[] LOCATION_COLUMNS = {
			"location_id", 
			"machine_id",
			"machine_name",
			"tele_device_no", 
			"date",
			"time", 
			"latitude", //Latitude
			"longitude", //Longitude
			"unix_time" ,//UnixTime
			"is_q3"
    };
    
    /**
     * Convert a location into ContentValues object.
     * @param location 
     * @return ContentValues object corresponding to the given location.
     */    
    public ContentValues toContentValues(MeterReadingBase location){
    	ContentValues values = new ContentValues();
    	// location_id is not put, so the database assigns it on insert.
    	values.put("machine_id", location.getMachineId());
    	values.put("machine_name",location.getMachineName());
    	values.put("tele_device_no",location.getTeleDeviceNo());
    	values.put("date",location.getDate());
    	values.put("time",location.getTime());
    	values.put("latitude",location.getLatitude());
    	values.put("longitude",location.getLongitude());
    	values.put("unix_time",location.getUnixTime());    	
    	// is_q3 takes the count value. Q3 lookups match rows where it equals 1.
    	values.put("is_q3", location.getTracePoint());  
    	return values;
    }

	/**
	 * Delete all the locations with given tractorId.
	 * 
	 * @param machineId
	 * @return Number of rows deleted, or -1 on error.
	 */	
	public int deleteByTractor(MachineInfoBase machineId) {
		try {
			int result=-1;
			// The manager is fetched again on every call, so the field always holds the last
			// instance used.
			database = DatabaseManager.getInstance(context);    		
			result = database.delete("machine_location", 
					constructDeleteWhereStatement(),
					constructDeleteWhereStatementArgumentsByTraction(machineId));  
			return result;
		} catch (Exception e) {
			e.printStackTrace();			
			// Any failure, including a null machine, gives -1. This keeps it distinct from 0,
			// which means nothing matched.
			return -1;
		}						
	}
	
    /**
     * Construct the where clause of SQLite query used in deleting all 
     *  the locations of a machine.
     * 
     * @return Constructed where clause.
     */
    private String constructDeleteWhereStatement() {
    	final StringBuilder sb = new StringBuilder();
    	sb.append("machine_id = ? ");
    	return new String(sb);
    } 

    /*
     * Construct the where statement arguments of SQLite query used in deleting all 
     * the locations entered by the machineId in the given argument. 
     */
    private String[] constructDeleteWhereStatementArgumentsByTraction(final MachineInfoBase machine){
		// The machine id is bound as a text argument and never concatenated into the SQL.
		String[] dayNumber = new String[] { String.valueOf(machine.getMachineId()) };
		return dayNumber;
    }
    
    /*
     * Construct the where statement arguments of SQLite query used in deleting all 
     * the locations older than the given unix time. 
     */
	private String[] constructDeleteWhereStatementArgumentsByDaysOld(long unixTime){
		String[] dayNumber = new String[] { String.valueOf(unixTime) };
		return dayNumber;
	}
	
    /**
     * Construct the where clause of SQLite query used in deleting all 
     *  the locations entered by the day older than given days.
     * 
     * @param daysOld
     * @return
     */
    private String constructDeleteWhereStatementByDaysOld(int daysOld) {
    	final StringBuilder sb = new StringBuilder();
    	sb.append("unix_time < ? ");
    	return new String(sb);
    }    

	/**
	 * Delete all locations that are older than the given number of days.
	 * @param daysOld
	 * @return Number of rows deleted, or -1 on error.
	 */	
	public int deleteOlderThan(int daysOld){
		// The cutoff is computed before the try, so a failure in getUnixTimeDaysAgo is not caught
		// and will not return -1.
		long unixTime = DateUtils.getUnixTimeDaysAgo(daysOld);
		try {
			int result=-1;
			database = DatabaseManager.getInstance(context);    					
	        result = database.delete("machine_location", 
	        					constructDeleteWhereStatementByDaysOld(daysOld),
	        					constructDeleteWhereStatementArgumentsByDaysOld(unixTime));	         
	        return result;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
    /**
     * Get the most recently stored Q3 tractor location 
     *    from database for given tractor.
     * @param tractor
     * @return Latest Q3 tractor location of the 
     *    given tractor from database.
     */
    @Override
    public MeterReadingBase getLatestQ3Location(
		MachineInfoBase tractor) {
		Cursor cursor = null;
		MeterReadingBase location = null;
		try {
			database = DatabaseManager.getInstance(context);	
			cursor = database.query(
				"machine_location", LOCATION_COLUMNS,
				constructWhereStatementByMachineForQ3(),
				constructArgumentsMachineForQ3(tractor), 
				null, null, 
				//newest location record first
				"unix_time DESC "); 
			// The rows are ordered newest first, so the first row is the latest Q3 location. No
			// rows leaves the result null.
			if (cursor.moveToFirst()) {
				location = cursorToLocation(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		// Null means no Q3 row was found or the query failed. The two cases are not distinguished.
		return location;	
    }         
    
    /**
	 * Helper method to get where statement for
	 * retrieving the Q3 locations of a machine.
     * @return Return constructed where clause.
     */
    private String constructWhereStatementByMachineForQ3() {
		final StringBuilder sb = new StringBuilder();
		sb.append("machine_id = ? ");
		sb.append(" and is_q3 = ? ");
		return new String(sb);
    }
    
    /**
	 * Helper method to get where statement arguments for 
	 * retrieving the Q3 locations of a machine.
     * @param machine
     * @return Return where clause argument array.
     */
	private String[] constructArgumentsMachineForQ3(
			final MachineInfoBase machine){
		final String[] argument;
		argument = new String[] { 
	        	String.valueOf(machine.getMachineId()), 
    			String.valueOf(1)
    			};
		return argument;
	}          
    
    /**
     * Creates and returns a Location object from a Cursor object that 
     *   contains all the columns of its row.
     * @param cursor
     * @return
     */
    public MeterReadingBase cursorToLocation(Cursor cursor) {
		// location_id is stored through setPageNumber.
		MeterReadingAlt location = new MeterReadingAlt();
		location.setPageNumber(cursor.getInt(cursor.getColumnIndex("location_id")));    	
		location.setMachineId(cursor.getInt(cursor.getColumnIndex(
				"machine_id")));	
		location.setMachineName(cursor.getString(cursor.getColumnIndex(
				"machine_name")));   	
		location.setTeleDeviceNo(cursor.getString(cursor.getColumnIndex(
				"tele_device_no")));
		location.setDate(cursor.getString(cursor.getColumnIndex(
				"date")));
		location.setTime(cursor.getString(cursor.getColumnIndex(
				"time")));
		// The latitude is read as text and parsed. A NULL value makes parseDouble throw, and the
		// calling method's catch then returns null for the whole lookup.
		location.setLatitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex(
				"latitude"))));
		location.setLongitude(Double.parseDouble(cursor.getString(cursor.getColumnIndex(
				"longitude"))));
		location.setUnixTime(cursor.getLong(cursor.getColumnIndex(
				"unix_time")));
		// is_q3 is read back into count, mirroring toContentValues.
		location.setTracePoint(cursor.getInt(cursor.getColumnIndex(
				"is_q3")));
        return location;
    }      
    
    /**
	 * Get latest location of the given tractor for the given day number from the 
	 * local sqlite database.
	 * @param machine
	 * @param dayNumber
	 * @return Latest location of the machine for the given day number.
	 */
    @Override
    public MeterReadingBase getLatestLocationByDay(
			MachineInfoBase machine, String dayNumber) {
		Cursor cursor = null;
		MeterReadingBase tractorLocation = null;
		try {
			database = DatabaseManager.getInstance(context);	
			cursor = database.query(
				"machine_location", LOCATION_COLUMNS,
				constructWhereStatementByMachineAndDay(),
				constructArgumentsWithDay(machine,
							dayNumber), 
				null, null,
				//newest location record first
				"unix_time DESC "); 
			if (cursor.moveToFirst()) {
				tractorLocation = cursorToLocation(cursor);
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		}finally{			
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
        // This line runs after the finally block. A null machine throws here, outside the try,
        // even though the query error was already caught.
        AppLog.logInfoWithTrace(TAG, "getLatestLocationOfTractorByDay Id:"+machine.getMachineId());		
		return tractorLocation;
	}          
    
    /**
	 * Helper method to get where statement either for
	 * retrieving list of all locations of a machine or of a specific day.
	 * @param retrieveAll if true, the where clause is also restricted to a day.
	 * @return Constructed where clause.
     */
    private String constructWhereStatementByMachineAndAll(
    		boolean retrieveAll) {
		final StringBuilder sb = new StringBuilder();
		sb.append("machine_id = ? ");
    	// Despite its name, true adds the date restriction and false matches all of the machine's
    	// rows.
    	if (retrieveAll){
			sb.append(" and date = ? ");
    	}
    	//otherwise no need of adding this strings in where clause
		return new String(sb);    	
    }    
    
    /**
	 * Helper method to get where statement for
	 * retrieving locations of a machine on a given day.
     * @return Return constructed where clause.
     */
    private String constructWhereStatementByMachineAndDay() {
		final StringBuilder sb = new StringBuilder();
		sb.append("machine_id = ? ");
		sb.append(" and date = ? ");
		return new String(sb);
    }    
    
    /**
	 * Helper method to get where statement arguments for 
	 * retrieving locations of a machine on a given day.
     * @param machine
     * @param dayNumber
     * @return Return where clause argument array.
     */
	private String[] constructArgumentsWithDay(
			final MachineInfoBase machine, final String dayNumber){
		final String[] argument = new String[] { 
	        	String.valueOf(machine.getMachineId()), 
        	    dayNumber
    			};
		return argument;
	}
	
    /**
	 * Helper method to get where statement arguments for 
	 * retrieving all locations of a machine.
     * @param machine
     * @return Return where clause argument array.
     */
	private String[] constructArgumentsOfMachine(
			final MachineInfoBase machine) {
		final String[] argument;
		argument = new String[] { 
				String.valueOf(machine.getMachineId()) 
			   	};
		return argument;
	}    
		
	/**
	 * Get all the tractor locations from local sqlite database for 
	 * the given day.
	 * @param machine
	 * @param dayNumber
	 * @return All the tractor locations of the day, or null if there are none.
	 */
	@Override
	public ArrayList<MeterReadingBase> getLocationsByDay(
		MachineInfoBase machine, String dayNumber) {
		// The list stays null rather than empty when there are no rows or an error occurs, so
		// callers must check for null.
		ArrayList<MeterReadingBase> tractorLocationList = null;
		Cursor cursor = null;
		try {
			database = DatabaseManager.getInstance(context);
	        cursor = database.query(
        		"machine_location", LOCATION_COLUMNS,
        		constructWhereStatementByMachineAndDay(),
        		constructArgumentsWithDay(
        				machine, dayNumber),
        		null, null, null);
	      
	        // looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				// The list is created only after a first row exists.
				tractorLocationList = new ArrayList<MeterReadingBase>();
				do {
					tractorLocationList.add(cursorToLocation(cursor));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{			
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}		
		return tractorLocationList;
	}
         
    /**
     * Get latest tractor location of the given tractor from local sqlite.
     * @param machine
     * @return Latest tractor location of the given tractor.
     */
	@Override
	public MeterReadingBase getLatestLocation(
			MachineInfoBase machine) {
		MeterReadingBase tractorLocation = null;
		Cursor cursor = null;
		try {
			database = DatabaseManager.getInstance(context);	
			// This query also limits the result to one row, so only the newest record is fetched.
			cursor = database.query(
                "machine_location", LOCATION_COLUMNS, 
                //Only interested for the given machine 
                constructWhereStatementByMachineAndAll(false),
                constructArgumentsOfMachine(machine), 
                null, null, 
                // newest record first
                "unix_time DESC ", 
                //Limit the result for 1 record
                String.valueOf(1));
			//If there's no data recorded yet for given machine.			  			
            if (cursor.moveToFirst()) {
            	tractorLocation = cursorToLocation(cursor);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{			
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
        // A null machine fails here, after the catch, rather than returning null.
        AppLog.logInfoWithTrace(TAG, "getLatestLocationOfTractor Id:"+machine.getMachineId());		
		return tractorLocation;
	}
    
    /**
	 * Get latest tractor location for the given day number from local sqlite database.
     * @param machine
     * @param dayNumber
     * @param recordNoStr
     * @return Tractor location for the given machine at the given day, 
     *   which was created recordNoStr number of records ago.
     */
	@Override
	public MeterReadingBase getLocationByDayAndRecordNo(
			MachineInfoBase machine, String dayNumber, int recordNoStr) {
		MeterReadingBase tractorLocation = null;
		Cursor cursor = null;
		try {
			database = DatabaseManager.getInstance(context);	
            cursor = database.query(
            		"machine_location", LOCATION_COLUMNS, 
                    /* Only interested for that day */ 
                    constructWhereStatementByMachineAndDay(),
                    constructArgumentsWithDay(machine, dayNumber), 
                    null, null, 
                   //newest record first
                   "unix_time DESC ", 
                   //Limit the result to recordNoStr records
                   String.valueOf(recordNoStr));
			AppLog.logInfoWithTrace(TAG, "in getLatestLocationOfTractorByDayByRecordNo. recordNoStr:"
				+recordNoStr +" cursor.getCount():"+cursor.getCount());			
			//If we are looking for ten location, it assumed that 
			//   there should be ten, otherwise we could not find. 
			if (cursor.moveToPosition(recordNoStr-1)) {
    			tractorLocation = cursorToLocation(cursor);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{			
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}		
		return tractorLocation;
	}
	
    /**
	 * Insert tractor locations into local sqlite database.
     * @param location
     * @return Row number of the inserted location, or -1 if the insert is not successful.
     */
	@Override
	public long insert (MeterReadingBase location) {		
		long rowNum = -1;
		try {
			database = DatabaseManager.getInstance(context);
			ContentValues values = toContentValues(location);
			// The insert result is returned unchanged. The -1 set above also covers a thrown
			// exception.
			rowNum = database.insert("machine_location", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logInfoWithTrace(TAG, "in insertTractorLocation. Exception: "+e.getMessage());	
		}
		return rowNum;
	}
	

}
