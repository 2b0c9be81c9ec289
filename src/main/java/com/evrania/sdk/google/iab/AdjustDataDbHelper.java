/*
 * SQLite store of records, each made up of a Google product id, a token and an amount, read back
 * as R2AdjustData objects. Each public method opens the database, runs one insert, query or
 * delete, and closes it again. insertNewAdjustData first calls getAdjustDataByProductId and, on a
 * match, deleteAdjustData, and each of those opens and closes the database before the insert opens
 * it again.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.entity.R2AdjustData;
import com.evrania.sdk.common.utils.R2Logger;

import java.util.ArrayList;

public class AdjustDataDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	public static final int R2_ADJUST_DATA_DB_VERSION = 10;
	public static final String R2_ADJUST_DATA_DB = "r2_adjust_track_db";
	public static final String R2_ADJUST_DATA_TABLE_NAME = "r2_adjust_table";

	public static final String ADJUST_TRACK_TOKEN = "token";

	public static final String ADJUST_TRACK_AMOUNT = "amount";
	public static final String GOOGLE_IAB_PRODUCT_ID = "google_product_id";



	public AdjustDataDbHelper(Context context) {
		super(context, R2_ADJUST_DATA_DB, null, R2_ADJUST_DATA_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no primary key or unique constraint, so rows with the same product id are
		// allowed at the SQL level, and any uniqueness depends on insertNewAdjustData.
		String sql_create_db ="create table if not exists " + R2_ADJUST_DATA_TABLE_NAME +"("+
                GOOGLE_IAB_PRODUCT_ID + " varchar(512),"+
                ADJUST_TRACK_TOKEN +" varchar(512)," +
				ADJUST_TRACK_AMOUNT +" double"+
                ");";

        db.execSQL(sql_create_db);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only reruns the "create table if not exists" statement, so an existing table keeps its
		// rows and columns and is never altered or dropped.
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 when the input is null or empty, when no database is
	 * available, or when the insert fails.
	 */
	public long insertNewAdjustData(R2AdjustData r2AdjustData){
		long id = -1;

		if(r2AdjustData == null || r2AdjustData.isEmpty()){
			return id;
		}

		String pid = r2AdjustData.getProductId();

		R2AdjustData temp = this.getAdjustDataByProductId(pid);
		if(temp!=null){
			// The old row is removed only when isEqualsTo reports a match; if a row with the same
			// product id differs, it stays, and the insert below adds a second row for that id.
			if(r2AdjustData.isEqualsTo(temp)){//准备插入的数据已经存在于表中
				R2Logger.i(temp.toString()+" is already in the db,delete it firstly anyway");

				// deleteAdjustData removes every row with this product id, not just the row that
				// was found.
				this.deleteAdjustData(temp);
			}
		}

		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			id = db.insert(R2_ADJUST_DATA_TABLE_NAME, null, r2AdjustData.toContenValues());
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
			// SQLiteDatabase.insert returns -1 on failure, so a positive id means a row was
			// written.
			if (id > 0) {
				R2Logger.i(r2AdjustData.toString()+" is inserted to db successfully");
			} else {
				R2Logger.e("failed to insert "+r2AdjustData.toString());
			}
		}

		return id;

	}

	public ArrayList<R2AdjustData> getAllAdjustData(){
		ArrayList<R2AdjustData> adjustDataArrayList = new ArrayList<R2AdjustData>();
		R2AdjustData temp = null;
		// A writable handle is used even though this method only reads.
		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cs = db.query(R2_ADJUST_DATA_TABLE_NAME,null, null, null, null, null, null);
			if (cs != null && cs.moveToFirst()) {
				while (!cs.isAfterLast()) {

					temp = R2AdjustData.buildR2AdjustDataFromCursor(cs);
					// Rows that build to null or to an empty record are skipped, so the list can
					// be shorter than the table.
					if(temp!=null && (!temp.isEmpty())){
						adjustDataArrayList.add(temp);
					}

					cs.moveToNext();
				}
			}
			if (cs != null) {
				try {
					cs.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}

		}

		return adjustDataArrayList;
	}

	public R2AdjustData getAdjustDataByProductId(String product_id){
		R2AdjustData adjustData = null;

		if (product_id == null || "".equals(product_id)) {
			return adjustData;
		}

		SQLiteDatabase db = this.getReadableDatabase();
		if (db == null) {
			return adjustData;
		}

		// Distinct query limited to "1" with no ordering, so when several rows share the product
		// id, the one returned is not defined.
		Cursor cs = db.query(true,R2_ADJUST_DATA_TABLE_NAME,null,GOOGLE_IAB_PRODUCT_ID+"=?",new String[]{product_id},null,null,null,"1");
		if (cs != null && cs.moveToFirst()) {
			if (!cs.isAfterLast()) {

				adjustData = R2AdjustData.buildR2AdjustDataFromCursor(cs);
			}
		}
		if (cs != null) {
			try {
				cs.close();
			} catch (Exception e) {
			}
		}
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}

		return adjustData;
	}

	/*@return: number of records deleted for the product id of the given data; 0 if nothing is deleted
	* */
	public long deleteAdjustData(R2AdjustData adjustData){
		// Matching is on product id alone, so the token and amount of the argument play no part in
		// which rows are deleted.
		long num = 0;

		if(adjustData == null){
			return num;
		}

		String pid = adjustData.getProductId();

		if(pid == null || "".equals(pid)){
			return num;
		}

		SQLiteDatabase db = getWritableDatabase();
		if (db == null) {
			return num;
		}

		num = db.delete(R2_ADJUST_DATA_TABLE_NAME,GOOGLE_IAB_PRODUCT_ID+"=?",new String[]{pid});

		if (num > 0) {
			R2Logger.i(adjustData.toString()+" is deleted from db successfully");
		} else {
			R2Logger.e("failed to delete "+adjustData.toString());
		}

		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}

		return num;
	}

	public boolean deleteAllAdjustData(){
		long num = 0;

		SQLiteDatabase db = getWritableDatabase();
		if (db != null) {
			num = db.delete(R2_ADJUST_DATA_TABLE_NAME,null,null);
		}

		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}

		// Returns false both for an empty table and when no database could be opened.
		return num > 0;
	}

	public void closeDB(){
		// getWritableDatabase opens, or first creates, the database just so it can be closed.
		SQLiteDatabase db = this.getWritableDatabase();
		db.close();

	}
}
