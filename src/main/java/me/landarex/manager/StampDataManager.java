/*
 * Static helpers read and change rows of the "stampData" table and tell registered listeners about
 * changes. Each call opens its own StampDatabase, holds StampDatabase's read or write lock while
 * it uses it, and closes the database before it returns. Reads give one row as a StampData, all
 * rows as a list, or all rows as a detached cursor, sorted newest first by the yyyyMMdd column and
 * then the HHmm column. Writes insert, delete one row or delete all rows, then call every listener
 * once the write lock is released, so a listener can read the new state straight away.
 */
package me.landarex.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import me.landarex.common.database.StampDatabase;
import me.landarex.common.database.data.StampData;

public class StampDataManager {
	/**
	 * Listeners keyed by name, so registering again under the same name replaces the earlier
	 * listener; the concurrent map lets a notification loop run while other threads add or remove
	 * entries.
	 */
	private static ConcurrentHashMap<String, OnStampDataChangedListener> mOnStampDataChangedListener = new ConcurrentHashMap<String, OnStampDataChangedListener>();
    
	/**
	 * A null or empty name or a null listener is ignored without error.
	 */
	public static void addOnStampDataChangedListener(String name, OnStampDataChangedListener listener) {
        if (name != null && name.length() != 0 && listener != null) {
        	mOnStampDataChangedListener.put(name, listener);
        }
    }
	
	public static void removeOnStampDataChangedListener(String name) {
        if (name != null && name.length() != 0) {
        	mOnStampDataChangedListener.remove(name);
        }
    }
	
	/**
	 * Runs on the thread that made the change, calling each listener in turn before the write
	 * method returns.
	 */
	private static void notifyChangeStampList() {
		for (OnStampDataChangedListener listener : mOnStampDataChangedListener.values()) {
			listener.onStampDataChanged();
		}
	}
	
    public interface OnStampDataChangedListener {
    	void onStampDataChanged();
    }
    
    /**
     * Returns null when no row has this _id or the query fails. If several rows matched, the loop
     * would keep the last one read, and a row whose columns fail to read leaves the previous value
     * in place.
     */
    public static StampData getStampById (Context context, int _id) {
    	StampData item = null;

  		StampDatabase.beginReadLock();
  		StampDatabase stampDatabase = new StampDatabase(context);
  		SQLiteDatabase db = stampDatabase.getDatabase(true);
  		String[] params = new String[1];
  		params[0] = String.valueOf(_id);
  		
  		try{
  			String orderby = "yyyyMMdd  DESC, HHmm  DESC";
  			
  			Cursor c = db.query("stampData", null, "_id = ?", params, null, null, orderby);
  			c.moveToFirst();
  			
  			if(c.getCount() > 0) {
  				do {
	  				try {
	  					String characterId = c.getString(c.getColumnIndex("characterId"));
	  					String rapTimeText = c.getString(c.getColumnIndex("second"));
	  					long alarmTime = c.getLong(c.getColumnIndex("alarmtime"));
	  					String memo = c.getString(c.getColumnIndex("memo"));
	  					
	  					item = new StampData(_id, characterId, rapTimeText, alarmTime, memo);
	  				} catch(Exception e) {
	  		        	e.printStackTrace();
	  		        }
  				} while (c.moveToNext());
  			}
  			
  			c.close();
  		} catch(Exception e) {
  			e.printStackTrace();
  		} finally {
  			if (db != null) { db.close(); }
  			stampDatabase.close();
  		}
  		StampDatabase.endReadLock();
		
		return item;
    }
    
    /**
     * Returns an in-memory copy positioned on its first row, or null if the query or copy throws.
     */
    public static Cursor getStampCursor(Context context) {
    	Cursor item = null;

  		StampDatabase.beginReadLock();
  		StampDatabase stampDatabase = new StampDatabase(context);
  		SQLiteDatabase db = stampDatabase.getDatabase(false);
  		
  		try{
  			String orderby = "yyyyMMdd  DESC, HHmm  DESC";
  			// The rows are copied while the database is open and the read lock is held, so the
  			// cursor returned stays readable after both are released below.
  			Cursor c = db.query("stampData", null, null, null, null, null, orderby);
  			// The source row count is only a capacity hint for the copy.
  			MatrixCursor copy = new MatrixCursor(c.getColumnNames(), c.getCount());
  			while (c.moveToNext()) {
  				Object[] row = new Object[c.getColumnCount()];
  				for (int i = 0; i < row.length; i++) {
  					// Integer columns become Long and every other type goes through getString, so
  					// a row with _id 5 and memo "x" is copied as {5L, "x"}, and a NULL column
  					// stays null.
  					row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
  				}
  				copy.addRow(row);
  			}
  			c.close();
  			item = copy;
  			item.moveToFirst();
  			
  		} catch(Exception e) {
  			e.printStackTrace();
  			// The finally block still runs before this return, so the database closes and the read
  			// lock is released on this path too.
  			return null;
  		} finally {
  			if (db != null) { db.close(); }
  			stampDatabase.close();
  			StampDatabase.endReadLock();
  		}
		
		return item;
    }
    
