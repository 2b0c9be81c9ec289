/*
 * SQLite store of plain strings in a one-column table. Strings can be inserted one at a time, read
 * back all together, deleted by exact value, or all cleared. Each method opens the database and
 * closes it before returning, so calls need no setup order beyond construction.
 */
package com.evrania.sdk.google.iab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2Logger;

import java.util.ArrayList;

public class CnoDbHelper extends SQLiteOpenHelper {

    /**
     * With onUpgrade empty, raising this version would not change the schema of an existing
     * database.
     */
    private static final int CNO_DB_VERSION = 1;
    private static final String R2_CNO_DB_NAME = "pay_cno_db";
    private static final String R2_CNO_TABLE_NAME = "pay_cno_table";



    private static final String CNO_COLUMN_NAME = "cno";


    public CnoDbHelper(Context context) {
        super(context, R2_CNO_DB_NAME, null, CNO_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        R2Logger.d("cno db onCreate() called");

        // There is no unique constraint, so inserting the same string twice stores two rows, and
        // deleteCno then removes both.
        String sql_create_db ="create table if not exists " + R2_CNO_TABLE_NAME +"("+
                CNO_COLUMN_NAME + " varchar(512));";

        db.execSQL(sql_create_db);

    }

    /**
     * Left empty: an upgrade keeps the old table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public ArrayList<String> getAllCnos(){
        ArrayList<String> cnos = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cs = db.query(R2_CNO_TABLE_NAME,null, null, null, null, null, null);
            if (cs != null && cs.moveToFirst()) {
                while (!cs.isAfterLast()) {

                    // The column index is looked up for each row, and a row is skipped if the
                    // column is not found, so the list never holds entries from a missing column.
                    int index = cs.getColumnIndex(CNO_COLUMN_NAME);
                    if(index>=0){
                        String cno = cs.getString(index);

                        cnos.add(cno);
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

        return cnos;
    }

    public long insertCno(String str){
        long id = -1;

        // TextUtils.isEmpty treats null and "" alike, so both return -1 without touching the
        // database.
        if(TextUtils.isEmpty(str)){
            return id;
        }

        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {

            ContentValues value = new ContentValues();
            value.put(CNO_COLUMN_NAME,str);
            id = db.insert(R2_CNO_TABLE_NAME, null, value);
            // Only success is logged; a failed insert returns -1 silently.
            if (id > 0) {
                R2Logger.i("a new cno is inserted to db successfully");
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }

        return id;

    }

    /**
     * Returns the number of rows equal to str that were removed, which is 0 for empty input, no
     * database, or no match.
     */
    public long deleteCno(String str){
        long num = 0;

        if(TextUtils.isEmpty(str)){
            return num;
        }

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return num;
        }

        // Exact string match through a bound argument, so quotes or SQL text inside str are
        // treated as data.
        num = db.delete(R2_CNO_TABLE_NAME,CNO_COLUMN_NAME+"=?",new String[]{str});

        if (num > 0) {
            R2Logger.i("cno is deleted from db successfully");
        }

        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
            }
        }

        return num;
    }

    /**
     * Returns the count of removed rows, and 0 when the table was empty or no database was
     * available.
     */
    public long deleteAllCnos(){
        long num = 0;

        SQLiteDatabase db = getWritableDatabase();
        if (db == null) {
            return num;
        }

        num = db.delete(R2_CNO_TABLE_NAME,null,null);

        if (num > 0) {
            R2Logger.i("all cnos are deleted from db successfully");
        }

        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
            }
        }

        return num;
    }


    /**
     * Opens the database, creating it if needed, only in order to close it.
     */
    public void closeDB(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.close();
    }

}
