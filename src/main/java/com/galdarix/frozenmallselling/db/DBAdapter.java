/*
 * Stores order-packing selections, each an order, product, user and attribute id, in one SQLite
 * table under the app's internal files directory. A caller creates a DBAdapter, then calls open()
 * or openReadOnly() before any other method, and close() when done, because every query goes
 * through the m_db handle that those calls set. insertOrderPacking toggles an entry,
 * deleteOrderPacking removes one row by its _idx, and getOrderPacking reads a user's rows. The
 * nested helper creates the table on first open and drops and recreates it on a version change.
 */
package com.galdarix.frozenmallselling.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DBAdapter {

	/**
	 * Autoincrement primary key of the table; deleteOrderPacking and the toggle's delete loop both
	 * remove rows by this column.
	 */
	public static final String KEY_ID = "_idx";
	

	/** Order Packing */ 
	private static final String TABLE_ORDERPACKING = "OrderPacking";
	public static final String KEY_ORDERPACKING_ORDERID            = "orderId";
	public static final String KEY_ORDERPACKING_PRODUCT_ID         = "product_id";
	public static final String KEY_ORDERPACKING_ATTR_ID            = "attr_id";
	public static final String KEY_ORDERPACKING_USER_ID            = "user_id";
	


	

	/**
	 * All four data columns are text, so the toggle lookup matches them as strings built with
	 * String.valueOf of each getter.
	 */
	private static final String ORDERPACKING_CREATE = "create table "+TABLE_ORDERPACKING+" " +
			"("+KEY_ID+" integer primary key autoincrement, " +
			KEY_ORDERPACKING_ORDERID+" text, " +
			KEY_ORDERPACKING_ATTR_ID+" text, " +
			KEY_ORDERPACKING_USER_ID+" text, " +
			KEY_ORDERPACKING_PRODUCT_ID+" text);";
	
	private static final String ORDERPACKING_DROP = "DROP TABLE IF EXISTS "+TABLE_ORDERPACKING;
	

	/**
	 * Used only as the final file name; the helper builds the full path itself and ignores the
	 * name passed to its constructor.
	 */
	public static final String DATABASE_NAME = "forzenmallselling.db";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, which discards every stored row.
	 */
	private static final int DATABASE_VERSION = 1;

	private final Context m_context;

	/**
	 * Stays null until open() or openReadOnly() runs, so calling any other method first fails with
	 * a NullPointerException.
	 */
	private SQLiteDatabase m_db = null;
	private FBDBHelper m_dbHelper = null;
	private int deleteNum = 15;
	
	public DBAdapter(Context context) {
		m_context = context;
		// SQLiteOpenHelper opens nothing here; the file and table are first created on the first
		// open() or openReadOnly().
		m_dbHelper = new FBDBHelper(m_context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DBAdapter open() throws SQLException {
		m_db = m_dbHelper.getWritableDatabase();
		return this;
	}

	public DBAdapter openReadOnly() throws SQLException {
		m_db = m_dbHelper.getReadableDatabase();
		return this;
	}

	public void close() {
		m_db.close();
	}
	

	
	/** 
	 * 删除所有表里的数据 
	 */  
	public void DeleteAll(){  
		// Only one table exists, so clearing it empties the whole database.
		initOrderPackingTable();
	 }  

	public void initOrderPackingTable(){
		//如果想删除某个表数据  
		m_db.delete(TABLE_ORDERPACKING, null, null);
	}
	
	

	
	// Toggles the entry: removes matching rows if present, otherwise inserts it.
	public boolean insertOrderPacking(OrderPackingInfo listInfo)
	{
		boolean bRet = false;
		if( listInfo == null ) return bRet;

		
		try {
			Cursor mCursor = m_db.query(TABLE_ORDERPACKING, null, 
					KEY_ORDERPACKING_ORDERID+"=? and "+KEY_ORDERPACKING_PRODUCT_ID+"=? and "+
					KEY_ORDERPACKING_USER_ID+"=? and "+KEY_ORDERPACKING_ATTR_ID+"=?",
					new String[]{String.valueOf(listInfo.getOrderId()), String.valueOf(listInfo.getProduct_id()),
							String.valueOf(listInfo.getUser_id()), String.valueOf(listInfo.getAttr_id())},
					null, null, null);  
			Log.e("testuser",mCursor.getCount()+"====+"+listInfo.getOrderId()+"===="+listInfo.getProduct_id()+"==="+listInfo.getAttr_id());
			// The delete or insert below is committed by endTransaction only if
			// setTransactionSuccessful was reached; an exception in between rolls it back and the
			// method returns false.
			m_db.beginTransaction();

			ContentValues value = new ContentValues();

			// An empty cursor takes the insert branch. For example, a first call with orderId 7,
			// product 3, user 9 and attr 2 inserts a row; an identical second call finds that row
			// and deletes it; a third call inserts it again.
			if(mCursor.moveToFirst()) {  	           
				int count = mCursor.getCount();
				if(count>0){
					do{
						// Every matching row is deleted by its own _idx, so duplicates of the same
						// four ids are all removed in one call.
						long idx = mCursor.getInt(mCursor.getColumnIndex(KEY_ID));
						m_db.delete(TABLE_ORDERPACKING, KEY_ID+"="+idx,null);
					}while (mCursor.moveToNext());
				}
			}else{
				value.put(KEY_ORDERPACKING_ORDERID,listInfo.getOrderId());
				value.put(KEY_ORDERPACKING_PRODUCT_ID,listInfo.getProduct_id());
				value.put(KEY_ORDERPACKING_ATTR_ID,listInfo.getAttr_id());
				value.put(KEY_ORDERPACKING_USER_ID,listInfo.getUser_id());
				Log.e("testuser", "====插入数据库===");

				m_db.insert(TABLE_ORDERPACKING, null, value);

			}
			m_db.setTransactionSuccessful();
			bRet = true;

			mCursor.close();
		} catch (Exception e) {
			Log.e(""+getClass(), "DeviceManage Insert Error!!! "+e.toString());
			bRet = false;

		}
		finally {
			m_db.endTransaction();
		}	
		return bRet;
	}


	// delete by idx
	public boolean deleteOrderPacking(OrderPackingInfo listInfo){

		boolean bRet = false;
		if( listInfo == null ) return bRet;
		try {
			m_db.beginTransaction();
			// A missing _idx deletes nothing but still returns true; only an exception returns
			// false.
			m_db.delete(TABLE_ORDERPACKING, KEY_ID+"="+listInfo.get_idx(),null);
			m_db.setTransactionSuccessful();
			bRet = true;
		} catch (Exception e) {
			Log.e(""+getClass(), "DeviceManage Insert Error!!! "+e.toString());
			bRet = false;
		}finally {
			m_db.endTransaction();
		}	
		return bRet;
	}

	
	public Cursor getOrderPacking(String userId){
		// Newest rows come first because autoincrement ids only grow. The caller owns the cursor
		// and must close it while the adapter is still open.
		return m_db.query(TABLE_ORDERPACKING, null,KEY_ORDERPACKING_USER_ID+"=?", new String[]{String.valueOf(userId)}, null, null, KEY_ID+" desc");
	}

	
	
	private static class FBDBHelper extends SQLiteOpenHelper {

		public FBDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, getMyDatabaseName(context), factory, version);
		}

		
		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(ORDERPACKING_CREATE);
		}
		
		/**
		 * Always returns a path in the app's internal files directory; mkdirs creates the database
		 * folder first, because SQLite can't create a file inside a missing directory.
		 */
		private static String getMyDatabaseName(Context context){
			String sdStatus = Environment.getExternalStorageState(); 
			if(!Environment.MEDIA_MOUNTED.equals(sdStatus)) { 
			} 
			
			String databaseFolder = context.getFilesDir().getPath()+"/database/";
			File f = new File(databaseFolder); 
			if(!f.exists()) { 
				f.mkdirs();			
			} 
			
			return databaseFolder+DATABASE_NAME;
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
			// No data migration happens: the table is dropped and rebuilt empty.
			_db.execSQL(ORDERPACKING_DROP);
			onCreate(_db);
		}

	}
}