	/**
	 * Returns an empty list when the table is empty or the query fails; a row whose columns fail
	 * to read is skipped while the others are kept.
	 */
	public static List<StampData> getStampList(Context context){
		List<StampData> list = Collections.synchronizedList(new ArrayList<StampData>());
		
		StampDatabase.beginReadLock();
		StampDatabase stampDatabase = new StampDatabase(context);
		SQLiteDatabase db = stampDatabase.getDatabase(false);
		
		try{
			String orderby = "yyyyMMdd  DESC, HHmm  DESC";
			Cursor c = db.query("stampData", null, null, null, null, null, orderby);
			c.moveToFirst();
			
			StampData item = null;
			
			if(c.getCount()>0){
				do {
					try {
						int _id = c.getInt(c.getColumnIndex("_id"));
						String characterId = c.getString(c.getColumnIndex("characterId"));
						String rapTimeText = c.getString(c.getColumnIndex("second"));
						long alarmTime = c.getLong(c.getColumnIndex("alarmtime"));
						String memo = c.getString(c.getColumnIndex("memo"));
						
						item = new StampData(_id, characterId, rapTimeText, alarmTime, memo);
						list.add(item);

					} catch(Exception e) {
			        	e.printStackTrace();
			        }
				} while (c.moveToNext());
			}
			
			c.close();
			
		} catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
			stampDatabase.close();
		}
		StampDatabase.endReadLock();
		
		return list;
	}
	
    /**
     * Returns the new row id, or -1 when the insert fails or throws. Listeners are told in both
     * cases.
     */
    public static synchronized long addStampItem(Context context, StampData stamp){
    	
		StampDatabase.beginWriteLock();
		StampDatabase stampDatabase = new StampDatabase(context);
		SQLiteDatabase db = stampDatabase.getDatabase(true);
		long rowId = -1;
		
		// The date and time columns are formatted from the stamp's calendar time using the default
		// time zone.
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatTime = new SimpleDateFormat("HHmm");
		
		try{ 
			ContentValues cv = new ContentValues();
			cv.put("second", stamp.getRapTimeText());
            cv.put("characterId", stamp.getCharacterId());
            cv.put("alarmtime", stamp.getCalendar().getTimeInMillis());
            // An eight-digit date string sorts the same way as the calendar dates it stands for,
            // which is what the newest-first ordering relies on.
            cv.put("yyyyMMdd", formatDate.format(stamp.getCalendar().getTime()));
            // HHmm is stored as a number, so 09:05 is formatted as "0905" and stored as 905, which
            // still sorts correctly against 1230.
            cv.put("HHmm", Integer.parseInt(formatTime.format(stamp.getCalendar().getTime())));
            cv.put("memo", stamp.getMemo());
			
			rowId = db.insert("stampData", null, cv);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db!=null){db.close();}
			stampDatabase.close();
		}
		StampDatabase.endWriteLock();
		
		notifyChangeStampList();
		
		return rowId;
    }
	
	/**
	 * Listeners are told even when the delete throws.
	 */
	public static void deleteAllStampItem(Context context){
		StampDatabase.beginWriteLock();
		StampDatabase stampDatabase = new StampDatabase(context);
		SQLiteDatabase db = stampDatabase.getDatabase(true);
		
		try{
			db.delete("stampData", null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(db!=null){db.close();}
			stampDatabase.close();
		}
		StampDatabase.endWriteLock();
		
		notifyChangeStampList();
	}
	
	/**
	 * deleteIndex is matched against the _id column, not a position in a list; if no row matches,
	 * nothing changes but listeners are still told.
	 */
	public static void deleteStampItem(Context context, int deleteIndex){
		StampDatabase.beginWriteLock();
		StampDatabase stampDatabase = new StampDatabase(context);
		SQLiteDatabase db = stampDatabase.getDatabase(true);
		
		try{
				db.delete("stampData", "_id = ? ", new String[]{String.valueOf(deleteIndex)});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if(db!=null){db.close();}
			stampDatabase.close();
		}
		StampDatabase.endWriteLock();
		
		notifyChangeStampList();
	}
}
