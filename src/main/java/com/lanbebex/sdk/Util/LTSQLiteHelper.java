/*
 * Stores saved accounts in one SQLite table: user name, password, a login flag and a last-time
 * string, keyed by an autoincrement id. Each public method opens the writable database, does one
 * query or change, and closes it in finally, so no connection stays open between calls. Errors are
 * printed and swallowed. queryData then returns the rows it collected so far, saveData returns 0,
 * and the delete methods change nothing further.
 */
package com.lanbebex.sdk.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LTSQLiteHelper extends SQLiteOpenHelper {
    public static final int MAX_COUNT = 10;

    public static final int VERSION = 1;
    public  static final String DATABASE_DIR = "/longtengsdk/db";
    public  static final String DATABASE_NAME = "lanbebex_sdk.db";
    public  static final String TABLE_NAME = "lanbebex_account";

    public  static final String ID = "id";
    public  static final String USER_NAME = "user_name";
    public  static final String PASSWORD = "password";
    public  static final String IS_LOGIN = "is_login";
    public  static final String LAST_TIME = "last_time";

    /**
     * IF NOT EXISTS lets this run against a file that already holds the table. is_login is stored
     * as an int and last_time as text.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + USER_NAME + " TEXT," + PASSWORD + " TEXT," + IS_LOGIN + " INT," + LAST_TIME + " TEXT" + ");";

    public LTSQLiteHelper(Context context) {
        // The database file is named DATABASE_NAME and sits in the context's default database
        // location.
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * selection and orderBy go into the query as raw SQL fragments with no bound arguments, and
     * null for either means no filter or no ordering. For example, ("is_login=1", "last_time
     * desc") returns logged-in accounts in descending text order of last_time.
     */
    public List<LTUserData> queryData(String selection, String orderBy){
        SQLiteDatabase mDB = null;
        List<LTUserData> defUserList = new ArrayList<>();
        try {
            mDB = getWritableDatabase();
            Cursor mCur = mDB.query(TABLE_NAME, null, selection, null, null, null, orderBy);
            int idIndex = mCur.getColumnIndex(ID);
            int userNameIndex = mCur.getColumnIndex(USER_NAME);
            int passwordIndex = mCur.getColumnIndex(PASSWORD);
            int isLoginIndex = mCur.getColumnIndex(IS_LOGIN);
            int lastTimeIndex = mCur.getColumnIndex(LAST_TIME);

            // For an empty cursor isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            mCur.moveToFirst();
            LTUserData userData;
            while (!mCur.isAfterLast()){
                userData = new LTUserData();
                userData.id = mCur.getInt(idIndex);
                userData.userName = mCur.getString(userNameIndex);
                userData.password = mCur.getString(passwordIndex);
                // Any nonzero stored value reads as logged in.
                userData.isLogin = mCur.getInt(isLoginIndex) != 0;
                userData.time = mCur.getString(lastTimeIndex);
                defUserList.add(userData);
                mCur.moveToNext();
            }
            mCur.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mDB != null){
                mDB.close();
            }
        }
        return defUserList;
    }

    /**
     * Insert-or-replace. With id > 0, the row with that id is replaced as a whole. Otherwise a new
     * row gets the next autoincrement id. Returns the row id, -1 if replace reports failure, or 0
     * if an exception is thrown.
     */
    public int saveData(LTUserData data){
        SQLiteDatabase mDB = null;
        int id = 0;
        try{
            mDB = getWritableDatabase();
            ContentValues values = new ContentValues();
            if (data.id > 0){
                values.put(ID, data.id);
            }
            values.put(USER_NAME, data.userName);
            values.put(PASSWORD, data.password);
            values.put(IS_LOGIN, data.isLogin ? 1 : 0);
            values.put(LAST_TIME, data.time);
            // ID is the null-column hack, which applies only to empty values. Four columns are
            // always put here, so it never applies.
            id = (int)mDB.replace(TABLE_NAME, ID, values);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mDB != null){
                mDB.close();
            }
        }

        return id;
    }

    public void deleteData(int id){
        SQLiteDatabase mDB = null;
        try{
            mDB = getWritableDatabase();
            // An id with no matching row deletes nothing.
            mDB.delete(TABLE_NAME, ID +"=" + id, null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mDB != null){
                mDB.close();
            }
        }
    }

    public void clearData(){
        SQLiteDatabase mDB = null;
        try{
            mDB = getWritableDatabase();
            // The where clause "1" matches every row. This removes all accounts but keeps the
            // table and its autoincrement counter.
            mDB.delete(TABLE_NAME, "1", null);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (mDB != null){
                mDB.close();
            }
        }
    }
}
