/*
 * Opens a per-user SQLite file holding one alarm table, placed in device-protected storage on API
 * 24 and later. The constructor picks the file name and builds the helper. getDatabase opens the
 * file lazily and creates the table on first open; close releases it and leaves the instance
 * unusable. Locking is separate from opening: a fair read-write lock, shared by all instances, is
 * taken and released only through the static begin/end methods, which callers wrap around their
 * own database work. Failures are recorded to Crashlytics and not thrown, except inside table
 * creation.
 */
package me.landarex.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.UserModel;
import me.landarex.common.database.data.StaticData;

public class AlarmDatabase {

    private static final String TAG = "AlarmDatabase";
    private AlarmDatabaseHelper mHelper = null;

    private static final String DATABASE_NAME = "alarmlist.db";
    /**
     * Static, so one lock serves every AlarmDatabase instance. Fair mode grants it to waiting
     * threads roughly in arrival order, so a steady stream of readers cannot starve a writer.
     */
    private static final ReadWriteLock rwLock = new ReentrantReadWriteLock(true);

    public AlarmDatabase(Context context) {
        try {
            String database_name = DATABASE_NAME;
            // A signed-in user gets a file per account: id "42" yields "42_alarmlist.db". With no
            // user the shared "alarmlist.db" is used, and a user whose id is null yields
            // "null_alarmlist.db".
            UserModel currentUser = ApiManager.getCurrentUser(context);
            if (currentUser != null) {
                database_name = currentUser.getUserId() + "_" + DATABASE_NAME;
            }

            Context protected_context = context;
            // Device-protected storage can be read before the user first unlocks the device after
            // a reboot; the default credential-protected storage cannot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                protected_context = context.createDeviceProtectedStorageContext();
            }

            // Constructing the helper does not touch the file; the file is first opened in
            // getDatabase.
            mHelper = new AlarmDatabaseHelper(protected_context, database_name);
        } catch (Exception e) {
            // On failure mHelper stays null and getDatabase returns null.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Each begin must be matched by its end on the same thread, and unlocking a lock the thread
     * does not hold throws IllegalMonitorStateException. The lock is reentrant, and a write holder
     * may also take the read lock, but a read holder that asks for the write lock blocks forever.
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
     * Returns null after close, after failed construction, or when opening the file throws.
     * Callers must check for null.
     */
    public SQLiteDatabase getDatabase(boolean write) {
        SQLiteDatabase database = null;
        try {
            if (write) {
                // The first call on a new file creates it and runs onCreate. A null mHelper fails
                // here with NullPointerException, which is caught and recorded like any open
                // failure.
                database = mHelper.getWritableDatabase();
            } else {
                database = mHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return database;
    }

    public void close() {
        try {
            if (mHelper != null) {
                // SQLiteOpenHelper.close closes the database object it opened, so handles returned
                // earlier by getDatabase are closed too.
                mHelper.close();
                // Cleared so that a later getDatabase returns null instead of reopening the file.
                mHelper = null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Inner helper at schema version 1 with a null cursor factory, so the default cursor is used.
     */
    private class AlarmDatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        public AlarmDatabaseHelper(Context context, String name) {
            super(context, name, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAlarmTable(db);
        }

        /**
         * Runs for an existing file whose stored version is below DATABASE_VERSION. As written it
         * leaves the schema unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Synchronized on the helper, so concurrent callers run the statement one at a time. IF
         * NOT EXISTS makes a repeated run leave an existing table as it is.
         */
        private synchronized void createAlarmTable(SQLiteDatabase db) {
            try {
                StringBuilder tableBuilder = new StringBuilder();
                // Column order here becomes the table's column order. Every column but the last
                // ends with ", ", so a column appended at the end needs that separator added to
                // the previous one. The id column is plain INTEGER NOT NULL with no key or unique
                // constraint, so unique ids depend on the code that inserts rows.
                tableBuilder.append(
                        "CREATE TABLE IF NOT EXISTS ").append(
                        StaticData.ALARM_TABLE_NAME).append(
                        "("
                ).append(StaticData.ALARM_ID_COL).append(" INTEGER NOT NULL, "
                ).append(StaticData.ALARM_ON_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_TIME_COL).append(" TEXT NOT NULL, "
                ).append(StaticData.ALARM_CHARACTER_ID_COL).append(" TEXT NOT NULL, "
                ).append(StaticData.ALARM_VOLUME_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_VIBRATION_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_LOUDNESS_COL).append(" INTEGER NOT NULL, "
                ).append(StaticData.ALARM_SNOOZE_COL).append(" INTEGER NOT NULL, "
                ).append(StaticData.ALARM_REPEAT_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_SUNDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_MONDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_TUESDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_WEDNESDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_THURSDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_FRIDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_SATURDAY_COL).append(" BOOL NOT NULL default false, "
                ).append(StaticData.ALARM_TYPE_COL).append(" INTEGER NOT NULL default 0, "
                ).append(StaticData.ALARM_MEMO_COL).append(" TEXT, "
                ).append(StaticData.ALARM_DATE_COL).append(" TEXT, "
                ).append(StaticData.ALARM_ARTIST_DATA_COL).append(" TEXT, "
                ).append(StaticData.ALARM_CHARACTER_DATA_COL).append(" TEXT "
                ).append(")");

                db.execSQL(tableBuilder.toString());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                // Thrown on, so the helper records no version and the next open tries again.
                throw e;
            }
        }
    }
}
