/*
 * Holds one lazily opened SQLite database and passes insert, update, delete and query calls
 * straight through to it. getInstance keeps the first non-null context, which getDatabase later
 * uses to open the database through TelemetryDbHelper on first use before reusing that handle.
 * Every wrapper except execSql prints a failure's stack trace and rethrows it, so callers such as
 * CombineDao still receive the exception.
 */
package app.report.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager  {
    public static DatabaseManager instance;
    public static Context context;
    /**
     * Null until the first getDatabase call; it is closed only in finalize.
     */
    public SQLiteDatabase database;

    public static synchronized DatabaseManager getInstance(Context context) {
        if (DatabaseManager.context == null) {
            DatabaseManager.context = context;
        }
        if (instance == null) {
            instance = new DatabaseManager();
        }

        return instance;
    }

    @Override
    public void finalize() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Opens the database once, using the stored context, and caches the handle so every later call
     * returns the same connection.
     */
    public final SQLiteDatabase getDatabase() {

        if (database != null) {
            return database;
        } else {
            TelemetryDbHelper dbHelper = new TelemetryDbHelper(context);
            database = dbHelper.getWritableDatabase();
            return database;
        }
    }


    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return getDatabase().insert(table, nullColumnHack, values);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception is rethrown unchanged after printing, so the caller's own catch block
            // still sees it.
            throw ex;
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().update(table, values, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().delete(table, whereClause, whereArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Deprecated
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Adds a limit argument to the query; CombineDao always calls this form with null, meaning no
     * limit.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Unlike the other wrappers, errors here propagate without being printed first.
     */
    public void execSql(String sql){
        getDatabase().execSQL(sql);
    }

}
