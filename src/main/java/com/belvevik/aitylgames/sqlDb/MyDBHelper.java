/*
 * Plain SQLite storage for past results in belveVik.db, opened through DataBaseContext with a
 * resultPojo table of twelve text columns. Rows are inserted one per call and read back into
 * ResultPojoForPast objects. getInstance rebuilds the shared helper when isDbFileExist reports the
 * file gone, using a SharedPreferences flag plus a file check in the FileUtils folder. insertData
 * and getDataFromDb work on an already opened SQLiteDatabase supplied by the caller.
 */
package com.belvevik.aitylgames.sqlDb;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belvevik.aitylgames.adapter.ResultPojoForPast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyDBHelper extends SQLiteOpenHelper {
    public static MyDBHelper instance;
    public static final String DATABASE_NAME = "belveVik.db";
    public static final String TABLE_NAME = "resultPojo";
    /**
     * Column names in table order, filled once by listOfColumns; createTableQuery and the cursor
     * indexes in getDataFromDb both depend on this order.
     */
    private ArrayList<String> colList = new ArrayList<>();
    public static final String COL_SNO = "sno";
    public static final String COL_N1 = "n1";
    public static final String COL_N2 = "n2";
    public static final String COL_N3 = "n3";
    public static final String COL_N4 = "n4";
    public static final String COL_N5 = "n5";
    public static final String COL_N6 = "n6";
    public static final String COL_DEL = "DEL";
    public static final String COL_BATCH_ID = "batch_id";
    public static final String COL_DATE_TIME = "date_time";
    public static final String COL_RANDOM_LIST = "random_list";
    public static final String COL_PRICE = "price";
    public static  final  int DATABASE_VERSION =1;
    /**
     * Creates the helper on first call; later, if isDbFileExist returns false, a new helper
     * replaces the old one so the next open creates the file and table again.
     */
    public static synchronized MyDBHelper getInstance(Context context){
            if(instance == null){
                instance = new MyDBHelper(context);
            }else if(isDbFileExist(context)==false){
                instance = null;
                instance = new MyDBHelper(context);
            }
        return instance;
    }

    public static synchronized boolean isDbFileExist(Context context){
        if(context == null) return false;
        SharedPreferences sharedPreferences= context.getSharedPreferences("info", Context.MODE_PRIVATE);
        // The first call only records the flag and returns true without looking at the file, for
        // example right after install before any database exists.
        if(!sharedPreferences.contains(DATABASE_NAME)){
            sharedPreferences.edit().putBoolean(DATABASE_NAME,true).apply();
            return true;
        }else {
            File database = new File(FileUtils.getDBFolderPath(context), DATABASE_NAME);
            // After that, both the stored flag and the file must be present: a deleted belveVik.db
            // gives false, as does a null context.
            if (sharedPreferences.getBoolean(DATABASE_NAME,false) && database.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }
    public MyDBHelper( Context context) {

        // DataBaseContext resolves the name under FileUtils.getDBFolderPath, the same folder
        // isDbFileExist checks.
        super( new DataBaseContext(context), DATABASE_NAME, null, DATABASE_VERSION);
    }
    private void listOfColumns(){
        // The emptiness guard stops a second call from appending the twelve names again.
        if(colList.isEmpty()) {
            colList.add(COL_SNO);
            colList.add(COL_N1);
            colList.add(COL_N2);
            colList.add(COL_N3);
            colList.add(COL_N4);
            colList.add(COL_N5);
            colList.add(COL_N6);
            colList.add(COL_DEL);
            colList.add(COL_BATCH_ID);
            colList.add(COL_DATE_TIME);
            colList.add(COL_RANDOM_LIST);
            colList.add(COL_PRICE);
        }
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        listOfColumns();
        // listOfColumns must run first; with an empty colList createTableQuery returns an empty
        // string.
        String query = createTableQuery(TABLE_NAME,colList);
        db.execSQL(query);
    }
    private String createTableQuery(String tableName,ArrayList<String> colList){
        StringBuilder query = new StringBuilder();
        if(colList.isEmpty()==false) {
            query.append("create table ");
            query.append(tableName);
            // primaryId is cursor index 0, so the twelve listed columns follow at indices 1 to 12.
            query.append("( primaryId integer primary key autoincrement, ");
            int count=0;
            for(String col:colList){
                count++;
                // The last name closes the statement, e.g. "... sno text, n1 text, ..., price text
                // )".
                if(count == colList.size()){
                    query.append(col);
                    query.append(" text )");
                }
                else {
                    query.append(col);
                    query.append(" text, ");
                }
            }
        }
        return  query.toString();
    }
    /**
     * DATABASE_VERSION is 1 and no upgrade steps run here, so raising it leaves the existing table
     * as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public boolean insertData(SQLiteDatabase db, String sno, String n1, String n2, String n3,
                              String n4, String n5, String n6, String del, String batch_Id,
                              String date_time,String random_List,String price)
    {
        boolean result = false;
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_SNO, sno);
            contentValues.put(COL_N1, n1);
            contentValues.put(COL_N2, n2);
            contentValues.put(COL_N3, n3);
            contentValues.put(COL_N4, n4);
            contentValues.put(COL_N5, n5);
            contentValues.put(COL_N6, n6);
            contentValues.put(COL_DEL, del);
            contentValues.put(COL_BATCH_ID, batch_Id);
            contentValues.put(COL_DATE_TIME, date_time);
            contentValues.put(COL_RANDOM_LIST, random_List);
            contentValues.put(COL_PRICE, price);
            // insertOrThrow throws on a failed insert; the catch below turns that, or any other
            // error, into false.
            long res = db.insertOrThrow(TABLE_NAME, null, contentValues);
            result =res != -1;
        }catch (Exception e){
        }
        return result;
    }

    public List<ResultPojoForPast> getDataFromDb(SQLiteDatabase db){
        List<ResultPojoForPast> result = new ArrayList<>();
        String select_Query = "SELECT * FROM "+TABLE_NAME;
        Cursor cursor = db.rawQuery(select_Query,null);
        try{
            if(cursor.getCount()>0){
                // The cursor starts before the first row, so each moveToNext advances to row i.
                for(int i=0; i<cursor.getCount();i++) {
                    cursor.moveToNext();
                    if(Objects.equals(cursor.getString(9), cursor.getString(9))){
                    ResultPojoForPast pojo = new ResultPojoForPast();
                    // Index 1 is sno through index 12 price, following colList; primaryId at index
                    // 0 is not read.
                    pojo.setsNO(cursor.getString(1));
                    pojo.setN1(cursor.getString(2));
                    pojo.setN2(cursor.getString(3));
                    pojo.setN3(cursor.getString(4));
                    pojo.setN4(cursor.getString(5));
                    pojo.setN5(cursor.getString(6));
                    pojo.setN6(cursor.getString(7));
                    pojo.setDelete(cursor.getString(8));
                    pojo.setBatchId(cursor.getString(9));
                    pojo.setDateTime(cursor.getString(10));
                    pojo.setColList(cursor.getString(11));
                    pojo.setPrice(cursor.getString(12));
                    result.add(pojo);
                        Log.d("SQLDATA:",cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(3)+","+cursor.getString(4)+","
                                +cursor.getString(5)+","+cursor.getString(7)+","+cursor.getString(8)+","+cursor.getString(10)+", BatchId:"+cursor.getString(9));
                    }
                }
            }
        }catch (Exception e){

        }
        // An error partway stops reading and returns the rows built so far; the catch swallows it,
        // so the cursor is still closed.
        cursor.close();
        return result;
    }
}
