package data;

import android.provider.BaseColumns;

/**
 * Holds only table and column name constants. BabyDbHelper builds its SQL from them, so renaming
 * one here changes the schema it creates.
 */
public class BabyDdContract {

	// no ADD's/updates etc. here, this will be a simple dictionary containing the constants for column names etc.
	
	
    /* Inner classes that define the table contents */
    //TODO: CHANGE THE PACKAGE + CLASS NAMES TO BE MORE DESCRIPTIVE

    public static final class Babies implements BaseColumns {
        /**
         * Babies._ID comes from BaseColumns as "_id", the name Android cursor adapters expect.
         */
        public final static String TABLE_NAME = "babies";
        // define some constant values to be used throughout the program
        public final static String COLUMN_BABY_NAME = "babyName";
        public final static String COLUMN_BABY_PICTURE = "babyPicture";
        public final static String COLUMN_BABY_GENDER = "babyGender";
        public final static String COLUMN_BIRTH_DATE = "babyBirthDate";
    }

    public static final class Feeding implements BaseColumns {
        public final static String TABLE_NAME = "feeding";
        // define some constant values to be used throughout the program
        //the column names, again
        public final static String COLUMN_BABYID = "babyId";
        public final static String COLUMN_TYPE = "type";
        /**
         * The name differs from the other tables' "Timestamp" only in case, which SQLite ignores
         * in column names. The value records when feeding started.
         */
        public final static String COLUMN_FEEDING_START_TIMESTAMP = "timestamp"; //not feeding end-time, nor feeding duration. TODO: change column name
        public final static String COLUMN_LAST_SIDE = "lastSide";
        public final static String COLUMN_QUANTITY = "quantity";
        public final static String COLUMN_COMMENTS = "comments";
        /**
         * Each side's duration is kept as three integers, e.g. 1h 5m 30s is stored as 1, 5 and 30.
         */
        public final static String COLUMN_BREASTFEEDING_LEFT_HOURS = "breastfeedingLeftHours";
        public final static String COLUMN_BREASTFEEDING_LEFT_MINUTES = "breastfeedingLeftMinutes";
        public final static String COLUMN_BREASTFEEDING_LEFT_SECONDS = "breastfeedingLeftSeconds";
        public final static String COLUMN_BREASTFEEDING_RIGHT_HOURS = "breastfeedingRightHours";
        public final static String COLUMN_BREASTFEEDING_RIGHT_MINUTES = "breastfeedingRightMinutes";
        public final static String COLUMN_BREASTFEEDING_RIGHT_SECONDS = "breastfeedingRightSeconds";
        
    }

    //TODO: maybe no need for a separate class
    public static final class Diapers implements BaseColumns {
        public final static String TABLE_NAME = "diapers";
        // define some constant values to be used throughout the program
        //the column names, again
        public final static String COLUMN_BABYID = "babyId";
        /**
         * "Type" and Feeding's "type" refer to columns in the same way, since SQLite matches
         * column names case-insensitively.
         */
        public final static String COLUMN_TYPE = "Type";
        public final static String COLUMN_COMMENTS = "comments";
        //// TODO: check types of timestamp, add to others as well, if possible
        public final static String COLUMN_TIMESTAMP = "Timestamp";
    }

    //TODO: maybe no need for a separate class
    public static final class Sleeping implements BaseColumns {
        public final static String TABLE_NAME = "sleeping";
        // define some constant values to be used throughout the program
        //the column names, again
        public final static String COLUMN_BABYID = "babyId";
        public final static String COLUMN_COMMENTS = "comments";
        /**
         * Declared TEXT, so durations come back as strings in whatever format the caller stored.
         */
        public final static String COLUMN_DURATION = "Duration";
        public final static String COLUMN_TIMESTAMP = "Timestamp";
    }

    //TODO: maybe no need for a separate class
    public static final class Medicines implements BaseColumns {
        public final static String TABLE_NAME = "medicines";
        // define some constant values to be used throughout the program
        //the column names, again
        public final static String COLUMN_BABYID = "babyId";
        public final static String COLUMN_NAME = "Name";
        public final static String COLUMN_PATTERN = "Pattern";
        public final static String COLUMN_QUANTITY = "Quantity";
        public final static String COLUMN_COMMENTS = "comments";
        //// TODO: see comment at Diapers.COLUMN_TIMESTAMP
        public final static String COLUMN_TIMESTAMP = "Timestamp";
    }
}
