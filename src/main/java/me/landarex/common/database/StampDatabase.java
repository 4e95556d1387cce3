/*
 * Opens a per-user SQLite file with one stamp table, in device-protected storage on API 24 and
 * later, following the same pattern as the alarm database. Its static fair read-write lock belongs
 * to this class alone, so holding it does not block work on the alarm file. getDatabase opens
 * lazily and creates the table on first open, and close leaves the instance returning null.
 */
package me.landarex.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.StaticData;

public class StampDatabase {

    private static final String TAG = "StampDatabase";
    private StampDatabaseHelper mHelper = null;

    private static final String DATABASE_NAME = "stamp.db";
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    /**
     * Failures here, in getDatabase and in close are swallowed without being recorded. mHelper
     * stays null and getDatabase returns null.
     */
    public StampDatabase(Context context) {
        try {
            String database_name = DATABASE_NAME;
            // User id "42" gives "42_stamp.db"; no signed-in user gives "stamp.db".
            UserModel currentUser = ApiManager.getCurrentUser(context);
            if (currentUser != null) {
                database_name = currentUser.getUserId() + "_" + DATABASE_NAME;
            }

            Context protected_context = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                protected_context = context.createDeviceProtectedStorageContext();
            }

            mHelper = new StampDatabaseHelper(protected_context, database_name);
        } catch (Exception e) {
        }
    }

    /**
     * Callers pair begin and end on one thread. The lock is reentrant, but a read holder cannot
     * move up to the write lock.
     */
    public static void beginReadLock() {
        rwLock.readLock().lock();
    }

    public static void endReadLock() {
        rwLock.readLock().unlock();
    }

    public static void beginWriteLock() {
        rwLock.writeLock().lock();
    }

    public static void endWriteLock() {
        rwLock.writeLock().unlock();
    }

    /**
     * Returns null after close or after failed construction, so callers must check.
     */
    public SQLiteDatabase getDatabase(boolean write) {
        SQLiteDatabase database = null;
        try {
            if (write) {
                // A null mHelper throws here, and the empty catch turns that into a null return.
                database = mHelper.getWritableDatabase();
            } else {
                database = mHelper.getReadableDatabase();
            }
        } catch (Exception e) {
        }

        return database;
    }

    public void close() {
        try {
            if (mHelper != null) {
                mHelper.close();
                mHelper = null;
            }
        } catch (Exception e) {
        }
    }

    private class StampDatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        public StampDatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createStampTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Synchronized on the helper instance, and IF NOT EXISTS leaves an existing table
         * untouched.
         */
        private synchronized void createStampTable(SQLiteDatabase db) {
            try {

                StringBuilder tableBuilder = new StringBuilder();
                // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it when an insert
                // omits it and never reuses a value from a deleted row. The date and time columns
                // use INTEGER, so they compare and sort as numbers.
                tableBuilder.append(
                        "CREATE TABLE IF NOT EXISTS ").append(
                        StaticData.STAMP_TABLE_NAME).append(
                        "("
                ).append(StaticData.STAMP_ID_COL).append(" INTEGER PRIMARY KEY AUTOINCREMENT, "
                ).append(StaticData.STAMP_SECOND_COL).append(" TEXT NOT NULL , "
                ).append(StaticData.STAMP_MEMO_COL).append(" TEXT NOT NULL , "
                ).append(StaticData.STAMP_CHARACTER_ID_COL).append(" TEXT NOT NULL, "
                ).append(StaticData.STAMP_ALARM_TIME_COL).append(" INTEGER NOT NULL, "
                ).append(StaticData.STAMP_YYYYMMDD_COL).append(" INTEGER NOT NULL , "
                ).append(StaticData.STAMP_HHMM_COL).append(" INTEGER NOT NULL "
                ).append(")");

                db.execSQL(tableBuilder.toString());
            } catch (Exception e) {
                // Thrown on, so the helper records no version and the next open tries again.
                throw e;
            }
        }
    }
}
