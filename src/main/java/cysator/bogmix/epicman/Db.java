/*
 * Creates and opens a local SQLite database holding one "Options" table of text-valued settings,
 * and seeds it with a single default row when the database is first created.
 */
package cysator.bogmix.epicman;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {

    public Db(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate runs only on the first readable or
        // writable access.
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static final String DB_NAME = "cysator.bogmix.epicmandb";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade, which is empty here, so the schema
     * would stay as it is.
     */
    private static final int DB_VERSION = 1;
    /**
     * The table and column names are declared below; as compile-time constants their values are
     * inlined here, not read as null.
     */
    private static final String CREATE_TABLE = "create table " + 
        Db.TABLE_NAME + " ( _id integer primary key autoincrement, " + Db.ZVYK + " TEXT, " + Db.MUSIC + " TEXT, " + Db.VIBRATION + " TEXT, " + Db.OF + " TEXT," + Db.SCORE + " TEXT)";
    public static final String TABLE_NAME = "Options";
    public static final String ZVYK = "zvyk";
    public static final String MUSIC = "music";
    public static final String VIBRATION = "vibration";
    public static final String OF = "of";
    public static final String SCORE = "score";


    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_TABLE);
        // Seeds the only row: the first four columns get '1' and score gets '0', all stored as
        // TEXT.
        db.execSQL("INSERT INTO Options (zvyk, music, vibration, of, score) VALUES('1','1','1','1','0')");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
    }


}
