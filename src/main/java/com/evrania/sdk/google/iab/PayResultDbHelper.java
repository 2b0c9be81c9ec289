/*
 * Keeps Google pay results in a local SQLite table with one row per R2PayResult, looked up and
 * deleted by the cno column. Callers check exists before inserting, because the table itself puts
 * no uniqueness rule on cno. The insert, delete, read-all and delete-all methods each open the
 * database, run one statement and close it again while ignoring close errors; exists opens it for
 * reading and does not close it. Missing rows, a null database or a null input give a neutral
 * return value (false, an empty list, -1 or 0) rather than an exception.
 */
package com.evrania.sdk.google.iab;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrania.sdk.google.iab.entity.R2PayResult;
import com.evrania.sdk.common.utils.R2Logger;

import java.util.ArrayList;

public class PayResultDbHelper extends SQLiteOpenHelper {
	public static final String R2_IAB_RESULT_DB = "r2_iabs_result_db";
	/**
	 * Raising this version makes SQLiteOpenHelper call onUpgrade on existing databases, and that
	 * method adds the adref and missed columns without checking oldVersion.
	 */
	public static final int R2_IAB_RESULT_DB_VERSION = 2;
	public static final String R2_IAB_RESULT_TABLE_NAME = "r2_iabs_results";
	public static final String IAB_ORDER_ID = "order_id";
	public static final String IAB_PRODUCT_ID = "product_id";
	public static final String IAB_USER_ID= "user_id";
	public static final String IAB_ORIGINAL_JSON= "original_json";
	/**
	 * The column name is used exactly as spelled here; it must match the name in tables that
	 * already exist on devices.
	 */
	public static final String IAB_SIGNATURE= "pruchase_signature";
	public static final String IAB_GAME_ID= "game_id";
	public static final String IAB_CNO= "cno_id";
	public static final String IAB_ADREF = "adref";
	public static final String IAB_MISSED = "missed";

	/**
	 * Kept only so that getAllPayResults can pass it to R2PayResult.buildPayResultFromCursor.
	 */
	private Context ctx;

	public PayResultDbHelper(Context context) {
		super(context, R2_IAB_RESULT_DB, null, R2_IAB_RESULT_DB_VERSION);
		this.ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		R2Logger.d("db onCreate() called");
		//order_id,product_id,user_id,original_json,pruchase_signature,game_id,cno_id,adref,missed
		StringBuilder sb = new StringBuilder();
		// "if not exists" makes running onCreate again against an existing table harmless.
		sb.append("create table if not exists ");
		sb.append(R2_IAB_RESULT_TABLE_NAME);
		sb.append("(");
		sb.append(IAB_ORDER_ID);
		sb.append(" varchar(512),");
		sb.append(IAB_PRODUCT_ID);
		sb.append(" varchar(512),");
		sb.append(IAB_USER_ID);
		sb.append(" varchar(512),");
		sb.append(IAB_ORIGINAL_JSON);
		sb.append(" varchar(1024),");
		sb.append(IAB_SIGNATURE);
		sb.append(" varchar(1024),");
		sb.append(IAB_GAME_ID);
		sb.append(" varchar(512),");
		sb.append(IAB_CNO);
		sb.append(" varchar(512),");
		sb.append(IAB_ADREF);
		sb.append(" varchar(512),");
		sb.append(IAB_MISSED);
		sb.append(" varchar(512));");
		String sql_create_db = sb.toString();
		db.execSQL(sql_create_db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		R2Logger.d("db onUpgrade() called");
		// Both ALTERs run for any upgrade, so they only succeed on a table that does not yet have
		// these columns.
		db.execSQL("alter table "+R2_IAB_RESULT_TABLE_NAME+" add column "+IAB_ADREF+" varchar(512)");
		db.execSQL("alter table "+R2_IAB_RESULT_TABLE_NAME+" add column "+IAB_MISSED+" varchar(512)");
	}




	/**
	 * whether the payresult exists in the db
	 * if user has already paid,just return true
	 * @param cno unique order id
	 * @return it is true when exists in the db
	 */
	public boolean exists(String cno){
		boolean succ = false;
		// The cno is passed as a bound argument to the "=?" clause rather than joined into the SQL
		// string.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db==null) {
			return false;
		}
		String whereStr = IAB_CNO+"=?";
		Cursor c = db.query(R2_IAB_RESULT_TABLE_NAME, null, whereStr, new String[]{cno}, null, null, null);
		// One matching row is enough to report true; when the table holds several rows with the
		// same cno, the rest are not read.
		if (c!=null && c.moveToNext()) {
			R2Logger.i("cno = "+cno+", the pay is already in the db");
			succ = true;
		}else {
			R2Logger.i("cno = "+cno+", the pay is not in the db");
		}
		if (c!=null) {
			c.close();
		}
		return succ;
	}





