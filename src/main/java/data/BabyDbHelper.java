/*
 * Creates and versions the SQLite file holding a babies table plus four record tables (feeding,
 * diapers, sleeping, medicines), each record row carrying a babyId, with all names taken from the
 * BabyDdContract inner classes. SQLiteOpenHelper runs onCreate when the file has no schema yet,
 * and onUpgrade when DATABASE_VERSION exceeds the stored version. onUpgrade drops all five tables
 * and rebuilds them through onCreate, so stored rows are lost on each version bump. getDetails
 * opens the database for reading and returns a cursor over one baby's name, which the caller must
 * close.
 */
package data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import data.BabyDdContract.Babies;
import data.BabyDdContract.Diapers;
import data.BabyDdContract.Feeding;
import data.BabyDdContract.Medicines;
import data.BabyDdContract.Sleeping;

public class BabyDbHelper extends SQLiteOpenHelper {
    
	//README!
	// every time you make a change to the database, please increase this integer
	
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "babies.db";

    public BabyDbHelper(Context context) {
        // A null factory selects the default cursor factory; the file is not opened here but on
        // the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create tables for different items 
    	
        
        //new table for a baby
        final String DATABASE_CREATE_BABIES= 
                "CREATE TABLE " + Babies.TABLE_NAME + " (" +
                		Babies._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                		Babies.COLUMN_BABY_NAME + " TEXT NOT NULL, " +
                		Babies.COLUMN_BABY_PICTURE + " BLOB, " +
                		Babies.COLUMN_BABY_GENDER + " TEXT NOT NULL, " +
                		Babies.COLUMN_BIRTH_DATE + "  TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";
        // CURRENT_TIMESTAMP fills the birth date with the insertion time in UTC, as "YYYY-MM-DD
        // HH:MM:SS", whenever an insert omits that column.
        db.execSQL(DATABASE_CREATE_BABIES);
        
        //new table for feeding
        final String DATABASE_CREATE_FEEDING = 
                "CREATE TABLE " + Feeding.TABLE_NAME + " (" +
                		Feeding._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                		Feeding.COLUMN_BABYID + " INTEGER NOT NULL," +
                		Feeding.COLUMN_TYPE + " TEXT NOT NULL, " +
                		Feeding.COLUMN_LAST_SIDE + " TEXT, " +
                		Feeding.COLUMN_QUANTITY + " TEXT, " +
                		Feeding.COLUMN_COMMENTS + " TEXT, " +
                		Feeding.COLUMN_FEEDING_START_TIMESTAMP + "  TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                		Feeding.COLUMN_BREASTFEEDING_LEFT_HOURS + "  INTEGER, " +
                		Feeding.COLUMN_BREASTFEEDING_LEFT_MINUTES + "  INTEGER, " +
                		Feeding.COLUMN_BREASTFEEDING_LEFT_SECONDS + "  INTEGER, " +
                		Feeding.COLUMN_BREASTFEEDING_RIGHT_HOURS + "  INTEGER, " +
                		Feeding.COLUMN_BREASTFEEDING_RIGHT_MINUTES + "  INTEGER, " +
                		Feeding.COLUMN_BREASTFEEDING_RIGHT_SECONDS + "  INTEGER); ";

        // Breastfeeding time is stored per side, split into hours, minutes and seconds; these
        // columns are nullable, so rows that never set them hold NULL.
        db.execSQL(DATABASE_CREATE_FEEDING);
        
        //new table for diapers
        final String DATABASE_CREATE_DIAPERS = 
                "CREATE TABLE " + Diapers.TABLE_NAME + " (" +
                		Diapers._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                		Diapers.COLUMN_BABYID + " INTEGER NOT NULL," +
                		Diapers.COLUMN_TYPE + " TEXT NOT NULL, " +
                		Diapers.COLUMN_COMMENTS + " TEXT, " +
                		Diapers.COLUMN_TIMESTAMP + "  TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";
        // babyId is NOT NULL but declares no foreign key, so SQLite does not check that the baby
        // exists, nor remove these rows when a baby is deleted; the same holds for the feeding,
        // sleeping and medicines tables.
        db.execSQL(DATABASE_CREATE_DIAPERS);
        
        //new table for sleeping
        final String DATABASE_CREATE_SLEEPING = 
                "CREATE TABLE " + Sleeping.TABLE_NAME + " (" +
                		Sleeping._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                		Sleeping.COLUMN_BABYID + " INTEGER NOT NULL," +
                		Sleeping.COLUMN_COMMENTS + " TEXT, " +
                		Sleeping.COLUMN_DURATION + " TEXT, " +
                		Sleeping.COLUMN_TIMESTAMP + "  TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";
        db.execSQL(DATABASE_CREATE_SLEEPING);
        
        //new table for medicines
        final String DATABASE_CREATE_MEDICINES = 
                "CREATE TABLE " + Medicines.TABLE_NAME + " (" +
                		Medicines._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                		Medicines.COLUMN_BABYID + " INTEGER NOT NULL," +
                		Medicines.COLUMN_NAME + " TEXT NOT NULL, " +
                		Medicines.COLUMN_PATTERN + " TEXT, " +
                		Medicines.COLUMN_QUANTITY + " TEXT, " +
                		Medicines.COLUMN_COMMENTS + " TEXT, " +
                		Medicines.COLUMN_TIMESTAMP + "  TIMESTAMP DEFAULT CURRENT_TIMESTAMP); ";
        db.execSQL(DATABASE_CREATE_MEDICINES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // every table is dropped before recreating the tables
    	db.execSQL("DROP TABLE IF EXISTS " + Babies.TABLE_NAME);
    	// IF EXISTS keeps the upgrade from failing when a table is already missing.
    	db.execSQL("DROP TABLE IF EXISTS " + Feeding.TABLE_NAME);
    	db.execSQL("DROP TABLE IF EXISTS " + Diapers.TABLE_NAME);
    	db.execSQL("DROP TABLE IF EXISTS " + Sleeping.TABLE_NAME);
    	db.execSQL("DROP TABLE IF EXISTS " + Medicines.TABLE_NAME);
        // Recreation must follow the drops; otherwise CREATE TABLE fails because the table still
        // exists.
        onCreate(db);
    }

	public Cursor getDetails(Activity currentactivity, long babyid) {
	    // On a first open this call can itself trigger onCreate or onUpgrade.
	    SQLiteDatabase db = this.getReadableDatabase();
	    String columns[] = { Babies.COLUMN_BABY_NAME};
	    // babyid is a long, so it is concatenated without quoting; for example, 3 gives "_id=3".
	    String selection = Babies._ID + "=" + babyid;
	    // With distinct set and an _id filter, the cursor holds one row for a matching id and zero
	    // rows when no baby has that id.
	    Cursor c = db.query(true, Babies.TABLE_NAME, columns,
	        selection, null, null, null, null, null);
	    return c;
	}

	
	
}