	/**
	 * Returns every row converted to an R2PayResult and skips rows that the cursor builder returns
	 * null for. An empty table or a null database gives an empty list.
	 */
	public ArrayList<R2PayResult> getAllPayResults(){
		ArrayList<R2PayResult> pls = new ArrayList<R2PayResult>();
		SQLiteDatabase db = this.getWritableDatabase();
		if (db !=null) {
			Cursor cs = db.query(R2_IAB_RESULT_TABLE_NAME, null, null, null, null, null, null);
			if (cs!=null && cs.moveToFirst()) {
				while (!cs.isAfterLast()) {

					R2PayResult temp = R2PayResult.buildPayResultFromCursor(ctx,cs);
					if (temp!=null) {
						pls.add(temp);
					}
					cs.moveToNext();
				}
			}
			// The cursor is closed before the database, and errors from either close are
			// swallowed.
			if (cs!=null) {
				try {
					cs.close();
				} catch (Exception e) {
				}
			}
			if (db!=null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}
		return pls;
	}


	/**
	 * insert a new R2PayResult into db
	 * @param payResult R2PayResult
	 * @return id
	 */
	public long insertNewPayResult(R2PayResult payResult){
		// -1 is returned when payResult is null or no database is available; SQLiteDatabase.insert
		// also returns -1 on failure, so callers cannot tell these cases apart.
		long num = -1;
		if (payResult!=null) {
			SQLiteDatabase db = getWritableDatabase();
			if (db!=null) {
				num = db.insert(R2_IAB_RESULT_TABLE_NAME, null, payResult.toContenValues());
				if (num>0) {
					R2Logger.i("a new pay result is inserted to db successfully");
				}
				if (db!=null) {
					try {
						db.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return num;
	}



	public long deletePayResult(R2PayResult prod){
		long num = 0;
		if (prod==null) {
			return num;
		}
		String cno = prod.getCno();
		// A null or empty cno returns 0 without opening the database. Otherwise every row with
		// that cno is removed, so duplicates go together and the returned count can be above 1.
		if (cno == null || "".equals(cno)) {
			return num;
		}
		SQLiteDatabase db = getWritableDatabase();
		if (db==null) {
			return num;
		}
		num = db.delete(R2_IAB_RESULT_TABLE_NAME, IAB_CNO+"=?", new String[]{cno});
		if (num>0) {
			R2Logger.i("a pay result is deleted from db successfully");
		}
		if (db!=null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
		return num;
	}



	public boolean deleteAllPayResults(){
		boolean succ = false;
		SQLiteDatabase db = getWritableDatabase();
		if (db!=null) {
			int num = db.delete(R2_IAB_RESULT_TABLE_NAME, null, null);

			if (db!=null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
			// true only when at least one row was removed; clearing an already empty table reports
			// false.
			if (num>0) {
				succ = true;
			}
		}
		return succ;
	}





	/**
	 * Opens the writable database only to close it.
	 */
	public void closeDB(){
		SQLiteDatabase db = getWritableDatabase();
		db.close();

	}






}
